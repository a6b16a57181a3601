/*
 * Formats byte counts and millisecond durations for display, converts between playback positions
 * and whole-number percentages, and switches the app locale. The unit sizes are binary multiples
 * of 1024 held in static fields. The Formatter singleton created in the static block reads them
 * back through getters, so its methods keep no state of their own.
 */
package com.daltavia.ringtonecutter.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.text.DecimalFormat;
import java.util.Locale;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class FormatUtils {
    public static final Formatter formatter;
    /**
     * The values are 1024, 1,048,576, 1,073,741,824 and 1,099,511,627,776. Each field is built
     * from the one before it, so the declaration order must stay as it is.
     */
    private static double kiloBytes = 1024.0d;
    private static double megaBytes = kiloBytes * 1024.0d;
    private static double gigaBytes = megaBytes * 1024.0d;
    private static double teraBytes = gigaBytes * 1024.0d;
    private static final String defaultLanguage = "en";
    private static final String secondLanguage = "vi";

    public static final double getKiloBytes() {
        return kiloBytes;
    }

    public static final double getMegaBytes() {
        return megaBytes;
    }

    public static final double getGigaBytes() {
        return gigaBytes;
    }

    public static final double getTeraBytes() {
        return teraBytes;
    }

    public static final String getDefaultLanguage() {
        return defaultLanguage;
    }

    public static final String getSecondLanguage() {
        return secondLanguage;
    }

    public static final class Formatter {
        private Formatter() {
        }

        public Formatter(DefaultConstructorMarker marker) {
            this();
        }

        public final double getKiloBytes() {
            return FormatUtils.getKiloBytes();
        }

        public final double getMegaBytes() {
            return FormatUtils.getMegaBytes();
        }

        public final double getGigaBytes() {
            return FormatUtils.getGigaBytes();
        }

        public final double getTeraBytes() {
            return FormatUtils.getTeraBytes();
        }

        public final String getDefaultLanguage() {
            return FormatUtils.getDefaultLanguage();
        }

        public final String getSecondLanguage() {
            return FormatUtils.getSecondLanguage();
        }

        /**
         * Sets both the JVM default locale and the locale of this context's Resources; the code is
         * used as given, e.g. "vi".
         */
        public final void setLanguage(Context context, String language) {
            Locale locale = new Locale(language);
            Locale.setDefault(locale);
            Resources resources = context.getResources();
            Configuration configuration = resources.getConfiguration();
            configuration.locale = locale;
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }

        /**
         * Picks the largest unit not above the value and keeps at most two decimals. For example,
         * 1536 gives 1536/1024 = 1.5 KB, and 5,000,000 gives 4.77 MB. DecimalFormat() follows the
         * default locale, so separators vary, e.g. "1,000 Byte(s)".
         */
        public final String formatSize(long size) {
            DecimalFormat format = new DecimalFormat();
            format.setMaximumFractionDigits(2);
            double value = size;
            try {
                if (value < getKiloBytes()) {
                    // Negative sizes also land here, since they are below 1024.
                    return format.format(size) + " Byte(s)";
                }
                if (value < getMegaBytes()) {
                    return format.format(value / getKiloBytes()) + " KB";
                }
                if (value < getGigaBytes()) {
                    return format.format(value / getMegaBytes()) + " MB";
                }
                if (value < getTeraBytes()) {
                    return format.format(value / getGigaBytes()) + " GB";
                }
                return format.format(value / getTeraBytes()) + " TB";
            } catch (Exception e) {
                // The fallback returns plain digits, with no grouping or unit scaling.
                return String.valueOf(size) + " Byte(s)";
            }
        }

        /**
         * Splits milliseconds into h:m:ss, showing hours only when above zero and padding only the
         * seconds. Example: 3,725,000 gives 1 hour, a remainder of 125,000, 2 minutes and 5
         * seconds, so "1:2:05". Leftover milliseconds are dropped.
         */
        public final String formatDuration(long duration) {
            int hours = (int) (duration / 3600000);
            int remainder = (int) (duration % 3600000);
            int minutes = remainder / 60000;
            int seconds = (remainder % 60000) / 1000;
            String str = "";
            if (hours > 0) {
                str = String.valueOf(hours) + ":";
            }
            if (seconds < 10) {
                str = str + minutes + ":0" + seconds;
            } else {
                str = str + minutes + ":" + seconds;
            }
            return str;
        }

        /**
         * Truncates both values to whole seconds before dividing: 30,500 of 120,900 gives 30/120 =
         * 0.25, so 25. For a positive position, a duration under 1000 gives 0 seconds; the double
         * division then yields Infinity (or NaN if the position is also under a second), which the
         * int cast turns into Integer.MAX_VALUE (or 0).
         */
        public final int calculateSecondsPercent(long position, long duration) {
            double positionSeconds = (int) (position / 1000);
            double durationSeconds = (int) (duration / 1000);
            double ratio = positionSeconds / durationSeconds;
            return (int) (ratio * 100);
        }

        /**
         * Inverse of the above: takes a percentage and returns milliseconds rounded down to whole
         * seconds. Example: 25 of 121,500 gives 0.25 × 121 = 30.25, truncated to 30, so 30,000.
         */
        public final int calculateMsPercent(int position, int duration) {
            double percent = position;
            double ratio = percent / 100;
            // Integer division happens before widening to double, so the sub-second part of the
            // duration is lost here.
            double durationSeconds = duration / 1000;
            return ((int) (ratio * durationSeconds)) * 1000;
        }
    }

    static {
        formatter = new Formatter(null);
    }
}
