/*
 * Hosts a live-stream web page in a LiveX5Fragment and can move it into a picture-in-picture
 * window. In onCreate it builds the PiP parameters once and subscribes to four native messages,
 * all keyed by toString() so onDestroy can remove them together. The message
 * "native_live_floating_window_init" arms isNeedEntryPIPMode. After that, entryPiPMode is tried on
 * a leave hint, on back press and on the "entry_pip_mode" message. A new intent with a different
 * link disarms PiP and reloads the fragment in place. Leaving PiP while the activity is below
 * STARTED finishes it.
 */
package com.dalverix.library.x5webview.x5.live;

import android.app.PictureInPictureParams;
import android.app.PictureInPictureUiState;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Rational;
import android.view.WindowManager;

import androidx.lifecycle.Lifecycle;

import com.dalverix.library.core.util.ACGSystemBarUtils;
import com.dalverix.library.mq.ACGMsgManager;
import com.dalverix.library.mq.subscriber.NativeMsgResultCallback;
import com.dalverix.library.mq.subscriber.NativeSubscriber;
import com.dalverix.library.x5webview.manager.AndroidBug5497Workaround;
import com.dalverix.library.x5webview.manager.H5TxDataManager;
import com.dalverix.library.x5webview.manager.X5WebViewManager;
import com.dalverix.library.x5webview.x5.X5Activity;
import com.dalverix.library.x5webview.x5.base.BaseX5WebFragment;
import com.blankj.utilcode.util.ScreenUtils;

public class LiveActivity extends X5Activity {
    /**
     * Built in initPIPParams only on API 29 and above; it stays null below that, where
     * entryPiPMode returns before reading it.
     */
    private PictureInPictureParams pipParams;
    /**
     * Set only by the page's floating-window init message, and cleared by the destroy message or a
     * changed link, so PiP is only attempted while the loaded page allows it.
     */
    private boolean isNeedEntryPIPMode;

    @Override
    protected BaseX5WebFragment createFragment() {
        return LiveX5Fragment.newInstance(mOriginalUrl, mFullScreen, mDefaultTitle,
                mDefaultRightIcon, mExtras);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String newUrl = intent.getStringExtra("link");
        // TextUtils.equals treats two nulls as equal, so the same link, or a missing link while
        // none is loaded, leaves the page and the PiP flag untouched.
        if (!TextUtils.equals(newUrl, mOriginalUrl)) {
            // Cleared before reloading so the new page has to send its own init message before PiP
            // can start again.
            isNeedEntryPIPMode = false;
            mOriginalUrl = newUrl;
            ((LiveX5Fragment) mWebFragment).reloadUrlByLiveUrl(newUrl);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ACGSystemBarUtils.setSystemBarTransparent(this);
        // Keeps the display from sleeping while this window is visible during playback.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        initPIPParams();
        // The same toString() page id is used for each subscription so that unSubscribeByPageId in
        // onDestroy removes all four at once.
        ACGMsgManager.getInstance().subscribe(new NativeSubscriber(toString(), "entry_pip_mode",
                new NativeMsgResultCallback() {
                    @Override
                    public void result(String value) {
                        // The boolean result is ignored; if any precondition fails the message
                        // simply has no effect.
                        entryPiPMode();
                    }
                }));
        ACGMsgManager.getInstance().subscribe(new NativeSubscriber(toString(), "close_live_page",
                new NativeMsgResultCallback() {
                    @Override
                    public void result(String value) {
                        finish();
                    }
                }));
        ACGMsgManager.getInstance().subscribe(new NativeSubscriber(toString(), "native_live_floating_window_init",
                new NativeMsgResultCallback() {
                    @Override
                    public void result(String value) {
                        isNeedEntryPIPMode = true;
                    }
                }));
        ACGMsgManager.getInstance().subscribe(new NativeSubscriber(toString(), "native_live_floating_window_destroy",
                new NativeMsgResultCallback() {
                    @Override
                    public void result(String value) {
                        // Already floating means the page behind the window is going away, so the
                        // activity closes; otherwise only the flag is dropped and back or leaving
                        // behaves normally.
                        if (isInPictureInPictureMode()) {
                            finish();
                        } else {
                            isNeedEntryPIPMode = false;
                        }
                    }
                }));
        AndroidBug5497Workaround.assistActivity(this);
    }

    private void initPIPParams() {
        if (!isSupportPIP()) return;
        // The hint is a 9:16 portrait area at the top-left, matching the aspect ratio below, e.g.
        // width 1080 gives height 1080*16/9 = 1920; multiplying before dividing keeps integer
        // rounding to the last step.
        Rect sourceRectHint = new Rect(0, 0, ScreenUtils.getScreenWidth(), ScreenUtils.getScreenWidth() * 16 / 9);
        PictureInPictureParams.Builder builder = new PictureInPictureParams.Builder();
        builder.setAspectRatio(new Rational(9, 16)).setSourceRectHint(sourceRectHint);
        // setSeamlessResizeEnabled exists only from API 31, so older devices keep the default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            builder.setSeamlessResizeEnabled(true);
        }
        pipParams = builder.build();
        setPictureInPictureParams(pipParams);
    }


    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, Configuration newConfig) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig);
        Log.i("LiveActivity", isInPictureInPictureMode + "=======");
        // Lifecycle ordinals run DESTROYED, INITIALIZED, CREATED, STARTED, RESUMED; leaving PiP
        // while only CREATED or lower means the window was closed rather than expanded back, so
        // the activity finishes instead of staying hidden.
        if (!isInPictureInPictureMode && getLifecycle().getCurrentState().ordinal() < Lifecycle.State.STARTED.ordinal()) {
            finish();
        }
    }

    public boolean isSupportPIP() {
        // PiP here needs API 29 (Q) or above.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    /**
     * Returns true when PiP is already active or entry was requested, which onBackPressed uses to
     * skip normal back handling; each failed check returns false.
     */
    private boolean entryPiPMode() {
        if (X5WebViewManager.getInstance().getIX5User().isVisitor()) return false;
        if (!isNeedEntryPIPMode) return false;
        if (!isSupportPIP()) return false;
        if (isInPictureInPictureMode()) return true;
        String liveFloatingWindowOpenInApp = H5TxDataManager.getInstance().h5TxGetValueFrmShare("liveFloatingWindowOpenInApp");
        // A missing value or any value containing "off" blocks PiP, so only a present setting
        // without that substring lets entry proceed.
        if (liveFloatingWindowOpenInApp == null || liveFloatingWindowOpenInApp.contains("off"))
            return false;
        enterPictureInPictureMode(pipParams);
        return true;
    }


    @Override
    protected void onUserLeaveHint() {
        // Runs before super so that going to the background, e.g. via Home, turns into a floating
        // window.
        entryPiPMode();
        super.onUserLeaveHint();
    }

    @Override
    public void onPictureInPictureUiStateChanged(PictureInPictureUiState pipState) {
        super.onPictureInPictureUiStateChanged(pipState);
    }

    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode);
    }

    @Override
    public void onBackPressed() {
        // Back opens the floating window when allowed, and is swallowed while already in PiP; only
        // when entryPiPMode returns false does the activity go back normally.
        if (!entryPiPMode()) super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops every subscription made in onCreate with the same page id, so no callback reaches
        // a destroyed activity.
        ACGMsgManager.getInstance().unSubscribeByPageId(this.toString());
    }

    @Override
    public boolean isNeedHandleStatusBar() {
        // Returns false; the bars are made transparent in onCreate and the fragment pads the
        // container itself in setEdgeToEdgeCompat.
        return false;
    }
}
