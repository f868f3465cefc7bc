/*
 * Null-tolerant string helpers for substring extraction, joining, emptiness and blank checks, and
 * equality. Where input is null or missing, most return null, the empty string or a boolean
 * instead of throwing.
 */
package com.dratetec.nougatlauncher.core;

class StringUtils {
    private static final String EMPTY = "";

    private StringUtils() {
    }

    /**
     * Takes the text after the first open and before the next close found after it; for "a[b]c"
     * with "[" and "]", start is 1, the search for close begins at 2, finds 3, and "b" is
     * returned. It returns null if any argument is null or either marker is absent.
     */
    protected static String substringBetween(String str, String open, String close) {
        if (str != null && open != null && close != null) {
            int start = str.indexOf(open);
            if (start != -1) {
                int end = str.indexOf(close, open.length() + start);
                if (end != -1) {
                    return str.substring(open.length() + start, end);
                }
            }
        }
        return null;
    }

    protected static String join(Object[] array, String separator) {
        if (array == null) {
            return null;
        }
        return join(array, separator, 0, array.length);
    }

    /**
     * startIndex must be a valid index when the range is non-empty. Initial capacity is the first
     * element's length (128 if it is null) plus the separator length, times the element count.
     * Null elements add nothing, so joining a, null, c with "," gives "a,,c".
     */
    protected static String join(Object[] array, String separator, int startIndex, int endIndex) {
        if (array == null) {
            return null;
        }
        if (separator == null) {
            separator = EMPTY;
        }
        int i = endIndex - startIndex;
        if (i <= 0) {
            return EMPTY;
        }
        StringBuilder buf = new StringBuilder(((array[startIndex] == null ? 128 : array[startIndex].toString().length()) + separator.length()) * i);
        for (int index = startIndex; index < endIndex; index++) {
            if (index > startIndex) {
                buf.append(separator);
            }
            if (array[index] != null) {
                buf.append(array[index]);
            }
        }
        return buf.toString();
    }

    protected static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * A null first argument gives false even when the second is also null.
     */
    protected static boolean equals(String first, String second) {
        return first == null ? false : first.equals(second);
    }

    /**
     * ("k=v", "=") gives "v"; null or empty input is returned as is, and a missing separator gives
     * the empty string.
     */
    protected static String substringAfter(String str, String separator) {
        if (isEmpty(str)) {
            return str;
        }
        if (separator == null) {
            return EMPTY;
        }
        int pos = str.indexOf(separator);
        if (pos == -1) {
            return EMPTY;
        }
        return str.substring(separator.length() + pos);
    }

    /**
     * Returns true for null, for empty input and for input made only of whitespace.
     */
    protected static boolean isBlank(String str) {
        if (str != null) {
            int strLen = str.length();
            if (strLen != 0) {
                for (int i = 0; i < strLen; i++) {
                    if (!Character.isWhitespace(str.charAt(i))) {
                        return false;
                    }
                }
                return true;
            }
        }
        return true;
    }
}
