package com.bravolin.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import abmserver.AbmServer;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bravolin.cache.sp.SPFactory;
import com.bravolin.home.fragment.HomeCmsFragment;
import com.bravolin.home.fragment.NewCalendarFragment;
import com.bravolin.home.utils.AdvertShowFlagUtils;
import com.bravolin.sharedialog.template.goods.GoodsShareDialog;
import com.bravolin.testing.SignedIn;
import com.bravolin.user.testing.UserTesting;
import com.dt.abm.app.AbmApplicationLike;
import com.dt.abm.testing.Await;
import com.dt.abm.testing.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Calendar share: the "earn up to" area of a goods row of the home calendar opens the goods share
 * sheet with the goods' share data of the server, and its poster is composed.
 */
@RunWith(RobolectricTestRunner.class)
public class CalendarShareTest {

    private FragmentActivity activity;
    private AbmServer server;

    @Before
    public void setUp() {
        server = Backend.start();
        SignedIn.nobody();
        UserTesting.signIn(server, 1001);
        SPFactory.createHomeSP().setShowHomeGuide(false);
        AdvertShowFlagUtils.advertisingShowFlag = false;
    }

    private RecyclerView calendarList() {
        HomeCmsFragment home = (HomeCmsFragment) ARouter.getInstance().build("/home/index").navigation();
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        Await.until(() -> {
            NewCalendarFragment calendar = (NewCalendarFragment) home.getChildFragmentManager().findFragmentByTag("calendar");
            RecyclerView list = calendar == null || calendar.getView() == null ? null : calendar.requireView().findViewById(R.id.recyclerView);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() == 6;
        });
        NewCalendarFragment calendar = (NewCalendarFragment) home.getChildFragmentManager().findFragmentByTag("calendar");
        RecyclerView list = calendar.requireView().findViewById(R.id.recyclerView);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 6000);
        return list;
    }

    private static GoodsShareDialog shownSheet() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof GoodsShareDialog && d.isShowing()) {
                return (GoodsShareDialog) d;
            }
        }
        return null;
    }

    @Test
    public void sharingACalendarGoodsShowsItsShareData() {
        RecyclerView list = calendarList();
        // the first venue of the first day (美妆专场) lists 保湿精华液
        RecyclerView goods = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.recycleView_type2_one);
        Await.until(() -> goods.getChildCount() > 0);
        goods.getChildAt(0).findViewById(R.id.ll_maxProfitWrapper).performClick();

        Await.until(() -> shownSheet() != null);
        GoodsShareDialog sheet = shownSheet();
        assertEquals("保湿精华液", ((TextView) sheet.findViewById(R.id.tv_content)).getText().toString());
        assertEquals("¥199.00", ((TextView) sheet.findViewById(R.id.tv_integral_num)).getText().toString());

        assertTrue(server.requestLog().contains("GET /api/goods-detail/goods/page/getShareInfo"));

        // the poster: the goods picture and the QR code, whose address the app turns into https
        ImageView qr = sheet.findViewById(R.id.iv_scan);
        ImageView picture = sheet.findViewById(R.id.iv_content);
        // both loaded from the server, not the layout's placeholder: only then may the poster be composed
        Await.until(() -> shadowOf(qr.getDrawable()).getCreatedFromResId() != R.drawable.lib_sharedlg_goods_share_bg
                && shadowOf(picture.getDrawable()).getCreatedFromResId() != R.drawable.lib_sharedlg_goods_share_bg);
        // sharing to moments composes the poster; once it is made the goods' name goes to the clipboard
        AbmApplicationLike.getLikeInstance().initSdkUseAudit(); // the app's start after the privacy terms (WeChat's SDK)
        UserTesting.clickRow(sheet.getWindow().getDecorView(), "朋友圈");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        Await.until(() -> clipboard.hasPrimaryClip() && String.valueOf(clipboard.getPrimaryClip().getItemAt(0).getText()).startsWith("保湿精华液\n"));
    }
}
