/*
 * Shows an app-style share sheet built from a JSON bean with two items (WeChat session, copy link)
 * and taps the copy item through real Button clicks. The first test checks the click callback,
 * dismissal, clipboard text and the share event written to the event logstore. The second skips
 * showDialog and its config, and still expects copying and dismissal. Both tests initialise
 * LibShareWidgetManager with the test bridges below. TestShareDialog supplies a ButtonBar whose
 * buttons report their index to the base dialog's icon listener.
 */
package com.dalverix.library.sharewidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.dalverix.library.sharewidget.base.BaseShareWidgetDialog;
import com.dalverix.library.sharewidget.bean.ShareBottomBean;
import com.dalverix.library.sharewidget.bridge.BuriedPointBridge;
import com.dalverix.library.sharewidget.bridge.NormalBridge;
import com.dalverix.library.sharewidget.bridge.WechatBridge;
import com.dalverix.library.sharewidget.buriedpoint.ShareEventConfig;
import com.dalverix.library.sharewidget.buriedpoint.event.ClickEvent;
import com.dalverix.library.sharewidget.config.BaseShowDlgParamConfig;
import com.dalverix.library.sharewidget.listener.ShareMenuClickListener;
import com.dalverix.library.sharewidget.view.BaseShareBottomView;
import com.dt.abm.testing.Await;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShareBottomSheetTest {

    /**
     * Item order matters: index 0 is shareToWechatSession and index 1 is copyToClipboard, which
     * the tests tap. shareLink is the text expected on the clipboard.
     */
    private static final String SHEET = "{\"shareBarTitle\":\"分享到\",\"isClickable\":true,"
            + "\"shareBarItems\":[{\"itemTitle\":\"微信\",\"shareAction\":\"shareToWechatSession\",\"shareContentType\":\"link\"},"
            + "{\"itemTitle\":\"复制链接\",\"shareAction\":\"copyToClipboard\",\"shareContentType\":\"link\"}],"
            + "\"shareObj\":{\"shareTitle\":\"春季新品\",\"shareLink\":\"https://wap.example/goods/9\",\"shortLinkType\":1}}";

    @Test
    public void tappingCopyLinkCopiesTheLinkClosesTheSheetAndRecordsTheShare() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The third argument is a lambda that returns its input unchanged; the clipboard assertion
        // expects shareLink exactly.
        LibShareWidgetManager.getInstance().init("abm", new TestWechat(), url -> url, new TestPoints());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // onClick adds the tapped position and onClickCancel adds -1, so both the order and the
        // kind of callback can be checked.
        List<Integer> taps = new ArrayList<>();

        TestShareDialog sheet = new TestShareDialog(activity, new Gson().fromJson(SHEET, ShareBottomBean.class));
        sheet.setBaseShareDialogListener(new ShareMenuClickListener() {
            @Override
            public void onClick(int position) {
                taps.add(position);
            }

            @Override
            public void onClickCancel() {
                taps.add(-1);
            }
        });
        // The empty braces create an anonymous subclass of BaseShowDlgParamConfig; page
        // "goods_detail" and the id "svc-9" are set here, and "svc-9" is later looked for in the
        // event log.
        sheet.showDialog(new BaseShowDlgParamConfig(new BaseShowDlgParamConfig.BaseBuilder<>("goods_detail", true)
                .setShareUniqueId("svc-9")) {
        });
        // The button assertions follow show, because bottom and its buttons are built when the
        // sheet's view is set up.
        sheet.show();
        assertTrue(sheet.isShowing());
        assertEquals(2, sheet.bottom.buttons.size());
        assertEquals("复制链接", sheet.bottom.buttons.get(1).getText().toString());

        // Position 1 is the copy-link item of SHEET.
        sheet.bottom.buttons.get(1).performClick();

        // Exactly one onClick with position 1 and no cancel callback.
        assertEquals(List.of(1), taps);
        assertFalse(sheet.isShowing());
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://wap.example/goods/9", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // the share click goes into the event table and on to the event logstore, with where and how
        Await.until(() -> eventLog(app).contains("abm_000019"));
        String log = eventLog(app);
        assertTrue(log.contains("右上角"));
        // Comes from the share id set on the config passed to showDialog.
        assertTrue(log.contains("svc-9"));
        assertTrue(log.contains("s4"));
    }

    @Test
    public void aSheetShownWithoutItsConfigStillCopiesTheLink() {
        Application app = RuntimeEnvironment.getApplication();
        LibShareWidgetManager.getInstance().init("abm", new TestWechat(), url -> url, new TestPoints());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TestShareDialog sheet = new TestShareDialog(activity, new Gson().fromJson(SHEET, ShareBottomBean.class));
        sheet.show();

        sheet.bottom.buttons.get(1).performClick();

        assertFalse(sheet.isShowing());
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://wap.example/goods/9", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /**
     * Checks the external files directory first, then the internal one; in each, it tries the test
     * logstore file, then the prod one. It returns the first existing file's text as UTF-8, or ""
     * when none exists or reading fails, so an Await poll simply tries again.
     */
    private static String eventLog(Application app) {
        for (File dir : new File[]{app.getExternalFilesDir(null), app.getFilesDir()}) {
            // getExternalFilesDir can return null; that directory is then skipped.
            File file = dir == null ? null : new File(dir, "buried_point_dc-event-test/log.dat");
            if (file != null && !file.isFile()) {
                // a non-debug start writes to the prod logstore
                file = new File(dir, "buried_point_dc-event-prod/log.dat");
            }
            if (file != null && file.isFile()) {
                try {
                    return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
                } catch (Exception e) {
                    // An empty result lets a polling caller retry instead of failing at once.
                    return "";
                }
            }
        }
        return "";
    }

    /** A share sheet of the app: its own bar with one button per share channel. */
    static class TestShareDialog extends BaseShareWidgetDialog<BaseShowDlgParamConfig> {
        /**
         * Kept so the test can read the bean it was built from.
         */
        final ShareBottomBean sheet;
        /**
         * Null until getShareBottomView runs; the tests use it to reach the buttons.
         */
        ButtonBar bottom;

        TestShareDialog(Context context, ShareBottomBean sheet) {
            super(context);
            this.sheet = sheet;
            // Set directly because createShareBottomBean is overridden to do nothing here.
            mShareBottomBean = sheet;
        }

        @Override
        protected int getLayoutId() {
            return android.R.layout.simple_list_item_1;
        }

        @Override
        protected void createShareBottomBean() {
        }

        @Override
        public void showLoading() {
        }

        @Override
        public void showLoading(CharSequence msg) {
        }

        @Override
        public void hideLoading() {
        }

        @Override
        public void showToast(String msg) {
            // Shows a real short toast, so messages from the base dialog are visible through
            // Robolectric's shadow.
            android.widget.Toast.makeText(getContext(), msg, android.widget.Toast.LENGTH_SHORT).show();
        }

        @Override
        protected BaseShareBottomView getShareBottomView() {
            // The bar is added to the dialog's content frame so its buttons are attached to a
            // window and can take clicks; it is also kept in bottom.
            bottom = new ButtonBar(getContext());
            ((ViewGroup) findViewById(android.R.id.content)).addView(bottom);
            return bottom;
        }
    }

    /**
     * One Button per share item in a LinearLayout row, which is horizontal by default; each button
     * passes its index to the base view's icon listener.
     */
    static class ButtonBar extends BaseShareBottomView {
        final List<Button> buttons = new ArrayList<>();
        LinearLayout row;

        ButtonBar(Context context) {
            super(context);
        }

        @Override
        protected int getLayoutId() {
            return android.R.layout.simple_list_item_1;
        }

        @Override
        protected void initView() {
            // setShareBottomData adds buttons to row, so initView must have run before data is
            // set.
            row = new LinearLayout(getContext());
            addView(row);
        }

        @Override
        public void setShareBottomData(ShareBottomBean data) {
            for (int i = 0; i < data.getItems().size(); i++) {
                Button button = new Button(getContext());
                button.setText(data.getItems().get(i).getItemTitle());
                // Copied into an effectively final local so each button's lambda captures its own
                // index; for example, the second button always reports 1.
                int position = i;
                button.setOnClickListener(v -> mOnIconClickListener.onClick(position));
                buttons.add(button);
                row.addView(button);
            }
        }

        @Override
        public void onClick(android.view.View v) {
            // Any click dispatched to the bar itself is reported as a cancel.
            mOnIconClickListener.onClickCancel();
        }
    }

    /**
     * Fixed WeChat values; no test here triggers a WeChat share.
     */
    static class TestWechat implements WechatBridge {
        @Override
        public String getWxAppId() {
            return "wx-test";
        }

        @Override
        public String getMiniProgramUsername() {
            return "gh_test";
        }

        @Override
        public int getMiniProgramType() {
            return 0;
        }
    }

    /**
     * Event configs for the sheet's exposure, cancel and item click; the first test waits for
     * "abm_000019", the code returned by onMenuItemsClick.
     */
    static class TestPoints implements BuriedPointBridge {
        @Override
        public ShareEventConfig onShareDlgExp() {
            return new ShareEventConfig.Builder().setClickEvent(new ClickEvent("ABM_000022", "通用_分享按钮")).build();
        }

        @Override
        public ShareEventConfig onClickCancel() {
            return new ShareEventConfig.Builder().setClickEvent(new ClickEvent("abm_000020", "通用_分享取消按钮")).build();
        }

        @Override
        public ShareEventConfig onMenuItemsClick() {
            return new ShareEventConfig.Builder().setClickEvent(new ClickEvent("abm_000019", "通用_分享渠道选择")).build();
        }
    }
}
