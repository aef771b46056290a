package com.valravik.share.image;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLEncoder;

/**
 * Text helpers. Prices held as integers are fen; prices held as text are yuan. Formatted prices
 * are yuan without the currency sign.
 */
public class StringUtils {

    /**
     * True for null, empty or whitespace-only text.
     */
    public static boolean isBlank(String text) {
        // trim also drops control characters, so text of only those counts as blank.
        return text == null || text.trim().isEmpty();
    }

    /**
     * True for a missing amount or one that is zero ("0", "0.00"); text that is not a number is
     * not zero.
     */
    public static boolean isNullOrZero(String amount) {
        if (isBlank(amount)) {
            return true;
        }
        try {
            // signum ignores scale, so "0.00" and "-0" are zero. "abc" is false.
            return new BigDecimal(amount.trim()).signum() == 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * A Number is fen, with any fraction dropped: 1290 becomes 12.90. Other input is yuan text.
     * Text that is not a number, or null (read as "null"), throws NumberFormatException.
     */
    private static BigDecimal yuan(Object price) {
        if (price instanceof Number) {
            return BigDecimal.valueOf(((Number) price).longValue(), 2);
        }
        return new BigDecimal(String.valueOf(price).trim());
    }

    /** A price with two decimals: "12.00". */
    public static String formatPrice(Object price) {
        // Half up: "12.345" gives "12.35", and fen 1200 gives "12.00".
        return yuan(price).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    public static String formatPrice(int fen) {
        // The cast picks the Object overload; without it this method would call itself.
        return formatPrice((Object) fen);
    }

    public static String formatPrice(String yuan) {
        return formatPrice((Object) yuan);
    }

    /** A price without trailing zeros: "9.9", "12". */
    public static String formatPriceTrimmed(Object price) {
        BigDecimal value = yuan(price).setScale(2, BigDecimal.ROUND_HALF_UP);
        // Zero is handled apart so it always prints "0". 990 fen gives "9.9" and 1200 gives "12".
        // toPlainString avoids the "1.2E+1" that toString gives after stripping.
        return value.signum() == 0 ? "0" : value.stripTrailingZeros().toPlainString();
    }

    public static String formatPriceTrimmed(int fen) {
        return formatPriceTrimmed((Object) fen);
    }

    public static String formatPriceTrimmed(String yuan) {
        return formatPriceTrimmed((Object) yuan);
    }

    /** Room for the source badge drawn over the start of a title. */
    public static String repeatSpaces(int count) {
        StringBuilder spaces = new StringBuilder();
        // A count of zero or less gives "".
        for (int i = 0; i < count; i++) {
            spaces.append(' ');
        }
        return spaces.toString();
    }

    /** The text encoded for a URL query (UTF-8). */
    public static String urlEncode(String text) {
        try {
            // Spaces become "+".
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported, so this is not reached.
            throw new IllegalStateException(e);
        }
    }

    /** The version shown in the settings: "V" and the version name. */
    public static String getAppLabelVersion() {
        return "V" + AppInfoUtils.packageInfo().versionName;
    }

    /** Follows the user's nick in the title of a shared recommend list. */
    public static String getShareSuffix() {
        return "的推荐清单";
    }
}
