/*
 * Checks that ToastUtils.show displays its text in a toast whose view is a TextView, and that a
 * second call cancels the toast still showing before showing the new one.
 */
package com.dalverix.library.toast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ToastUtilsTest {

    @Test
    public void showsTheTextItIsGiven() {
        ToastUtils.show("保存成功");

        Toast toast = ShadowToast.getLatestToast();
        // The cast expects the toast's view to be a plain TextView.
        assertEquals("保存成功", ((TextView) toast.getView()).getText().toString());
    }

    @Test
    public void aNewToastReplacesTheOneShowing() {
        ToastUtils.show("复制成功");
        Toast first = ShadowToast.getLatestToast();

        ToastUtils.show("删除成功");

        // Robolectric's shadow records the cancel on the first toast.
        assertTrue(shadowOf(first).isCancelled());
        assertEquals("删除成功", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
    }
}
