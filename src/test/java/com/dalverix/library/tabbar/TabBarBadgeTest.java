/*
 * Builds a horizontal NoTouchRlv with a TabBarAdapter, sets three tabs from JSON, and lays the bar
 * out at 1080x200 so view holders exist to inspect. The tests send badge messages on the
 * "app_tab_badge_event" channel of ACGMsgManager, lay out again, and check which tab shows a
 * number or a dot. Taps are recorded in clicks: an item click adds its index, and a stick adds
 * -position-1.
 */
package com.dalverix.library.tabbar;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.dalverix.library.mq.ACGMsgManager;
import com.dalverix.library.tabbar.adapter.TabBarAdapter;
import com.dalverix.library.tabbar.bean.TabMenuBean;
import com.dalverix.library.tabbar.listener.TabItemListener;
import com.dalverix.library.tabbar.view.NoTouchRlv;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TabBarBadgeTest {

    /**
     * Tabs 0 and 1 have a native_url and tab 2 only a web url; the badge paths "/home", "/study"
     * and "wap.example/mine" are expected to reach tabs 0, 1 and 2.
     */
    private static final String MENU = "["
            + "{\"title\":\"首页\",\"native_url\":\"/home/index\",\"selected_color\":\"#FF0000\",\"unselected_color\":\"#333333\"},"
            + "{\"title\":\"学习\",\"native_url\":\"/study/index\",\"selected_color\":\"#FF0000\",\"unselected_color\":\"#333333\"},"
            + "{\"title\":\"我的\",\"url\":\"https://wap.example/mine\",\"selected_color\":\"#FF0000\",\"unselected_color\":\"#333333\"}]";

    private NoTouchRlv bar;
    private TabBarAdapter<TabMenuBean.DataBean> adapter;
    /**
     * Shared by both callbacks and by every test in this class, since JUnit makes a new instance
     * per test.
     */
    private final List<Integer> clicks = new ArrayList<>();

    @Before
    public void showTabBar() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        bar = new NoTouchRlv(activity);
        bar.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        List<TabMenuBean.DataBean> tabs = new Gson().fromJson(MENU, new TypeToken<List<TabMenuBean.DataBean>>() {
        }.getType());
        // Starts with an empty list; the tabs are given later through setData, after the adapter
        // is attached.
        adapter = new TabBarAdapter<>(activity, new ArrayList<>());
        adapter.setOnTabItemListener(new TabItemListener() {
            @Override
            public void onItemClick(View view, int index) {
                clicks.add(index);
            }

            @Override
            public void onItemStick(int position) {
                // Offset by one so a stick on position 0 gives -1 and never collides with a click
                // index; position 2 gives -3.
                clicks.add(-position - 1);
            }
        });
        bar.setAdapter(adapter);
        adapter.setData(tabs);
        activity.setContentView(bar);
        // View holders only exist after measure and layout, which item() relies on.
        layout();
    }

    @Test
    public void badgeMessagesShowANumberOrADotOnTheTabTheyName() {
        assertEquals("首页", name(0).getText().toString());
        assertEquals(View.GONE, badge(1).getVisibility());

        // Style "3" with value "12" is expected to show the number 12 on tab 1, and style "1" to
        // show a dot on tab 2.
        ACGMsgManager.getInstance().sendMessage("app_tab_badge_event", "{\"path\":\"/study\",\"style\":\"3\",\"value\":\"12\"}");
        ACGMsgManager.getInstance().sendMessage("app_tab_badge_event", "{\"path\":\"wap.example/mine\",\"style\":\"1\"}");
        // Laying out again rebinds the items so the badge changes become visible.
        layout();

        assertEquals(View.VISIBLE, badge(1).getVisibility());
        assertEquals("12", badge(1).getText().toString());
        assertEquals(View.VISIBLE, item(2).findViewById(R.id.item_tv_red_dot).getVisibility());

        // opening the tab with the dot clears it; tapping the shown tab again only "sticks"
        item(2).findViewById(R.id.item_visible_view).performClick();
        layout();
        assertEquals(2, adapter.getSelect());
        assertEquals(View.GONE, item(2).findViewById(R.id.item_tv_red_dot).getVisibility());
        // A second tap on the already selected tab is expected to call onItemStick only.
        item(2).findViewById(R.id.item_visible_view).performClick();
        // 2 from the first tap; -3, that is -2-1, from the stick.
        assertEquals(List.of(2, -3), clicks);
    }

    @Test
    public void aZeroCountShowsNoNumber() {
        // Style "3" with value "0" is expected to leave the number badge hidden.
        ACGMsgManager.getInstance().sendMessage("app_tab_badge_event", "{\"path\":\"/home\",\"style\":\"3\",\"value\":\"0\"}");
        layout();
        assertEquals(View.GONE, badge(0).getVisibility());
    }

    @Test
    public void theBarsOwnListGivenBackKeepsItsTabs() {
        // The list from getData is edited in place and handed back; the bar must then show the two
        // remaining tabs in order.
        List<TabMenuBean.DataBean> tabs = adapter.getData();
        tabs.remove(2);
        adapter.setData(tabs);
        layout();
        assertEquals(2, adapter.getItemCount());
        assertEquals("学习", name(1).getText().toString());
    }

    /**
     * Runs queued main-looper work, such as the badge messages, then measures and lays the bar out
     * at exactly 1080x200 so RecyclerView binds a view holder for each visible tab.
     */
    private void layout() {
        ShadowLooper.idleMainLooper();
        bar.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, 1080, 200);
    }

    private View item(int pos) {
        // Throws NullPointerException when no holder is bound for pos, for example before layout.
        return bar.findViewHolderForAdapterPosition(pos).itemView;
    }

    private TextView name(int pos) {
        return item(pos).findViewById(R.id.item_tv_name);
    }

    private TextView badge(int pos) {
        return item(pos).findViewById(R.id.item_tv_msg_num);
    }
}
