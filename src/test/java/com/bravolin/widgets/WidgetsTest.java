/*
 * Builds each shared widget in an AppCompatActivity and drives it the way a screen would: setting
 * data, clicking or touching, then reading views and callbacks. The picker test feeds a
 * two-province tree parsed by Gson and records each level's callback in order. Other tests count
 * clicks with AtomicInteger or collect reported values in a list. Main-looper time is advanced
 * where a widget posts work. The image-text tests check the child views and background after
 * bindData.
 */
package com.bravolin.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bravolin.widgets.view.AppToolBar;
import com.bravolin.widgets.view.SearchBoxView;
import com.bravolin.widgets.view.SwitchButtonView;
import com.bravolin.widgets.view.dialog.ABMDialog;
import com.bravolin.widgets.view.dialog.DateSelectorDialog;
import com.bravolin.widgets.view.magicindicator.ABMCommonNavigator;
import com.bravolin.widgets.view.picker.PickerData;
import com.bravolin.widgets.view.picker.RecyclerWheelPicker;
import com.bravolin.widgets.view.text.ImgTxtMixtureView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The shared widgets as a screen uses them: the tool bar, the search box, the switch, ABMDialog,
 * the cascading wheel picker and the tab navigator.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

    /**
     * JUnit makes a new instance for each test, so each test gets its own activity; the tool bar
     * test finishes it.
     */
    private final AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

    @Test
    public void pickerCascadesFromTheChosenProvinceToItsCitiesAndDistricts() {
        // Two provinces with one city each; the first city has two districts and the second has
        // one.
        List<PickerData> areas = new Gson().fromJson("[{\"id\":1,\"name\":\"广东\",\"items\":[{\"id\":11,\"name\":\"广州\","
                + "\"items\":[{\"id\":111,\"name\":\"天河\"},{\"id\":112,\"name\":\"越秀\"}]}]},"
                + "{\"id\":2,\"name\":\"福建\",\"items\":[{\"id\":21,\"name\":\"厦门\",\"items\":[{\"id\":211,\"name\":\"思明\"}]}]}]",
                new TypeToken<List<PickerData>>() { }.getType());
        List<String> chosen = new ArrayList<>();
        AtomicInteger sure = new AtomicInteger();
        // Each level's callback appends its name, so chosen lists the cascade in order from
        // province to district.
        DateSelectorDialog dialog = new DateSelectorDialog(activity, new DateSelectorDialog.CallBack() {
            public void firstData(PickerData pd) { chosen.add(pd.name); }
            public void secondData(PickerData pd) { chosen.add(pd.name); }
            public void thirdData(PickerData pd) { chosen.add(pd.name); }
            public void clickSure() { sure.incrementAndGet(); }
            public void clickCancel() { }
        });
        dialog.setData(areas);
        dialog.show();
        // Idling runs what show posted, which selects the first item at every level: province 1,
        // city 11, district 111.
        ShadowLooper.idleMainLooper();
        assertEquals("[广东, 广州, 天河]", chosen.toString());

        chosen.clear();
        RecyclerWheelPicker provinces = dialog.findViewById(R.id.recyclerView1);
        // Position 1 is the second province.
        provinces.smoothScrollToPosition(1);
        // Three seconds of looper time let the smooth scroll settle and the choice cascade to the
        // only city and district of that province.
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals("[福建, 厦门, 思明]", chosen.toString());

        dialog.findViewById(R.id.tv_sure).performClick();
        assertEquals(1, sure.get());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void abmDialogButtonAnswersAndCloses() {
        AtomicInteger which = new AtomicInteger();
        ABMDialog dialog = new ABMDialog.Builder(activity).setTitle("退出登录").setContent("确定要退出当前账号吗？")
                .setNegativeButton("取消", null).setPositiveButton("退出", (d, w) -> which.set(w)).show();
        assertTrue(dialog.isShowing());
        assertEquals("确定要退出当前账号吗？", ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());

        dialog.findViewById(R.id.btn_positive).performClick();

        assertEquals(DialogInterface.BUTTON_POSITIVE, which.get());
        assertFalse(dialog.isShowing());
        // This builder has a button but no title or content, and show returns a dialog that is not
        // showing.
        assertFalse(new ABMDialog.Builder(activity).setPositiveButton("好", null).show().isShowing()); // nothing to say
    }

    @Test
    public void toolBarShowsTitleAndMenuAndGoesBack() {
        AppToolBar toolBar = new AppToolBar(activity);
        toolBar.setTitle("素材管理");
        toolBar.setMenu("发布");
        toolBar.showLine(false);
        AtomicInteger menu = new AtomicInteger();
        toolBar.setOnMenuClickListener(v -> menu.incrementAndGet());

        assertEquals("素材管理", toolBar.getTitle());
        assertEquals(View.VISIBLE, toolBar.findViewById(R.id.tv_menu).getVisibility());
        assertEquals(View.GONE, toolBar.findViewById(R.id.line).getVisibility());
        toolBar.findViewById(R.id.frame_menu).performClick();
        // The back frame finishes the host activity, which isFinishing then reports.
        toolBar.findViewById(R.id.frame_back).performClick();

        assertEquals(1, menu.get());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void searchBoxClearsItsTextAndSwitchTogglesOnTouch() {
        SearchBoxView search = new SearchBoxView(activity);
        EditText edit = search.findViewById(R.id.edt_content);
        edit.setText("面膜");
        // Typing text makes the clear icon visible; clearing it hides the icon again.
        assertEquals(View.VISIBLE, search.findViewById(R.id.iv_close).getVisibility());
        search.findViewById(R.id.iv_close).performClick();
        assertEquals("", edit.getText().toString());
        assertEquals(View.GONE, search.findViewById(R.id.iv_close).getVisibility());

        SwitchButtonView switchView = new SwitchButtonView(activity);
        List<Boolean> reported = new ArrayList<>();
        switchView.setStatusListener(reported::add);
        // A single ACTION_UP at (10, 10) turns the switch from off to on, and the listener reports
        // true once.
        switchView.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        assertTrue(switchView.isOpen());
        assertEquals("[true]", reported.toString());
    }

    @Test
    public void navigatorTitlesSwitchTheirPages() {
        ViewPager pager = new ViewPager(activity);
        pager.setAdapter(new PagerAdapter() {
            @Override public int getCount() { return 2; }
            @Override public boolean isViewFromObject(View view, Object object) { return view == object; }
            @Override public Object instantiateItem(android.view.ViewGroup container, int position) {
                View page = new View(activity);
                container.addView(page);
                return page;
            }
        });
        // The second title "素材+10" has a count after "+", which the title view styles apart.
        ABMCommonNavigator navigator = new ABMCommonNavigator(activity, java.util.Arrays.asList("推荐", "素材+10"), pager);

        TextView second = (TextView) navigator.getAdapter().getTitleView(activity, 1);
        assertEquals("素材+10 ", second.getText().toString()); // the count after "+" gets its own style
        // Clicking a title selects its page in the pager.
        second.performClick();
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void imagesAndTextBoundAgainReplaceTheFirstOnes() {
        ImgTxtMixtureView view = new ImgTxtMixtureView(activity);
        activity.setContentView(view);
        view.bindData(600, 0, Arrays.asList(new ImgTxtMixtureView.ImgTxtBean(100, 100, "https://img.example/a.png"),
                new ImgTxtMixtureView.ImgTxtBean(100, 100, "https://img.example/b.png")), "第一段文字");
        // The second bind has one image; had the first bind's views been kept, the counts below
        // would also include its two images.
        view.bindData(600, 0, Arrays.asList(new ImgTxtMixtureView.ImgTxtBean(80, 80, "https://img.example/c.png")), "第二段文字");

        assertEquals(1, view.getChildCount());
        assertEquals(1, ((ViewGroup) view.getChildAt(0)).getChildCount());
    }

    @Test
    public void boundImagesAndTextAreNotPaintedRed() {
        ImgTxtMixtureView view = new ImgTxtMixtureView(activity);
        activity.setContentView(view);
        // The background is read as a ColorDrawable, so the cast below fails if bindData sets any
        // other drawable.
        view.bindData(600, 0, Arrays.asList(new ImgTxtMixtureView.ImgTxtBean(100, 100, "https://img.example/a.png")), "文字");

        assertEquals(0, ((ColorDrawable) view.getBackground()).getColor()); // transparent: the page shows through
    }
}
