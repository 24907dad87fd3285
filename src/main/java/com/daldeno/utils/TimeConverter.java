/*
 * Converts between duration strings and milliseconds in both directions.
 */
package com.daldeno.utils;

import java.util.Locale;

public class TimeConverter {

    /**
     * "HH:MM:SS", "MM:SS" or plain seconds to milliseconds; anything else gives 0.
     */
    public static long durationStringLongToMs(String duration) {
        long seconds = 0;
        try {
            for (String part : duration.trim().split(":")) {
                // Each part multiplies the running total by 60 first, e.g. "1:02:05" gives
                // (1*60+2)*60+5 = 3725 s, returned as 3725000 ms.
                seconds = seconds * 60 + Long.parseLong(part.trim());
            }
        } catch (NumberFormatException e) {
            // Any part that is not a number, including an empty one as in "1::05", makes the whole
            // result 0.
            return 0;
        }
        return seconds * 1000;
    }

    /**
     * "MM:SS", or "H:MM:SS" from one hour on.
     */
    public static String formatMs(long ms) {
        long seconds = ms / 1000;
        long hours = seconds / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, seconds / 60 % 60, seconds % 60);
        }
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
