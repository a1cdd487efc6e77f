/*
 * Turns fake bold text on or off in an EditText's paint and requests a redraw; a null field is
 * ignored.
 */
package com.bravolin.user.utils;

import android.widget.EditText;

public class EditTextUtils {

    /**
     * 修改指定字段粗体
     */
    public static void setBlodeEditText(EditText boldEdit, boolean isBlode) {
        try {
            if (boldEdit != null) {
                boldEdit.getPaint().setFakeBoldText(isBlode);
                // postInvalidate schedules the redraw, so it also works when called off the UI
                // thread.
                boldEdit.postInvalidate();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
