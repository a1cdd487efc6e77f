/*
 * Robolectric tests for the community story screens. They cover the summary page and its share
 * poster, the tabs of the anniversary page, the city and team banners with their story lists and
 * choosers, and the birthday page starting a new wish. Each test starts a fake backend for id
 * 1001, opens a page by router path from a bare host or by an explicit intent, and waits for
 * asynchronous loads before clicking or reading views. The static helpers row, tapRow and text are
 * shared with the other community tests.
 */
package com.bravolin.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import abmserver.AbmServer;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bravolin.community.ui.activity.AnniversaryActivity;
import com.bravolin.community.ui.activity.BirthdayActivity;
import com.bravolin.community.ui.activity.CityStoryActivity;
import com.bravolin.community.ui.activity.SummaryActivity;
import com.bravolin.community.ui.activity.TeamStoryActivity;
import com.bravolin.community.ui.adapter.CommunityAdapter;
import com.bravolin.community.ui.adapter.EssayAdapter;
import com.bravolin.learncenter.testing.LearnTesting;
import com.bravolin.material.R;
import com.bravolin.material.ui.activity.PublishActivity;
import com.bravolin.user.testing.UserTesting;
import com.dt.abm.testing.Await;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The personal summary and its poster, the essays of a topic's tabs, and the city, team and birthday stories with their choosers. */
@RunWith(RobolectricTestRunner.class)
public class CommunityStoriesTest {

    /**
     * Fake backend; one test edits its community head config record for a while and then restores
     * it.
     */
    private AbmServer server;
    private FragmentActivity host;

    @Before
    public void setUp() {
        server = LearnTesting.start(RuntimeEnvironment.getApplication(), 1001);
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    /** A row of a list laid out on a phone-sized screen. */
    static View row(RecyclerView list, int position) {
        // Measures the list at 1080 wide and up to 6000 high and lays it out, so the rows of these
        // short lists are bound to holders before one is looked up.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 6000);
        // findViewHolderForAdapterPosition returns null for a position with no laid-out holder,
        // such as one past the adapter count, and the itemView access then throws.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static void tapRow(RecyclerView list, int position) {
        // Clicks the row's item view, where the adapters' item click handling is expected.
        row(list, position).performClick();
    }

    static String text(Activity page, int id) {
        // Looks through the activity window's decor view; an id not found there gives null, and
        // the cast value then throws on getText.
        return ((TextView) page.getWindow().getDecorView().findViewById(id)).getText().toString();
    }

    @Test
    public void theSummaryPosterShowsTheSignedInUsersYears() {
        SummaryActivity page = LearnTesting.open(host, ARouter.getInstance().build("/community/summary"));
        // The video view turning visible marks that the summary data has loaded, so share is not
        // tapped too early.
        Await.until(() -> page.findViewById(R.id.summary_video_jz).getVisibility() == View.VISIBLE);

        // Sharing opens the poster, whose texts are filled from the signed-in user's summary.
        page.findViewById(R.id.summary_share).performClick();

        assertEquals("亲爱的 李青", text(page, R.id.summary_dialog_name_tv));
        // The duration and the member count below are the values expected from the fake backend's
        // summary for user 1001.
        assertEquals("你和ABM已经相伴了2年45天", text(page, R.id.summary_dialog_txt01_tv));
        assertEquals("你共服务了36个会员", text(page, R.id.summary_dialog_txt03_tv));
    }

    @Test
    public void eachTabOfATopicListsItsOwnEssays() {
        AnniversaryActivity page = LearnTesting.open(host, ARouter.getInstance().build("/community/anniversary"));
        ViewPager tabs = page.findViewById(R.id.viewPager);
        Await.until(() -> tabs.getAdapter() != null && tabs.getAdapter().getCount() == 2);

        // Selecting the second tab lets the ViewPager create that fragment, and the wait covers
        // its view being created.
        tabs.setCurrentItem(1);
        Await.until(() -> ((CommunityAdapter) tabs.getAdapter()).getItem(1).getView() != null);
        // Each tab loads its own list: two essays are expected in the second tab and one in the
        // first.
        RecyclerView partners = ((CommunityAdapter) tabs.getAdapter()).getItem(1).requireView().findViewById(R.id.recycler_community);
        Await.until(() -> partners.getAdapter() != null && partners.getAdapter().getItemCount() == 2);
        RecyclerView mine = ((CommunityAdapter) tabs.getAdapter()).getItem(0).requireView().findViewById(R.id.recycler_community);
        Await.until(() -> mine.getAdapter().getItemCount() == 1); // the first tab's own request may answer last
    }

    @Test
    public void theCityAndTeamBannersOpenTheirStories() {
        UserTesting.freshRouter(RuntimeEnvironment.getApplication()); // the banners route without an Activity
        AnniversaryActivity page = LearnTesting.open(host, ARouter.getInstance().build("/community/anniversary"));
        ViewPager tabs = page.findViewById(R.id.viewPager);
        Await.until(() -> tabs.getAdapter() != null); // the page's config with its banners came

        // The left banner is expected to open the city stories with area code 310100 from the
        // config, and the right one the team stories with the team name. UserTesting.started
        // returns the intent each click started.
        page.findViewById(R.id.iv_banner_item_one).performClick();
        Intent city = UserTesting.started();
        assertEquals(CityStoryActivity.class.getName(), city.getComponent().getClassName());
        assertEquals("310100", city.getStringExtra("areaCode"));
        page.findViewById(R.id.iv_banner_item_two).performClick();
        Intent team = UserTesting.started();
        assertEquals(TeamStoryActivity.class.getName(), team.getComponent().getClassName());
        assertEquals("星火团队", team.getStringExtra("areaName"));
    }

    @Test
    public void aConfigWithoutTheTeamBannerStillOpensTheCityStories() {
        UserTesting.freshRouter(RuntimeEnvironment.getApplication()); // the banners route without an Activity
        // The first head config record is edited in place by removing its right-hand entry; the
        // finally block adds it back so later tests see the full config.
        JsonObject config = server.store().all("communityHeadConfig").get(0);
        // remove returns the removed element, which is kept for the restore.
        JsonElement team = config.remove("right");
        try {
            AnniversaryActivity page = LearnTesting.open(host, ARouter.getInstance().build("/community/anniversary"));
            ViewPager tabs = page.findViewById(R.id.viewPager);
            Await.until(() -> tabs.getAdapter() != null); // the page's config came

            // Tapping the team banner with no config entry must not throw, and the intent read
            // after the city tap must be the city stories.
            page.findViewById(R.id.iv_banner_item_two).performClick();
            page.findViewById(R.id.iv_banner_item_one).performClick();
            assertEquals(CityStoryActivity.class.getName(), UserTesting.started().getComponent().getClassName());
        } finally {
            config.add("right", team);
        }
    }

    @Test
    public void theCityChooserSwitchesTheCityStories() {
        // Opens the city stories directly, for topic 88 and the initial area code 310100.
        Intent intent = new Intent(host, CityStoryActivity.class).putExtra("topicId", "88")
                .putExtra("areaCode", "310100").putExtra("areaName", "上海市");
        CityStoryActivity page = Robolectric.buildActivity(CityStoryActivity.class, intent).setup().get();
        RecyclerView stories = page.findViewById(R.id.recycler_story);
        Await.until(() -> stories.getAdapter().getItemCount() == 2);
        View passed = row(stories, 0); // a passed story: neither the refusal nor the edit shows
        assertEquals(View.GONE, passed.findViewById(R.id.tv_notpass).getVisibility());
        assertEquals(View.GONE, passed.findViewById(R.id.tv_re_edit).getVisibility());

        // Tapping the attribute row opens a chooser whose list is found through the window's decor
        // view.
        page.findViewById(R.id.ll_story_attr).performClick();
        Await.until(() -> page.getWindow().getDecorView().findViewById(R.id.recycler_choose_list) != null);
        RecyclerView choices = page.getWindow().getDecorView().findViewById(R.id.recycler_choose_list);
        Await.until(() -> choices.getAdapter().getItemCount() == 2);
        tapRow(choices, 1); // 浙江
        // The same list is reused: after a province is picked it holds that province's cities,
        // fetched by province code, as the request checked at the end shows.
        Await.until(() -> choices.getAdapter().getItemCount() == 1);
        tapRow(choices, 0); // 杭州市

        // Picking the city reloads the stories, one is left, and the city name shows in the
        // attribute row.
        Await.until(() -> stories.getAdapter().getItemCount() == 1);
        assertEquals("杭州市", text(page, R.id.tv_story_attr));
        assertTrue(server.requestLog().contains("GET /content-material-app/app/community/address/byCode/330000"));
    }

    @Test
    public void theTeamChooserSwitchesTheTeamStories() {
        // Opens the team stories for topic 88, starting at team S01.
        Intent intent = new Intent(host, TeamStoryActivity.class).putExtra("topicId", "88")
                .putExtra("areaCode", "S01").putExtra("areaName", "星火团队");
        TeamStoryActivity page = Robolectric.buildActivity(TeamStoryActivity.class, intent).setup().get();
        RecyclerView stories = page.findViewById(R.id.recycler_story);
        Await.until(() -> stories.getAdapter().getItemCount() == 2);

        page.findViewById(R.id.ll_story_attr).performClick();
        Await.until(() -> page.getWindow().getDecorView().findViewById(R.id.recycler_choose_list) != null);
        tapRow(page.getWindow().getDecorView().findViewById(R.id.recycler_choose_list), 1);

        // The wait checks both the list and the count text, so it does not pass on a page that is
        // only half updated.
        Await.until(() -> stories.getAdapter().getItemCount() == 1 && "1".equals(text(page, R.id.tv_story_count)));
        assertEquals("燎原团队", text(page, R.id.tv_story_attr));
    }

    @Test
    public void aTapOnAStoryReachesTheListsItemListener() {
        Intent intent = new Intent(host, TeamStoryActivity.class).putExtra("topicId", "88")
                .putExtra("areaCode", "S01").putExtra("areaName", "星火团队");
        TeamStoryActivity page = Robolectric.buildActivity(TeamStoryActivity.class, intent).setup().get();
        RecyclerView stories = page.findViewById(R.id.recycler_story);
        Await.until(() -> stories.getAdapter().getItemCount() == 2);
        // A one-element array lets the lambda record the position, since captured locals must be
        // effectively final.
        int[] tapped = {-1};
        ((EssayAdapter) stories.getAdapter()).setOnItemClickListener((view, position) -> tapped[0] = position);

        tapRow(stories, 1);

        assertEquals(1, tapped[0]);
    }

    @Test
    public void aBirthdayWishStartsInTheChosenCity() {
        // Opens the birthday page for topic 66.
        Intent intent = new Intent(host, BirthdayActivity.class).putExtra("topicId", "66");
        BirthdayActivity page = Robolectric.buildActivity(BirthdayActivity.class, intent).setup().get();
        Await.until(() -> page.findViewById(R.id.layout_birth).getVisibility() == View.GONE); // config, tabs and essays came

        // The release button first asks for a region: a province list, then that province's
        // cities, shown in the same chooser list.
        page.findViewById(R.id.iv_release).performClick();
        Await.until(() -> page.getWindow().getDecorView().findViewById(R.id.recycler_choose_list) != null);
        RecyclerView choices = page.getWindow().getDecorView().findViewById(R.id.recycler_choose_list);
        tapRow(choices, 0); // 上海
        Await.until(() -> choices.getAdapter().getItemCount() == 1);
        tapRow(choices, 0); // 上海市

        // After the city is picked, the page is expected to start the editor with the region code
        // and the topic name as extras.
        Intent publish = shadowOf(page).getNextStartedActivity();
        assertEquals(PublishActivity.class.getName(), publish.getComponent().getClassName());
        assertEquals("310100", publish.getStringExtra("regionProvinceCode"));
        assertEquals("生日祝福", publish.getStringExtra("topicName"));
    }
}
