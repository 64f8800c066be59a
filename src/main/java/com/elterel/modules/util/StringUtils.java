package com.elterel.modules.util;

import java.util.ArrayList;
import java.util.List;

/**
 * String helpers: emptiness, building a divided list, splitting on a character.
 */
public class StringUtils {
    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    /**
     * Appends value, with the divider only between items: a, b give "a,b".
     */
    public static void addStringWithDivision(StringBuilder builder, String division, String value) {
        // The builder's length decides this, so a first value of "" leaves the builder empty and
        // the next item gets no divider.
        if (builder.length() > 0) {
            builder.append(division);
        }
        builder.append(value);
    }

    /**
     * Splits on the character, keeping empty parts: "a,,b" gives a, "", b; null or "" gives none.
     */
    public static String[] split(String s, char separator) {
        if (s == null || s.isEmpty()) {
            return new String[0];
        }
        List<String> parts = new ArrayList<>();
        int start = 0;
        for (int i = 0; i < s.length(); i++) {
            if (s.charAt(i) == separator) {
                parts.add(s.substring(start, i));
                start = i + 1;
            }
        }
        // The part after the last separator is always added, so "a," gives a and "".
        parts.add(s.substring(start));
        return parts.toArray(new String[0]);
    }
}
