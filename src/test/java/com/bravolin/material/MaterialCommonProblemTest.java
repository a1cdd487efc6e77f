package com.bravolin.material;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import abmserver.AbmServer;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bravolin.material.testing.MaterialScreens;
import com.bravolin.material.testing.MaterialTesting;
import com.bravolin.material.ui.activity.BrandAggregationActivity;
import com.bravolin.material.ui.activity.CommonProblemActivity;
import com.bravolin.material.ui.fragement.CommonProblemFragment;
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
 * Common problems of a brand (route /material/commonProblem, brandId): the labels that have
 * questions, the first label's questions, and another label's on a tap; and the brand page's
 * speech tab (a label child of type 5) listing the brand's questions.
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

    @Test
    public void theBrandPagesSpeechTabListsTheBrandsQuestions() {
        Intent brand = new Intent(RuntimeEnvironment.getApplication(), BrandAggregationActivity.class).putExtra("brandId", "7001");
        FragmentActivity page = Robolectric.buildActivity(BrandAggregationActivity.class, brand).setup().get();
        View root = page.getWindow().getDecorView();
        Await.until(() -> { // the tab of the label child of type 5, once the tab bar is laid out
            MaterialTesting.layOut(root);
            return UserTesting.textView(root, "话术") != null;
        });
        UserTesting.clickRow(root, "话术");

        CommonProblemFragment tab = (CommonProblemFragment) page.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof CommonProblemFragment).findFirst().get();
        assertNotNull(MaterialScreens.row(tab.getRlv(), "补水面霜适合什么肤质？"));
        assertNotNull(UserTesting.textView(tab.getRlv(), "干性和混合性肌肤都适合。"));
    }
}
