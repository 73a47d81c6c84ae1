package com.prisario.videoeditor.utils;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Lets a text field take only a decimal number (at most one fractional digit) no greater than
 * max; a value below min is let through as it may be a partial entry on the way to a valid one.
 * An edit that would leave anything else is rejected; a lone "." is let through so the
 * number can be typed.
 */
public class DecimalInputFilter implements InputFilter {
    private final float min;
    private final float max;

    public DecimalInputFilter(float min, float max) {
        this.min = min;
        this.max = max;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = dest.subSequence(0, dstart).toString()
                + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length()).toString();
        if (result.isEmpty() || result.equals(".")) {
            return null;
        }
        if (!result.matches("\\d*(\\.\\d?)?")) {
            return "";
        }
        try {
            float value = Float.parseFloat(result);
            return value <= max ? null : "";
        } catch (NumberFormatException e) {
            return "";
        }
    }
}
