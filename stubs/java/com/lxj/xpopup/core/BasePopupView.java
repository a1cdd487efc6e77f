// Stand-in for XPopup's BasePopupView (com.lxj.xpopup, not served by the registry). A popup is a
// full-screen layer added over the activity's decor view: show() inflates getImplLayoutId() once
// (then onCreate), adds the layer and calls doAfterShow (focus, back key, soft input, callback
// onShow); dismiss() removes it and calls onDismiss and the callback's onDismiss. Back and a tap
// outside the content dismiss it when the PopupInfo allows; isShow() is true while it is on screen.
package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.activity.ComponentActivity;
import androidx.activity.OnBackPressedCallback;

import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.util.KeyboardUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class BasePopupView extends FrameLayout {
    private static final int SHADOW_COLOR = 0x7F000000;

    public PopupInfo popupInfo = new PopupInfo();

    private View implView;
    private boolean created;
    private boolean showing;
    private ViewGroup hostView;
    private OnBackPressedCallback backPressedCallback;
    private ViewTreeObserver.OnGlobalLayoutListener keyboardListener;
    private float keyboardLift;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public BasePopupView(Context context) {
        super(context);
    }

    protected abstract int getImplLayoutId();

    /** Called once, right after the content view is built on the first show. */
    protected void onCreate() {
    }

    /** Called after the popup is on screen. */
    protected void doAfterShow() {
        focusAndProcessBackPress();
        if (popupInfo.xPopupCallback != null) {
            popupInfo.xPopupCallback.onShow();
        }
    }

    /** Called after the popup has been removed from the screen. */
    protected void onDismiss() {
    }

    public boolean isShow() {
        return showing;
    }

    public BasePopupView show() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(this::show);
            return this;
        }
        if (showing) return this;
        Activity activity = findActivity(getContext());
        if (activity == null && popupInfo.context != null) activity = findActivity(popupInfo.context);
        if (activity == null || activity.isFinishing()) return this;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();

        if (!created) {
            created = true;
            ViewGroup container = getImplContainer();
            implView = createImplView(container);
            placeImplView(container, implView);
            onCreate();
        }
        setBackgroundColor(popupInfo.hasShadowBg ? SHADOW_COLOR : Color.TRANSPARENT);
        if (getParent() instanceof ViewGroup) ((ViewGroup) getParent()).removeView(this);
        decor.addView(this, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        hostView = decor;
        showing = true;
        animateContent();
        listenBackPressed(activity);
        listenKeyboard(decor);
        doAfterShow();
        return this;
    }

    public void dismiss() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(this::dismiss);
            return;
        }
        if (!showing) return;
        showing = false;
        stopListening();
        if (findFocus() != null) KeyboardUtils.hideSoftInput(this);
        if (getParent() instanceof ViewGroup) ((ViewGroup) getParent()).removeView(this);
        onDismiss();
        if (popupInfo.xPopupCallback != null) {
            popupInfo.xPopupCallback.onDismiss();
        }
    }

    /** Takes focus so the back key reaches the popup (and its edit boxes) before the activity. */
    public void focusAndProcessBackPress() {
        setFocusableInTouchMode(true);
        requestFocus();
        OnKeyListener backListener = (v, keyCode, event) -> {
            if (keyCode != KeyEvent.KEYCODE_BACK || !showing) return false;
            if (event.getAction() == KeyEvent.ACTION_UP && popupInfo.isDismissOnBackPressed) {
                dismiss();
            }
            return true;
        };
        setOnKeyListener(backListener);
        List<EditText> editTexts = new ArrayList<>();
        collectEditTexts(this, editTexts);
        for (int i = 0; i < editTexts.size(); i++) {
            EditText et = editTexts.get(i);
            et.setOnKeyListener(backListener);
            if (i == 0 && popupInfo.autoFocusEditText) {
                et.setFocusable(true);
                et.setFocusableInTouchMode(true);
                et.requestFocus();
            }
        }
        if (popupInfo.autoOpenSoftInput) {
            showSoftInput(editTexts.isEmpty() ? this : editTexts.get(0));
        }
    }

    protected void showSoftInput(View focusView) {
        focusView.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.showSoftInput(focusView, InputMethodManager.SHOW_IMPLICIT);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches no child took: a release outside the content dismisses when allowed. The layer
        // always consumes them, so nothing under the popup is touched.
        if (event.getAction() == MotionEvent.ACTION_UP && showing && popupInfo.isDismissOnTouchOutside
                && !isInsideContent(event.getRawX(), event.getRawY())) {
            dismiss();
        }
        return true;
    }

    // ---- the parts each popup type sets up differently ----

    /** The view group the content is added to. */
    protected ViewGroup getImplContainer() {
        return this;
    }

    /** Builds the content view; the loading popup builds its own. */
    protected View createImplView(ViewGroup container) {
        return LayoutInflater.from(getContext()).inflate(getImplLayoutId(), container, false);
    }

    protected int getImplGravity() {
        return Gravity.CENTER;
    }

    protected void placeImplView(ViewGroup container, View content) {
        ViewGroup.LayoutParams lp = content.getLayoutParams();
        FrameLayout.LayoutParams flp = lp instanceof FrameLayout.LayoutParams ? (FrameLayout.LayoutParams) lp
                : lp != null ? new FrameLayout.LayoutParams(lp)
                : new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        flp.gravity = getImplGravity();
        container.addView(content, flp);
    }

    protected View getImplView() {
        return implView;
    }

    // ---- helpers ----

    private boolean isInsideContent(float rawX, float rawY) {
        if (implView == null) return false;
        int[] loc = new int[2];
        implView.getLocationOnScreen(loc);
        Rect r = new Rect(loc[0], loc[1], loc[0] + implView.getWidth(), loc[1] + implView.getHeight());
        return r.contains((int) rawX, (int) rawY);
    }

    private void animateContent() {
        final View content = implView;
        if (content == null) return;
        if (popupInfo.customAnimator != null) {
            popupInfo.customAnimator.animateShow(content);
        } else if (popupInfo.popupAnimation == PopupAnimation.TranslateAlphaFromBottom) {
            content.setAlpha(0f);
            content.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    content.getViewTreeObserver().removeOnPreDrawListener(this);
                    content.setTranslationY(content.getHeight());
                    content.animate().alpha(1f).translationY(0f).setDuration(250).start();
                    return true;
                }
            });
        }
    }

    private void listenBackPressed(Activity activity) {
        // activity.onBackPressed() (not only the back key) closes the popup first.
        if (!(activity instanceof ComponentActivity)) return;
        backPressedCallback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if (popupInfo.isDismissOnBackPressed) dismiss();
            }
        };
        ((ComponentActivity) activity).getOnBackPressedDispatcher().addCallback(backPressedCallback);
    }

    private void listenKeyboard(final ViewGroup decor) {
        // With moveUpToKeyboard, the content is lifted by the part the soft keyboard covers.
        keyboardListener = () -> {
            View content = implView;
            if (content == null || !popupInfo.isMoveUpToKeyboard) return;
            Rect visible = new Rect();
            decor.getWindowVisibleDisplayFrame(visible);
            int keyboard = decor.getRootView().getHeight() - visible.bottom;
            float lift = 0;
            if (keyboard > decor.getRootView().getHeight() / 5) {
                int[] loc = new int[2];
                content.getLocationOnScreen(loc);
                int bottom = (int) (loc[1] - content.getTranslationY()) + content.getHeight();
                lift = -Math.max(0, bottom - visible.bottom);
            }
            if (lift != keyboardLift) {
                keyboardLift = lift;
                content.setTranslationY(lift);
            }
        };
        decor.getViewTreeObserver().addOnGlobalLayoutListener(keyboardListener);
    }

    private void stopListening() {
        if (backPressedCallback != null) {
            backPressedCallback.remove();
            backPressedCallback = null;
        }
        if (keyboardListener != null && hostView != null) {
            hostView.getViewTreeObserver().removeOnGlobalLayoutListener(keyboardListener);
        }
        keyboardListener = null;
        hostView = null;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The activity went away with the popup still up: it is no longer on screen.
        if (showing) {
            showing = false;
            stopListening();
        }
    }

    private static void collectEditTexts(View view, List<EditText> out) {
        if (view instanceof EditText) {
            if (view.getVisibility() == VISIBLE) out.add((EditText) view);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collectEditTexts(group.getChildAt(i), out);
        }
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
