package com.dratetec.nougatlauncher.core;

/** Values given to the process as system properties. */
class TextUtil {
    static String extractValue(String key, String defaultValue) {
        return System.getProperty(key, defaultValue);
    }
}
