package com.valletia.common.utils;

import java.math.BigDecimal;

public class NumberUtils {

    /**
     * The number in text, or defaultValue when text is null, empty or not a number.
     */
    public static double parseDouble(String text, double defaultValue) {
        if (text == null) {
            return defaultValue;
        }
        try {
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * Through the double's shortest decimal text, so 0.1 gives 0.1 and not its binary expansion.
     */
    public static BigDecimal toBigDecimal(double value) {
        return BigDecimal.valueOf(value);
    }
}
