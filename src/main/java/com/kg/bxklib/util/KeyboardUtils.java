/*
 * Shows or hides the soft keyboard for a given view through the system InputMethodManager.
 */
package com.kg.bxklib.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘的显示与隐藏
 */
public class KeyboardUtils {

    public static void showKeyboard(View view) {
        // Focus comes first because showSoftInput acts on the view the input method is serving,
        // which is the focused one. SHOW_IMPLICIT makes this a request that the system may
        // decline.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hiding goes by the window token, so any view attached to that window can be passed.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
