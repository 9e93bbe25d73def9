/*
 * Checks TextFormatUtils and PhoneUtils with fixed inputs. Duration expectations are built from
 * the app's own string resources, so the assertions follow whatever wording those resources hold.
 */
package ru.welsavia.aladdin.util;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FormatUtilsTest {

    @Test
    public void durationUsesTheLargestUnitWithItsRemainder() {
        Context context = RuntimeEnvironment.getApplication();
        // 90000 seconds are 25 hours, that is 1 day and 1 hour. 125 minutes are 2 hours and 5
        // minutes. Under a minute only seconds are shown.
        assertEquals(context.getString(ru.welsavia.aladdin.R.string.text_format_duration_time_days_and_hours, 1L, 1L),
                TextFormatUtils.formatDuration(context, 90000, TimeUnit.SECONDS));
        assertEquals(context.getString(ru.welsavia.aladdin.R.string.text_format_duration_time_hours_and_minutes, 2L, 5L),
                TextFormatUtils.formatDuration(context, 125, TimeUnit.MINUTES));
        assertEquals(context.getString(ru.welsavia.aladdin.R.string.text_format_duration_time_seconds, 59L),
                TextFormatUtils.formatDuration(context, 59, TimeUnit.SECONDS));
    }

    @Test
    public void timerAndPriceFormats() {
        // The default locale is fixed because digit grouping and number output can depend on it.
        Locale.setDefault(Locale.US);
        // 3725 seconds are 1 hour, 2 minutes and 5 seconds. 90000 seconds stay as 25 hours, so the
        // timer never rolls over into days.
        assertEquals("1:02:05", TextFormatUtils.getTimerDuration(3725));
        assertEquals("25:00:00", TextFormatUtils.getTimerDuration(90000));
        // Thousands are grouped by spaces even under the US locale.
        assertEquals("1 234 567", TextFormatUtils.getHumanPriceFormat(1234567));
    }

    @Test
    public void phoneIsCleanedFormattedAndValidated() {
        assertEquals("+79161234567", PhoneUtils.cleanFormatting("+7 (916) 123-45-67"));
        assertEquals("+7 916 123-45-67", PhoneUtils.formatPhone("+79161234567"));
        // A number in the 8-prefixed form comes back unchanged; only the +7 form is spaced.
        assertEquals("89161234567", PhoneUtils.formatPhone("89161234567"));
        assertTrue(PhoneUtils.isValidPhone("+79161234567"));
        assertFalse(PhoneUtils.isValidPhone("+7916"));
        assertFalse(PhoneUtils.isValidPhone("not a phone"));
    }
}
