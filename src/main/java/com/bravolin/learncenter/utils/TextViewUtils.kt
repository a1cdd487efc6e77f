/*
 * Switches fake-bold drawing on a TextView's paint and asks for a redraw; a null view is ignored,
 * and any exception is only printed.
 */
package com.bravolin.learncenter.utils

import android.widget.TextView

object TextViewUtils{
    @JvmOverloads
    fun setBlodeTextview(textview: TextView?, isBold: Boolean = true) {
        textview?.let {
            try {
                it.paint.setFakeBoldText(isBold)
                it.postInvalidate()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
