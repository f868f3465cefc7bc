package com.dratetec.nougatlauncher.core;

import android.util.Log;

class DebugLog {
    private static String tag;
    private static boolean enabled;

    private static final String[] strings;

    private static final String prefix;

    // Decodes the XOR-masked string table.
    static {
        String[] decoded = new String[2];
        int packedLength = "".length();
        char chunkLength = '\u0007';
        int offset = -1;
        int index = 0;
        while (true) {
            int start = offset + 1;
            char[] chars = "".substring(start, start + chunkLength).toCharArray();
            int charCount = chars.length;
            for (int pos = 0; charCount > pos; pos++) {
                char ch = chars[pos];
                int key;
                switch (pos % 7) {
                    case 0:
                        key = 56;
                        break;
                    case 1:
                        key = 66;
                        break;
                    case 2:
                        key = 121;
                        break;
                    case 3:
                        key = 7;
                        break;
                    case 4:
                        key = 115;
                        break;
                    case 5:
                        key = 24;
                        break;
                    default:
                        key = 43;
                        break;
                }
                chars[pos] = (char) (key ^ ch);
            }
            String value = new String(chars).intern();
            int nextIndex = index + 1;
            decoded[index] = value;
            offset = chunkLength + start;
            if (offset >= packedLength) {
                strings = decoded;
                prefix = DebugLog.strings[1];
                break;
            }
            chunkLength = "".charAt(offset);
            index = nextIndex;
        }
    }

    private DebugLog() {
    }

    private static String getTag() {
        return strings[0] + tag + "";
    }

    protected static void info(String msg) {
        if (enabled) {
            Log.i(getTag(), msg);
        }
    }

    protected static void error(String msg, Throwable e) {
        if (enabled) {
            Log.e(getTag(), msg, e);
        }
    }

    protected static void configure(String aTag, boolean debug) {
        tag = aTag;
        enabled = debug;
    }

    protected static void logInfo(String msg) {
        if (enabled) {
            Log.i(getTag(), msg);
        }
    }

    protected static void warn(String msg) {
        if (enabled) {
            Log.w(getTag(), msg);
        }
    }

    protected static void logError(String msg) {
        if (enabled) {
            Log.e(getTag(), msg);
        }
    }
}
