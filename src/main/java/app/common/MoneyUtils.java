/*
 * Converts a cent amount to a yuan string with two decimals; formatMoney, formatPrice and
 * formatAmount all just call format.
 */
package app.common;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Amounts arrive in cents (fen) and show in yuan with two decimals: 10000 gives "100.00". Device
 * versions use the same rule, so version 102 shows as "1.02".
 */
public class MoneyUtils {

    public static String format(double cents) {
        // valueOf goes through the double's shortest decimal text, so 1234.5 cents becomes 12.345
        // and rounds half-up to "12.35"; toPlainString never uses exponent notation.
        return BigDecimal.valueOf(cents).movePointLeft(2).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    public static String formatMoney(double cents) {
        return format(cents);
    }

    public static String formatPrice(double cents) {
        return format(cents);
    }

    public static String formatAmount(double cents) {
        return format(cents);
    }
}
