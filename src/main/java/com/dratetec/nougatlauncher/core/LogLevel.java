package com.dratetec.nougatlauncher.core;

/** How serious a logged message is. */
enum LogLevel {
    WARN, ERROR
}
