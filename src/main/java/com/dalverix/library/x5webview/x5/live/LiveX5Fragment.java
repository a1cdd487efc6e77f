/*
 * Live-page web fragment that passes keyboard hides, PiP state and the web container's scale to
 * the loaded page through JS handlers. It also stores that scale as a "pip_scale_ratio" cookie on
 * the current URL. The ratio is reset to 1 when the view is created and when the fragment is
 * destroyed. Between those points it is recomputed on every global layout of fl_web, so it follows
 * the view as it shrinks in PiP. reloadUrlByLiveUrl lets LiveActivity switch streams without
 * recreating the fragment.
 */
package com.dalverix.library.x5webview.x5.live;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.CookieManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalverix.library.core.util.ACGSystemBarUtils;
import com.dalverix.library.framework.utils.EmptyUtil;
import com.dalverix.library.framework.utils.Softkeyboardlistener;
import com.dalverix.library.x5webview.R;
import com.dalverix.library.x5webview.x5.X5WebFragment;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ScreenUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class LiveX5Fragment extends X5WebFragment {

    /**
     * Adds keys to the caller's extras bundle rather than copying it, creating one only when null;
     * an empty url or title, or an icon below 0, leaves that key unset, while icon 0 is still
     * stored.
     */
    public static X5WebFragment newInstance(String url, boolean fullScreen, String title, int defaultRightIcon, Bundle extras) {
        X5WebFragment fragment = new LiveX5Fragment();

        if (extras == null) {
            extras = new Bundle();
        }
        extras.putBoolean("fullscreen", fullScreen);

        if (EmptyUtil.isNotEmpty(url)) {
            extras.putString("link", url);
        }
        if (EmptyUtil.isNotEmpty(title)) {
            extras.putString("default_title", title);
        }
        if (defaultRightIcon > -1) {
            extras.putInt("defaultRightIcon", defaultRightIcon);
        }
        fragment.setArguments(extras);
        return fragment;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Starts the cookie at full size before any layout has measured the container.
        savePipScaleRatio(1);
        //监听键盘显示隐藏
        Softkeyboardlistener.setListener(getActivity(), new Softkeyboardlistener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
            }

            @Override
            public void keyBoardHide(int height) {
                // Only hides are forwarded to the page; show events are ignored.
                if (mX5WebView != null)
                    mX5WebView.getJsHandlerApi().invokeHandle("setKeyboardHide", "");
            }
        });
    }

    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode);
        if (mX5WebView != null)
            mX5WebView.getJsHandlerApi().invokeHandle("setPiPModeStatus", isInPictureInPictureMode ? "1" : "0");
    }

    public void reloadUrlByLiveUrl(String url) {
        // Set first so later savePipScaleRatio calls write the cookie for the new link.
        mOriginalUrl = url;
        if (mX5WebView != null) mX5WebView.setFormatUrl("");
        loadUrl();
    }

    @Override
    protected void setEdgeToEdgeCompat() {
        // Only navigation bar heights above 66 are padded, e.g. 120 gives 120 px of bottom padding
        // and 48 gives none.
        int bottom = ACGSystemBarUtils.getNavigationBarHeight() > 66 ? ACGSystemBarUtils.getNavigationBarHeight() : 0;
        findView(R.id.web_container).setPadding(0, 0, 0, bottom);
        ACGSystemBarUtils.setAppearanceLightSystemBars(getActivity().getWindow(), true);
    }

    @Override
    public void initView() {
        super.initView();
        View view = findView(R.id.fl_web);
        // Fires on every layout pass, so the scale is re-sent and re-saved each time the container
        // resizes, including on PiP entry and exit.
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (getX5WebView() != null && getX5WebView().getJsHandlerApi() != null) {
                    // Container width over screen width, e.g. 360 / 1080 gives about 0.333 in a
                    // small window and 1.0 at full screen; it is sent as JSON like
                    // {"scale":0.33333334}.
                    float scale = (float) view.getWidth() / ScreenUtils.getScreenWidth();
                    Map<String, Object> test = new HashMap<>();
                    test.put("scale", scale);
                    mX5WebView.getJsHandlerApi().invokeHandle("setVideoScale", GsonUtils.toJson(test));
                    savePipScaleRatio(scale);
                }
            }
        });
    }

    public void savePipScaleRatio(float ratio) {
        Log.i("aaaaaa", "" + ratio);
        // Locale.US keeps the decimal point a dot, and %f always prints six decimals, e.g. 1
        // becomes "pip_scale_ratio=1.000000"; flush writes the cookie to storage.
        CookieManager.getInstance().setCookie(mOriginalUrl, String.format(Locale.US, "pip_scale_ratio=%f", ratio));
        CookieManager.getInstance().flush();
    }

    @Override
    public void onDestroy() {
        // Reset before super while mOriginalUrl is still set, so the next page starts from full
        // size.
        savePipScaleRatio(1);
        super.onDestroy();
    }
}
