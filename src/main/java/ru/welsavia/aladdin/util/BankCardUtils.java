/*
 * Tests a masked number's leading digits against four prefix patterns in turn; the first match
 * gives the card type, and no match gives UNKNOWN.
 */
package ru.welsavia.aladdin.util;

import java.util.regex.Pattern;

/**
 * Tells the card type from the leading digits of a masked card number such as
 * "427655******1234".
 */
public class BankCardUtils {

    public enum CardType {
        VISA, MASTER, AMERICAN, MAESTRO, UNKNOWN
    }

    private static final Pattern VISA = Pattern.compile("^4");
    private static final Pattern MASTER = Pattern.compile("^(5[1-5]|222[1-9]|22[3-9]|2[3-6]|27[01]|2720)");
    private static final Pattern AMERICAN = Pattern.compile("^3[47]");
    /**
     * Tested after MASTER, so "51" through "55" never reach it, while "50", "56" to "59" and any
     * leading "6" do.
     */
    private static final Pattern MAESTRO = Pattern.compile("^(5[06-9]|6)");

    private BankCardUtils() {
    }

    public static CardType getCreditCardType(String maskedNumber) {
        // Drops spaces and hyphens so that "4276 55**" is read from its first digit.
        String number = maskedNumber.replaceAll("[\\s-]", "");
        if (VISA.matcher(number).find()) {
            return CardType.VISA;
        } else if (MASTER.matcher(number).find()) {
            return CardType.MASTER;
        } else if (AMERICAN.matcher(number).find()) {
            return CardType.AMERICAN;
        } else if (MAESTRO.matcher(number).find()) {
            return CardType.MAESTRO;
        }
        // Also the result for an empty string.
        return CardType.UNKNOWN;
    }
}
