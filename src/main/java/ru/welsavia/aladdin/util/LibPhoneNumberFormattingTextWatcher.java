package ru.welsavia.aladdin.util;

import android.telephony.PhoneNumberUtils;
import android.text.Editable;
import android.text.TextWatcher;

import com.google.i18n.phonenumbers.AsYouTypeFormatter;
import com.google.i18n.phonenumbers.PhoneNumberUtil;

import java.util.Locale;

/**
 * Formats a phone number as it is typed, with libphonenumber's AsYouTypeFormatter for the
 * device's country (a number typed with "+" is formatted for its own country code).
 */
public class LibPhoneNumberFormattingTextWatcher implements TextWatcher {

    private final AsYouTypeFormatter formatter =
            PhoneNumberUtil.getInstance().getAsYouTypeFormatter(Locale.getDefault().getCountry());

    // set while this watcher writes the formatted text back, so that change is not formatted again
    private boolean selfChange;

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        //nothing to do
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        //nothing to do
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (selfChange) {
            return;
        }
        String formatted = reformat(s);
        if (!formatted.equals(s.toString())) {
            selfChange = true;
            s.replace(0, s.length(), formatted);
            selfChange = false;
        }
    }

    private String reformat(CharSequence s) {
        // The formatter keeps what it was fed, so it is cleared and given the whole text each
        // time.
        formatter.clear();
        // Text with no dialable characters gives "", which clears the field.
        String formatted = "";
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            // Only dialable characters reach the formatter; spaces, dashes and brackets the user
            // typed are dropped, and the formatter sets its own.
            if (PhoneNumberUtils.isNonSeparator(c)) {
                formatted = formatter.inputDigit(c);
            }
        }
        return formatted;
    }
}
