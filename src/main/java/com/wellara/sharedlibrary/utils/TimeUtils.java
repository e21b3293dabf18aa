/*
 * Formats a millisecond duration as days:hours:minutes:seconds, each part at least two digits, so
 * 90061000 ms gives "01:01:01:01". The fixed locale keeps the digits the same on every device.
 */
package com.wellara.sharedlibrary.utils;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class TimeUtils {

    public static String formatDuration(long milliseconds) {
        return String.format(Locale.CANADA, "%02d:%02d:%02d:%02d",
                TimeUnit.MILLISECONDS.toDays(milliseconds),
                TimeUnit.MILLISECONDS.toHours(milliseconds) % TimeUnit.DAYS.toHours(1),
                TimeUnit.MILLISECONDS.toMinutes(milliseconds) % TimeUnit.HOURS.toMinutes(1),
                TimeUnit.MILLISECONDS.toSeconds(milliseconds) % TimeUnit.MINUTES.toSeconds(1));
    }
}
