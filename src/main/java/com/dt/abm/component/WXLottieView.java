/*
 * A Weex component that hosts a Lottie animation view. The "resize" property picks a scale type.
 * play() reads a WeexLottieBean (animation JSON, loop, reverse, speed, range type and bounds),
 * configures the view, and passes control to setLottieType, which limits the playback range,
 * starts playback and registers an end listener that invokes the JavaScript callback with
 * animationFinished set to true. pause, resume and stop forward to the view and do nothing while
 * there is no host view.
 */
package com.dt.abm.component;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.widget.ImageView;

import com.dalverix.library.framework.utils.EmptyUtil;
import com.airbnb.lottie.LottieAnimationView;
import com.dt.abm.model.WeexLottieBean;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;

import java.util.HashMap;
import java.util.Map;

public class WXLottieView extends WXComponent<LottieAnimationView> {

    private final static String TAG = "WXLottieView---- ";

    /**
     * Delegates with component type 0.
     */
    @Deprecated
    public WXLottieView(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        this(instance, parent, 0, basicComponentData);
    }

    public WXLottieView(WXSDKInstance instance, WXVContainer parent, int type, BasicComponentData basicComponentData) {
        super(instance, parent, type, basicComponentData);
    }

    /**初始化*/
    @Override
    protected LottieAnimationView initComponentHostView(Context context) {
        return new LottieAnimationView(context);
    }

    /**设置缩放类型*/
    @WXComponentProp(name = "resize")
    public void setResize(String resize) {
        LottieAnimationView lottieAnimationView = getHostView();
        if (lottieAnimationView != null) {
            if (resize.contains("stretch"))
                lottieAnimationView.setScaleType(ImageView.ScaleType.FIT_XY);
            else if (resize.contains("cover"))
                lottieAnimationView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }

    }

    @JSMethod(uiThread = true)
    public void play(WeexLottieBean weexLottieBean, JSCallback jsCallback) {
        try {
            LottieAnimationView lottieAnimationView = getHostView();
            if (lottieAnimationView != null) {
                String localPath = weexLottieBean.getJson();//数据是json格式
                String type = weexLottieBean.getType();//类型
                boolean autoReverse = weexLottieBean.isAutoReverse();//是否反向播放
                float speed = weexLottieBean.getSpeed();//播放速度
                weexLottieBean.isCacheEnable();
                boolean loop = weexLottieBean.isLoop();//是否循还播放
                float from = weexLottieBean.getFrom();
                float to = weexLottieBean.getTo();
                //设置json文件
                if (EmptyUtil.isNotEmpty(localPath)) {
                    // The JSON text itself is passed as the animation, with a null cache key.
                    lottieAnimationView.setAnimationFromJson(localPath, null);
                }
                //设置是否循环
                if (loop) {
                    // A repeat count of -1 equals ValueAnimator.INFINITE.
                    lottieAnimationView.setRepeatCount(-1);
                }else {
                    lottieAnimationView.setRepeatCount(0);//不循环
                }
                //设置反向重复播放
                if(autoReverse){
                    // Reverse mode only changes how repeats run, so it shows only when looping; if
                    // autoReverse is false, the mode set by an earlier call stays as it was.
                    lottieAnimationView.setRepeatMode(ValueAnimator.REVERSE);
                }
                //设置速度
                lottieAnimationView.setSpeed(speed);
                //设置类型 根据类型从什么位置到哪一帧
                setLottieType(lottieAnimationView,type,from,to,jsCallback);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //根据类型设置lottie 帧动画内容
    private void setLottieType (LottieAnimationView view,String type,float a,float b,JSCallback jsCallback) {
        if(view == null){
            return;
        }
        if(type.equals("progress")){// 进度
            try{
                view.setMinAndMaxProgress(a,b);
            }catch(Exception e){
                e.printStackTrace();
            }

        }else if (type.equals("frame")){// 帧
            try{
                if ( a > 0 ) {
                    // The maximum is raised before the minimum is set, so a new start frame above
                    // the previous end frame is not rejected; for example, a=30, b=60 plays frames
                    // 30 to 60, and a=10, b=-1 plays from frame 10 with no upper limit.
                    view.setMaxFrame(Integer.MAX_VALUE);
                    view.setMinFrame((int)a);
                } else {
                    view.setMinFrame(0);
                }
                if (b < 0){
                    view.setMaxFrame(Integer.MAX_VALUE);
                } else {
                    view.setMaxFrame((int)b);
                }
            }catch(Exception e){
                e.printStackTrace();
            }
        }
        // Listeners from earlier play calls are removed so that an old callback cannot fire when
        // this playback ends.
        view.removeAllAnimatorListeners();
        view.playAnimation();
        //提供动画开始、重复、结束以及取消时的回调。
        view.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                //动画监听状态状态完成时回调
                Map<String , Object> animation_map = new HashMap<>( 2 );
                animation_map.put( "animationFinished" , true);
                jsCallback.invoke( animation_map );
            }
        });
    }
    /**暂停*/
    @JSMethod(uiThread = true)
    public void pause() {
        LottieAnimationView lottieAnimationView = getHostView();
        if (lottieAnimationView != null) {
            lottieAnimationView.pauseAnimation();
        }
    }

    /**恢复*/
    @JSMethod(uiThread = true)
    public void resume() {
        LottieAnimationView lottieAnimationView = getHostView();
        if (lottieAnimationView != null) {
            // Continues from the position where pause() stopped it.
            lottieAnimationView.resumeAnimation();
        }
    }

    /**停止*/
    @JSMethod(uiThread = true)
    public void stop() {
        LottieAnimationView lottieAnimationView = getHostView();
        if (lottieAnimationView != null) {
            // Cancels the running animation; play() must be called to start it again.
            lottieAnimationView.cancelAnimation();
        }
    }
}
