package com.dratetec.nougatlauncher.core;

import android.util.Log;

/** Writes the core's messages to the Android log under one tag. */
class Logger {
    private final String tag;

    Logger(String tag) {
        this.tag = tag;
    }

    void log(String message, LogLevel level) {
        log(message, level, null);
    }

    void log(String message, LogLevel level, Throwable e) {
        if (level == LogLevel.ERROR) {
            Log.e(tag, message, e);
        } else {
            Log.w(tag, message, e);
        }
    }
}
