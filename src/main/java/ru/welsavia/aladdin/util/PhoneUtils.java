/*
 * Phone-number helpers built on libphonenumber: strip formatting, format in international style,
 * and validate.
 */
package ru.welsavia.aladdin.util;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

public class PhoneUtils {

    public static String cleanFormatting(String unformattedNumber) {
        // Keeps digits only and prefixes "+", so "8 (912) 345-67-89" becomes "+89123456789"; the
        // input must not be null.
        return "+" + unformattedNumber.replaceAll("\\D", "");
    }

    public static String formatPhone(String phone) {
        String formattedPhone = phone;

        try {
            PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
            // If parsing fails, the input is returned unchanged instead of raising an error.
            Phonenumber.PhoneNumber phoneNumber = PhoneNumberUtil.getInstance().parse(phone, "001");
            formattedPhone = phoneUtil.format(phoneNumber, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL);
        } catch (NumberParseException e) {
            // Intentionally blank
        }

        return formattedPhone;
    }

    public static boolean isValidPhone(String phone) {
        boolean isValidPhone = false;

        try {
            PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
            // Any parse failure counts as invalid.
            isValidPhone = phoneUtil.isValidNumber(phoneUtil.parse(phone, "001"));
        } catch (NumberParseException e) {
            // Intentionally blank
        }

        return isValidPhone;
    }

}
