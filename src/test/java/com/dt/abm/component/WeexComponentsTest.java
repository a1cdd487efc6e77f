/*
 * Each test builds a plain FragmentActivity, wraps it in a Weex page instance and creates
 * components by their registered name and a ref, with an attribute map. Events the components fire
 * come back through the page's JS event listener, as "ref type data" strings in one list. Tests
 * then act on the host views directly, calling component methods and updating properties through
 * the page, and check both the view state and the last event.
 */
package com.dt.abm.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Color;
import android.text.SpannableString;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.github.mikephil.charting.charts.PieChart;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.component.WXComponent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import cn.jzvd.Jzvd;

/**
 * The app's Weex components as a page creates them by their registered names and sets their attributes
 * through the Weex stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class WeexComponentsTest {

    private WXSDKInstance page;
    private FragmentActivity activity;
    private final List<String> events = new ArrayList<>();

    @Before
    public void openPage() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        page = new WXSDKInstance(activity);
        // The data map prints in its toString form, so an input event reads, for example, "amount
        // onInput {value=12.34}".
        page.setJSEventListener((ref, type, data) -> events.add(ref + " " + type + " " + data));
    }

    @Test
    public void pieChartDrawsTheSlicesAndAGreyDiscWhenAllAreZero() {
        Map<String, Object> attrs = new HashMap<>();
        // Rates are percent strings, and each slice's color is given with it.
        attrs.put("value", "[{\"rate\":\"25%\",\"color\":\"#FF0000\"},{\"rate\":\"75%\",\"color\":\"#00FF00\"}]");
        PieChart chart = (PieChart) page.createComponent("pie-chart", "pie1", null, attrs).getHostView();
        ShadowLooper.idleMainLooper();
        assertEquals(2, chart.getData().getDataSet().getValues().size());
        // Slices keep the input order, so the second value is the 75% slice.
        assertEquals(75f, chart.getData().getDataSet().getValues().get(1).getValue(), 0f);

        // Both slices are zero, written once as "0%" and once as "0.00%", so both forms must count
        // as zero.
        attrs.put("value", "[{\"rate\":\"0%\",\"color\":\"#FF0000\"},{\"rate\":\"0.00%\",\"color\":\"#00FF00\"}]");
        PieChart empty = (PieChart) page.createComponent("pie-chart", "pie2", null, attrs).getHostView();
        ShadowLooper.idleMainLooper();
        // When every rate is zero, a third entry is added after the two zero slices, drawn in the
        // grey given here.
        assertEquals(3, empty.getData().getDataSet().getValues().size());
        assertEquals(Color.parseColor("#E1E1E1"), empty.getData().getDataSet().getColor(2));
    }

    @Test
    public void decimalEditTextKeepsTwoDecimalsUnderItsMaxAndReportsEachInput() {
        Map<String, Object> attrs = new HashMap<>();
        // The max of 100 and the decimal type together decide which inputs the field accepts.
        attrs.put("max", "100");
        attrs.put("type", "decimal");
        WXComponent<?> amount = page.createComponent("edit-text", "amount", null, attrs);
        EditText field = (EditText) amount.getHostView();

        field.append("12");
        field.append(".");
        field.append("3");
        field.append("4");
        // Appending "5" to "12.34" would make a third decimal, so it is refused.
        field.append("5");
        assertEquals("12.34", field.getText().toString());
        assertEquals("amount onInput {value=12.34}", events.get(events.size() - 1));

        // Clearing lets the max be tested apart from the decimals.
        field.setText("");
        field.append("2");
        field.append("0");
        // "200" would exceed the max of 100, so this last "0" is refused.
        field.append("0");
        assertEquals("an amount above the max is refused", "20", field.getText().toString());
    }

    @Test
    public void aPopupClosedWithBackShowsAgainWhenThePageAsksAgain() {
        WXComponent<?> popup = page.createComponent("custom-div", "popup", null, new HashMap<>());
        // The popup's parent container is set as the screen content, so the popup is attached to a
        // window before it is shown.
        activity.setContentView(popup.getParent().getHostView());
        Map<String, String> options = new HashMap<>();
        // With cancelable set to "true", back closes the popup.
        options.put("cancelable", "true");

        page.callComponentMethod("popup", "showCustomView", options);
        // Showing is delayed, so 500 ms of looper time is idled before the latest dialog is read.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        Dialog first = ShadowDialog.getLatestDialog();
        assertTrue(first.isShowing());
        first.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertFalse(first.isShowing());
        // Closing with back reports a cancel status to the page.
        assertEquals("popup onStatus {type=cancel}", events.get(events.size() - 1));

        page.callComponentMethod("popup", "showCustomView", options);
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        Dialog second = ShadowDialog.getLatestDialog();
        // The second show makes a new dialog rather than reusing the closed one.
        assertNotSame(first, second);
        assertTrue(second.isShowing());
        // The popup's host view is visible again after the second show.
        assertEquals(View.VISIBLE, popup.getHostView().getVisibility());
    }

    @Test
    public void aVideoStartsWhenThePageTurnsAutoplayOnAfterItsUrl() {
        Map<String, Object> attrs = new HashMap<>();
        attrs.put("url", "/sdcard/Movies/lesson.mp4");
        WXComponent<?> video = page.createComponent("common-video", "video", null, attrs);
        Jzvd player = (Jzvd) ((FrameLayout) video.getHostView()).getChildAt(0);
        // A url alone does not start the player.
        assertEquals(Jzvd.STATE_NORMAL, player.state);

        // Turning autoplay on after the url is set starts preparation at once.
        video.updateProperties(Collections.singletonMap("isAutoPlay", true));
        assertEquals(Jzvd.STATE_PREPARING, player.state);
        // Playback goes through the component's own media interface.
        assertTrue(player.mediaInterface instanceof WeexCommonVideo.WXJZMediaInterface);
    }

    @Test
    public void decimalEditTextRefusesASecondPointAndADigitInFrontThatPassesItsMax() {
        Map<String, Object> attrs = new HashMap<>();
        attrs.put("max", "100");
        attrs.put("type", "decimal");
        EditText field = (EditText) page.createComponent("edit-text", "amount", null, attrs).getHostView();

        // The text typed so far is already at one decimal, so a second point can only be refused.
        field.append("12.3");
        // a keyboard hands its text over as a spannable, not as a String
        field.append(new SpannableString("."));
        assertEquals("12.3", field.getText().toString());

        // A digit put in front turns 12.3 into 512.3, which is over the max of 100, so the insert
        // is refused even though it does not touch the decimals.
        field.getText().insert(0, "5");
        assertEquals("512.3 is above the max", "12.3", field.getText().toString());
    }
}
