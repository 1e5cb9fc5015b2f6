/*
 * Drops an edit when the field's text before it fails a fixed pattern. The pattern allows up to
 * four digits with an optional dot and at most one digit after it, empty text, or a lone dot.
 */
package com.alsavik.android;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

public final class DecimalInputFilter implements InputFilter {
    private Pattern pattern;

    public DecimalInputFilter(WechatWithdrawFragment fragment, final int IntegerLength, final int DecimalLength) {
        this.pattern = Pattern.compile("[0-9]{0," + 4 + "}+((\\.[0-9]{0," + 1 + "})?)||(\\.)?");
    }

    @Override
    public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Returning "" drops the incoming input; returning null keeps it as typed.
        if (!this.pattern.matcher(dest).matches())
            return "";
        return null;
    }
}
