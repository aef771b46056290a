/*
 * Pins down StringUtils price formatting: integers count in fen and are shown as yuan with two
 * decimals, while text is taken as yuan already. It also checks which amounts count as missing or
 * zero, and what counts as blank text.
 */
package com.valravik.share.image;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class StringUtilsTest {

    @Test
    public void integerPricesAreFenAndTextPricesAreYuan() {
        // 1205 fen divides to 12.05 yuan.
        assertEquals("12.05", StringUtils.formatPrice(1205));
        assertEquals("12.05", StringUtils.formatPrice(Integer.valueOf(1205)));
        // The cast to Object picks the Object overload; the text "5" is already yuan and gains two
        // decimals.
        assertEquals("5.00", StringUtils.formatPrice((Object) "5"));
        assertEquals("0.99", StringUtils.formatPrice("0.99"));
    }

    @Test
    public void trimmedPricesDropTrailingZeros() {
        // 990 fen is 9.90 yuan, and the trailing zero is then dropped.
        assertEquals("9.9", StringUtils.formatPriceTrimmed(Integer.valueOf(990)));
        assertEquals("12", StringUtils.formatPriceTrimmed(1200));
        assertEquals("1.23", StringUtils.formatPriceTrimmed((Object) "1.230"));
        assertEquals("10", StringUtils.formatPriceTrimmed("10.00"));
    }

    @Test
    public void missingOrZeroAmountsHideTheirLabels() {
        assertTrue(StringUtils.isNullOrZero(null));
        assertTrue(StringUtils.isNullOrZero(""));
        // A zero written with decimals still counts as zero.
        assertTrue(StringUtils.isNullOrZero("0.00"));
        assertFalse(StringUtils.isNullOrZero("0.01"));
        assertTrue(StringUtils.isBlank("  "));
        // Text with anything but spaces is not blank, even with spaces around it.
        assertFalse(StringUtils.isBlank(" a "));
    }
}
