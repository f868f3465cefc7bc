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
        switch (level) {
            case ERROR:
                Log.e(tag, message, e);
                break;
            case WARN:
                Log.w(tag, message, e);
                break;
            case INFO:
                Log.i(tag, message, e);
                break;
            default:
                Log.d(tag, message, e);
                break;
        }
    }
}
