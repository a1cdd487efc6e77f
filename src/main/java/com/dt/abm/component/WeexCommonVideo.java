/*
 * A Weex component that wraps a JZVideo standard player inside a FrameLayout. The "url", "title",
 * "thumb" and "isAutoPlay" properties configure the player; setUp registers WXJZMediaInterface as
 * the media engine, and it fires "startVideo" with the current URL each time playback starts. The
 * title is read only when the URL is applied, so it takes effect only if it is set before the URL.
 * reset() returns the player to its idle state and sets isReset, so the next URL change skips
 * resetting the UI a second time.
 */
package com.dt.abm.component;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.jzvd.JZMediaSystem;
import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.dt.abm.R;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;

import java.util.HashMap;
import java.util.Map;

public class WeexCommonVideo extends WXComponent<FrameLayout> {

    /**
     * Created anew in initComponentHostView; the player's tag points back to this component.
     */
    private JzvdStd mJzvdStd;

    private String mTitle = "";
    private boolean isAuto = false;
    private String mUrl = "";
    /**
     * Set by reset() and cleared by the next setUrl, which tells setUrl that the UI has already
     * been returned to normal.
     */
    private boolean isReset = false;

    public WeexCommonVideo(WXSDKInstance instance, WXVContainer parent, int type, BasicComponentData basicComponentData) {
        super(instance, parent, type, basicComponentData);
    }

    public WeexCommonVideo(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        this(instance, parent, 0, basicComponentData);
    }

    @Override
    protected FrameLayout initComponentHostView(Context context) {
        FrameLayout fl = new FrameLayout(context);
        fl.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // This block runs only when a player already existed, so the static Jzvd settings, which
        // apply to all players, are written only when the host view is created again and not on
        // first creation.
        if (mJzvdStd != null) {
            Jzvd.releaseAllVideos();
            Jzvd.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;//横向全屏
            Jzvd.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;         // 竖屏
            Jzvd.SAVE_PROGRESS = false;   //不保存播放进度
            Jzvd.VIDEO_IMAGE_DISPLAY_TYPE = 1;
            mJzvdStd = null;
        }
        mJzvdStd = new JzvdStd(context);
        // WXJZMediaInterface reads this tag to find the component that owns the player.
        mJzvdStd.setTag(this);
        mJzvdStd.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        fl.addView(mJzvdStd);
        return fl;
    }

    /**
     * 视频地址
     */
    @WXComponentProp(name = "url")
    public void setUrl(String url) {
        if (mJzvdStd == null) return;
        // When a URL was set earlier and no reset() happened since, the old playback state and
        // progress UI are cleared before the new source is loaded.
        if (!TextUtils.isEmpty(mUrl) && !isReset) {
            mJzvdStd.setState(Jzvd.STATE_NORMAL);
            mJzvdStd.cancelProgressTimer();
            mJzvdStd.resetProgressAndTime();
            mJzvdStd.changeUiToNormal();
        }
        isReset = false;
        mUrl = url;
        mJzvdStd.setUp(url, mTitle, Jzvd.SCREEN_NORMAL, WXJZMediaInterface.class);
        // Autoplay works by simulating a tap on the player's start button, and only when the
        // player is not already playing.
        if (isAuto && mJzvdStd.state != Jzvd.STATE_PLAYING) {
            mJzvdStd.startButton.performClick();
        }
    }

    /**
     * 视频标题
     */
    @WXComponentProp(name = "title")
    public void setTitle(String title) {
        mTitle = title;
    }

    /**
     * 视频预览图地址
     */
    @WXComponentProp(name = "thumb")
    public void setThumb(String url) {
        if (mJzvdStd == null) return;
        // A failed load shows ic_empty; the decoded image is cached on disk, and FIT_XY stretches
        // the poster to the player's bounds.
        RequestOptions requestOptions = new RequestOptions().error(R.drawable.ic_empty).diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        mJzvdStd.posterImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        Glide.with(getContext()).load(url).apply(requestOptions).into(mJzvdStd.posterImageView);
    }

    /**
     * 自动播放
     */
    @WXComponentProp(name = "isAutoPlay")
    public void isAutoPlay(boolean isAuto) {
        this.isAuto = isAuto;
        // Starts at once when a URL is already set; otherwise the later setUrl call starts
        // playback because isAuto stays true.
        if (isAuto && !TextUtils.isEmpty(mUrl) && mJzvdStd.state != Jzvd.STATE_PLAYING) {
            mJzvdStd.startButton.performClick();
        }
    }


    /**
     * 重置视频
     */
    @JSMethod(uiThread = true)
    public void reset(String title) {
        if (mJzvdStd == null) return;
        // Pauses the currently playing player through the library's static hook before resetting
        // this one.
        JzvdStd.goOnPlayOnPause();
        isReset = true;
        mJzvdStd.reset();
        mJzvdStd.cancelProgressTimer();
        mJzvdStd.resetProgressAndTime();
        mJzvdStd.changeUiToNormal();
    }

    /**
     * Nested class; start() reaches this component through the player's tag to read mUrl and call fireEvent.
     */
    public static class WXJZMediaInterface extends JZMediaSystem {

        private final WeexCommonVideo mComponent;

        public WXJZMediaInterface(Jzvd jzvd) {
            super(jzvd);
            // The cast runs when the engine is constructed, so a player whose tag is not a
            // WeexCommonVideo fails right there.
            mComponent = (WeexCommonVideo) jzvd.getTag();
        }

        @Override
        public void start() {
            // The event fires after the base engine's start, and carries the URL stored on the
            // component at that moment.
            super.start();
            Map<String, Object> videoS = new HashMap<>();
            videoS.put("url", mComponent.mUrl);
            mComponent.fireEvent("startVideo", videoS);
        }
    }

}
