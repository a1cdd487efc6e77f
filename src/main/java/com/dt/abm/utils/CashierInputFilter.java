/*
 * Restricts an amount field to digits and one decimal point, with at most two decimal places and a
 * value no larger than the limit given at construction. Returning an empty string rejects the
 * keystroke.
 */
package com.dt.abm.utils;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CashierInputFilter implements InputFilter {
    Pattern mPattern;

    private static final int POINTER_LENGTH = 2;
    private static final String POINTER = ".";
    private static final String ZERO = "0";

    private double MAX_VALUE;

    public CashierInputFilter(double maxValue) {
        MAX_VALUE = maxValue;
        // Matches only runs of digits and dots, so letters or signs are rejected before any other
        // check.
        mPattern = Pattern.compile("([0-9]|\\.)*");
    }

    /**
     * @param source 输入的文字
     * @param start  输入-0，删除-0
     * @param end    输入-文字的长度，删除-0,
     * @param dest   原先显示的内容
     * @param dstart 输入-原光标位置，删除-光标删除结束位置
     * @param dend   输入-原光标位置，删除-光标删除开始位置
     * @return
     */
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                               int dstart, int dend) {
        String sourceText = source.toString();
        String destText = dest.toString();
        //验证删除等按键
        if (TextUtils.isEmpty(sourceText)) {
            return "";
        }

        //验证输入的文本
        Matcher matcher = mPattern.matcher(source);
        if (destText.contains(POINTER)) {
            if (!matcher.matches()) {
                return "";
            } else {
                if (POINTER.equals(sourceText)) { //已经输入小数点的情况下，不能再输小数点
                    return "";
                }
                //验证小数位精度是否正确
                if ((dend - destText.indexOf(POINTER)) > POINTER_LENGTH) {//小数点只能输两位
                    return dest.subSequence(dstart, dend);
                }
            }
        } else {
            if (!matcher.matches()) {
                return "";
            }
            if ((POINTER.equals(source) || ZERO.equals(source)) && (TextUtils.isEmpty
                    (destText))) { //空的情况下不能输点或0
                return "";
            }
        }

        //验证输入金额的大小
        String resultText = destText.substring(0, dstart) + sourceText + destText.substring(dend);
        double sumText;
        try {
            sumText = Double.parseDouble(resultText);
        } catch (NumberFormatException e) {
            return "";
        }
        if (sumText > MAX_VALUE) {
            return dest.subSequence(dstart, dend);
        }
        // On insertion dstart equals dend, so this returns just the typed text.
        return dest.subSequence(dstart, dend) + sourceText;
    }
}
