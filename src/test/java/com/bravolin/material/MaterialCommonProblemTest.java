package com.bravolin.material;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import abmserver.AbmServer;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bravolin.material.testing.MaterialScreens;
import com.bravolin.material.ui.activity.CommonProblemActivity;
import com.bravolin.user.testing.UserTesting;
import com.dt.abm.testing.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Common problems of a brand (route /material/commonProblem, brandId): the labels that have
 * questions, the first label's questions, and another label's on a tap.
 */
@RunWith(RobolectricTestRunner.class)
public class MaterialCommonProblemTest {

    private AbmServer server;

    @Before
    public void setUp() {
        server = Backend.start();
        UserTesting.signIn(server, 1001);
    }

    @Test
    public void theQuestionsOfTheLabelTappedAreListed() {
        Activity page = MaterialScreens.open(MaterialScreens.host(),
                ARouter.getInstance().build("/material/commonProblem").withString("brandId", "901"));
        assertTrue(page instanceof CommonProblemActivity);
        // the page's own lists (its skeleton rows reuse the list ids)
        RecyclerView labels = ((CommonProblemActivity) page).getRv_condition();
        RecyclerView questions = ((CommonProblemActivity) page).getRv_problem();

        assertNotNull(MaterialScreens.row(questions, "面霜每天用几次？"));
        assertNotNull(MaterialScreens.row(questions, "敏感肌可以用吗？"));
        assertNull(UserTesting.textView(questions, "收到破损怎么办？"));

        MaterialScreens.row(labels, "售后问题");
        UserTesting.clickRow(labels, "售后问题");
        UserTesting.idle(50); // the list of the label is asked for 20 ms after the tap
        assertNotNull(MaterialScreens.row(questions, "收到破损怎么办？"));
        assertNull(UserTesting.textView(questions, "面霜每天用几次？"));
        assertTrue(server.requestLog().contains("GET /api/material/app/issue/queryContentProperty"));
    }
}
