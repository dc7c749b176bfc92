package app.util;

import java.util.UUID;

/**
 * Turns counts and amounts into the text shown on badges, counters and totals, and makes the
 * visitor cookie that identifies the guest basket.
 */
public class PriceFormatter {

    public static String format(int number) {
        return String.valueOf(number);
    }

    public static String formatNumber(String number) {
        // parseInt throws NumberFormatException on empty text, decimals such as "12.5", or text
        // other than digits.
        return format(Integer.parseInt(number));
    }

    /**
     * A new random visitor id; it is stored once under the "cookie" pref.
     */
    public static String generateCookie() {
        // A random UUID, 36 characters long with hyphens.
        return UUID.randomUUID().toString();
    }
}
