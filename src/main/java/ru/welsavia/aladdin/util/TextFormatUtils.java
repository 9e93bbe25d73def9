/*
 * Formats prices, durations and countdown timers as display text.
 */
package ru.welsavia.aladdin.util;

import android.content.Context;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import ru.welsavia.aladdin.R;

public class TextFormatUtils {

    public static String getHumanPriceFormat(int value) {
        // Groups thousands and turns the commas into spaces, so 1234567 becomes "1 234 567"; in
        // locales whose grouping separator is not a comma, that separator stays.
        return String.format(Locale.getDefault(), "%,d", value).replace(',', ' ');
    }

    /**
     * Picks the largest unit with a count of at least 1 and adds the remainder in the next unit
     * down. For example, 90,000 seconds gives 1 day and 25 - 24 = 1 hour, and anything under a
     * minute falls back to seconds.
     */
    public static String formatDuration(Context context, long duration, TimeUnit targetTimeUnit) {
        if (targetTimeUnit.toDays(duration) > 0) {
            return context.getString(R.string.text_format_duration_time_days_and_hours, targetTimeUnit.toDays(duration),
                    targetTimeUnit.toHours(duration) - TimeUnit.DAYS.toHours(targetTimeUnit.toDays(duration)));
        } else if (targetTimeUnit.toHours(duration) > 0) {
            return context.getString(R.string.text_format_duration_time_hours_and_minutes, targetTimeUnit.toHours(duration),
                    targetTimeUnit.toMinutes(duration) - TimeUnit.HOURS.toMinutes(targetTimeUnit.toHours(duration)));
        } else if (targetTimeUnit.toMinutes(duration) > 0) {
            return context.getString(R.string.text_format_duration_time_minutes, targetTimeUnit.toMinutes(duration));
        }

        return context.getString(R.string.text_format_duration_time_seconds, targetTimeUnit.toSeconds(duration));
    }

    public static String getTimerDuration(long duration) {
        // Input is in seconds and is converted to milliseconds before splitting; 3725 gives
        // "1:02:05", and hours are not wrapped at 24.
        duration *= 1000;

        long hours = (duration / (1000 * 60 * 60));
        long minutes = (duration % (1000 * 60 * 60)) / (1000 * 60);
        long seconds = (duration % (1000 * 60)) / 1000;

        return String.format(Locale.getDefault(), "%d:%02d:%02d", hours, minutes, seconds);
    }

}
