/*
 * Inflates a toolbar into this FrameLayout with a title, a divider line, a left navigation slot
 * and a right menu slot, each slot holding an icon view and a text view. The constructor reads the
 * XML attributes once, applies only those that differ from their "unset" markers, and wires click
 * handling on the two slot frames. setNavigation and setMenu later go through the same helpers,
 * which prefer text over an icon. The navigation frame falls back to the hosting Activity's back
 * handling when no listener is set, while the menu frame does nothing without one.
 */
package com.bravolin.widgets.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravolin.widgets.R;
import com.dalverix.library.framework.utils.EmptyUtil;

public class AppToolBar extends FrameLayout {


    private TextView tv_title;
    private View line;
    /**
     * 左侧按钮
     */
    private ImageView iv_navigation;
    private TextView tv_navigation;
    /**
     * 右侧按钮
     */
    private ImageView iv_menu;
    private TextView tv_menu;
    private View mRootView;
    /**
     * Both listeners are read at click time, so they can be set or replaced any time after
     * construction.
     */
    private OnClickListener mOnNavigationClickListener;
    private OnClickListener mOnMenuClickListener;

    public AppToolBar(Context context) {
        this(context, null);
    }

    public AppToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With attachToRoot true, inflate returns the root passed in, so mRootView is this view
        // itself and the lookups below search its inflated children.
        mRootView = LayoutInflater.from(context).inflate(R.layout.lib_widgets_app_toolbar, this, true);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.lib_widgets_app_toolbar);
        String title = a.getString(R.styleable.lib_widgets_app_toolbar_lib_widgets_title);
        // -1 marks "not set" for titleColor, menuIconWidth, both icon resource ids and lineColor,
        // and 0 marks it for titleSize. Each later block applies its value only when it differs
        // from that marker.
        int titleColor = a.getColor(R.styleable.lib_widgets_app_toolbar_lib_widgets_titleColor, -1);
        float titleSize = a.getDimension(R.styleable.lib_widgets_app_toolbar_lib_widgets_titleSize, 0);
        String menuText = a.getNonResourceString(R.styleable.lib_widgets_app_toolbar_lib_widgets_menuText);
        int menuIconWidth = a.getDimensionPixelSize(R.styleable.lib_widgets_app_toolbar_lib_widgets_menuIconWidth, -1);
        int textStyle = a.getInt(R.styleable.lib_widgets_app_toolbar_lib_widgets_textStyle, 0);
        int navigationIcon = a.getResourceId(R.styleable.lib_widgets_app_toolbar_lib_widgets_navigationIcon, -1);
        String navigationText = a.getNonResourceString(R.styleable.lib_widgets_app_toolbar_lib_widgets_navigationText);
        int menuIcon = a.getResourceId(R.styleable.lib_widgets_app_toolbar_lib_widgets_menuIcon, -1);
        int lineColor = a.getColor(R.styleable.lib_widgets_app_toolbar_lib_widgets_lineColor, -1);
        boolean hasLine = a.getBoolean(R.styleable.lib_widgets_app_toolbar_lib_widgets_hasLine, true);
        // Every attribute is copied into a local first, so the TypedArray can be recycled before
        // any view is touched.
        a.recycle();
        tv_title = mRootView.findViewById(R.id.tv_title);
        line = mRootView.findViewById(R.id.line);
        iv_navigation = mRootView.findViewById(R.id.iv_back);
        tv_navigation = mRootView.findViewById(R.id.tv_navigation);
        View frame_back = mRootView.findViewById(R.id.frame_back);
        iv_menu = mRootView.findViewById(R.id.iv_menu);
        tv_menu = mRootView.findViewById(R.id.tv_menu);
        View frame_menu = mRootView.findViewById(R.id.frame_menu);

        // Text wins over an icon, so with both navigationText and navigationIcon set only the text
        // is shown.
        showNavigation(navigationText, navigationIcon);
        if (menuIconWidth != -1) {
            ViewGroup.LayoutParams layoutParams = iv_menu.getLayoutParams();
            // Without existing layout params, new ones take the attribute width and wrap-content
            // height. Otherwise only the width of the existing params changes.
            if (layoutParams == null) {
                layoutParams = new ViewGroup.LayoutParams(menuIconWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            layoutParams.width = menuIconWidth;
            iv_menu.setLayoutParams(layoutParams);
        }

        showMenu(menuText, menuIcon);

        frame_menu.setOnClickListener((v) -> {
            if (mOnMenuClickListener != null) {
                mOnMenuClickListener.onClick(v);
            }
        });

        // 表示字体加黑
        if (textStyle == 1) {
            // Fake bold only thickens the drawing on the paint and leaves the typeface as it is.
            // Any textStyle other than 1 leaves the title as the layout styled it.
            tv_title.getPaint().setFakeBoldText(true);
        }

        if (titleColor != -1) {
            tv_title.setTextColor(titleColor);
        }

        if (lineColor != -1) {
            line.setBackgroundColor(lineColor);
        }

        if (titleSize != 0) {
            // getDimension already returns pixels, so the size is set in px units to avoid scaling
            // it twice. For example, 18sp on a screen where 1sp is 3px arrives here as 54.
            tv_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
        }

        line.setVisibility(hasLine ? VISIBLE : GONE);
        tv_title.setText(title);

        // 实现默认的导航键点击事件
        frame_back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener, a tap calls onBackPressed when the context is an Activity and
                // does nothing for any other context. Once a listener is set, it replaces that
                // default entirely.
                if (mOnNavigationClickListener == null) {
                    if (context instanceof Activity) {
                        ((Activity) context).onBackPressed();
                    }
                } else {
                    mOnNavigationClickListener.onClick(v);
                }
            }
        });

    }

    public void showLine(boolean show) {
        if (line == null) {
            return;
        }
        line.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setOnNavigationClickListener(OnClickListener listener) {
        mOnNavigationClickListener = listener;
    }

    public void setOnMenuClickListener(OnClickListener listener) {
        mOnMenuClickListener = listener;
    }

    public void setTitle(CharSequence title) {
        tv_title.setText(title);
    }

    public String getTitle() {
        if (EmptyUtil.isNotEmpty(tv_title.getText())) {
            return tv_title.getText().toString();
        }
        // Returns an empty string rather than null when the title has no text.
        return "";
    }

    public void setNavigation(String text) {
        // Passing -1 as the icon means an empty text changes nothing, rather than clearing the
        // slot.
        showNavigation(text, -1);
    }

    public void setNavigation(int resId) {
        // The empty text forces showNavigation into its icon branch.
        showNavigation("", resId);
    }

    public void setMenu(String text) {
        showMenu(text, -1);
    }

    public void setMenu(int resId) {

        showMenu("", resId);
    }

    /**
     * Also used by showNavigation to switch the slot from text back to the icon.
     */
    public void hideNavigationText() {
        iv_navigation.setVisibility(View.VISIBLE);
        tv_navigation.setVisibility(View.GONE);
    }


    private void showNavigation(String text, int drawable) {
        if (!TextUtils.isEmpty(text)) {
            tv_navigation.setText(text);
            tv_navigation.setVisibility(View.VISIBLE);
            // The icon becomes INVISIBLE and keeps its space, while in the icon branch the text
            // becomes GONE. With empty text and a -1 icon neither branch runs, and the slot keeps
            // its current state.
            iv_navigation.setVisibility(View.INVISIBLE);
        } else if (drawable != -1) {
            iv_navigation.setImageResource(drawable);
            hideNavigationText();
        }
    }


    private void showMenu(String text, int drawable) {
        if (!TextUtils.isEmpty(text)) {
            tv_menu.setText(text);
            tv_menu.setVisibility(View.VISIBLE);
            // Follows the same rules as showNavigation: text first, the hidden icon keeps its
            // space, and empty text with a -1 icon leaves the slot unchanged.
            iv_menu.setVisibility(View.INVISIBLE);
        } else if (drawable != -1) {
            iv_menu.setImageResource(drawable);
            iv_menu.setVisibility(VISIBLE);
            tv_menu.setVisibility(GONE);
        }
    }

    public TextView getTextViewTitle(){
        return tv_title;
    }
}
