/*
 * A Weex div whose host view stays hidden in the page until JavaScript calls showCustomView. After
 * a 500 ms delay the view is moved out of its parent and shown inside a full-screen dialog with a
 * tinted background. When the dialog is cancelled, the view goes back to the parent component's
 * host view, is hidden again, and an "onStatus" event with type "cancel" is fired. The dialog and
 * showTask fields are shared by show, hide and destroy: they block repeated shows and are cleared
 * on every exit path.
 */
package com.dt.abm.component;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.dalverix.library.framework.dialog.base.BaseDialog;
import com.dt.abm.R;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.Component;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXDiv;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.ui.view.WXFrameLayout;
import com.taobao.weex.utils.WXResourceUtils;

import java.util.HashMap;
import java.util.Map;

@Component(lazyload = false)
public class WXCustomDiv extends WXDiv  {

    /**
     * Non-null only while a dialog built by the show task exists; the cancel listener,
     * hideCustomView and destroy all reset it to null.
     */
    private CustomDialog dialog;

    /**
     * Non-null only between posting the delayed show and the moment it runs or is removed, so a
     * second show request in that window is ignored.
     */
    private Runnable showTask;

    public WXCustomDiv(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    @Override
    protected WXFrameLayout initComponentHostView(Context context) {
        WXFrameLayout frameLayout = new WXFrameLayout(context);
        frameLayout.holdComponent(this);
        // Starts GONE so the content never appears inline in the page; it becomes visible only
        // while it is inside the dialog.
        frameLayout.setVisibility(View.GONE);
        return frameLayout;
    }

    /**
     * Returns the same host view that showCustomView moves into the dialog and the cancel listener
     * moves back.
     */
    public View getCustomView() {
        return getHostView();
    }

    /**
     * Removes any pending show first, so a show requested less than 500 ms earlier does not open
     * later; cancel() rather than dismiss() is used so the cancel listener runs, restores the view
     * and fires the "cancel" event.
     */
    @JSMethod(uiThread = true)
    public void hideCustomView() {
        if (showTask != null) {
            getHostView().removeCallbacks(showTask);
            showTask = null;
        }
        if (dialog != null) {
            dialog.cancel();
            dialog = null;
        }
    }

    @JSMethod(uiThread = true)
    public void showCustomView(Map<String,String> options) {

        // 如果已经弹出 返回
        if (dialog != null || showTask != null){
            // A call while a dialog exists or is pending is ignored.
            return;
        }

        String color = options.get("backgroundColor");
        // A missing or empty backgroundColor falls back to a translucent black overlay.
        String bgColor = TextUtils.isEmpty(color) ? "rgba(0,0,0,0.2)" : color;

        boolean cancelable = true;
        try {
            String v = options.get("cancelable");
            // Boolean.parseBoolean yields false for null or for any text other than "true" (case
            // ignored), so when the key is absent the value ends up false, not the initial true.
            cancelable = Boolean.parseBoolean(v);
        }catch (Exception e){
            e.printStackTrace();
        }

        WXVContainer parent = getParent();

        // 如果 没有父视图，证明已经删除，返回。
        if (parent == null){
            return;
        }

        // Copied to an effectively final local so the lambda below can capture it.
        boolean finalCancelable = cancelable;
        View view = getHostView();
        // 延时500毫秒后弹出
        showTask = () -> {
            // Cleared first so that once the task has run, even if it returns early, a new show
            // request is accepted again.
            showTask = null;
            try {
                // 如果没有挂载到 Context 则返回
                Context context = getContext();
                if (context == null){
                    return;
                }

                Activity activity = null;
                if (context instanceof Activity){
                    activity = (Activity) context;
                }

                // Only an Activity context is checked for finishing; any other context type passes
                // straight through.
                if (activity != null&&activity.isFinishing()){
                    return;
                }

                if (view == null){
                    return;
                }

                // An Android View can have only one parent, so it must be detached from the Weex
                // container before being added to the dialog's wrapper.
                removeViewWithParent(view);

                FrameLayout frameLayout = new FrameLayout(getContext());
                frameLayout.setBackgroundColor(Color.TRANSPARENT);
                frameLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT));
                frameLayout.addView(view);
                view.setVisibility(View.VISIBLE);

                dialog = new CustomDialog(getContext());
                dialog.setCustomView(frameLayout);
                // Touching outside the dialog cancels it only when the "cancelable" option parsed
                // to true.
                dialog.setCanceledOnTouchOutside(finalCancelable);
                // Reverses the move: detaches the view from the wrapper, hides it, appends it as
                // the last child of the parent's host view (the cast assumes that host is a
                // ViewGroup), then notifies JavaScript.
                dialog.setOnCancelListener(dialogInterface -> {
                    dialog = null;
                    removeViewWithParent(view);
                    view.setVisibility(View.GONE);

                    if (parent != null){
                        ViewGroup group = (ViewGroup) parent.getHostView();
                        group.addView(view);
                    }
                    callJSBack("cancel");
                });

                // Checked again just before show(), because the activity can start finishing while
                // the dialog is being built.
                if (activity != null&&activity.isFinishing()){
                    return;
                }

                dialog.show();

                // Window settings are applied after show(); the decor view's background supplies
                // the tint, its padding is zeroed so the overlay reaches the edges, and the layout
                // is stretched to full width and height.
                Window window = dialog.getWindow();
                if (window != null) {
                    View decorView = window.getDecorView();
                    decorView.setPadding(0,0,0,0);
                    decorView.setBackgroundColor(WXResourceUtils.getColor(bgColor));

                    WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                    layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                    layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
                    window.setLayout(layoutParams.width,layoutParams.height);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        };
        // The show runs 500 ms later on the host view's message queue; hideCustomView and destroy
        // can remove it before then.
        view.postDelayed(showTask,500);
    }

    @Override
    public void destroy() {
        View hostView = getHostView();
        if (hostView != null && showTask != null) {
            hostView.removeCallbacks(showTask);
        }
        showTask = null;
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        super.destroy();
    }

    /**
     * Sends the component's "onStatus" event with a single "type" entry, such as "cancel".
     */
    private void callJSBack(String type){
        Map<String, Object> wrMap = new HashMap<>();
        wrMap.put("type", type);
        fireEvent("onStatus", wrMap);
    }

    /**
     * Does nothing when the view is null or unattached; the cast assumes the current parent is a
     * ViewGroup, and any failure is only printed.
     */
    private void removeViewWithParent(View view) {
        if (view == null) {
            return;
        }

        if (view.getParent() != null) {
            try {
                ViewGroup parent = (ViewGroup)view.getParent();
                parent.removeView(view);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Dialog built on the Dialog_Fullscreen style; setCustomView must be called before the first
     * show(), because onCreate passes customView to setContentView.
     */
    private class CustomDialog extends BaseDialog {
        private View customView;

        public void setCustomView(View v) {
            customView = v;
        }

        public CustomDialog(Context context) {
            super(context, R.style.Dialog_Fullscreen);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            Window window = getWindow();
            if (window != null) {
                hideBottomUIMenu(window);

                WindowManager.LayoutParams attributes = window.getAttributes();
                // The window fills the screen, extends into short-edge display cutouts on API 28
                // and above, and has no dim, so the only tint is the decor colour set after
                // show().
                attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
                attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                }
                window.setDimAmount(0);
                window.setAttributes(attributes);
            }

            setContentView(customView);
        }

        @Override
        protected void initViews() {
        }

        protected void hideBottomUIMenu(Window window) {
            // Hides the status and navigation bars in sticky immersive mode: a swipe shows them
            // briefly, then they hide again.
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_FULLSCREEN  //全屏显示
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

        }

        @Override
        public void show() {
            // Sets centre gravity through the base dialog before delegating to the normal show.
            setGravity(Gravity.CENTER);
            super.show();
        }
    }

}
