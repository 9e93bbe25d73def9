/*
 * Classifies a timestamp as today, yesterday, earlier this year or an older year, relative to the
 * device's current time zone.
 */
package ru.welsavia.aladdin.util;

import java.util.Calendar;
import java.util.TimeZone;

public class DateFormatUtils {

    private DateFormatUtils() {
    }

    public static RelativeDateType getRelativeDateType(long unixtime) {
        long now = System.currentTimeMillis();
        // Both times are shifted by the zone offset so the day boundary below falls on local
        // midnight rather than UTC midnight.
        long givenTime = unixtime + TimeZone.getDefault().getOffset(unixtime);
        now += TimeZone.getDefault().getOffset(now);

        // Drops the time of day using 86,400,000 ms per day, so todayDate is the start of the
        // local day; any time at or after it, including a future time, counts as TODAY.
        long todayDate = now - (now % (24 * 60 * 60 * 1000));
        long yesterdayDate = todayDate - (24 * 60 * 60 * 1000);

        if (givenTime >= todayDate) {
            return RelativeDateType.TODAY;
        } else if (givenTime >= yesterdayDate) {
            return RelativeDateType.YESTERDAY;
        } else {
            // The year is compared in the Calendar's own zone, so it takes the unshifted time.
            Calendar theDate = Calendar.getInstance();
            final int thisYear = theDate.get(Calendar.YEAR);

            theDate.setTimeInMillis(unixtime);
            if (theDate.get(Calendar.YEAR) == thisYear) {
                return RelativeDateType.MONTH;
            } else {
                return RelativeDateType.YEAR;
            }
        }
    }

    public enum RelativeDateType {
        TODAY, YESTERDAY, MONTH, YEAR
    }
}
