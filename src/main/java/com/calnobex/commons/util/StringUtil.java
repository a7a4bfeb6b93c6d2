/*
 * Static string helpers, and the class cannot be instantiated.
 */
package com.calnobex.commons.util;

import java.util.ArrayList;
import java.util.List;

public final class StringUtil {

    private StringUtil() {
    }

    public static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }

    /**
     * Keeps empty parts and always adds the rest after the last separator, so "a,,b" gives [a, ,
     * b], "a," gives [a, ] and "" gives one empty string.
     */
    public static List<String> split(String text, char separator) {
        List<String> parts = new ArrayList<String>();
        int start = 0;
        int index;
        while ((index = text.indexOf(separator, start)) >= 0) {
            parts.add(text.substring(start, index));
            start = index + 1;
        }
        parts.add(text.substring(start));
        return parts;
    }

    /**
     * Case-blind match of the first prefix.length() characters, so a prefix longer than the text
     * yields false.
     */
    public static boolean startsWithIgnoreCase(String text, String prefix) {
        return text.regionMatches(true, 0, prefix, 0, prefix.length());
    }
}
