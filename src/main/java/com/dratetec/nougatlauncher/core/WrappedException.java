package com.dratetec.nougatlauncher.core;

/** An error of a bundle operation, wrapping its cause. */
class WrappedException extends Exception {
    WrappedException(String message, Throwable cause) {
        super(message, cause);
    }
}
