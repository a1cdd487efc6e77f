/*
 * Checks the area code picker opened from the login screen, using the country list served by a
 * backend started per test. openPicker taps the login form's code field and builds the picker from
 * the recorded intent. It then waits for the +852 row, so each test starts with a loaded list. One
 * test picks a country from the list and checks that the login form's code changes. The other
 * searches by code, by a name with no match and by name, and then picks from the results.
 */
package com.bravolin.user.area;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bravolin.user.R;
import com.bravolin.user.login.LoginActivity;
import com.bravolin.user.testing.UserTesting;
import com.dt.abm.testing.Await;
import com.dt.abm.testing.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The area code picker: opened from the login form, it lists the stand-in's countries grouped by
 * letter under a hot group; picking one (from the list or from a search) sets the login form's code.
 */
@RunWith(RobolectricTestRunner.class)
public class AreaCodeTest {

    private Application app;
    private LoginActivity login;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Backend.start();
        // The login screen is built fresh in each test; its area code view is both the picker's
        // trigger and where the result lands.
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private AreaSelectionActivity openPicker() {
        login.findViewById(R.id.tv_area_code).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(AreaSelectionActivity.class.getName(), intent.getComponent().getClassName());
        AreaSelectionActivity page = Robolectric.buildActivity(AreaSelectionActivity.class, intent).setup().get();
        View list = page.findViewById(R.id.module_user_indexAbleLayout);
        // The +852 row marks a loaded list; until it appears, the taps in the tests would find
        // nothing.
        Await.until(() -> UserTesting.textView(list, "+852") != null);
        return page;
    }

    @Test
    public void pickingACountrySetsTheLoginAreaCode() {
        AreaSelectionActivity page = openPicker();
        View list = page.findViewById(R.id.module_user_indexAbleLayout);
        // The hot group header is looked up by its string resource, so it follows the app's locale
        // text.
        assertNotNull("hot group", UserTesting.textView(list, page.getString(R.string.module_user_hot)));
        UserTesting.clickRow(list, "中国香港");
        Await.until(page::isFinishing);
        // contentEquals compares the CharSequence text directly, so a styled or non-String text
        // still matches.
        Await.until(() -> "+852".contentEquals(((TextView) login.findViewById(R.id.tv_area_code)).getText()));
    }

    @Test
    public void searchFindsByNameAndCode() {
        AreaSelectionActivity page = openPicker();
        // The search field opens from the menu frame inside the toolbar.
        page.findViewById(R.id.toolbar).findViewById(R.id.frame_menu).performClick();
        EditText query = page.findViewById(R.id.module_user_edt_query);
        query.setText("+65");
        // Each query is followed by a 600 ms idle before its results are checked.
        UserTesting.idle(600);
        View results = page.findViewById(R.id.module_user_search_recycleView);
        Await.until(() -> results.getVisibility() == View.VISIBLE && UserTesting.textView(results, "新加坡") != null);
        query.setText("火星");
        UserTesting.idle(600);
        // A query with no match must show the empty-search view instead of results.
        Await.until(() -> page.findViewById(R.id.module_user_ll_search_null).getVisibility() == View.VISIBLE);
        query.setText("新加坡");
        UserTesting.idle(600);
        Await.until(() -> results.getVisibility() == View.VISIBLE);
        UserTesting.clickRow(results, "新加坡");
        // A pick from the search results finishes the picker at once, with no wait needed.
        assertTrue(page.isFinishing());
    }
}
