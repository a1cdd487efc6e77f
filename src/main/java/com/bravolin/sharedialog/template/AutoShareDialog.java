/*
 * Bottom-sheet dialog for the one-key share feature. It fills the window, plays a bundled clip
 * through a custom Jzvd player, and offers close, manual-share and share-now buttons. Manual and
 * share-now taps are forwarded to an optional ItemClickListener and logged through
 * ShareBPointAgent, and showing the dialog is logged too. show() and cancel() do nothing once the
 * hosting page is finished. clearJzvd() restores the global player setting that bindVideo() turns
 * off.
 */
package com.bravolin.sharedialog.template;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.bravolin.sharedialog.R;
import com.bravolin.sharedialog.buriedpoint.ShareBPointAgent;
import com.bravolin.sharedialog.buriedpoint.event.ShareClickEvent;
import com.bravolin.sharedialog.jzvd.AutoShareJzvdStd;
import com.bravolin.sharedialog.jzvd.JZMediaAutoShareAssets;
import com.bravolin.sharedialog.utils.PageEventUtils;
import com.dalverix.library.framework.utils.CommonUtil;

/**
 * 一键分享弹窗
 */
public class AutoShareDialog extends Dialog implements View.OnClickListener, AutoShareJzvdStd.OnPlayCompleteListener {

    /**
     * Kept so show() and cancel() can check whether the hosting page has finished.
     */
    private final Context mContext;
    private AutoShareJzvdStd mAutoShareVideo;

    public interface ItemClickListener {

        void clickAutoShare();

        void clickManualShare();

    }

    private ItemClickListener mItemClickListener;

    public AutoShareDialog(Context context) {
        // Uses the library's dialog style unless the caller supplies a theme.
        this(context, R.style.lib_sharedlg_dialogStyle);
    }

    public AutoShareDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lib_sharedlg_dialog_share_auto_bottom_sheet);

        // Stretches the window to full width and height with bottom gravity. The null check skips
        // this sizing when no window is available.
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.gravity = Gravity.BOTTOM;
            window.setAttributes(layoutParams);
        }

        initViews();
    }

    @Override
    public void show() {
        // Returns before the show event is logged and before super.show(), so a finished page
        // neither shows the dialog nor counts a display.
        if (CommonUtil.pageIsFinished(mContext)) {
            return;
        }

        ShareBPointAgent.onEvent(PageEventUtils.getPageEvent(), ShareClickEvent.ABM_000297, null);
        super.show();
    }

    @Override
    public void cancel() {
        // The close icon also ends up here via onClick, so on a finished page it does nothing.
        if (CommonUtil.pageIsFinished(mContext)) {
            return;
        }
        super.cancel();
    }

    private void initViews() {
        ImageView ivClose = findViewById(R.id.iv_close);
        TextView tvManual = findViewById(R.id.tv_manual);
        TextView tvImmediately = findViewById(R.id.tv_immediately);
        ivClose.setOnClickListener(this);
        tvManual.setOnClickListener(this);
        tvImmediately.setOnClickListener(this);

        // Looked up before bindVideo(), which uses this field right away.
        mAutoShareVideo = findViewById(R.id.autoShareVideo);

        bindVideo();
    }


    private void bindVideo() {
        // SAVE_PROGRESS is a static flag on Jzvd, so turning it off affects every Jzvd player
        // until clearJzvd() sets it back.
        Jzvd.SAVE_PROGRESS = false;
        mAutoShareVideo.setCompleteListener(this);
        // setUp must come before startVideo so the player has a source when it starts.
        mAutoShareVideo.setUp("autoshare.mp4", "", 0, JZMediaAutoShareAssets.class);

        mAutoShareVideo.startVideo();
    }

    /**
     * Sets the global progress flag back to true and releases every Jzvd video.
     */
    public void clearJzvd() {
        Jzvd.SAVE_PROGRESS = true;
        JzvdStd.releaseAllVideos();
    }

    @Override
    public void onClick(View v) {
        // Only the close, manual and share-now ids are handled. For the last two, the tracking
        // event is sent even when no listener is set.
        int id = v.getId();
        if (id == R.id.iv_close) {
            cancel();
        } else if (id == R.id.tv_manual) {
            if (mItemClickListener != null) {
                mItemClickListener.clickManualShare();
            }
            ShareBPointAgent.onEvent(PageEventUtils.getPageEvent(), ShareClickEvent.ABM_000298, null);
        } else if (id == R.id.tv_immediately) {
            if (mItemClickListener != null) {
                mItemClickListener.clickAutoShare();
            }

            ShareBPointAgent.onEvent(PageEventUtils.getPageEvent(), ShareClickEvent.ABM_000299, null);
        }
    }

    /**
     * The listener is read at click time, so it can be set before or after show().
     */
    public void setOnItemClickListener(ItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    @Override
    public void playComplete() {
    }
}
