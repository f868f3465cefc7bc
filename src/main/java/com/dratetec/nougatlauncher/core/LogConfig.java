package com.dratetec.nougatlauncher.core;

/** Hands out the logger of a tag. */
class LogConfig {
    static Logger getTagLogger(String tag) {
        return new Logger(tag);
    }
}
