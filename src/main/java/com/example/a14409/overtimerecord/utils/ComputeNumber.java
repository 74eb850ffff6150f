package com.example.a14409.overtimerecord.utils;

import java.math.BigDecimal;

/**
 * Number formatting and decimal sums for hours and money.
 */
public class ComputeNumber {

    /** The value with at most two decimals and no trailing zeros, then the unit: 2.5 → "2.5h", 2.0 → "2h". */
    public static String format(double value, String unit) {
        // BigDecimal.valueOf uses the double's shortest text, so 0.1 stays 0.1 before rounding to
        // two places.
        BigDecimal decimal = BigDecimal.valueOf(value).setScale(2, BigDecimal.ROUND_HALF_UP).stripTrailingZeros();
        // Any zero result prints as plain "0", e.g. 0.001 → "0".
        if (decimal.compareTo(BigDecimal.ZERO) == 0) {
            decimal = BigDecimal.ZERO;
        }
        return decimal.toPlainString() + unit;
    }

    public static String format(float value, String unit) {
        // Goes through the float's text, so 0.1f formats as "0.1", not as its wider double value.
        return format(Double.parseDouble(String.valueOf(value)), unit);
    }

    /** The exact decimal sum of the numbers' text forms; empty or missing texts count as 0. */
    public static BigDecimal add(String... values) {
        BigDecimal sum = BigDecimal.ZERO;
        for (String value : values) {
            if (value != null && !value.trim().isEmpty()) {
                // The trimmed text must be a number, or NumberFormatException propagates.
                sum = sum.add(new BigDecimal(value.trim()));
            }
        }
        return sum;
    }
}
