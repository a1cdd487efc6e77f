package com.dt.abm.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentValues;
import android.provider.CalendarContract;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.bravolin.cache.sp.SPFactory;
import com.bravolin.user.mobile.verify.VerifyActivity;
import com.bravolin.user.testing.UserTesting;
import com.dt.abm.testing.Await;
import com.dt.abm.testing.Backend;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The app's Weex modules as a page calls them by their registered names (the Application registers them
 * at start) through the Weex stand-in, each answering through the page's JSCallback.
 */
@RunWith(RobolectricTestRunner.class)
public class WeexModulesTest {

    /** what the page heard, as JSON text */
    static class Answers implements JSCallback {
        final List<String> heard = new ArrayList<>();

        @Override
        public void invoke(Object data) {
            heard.add(JSON.toJSONString(data));
        }

        @Override
        public void invokeAndKeepAlive(Object data) {
            invoke(data);
        }
    }

    private WXSDKInstance page;

    @Before
    public void openPage() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        page = new WXSDKInstance(activity);
    }

    @Test
    public void actionSheetShowsTheShownItemsAndAnswersTheTappedOne() {
        Answers answers = new Answers();
        Map<?, ?> options = JSON.parseObject("{\"title\":\"t\",\"items\":[{\"message\":\"camera\",\"type\":0},"
                + "{\"message\":\"hidden\",\"type\":1},{\"message\":\"album\",\"type\":0}]}");
        page.callModuleMethod("actionSheet", "create", options, answers);

        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        ListView rows = findList(sheet.getWindow().getDecorView());
        assertEquals("a type-1 item is left out", 2, rows.getAdapter().getCount());
        rows.performItemClick(rows, 1, 1);
        assertEquals(1, answers.heard.size());
        com.alibaba.fastjson.JSONObject answer = JSON.parseObject(answers.heard.get(0));
        assertEquals("success", answer.getString("result"));
        assertEquals(1, answer.getJSONObject("data").getIntValue("index"));
        assertEquals("album", answer.getJSONObject("data").getString("message"));
    }

    @Test
    public void toastAnswersDismissWhenItsTimeIsUp() {
        Answers answers = new Answers();
        page.callModuleMethod("toast", "toast", JSON.parseObject("{\"message\":\"saved\",\"duration\":2,\"type\":1}"), answers);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(answers.heard.isEmpty());
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals("[{\"result\":\"dismiss\"}]", answers.heard.toString());
    }

    @Test
    public void toastWithoutItsTypeStillAnswersAfterThreeSeconds() {
        Answers answers = new Answers();
        page.callModuleMethod("toast", "toast", JSON.parseObject("{\"message\":\"x\"}"), answers);
        ShadowLooper.idleMainLooper(2999, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertTrue(answers.heard.isEmpty());
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals("[{\"result\":\"dismiss\"}]", answers.heard.toString());
    }

    @Test
    public void aReminderAtAnEpochMillisecondTimeIsAddedToTheCalendar() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        RoboCursor calendars = new RoboCursor(); // the device's one calendar
        calendars.setColumnNames(List.of("_id"));
        calendars.setResults(new Object[][]{{3}});
        shadowOf(app.getContentResolver()).setCursor(CalendarContract.Calendars.CONTENT_URI, calendars);
        Answers answers = new Answers();
        page.callModuleMethod("utils", "setCalendarReminder",
                "{\"startMillis\":\"1800000000000\",\"endMillis\":\"1800003600000\",\"title\":\"直播课\"}", answers);

        assertEquals("[]", answers.heard.toString());
        ContentValues event = null;
        for (ShadowContentResolver.InsertStatement insert : shadowOf(app.getContentResolver()).getInsertStatements()) {
            if (CalendarContract.Events.CONTENT_URI.equals(insert.getUri())) {
                event = insert.getContentValues();
            }
        }
        assertEquals(Long.valueOf(1800000000000L), event.getAsLong(CalendarContract.Events.DTSTART));
        assertEquals(Long.valueOf(1800003600000L), event.getAsLong(CalendarContract.Events.DTEND));
        assertEquals("直播课", event.getAsString(CalendarContract.Events.TITLE));
    }

    @Test
    public void hybridAnswersFailedForABadMessageAndNothingForAnUnmappedType() {
        Answers answers = new Answers();
        page.callModuleMethod("hybrid", "doActionWithParams", "not json", answers);
        page.callModuleMethod("hybrid", "doActionWithParams", "{\"type\":\"no_such_type\"}", answers);
        ShadowLooper.idleMainLooper();
        assertEquals("[{\"result\":\"failed\"}]", answers.heard.toString());
    }

    @Test
    public void theRouterOpensChangePhoneAndLogsOut() {
        UserTesting.signIn(Backend.start(), 1002);
        Answers answers = new Answers();
        page.callModuleMethod("hybrid", "doActionWithParams",
                "{\"type\":\"router\",\"data\":{\"action\":\"abm://accountManagement/changePhone\"}}", answers);
        assertEquals(VerifyActivity.class.getName(), UserTesting.started().getComponent().getClassName());
        assertEquals("[{\"ok\":true}]", answers.heard.toString());

        page.callModuleMethod("hybrid", "doActionWithParams",
                "{\"type\":\"router\",\"data\":{\"action\":\"abm://accountManagement/logout\"}}", answers);
        assertEquals("com.bravolin.user.login.LoginActivity", UserTesting.started().getComponent().getClassName());
        Await.until(() -> !SPFactory.createUserSP().isLogin());
    }

    private static ListView findList(android.view.View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ListView found = findList(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
