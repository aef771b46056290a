/*
 * Displays a text field's lowercase ASCII letters as uppercase, while the stored text keeps the
 * case it was typed in.
 */
package com.kg.bxklib.util;

import android.text.method.ReplacementTransformationMethod;

/**
 * 邀请码输入框：小写字母显示为大写，输入的内容本身不变
 */
public class MaskTransformation extends ReplacementTransformationMethod {

    /**
     * LOWER and UPPER are paired by index: LOWER[i] is shown as UPPER[i], so both arrays must keep
     * the same length and order.
     */
    private static final char[] LOWER = "abcdefghijklmnopqrstuvwxyz".toCharArray();
    private static final char[] UPPER = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

    @Override
    protected char[] getOriginal() {
        return LOWER;
    }

    @Override
    protected char[] getReplacement() {
        return UPPER;
    }
}
