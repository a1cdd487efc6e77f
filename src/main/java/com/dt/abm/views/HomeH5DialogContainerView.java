/*
 * Hosts H5 popups on the home screen as hidden WebView fragments that are shown or removed on
 * message-bus signals. While attached, the view listens for "h5_popup_add" messages; each one adds
 * a fragment tagged with the event identifier. Ready and close subscriptions keyed on that
 * identifier then show and remove it. Subscriptions use the view's toString() as page id, so
 * detaching drops them by that id.
 */
package com.dt.abm.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dalverix.library.dialoglevel.dialoglevel.DialogManager;
import com.dalverix.library.mq.ACGMsgManager;
import com.dalverix.library.mq.subscriber.NativeMsgResultCallback;
import com.dalverix.library.mq.subscriber.NativeSubscriber;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.dt.abm.R;
import com.dt.abm.entity.HomeH5PopupAddEvent;
import com.dt.abm.ui.activity.main.HomeH5DialogSubscriber;
import com.dt.abm.ui.fragment.HomeWebViewTransparentFragment;

/**
 * 首页H5弹窗容器
 */
public class HomeH5DialogContainerView extends FrameLayout {
    FragmentManager fragmentManager ;
    public HomeH5DialogContainerView(@NonNull Context context) {
        this(context, null);
    }

    public HomeH5DialogContainerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // The context must be a FragmentActivity, otherwise this cast throws when the view is
        // constructed.
        fragmentManager = ((FragmentActivity) getContext()).getSupportFragmentManager();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Using this.toString() as page id ties the subscription to this view instance, so
        // onDetachedFromWindow can unsubscribe the same id.
        ACGMsgManager.getInstance().subscribe(new NativeSubscriber(this.toString(), "h5_popup_add", json -> {
            // Empty payloads are ignored rather than parsed.
            if (TextUtils.isEmpty(json)) {
                return;
            }
            HomeH5PopupAddEvent event = GsonUtils.fromJson(json, HomeH5PopupAddEvent.class);
            // Parsing stays on the callback's thread; fragment transactions are posted to the UI
            // thread.
            ThreadUtils.runOnUiThread(() -> {
                addH5Dialog(event);

            });
        }));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ACGMsgManager.getInstance().unSubscribeByPageId(this.toString());
    }

    private void addH5Dialog(HomeH5PopupAddEvent event){
        HomeWebViewTransparentFragment fragment = HomeWebViewTransparentFragment.newInstance(event.url);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The event identifier becomes the fragment tag and the suffix of both follow-up message
        // names.
        transaction.add(R.id.id_home_transparent_webview,fragment,event.identifier);
        //注意新插入的fragment，初始隐藏，通过监听 h5_popup_ready_{identifier} 消息动态展示
        transaction.hide(fragment);
        // This avoids an exception if the activity state is already saved, at the cost of possibly
        // losing the transaction.
        transaction.commitAllowingStateLoss();
        HomeH5DialogSubscriber pageReadySubscriber = new HomeH5DialogSubscriber(this.toString(),"h5_popup_ready_" + event.identifier, event, new NativeMsgResultCallback() {
            @Override
            public void result(String data) {
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.show(fragment);
                transaction.commitAllowingStateLoss();
            }
        });
        // The ready subscriber is handed to DialogManager before it is subscribed to the bus.
        DialogManager.showDelay(85,pageReadySubscriber,(FragmentActivity) getContext());
        ACGMsgManager.getInstance().subscribe(pageReadySubscriber);
        ACGMsgManager.getInstance().subscribe(new NativeSubscriber(this.toString(), "h5_popup_close_"+event.identifier, new NativeMsgResultCallback() {
            @Override
            public void result(String data) {
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                //不用隐藏，直接移除
                transaction.remove(fragment);
                transaction.commitAllowingStateLoss();
                // After removal, the ready subscriber is told the popup is dismissed.
                pageReadySubscriber.onDismiss();
            }
        }));
    }
}
