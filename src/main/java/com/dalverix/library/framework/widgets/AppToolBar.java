/*
 * Builds a toolbar with a title, a navigation slot, a menu slot and a divider line, all set up
 * from styled attributes when the view is constructed. Each slot shows either a text label or an
 * icon. showNavigation and showMenu make that choice, and the public setters reuse them. A click
 * on each slot's frame goes to a listener the caller may set at any time. When no navigation
 * listener is set, the navigation slot falls back to a back-press on the hosting Activity.
 */
package com.dalverix.library.framework.widgets;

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

import com.dalverix.library.framework.R;
import com.dalverix.library.framework.utils.EmptyUtil;

public class AppToolBar extends FrameLayout {

    private ImageView iv_menu;
    private ImageView iv_navigation;
    /**
     * Read only when the navigation frame is clicked, so it can be set at any time after
     * construction; while it is null the click falls back to a back-press.
     */
    private View.OnClickListener mOnNavigationClickListener;
    private View.OnClickListener mOnMenuClickListener;
    private TextView tv_title;
    private TextView tv_navigation;
    private TextView tv_menu;
    private View line;
    private View mRootView;

    public AppToolBar(Context context) {
        this(context, null);
    }

    public AppToolBar(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.module_framework_AppToolBarTheme);
    }

    public AppToolBar(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // With attachToRoot true, inflate returns the root passed in, so mRootView is this toolbar
        // and the lookups below search its newly added children.
        mRootView = LayoutInflater.from(context).inflate(R.layout.module_framework_app_toolbar, this, true);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.module_framework_app_toolbar, defStyleAttr, 0);
        String title = typedArray.getString(R.styleable.module_framework_app_toolbar_module_framework_title);
        // hasValue is checked separately because the fallback -1 is itself a valid colour (opaque
        // white, 0xFFFFFFFF), so the returned colour alone cannot show that the attribute is
        // unset.
        boolean hasTitleColor = typedArray.hasValue(R.styleable.module_framework_app_toolbar_module_framework_titleColor);
        int titleColor = typedArray.getColor(R.styleable.module_framework_app_toolbar_module_framework_titleColor, -1);
        // A size of 0 means unset, and the title then keeps the size from the layout.
        float titleSize = typedArray.getDimension(R.styleable.module_framework_app_toolbar_module_framework_titleSize, 0);
        // getNonResourceString returns null when the attribute is a resource reference, so
        // menuText and navigationText only take literal strings and a @string value counts as
        // absent.
        String menuText = typedArray.getNonResourceString(R.styleable.module_framework_app_toolbar_module_framework_menuText);
        int menuIconWidth = typedArray.getDimensionPixelSize(R.styleable.module_framework_app_toolbar_module_framework_menuIconWidth, -1);
        int textStyle = typedArray.getInt(R.styleable.module_framework_app_toolbar_module_framework_textStyle, 0);

        int navigationIcon = typedArray.getResourceId(R.styleable.module_framework_app_toolbar_module_framework_navigationIcon, -1);
        String navigationText = typedArray.getNonResourceString(R.styleable.module_framework_app_toolbar_module_framework_navigationText);
        int menuIcon = typedArray.getResourceId(R.styleable.module_framework_app_toolbar_module_framework_menuIcon, -1);
        boolean hasLineColor = typedArray.hasValue(R.styleable.module_framework_app_toolbar_module_framework_lineColor);
        int lineColor = typedArray.getColor(R.styleable.module_framework_app_toolbar_module_framework_lineColor, -1);
        boolean hasLine = typedArray.getBoolean(R.styleable.module_framework_app_toolbar_module_framework_hasLine, true);

        // Every attribute is read before recycle, since the array must not be used afterwards.
        typedArray.recycle();

        tv_title = (TextView) mRootView.findViewById(R.id.tv_title);
        line = mRootView.findViewById(R.id.line);
        iv_navigation = (ImageView) mRootView.findViewById(R.id.iv_back);
        tv_navigation = (TextView) mRootView.findViewById(R.id.tv_navigation);
        View fram_navigation = mRootView.findViewById(R.id.frame_back);

        iv_menu = (ImageView) mRootView.findViewById(R.id.iv_menu);
        tv_menu = (TextView) mRootView.findViewById(R.id.tv_menu);
        View fram_menu = mRootView.findViewById(R.id.frame_menu);


        showNavigation(navigationText, navigationIcon);

        // -1 means no width was given. Otherwise only the width is replaced, and the height stays
        // as the layout set it, or wraps content when the icon has no params yet.
        if (menuIconWidth != -1) {
            ViewGroup.LayoutParams layoutParams = iv_menu.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new ViewGroup.LayoutParams(menuIconWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            layoutParams.width = menuIconWidth;
            iv_menu.setLayoutParams(layoutParams);
        }

        showMenu(menuText, menuIcon);


        // The wrapper reads mOnMenuClickListener at click time and does nothing while it is null.
        fram_menu.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mOnMenuClickListener) {
                    mOnMenuClickListener.onClick(v);
                }
            }
        });

        // Only the value 1 turns on bold, and it is faked by the paint rather than applied through
        // a bold typeface.
        if (textStyle == 1) {
            tv_title.getPaint().setFakeBoldText(true);
        }

        if (hasTitleColor) {
            tv_title.setTextColor(titleColor);
        }
        if (hasLineColor) {
            line.setBackgroundColor(lineColor);
        }

        if (titleSize != 0) {
            tv_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
        }

        // The divider shows by default, because hasLine falls back to true.
        line.setVisibility(hasLine ? View.VISIBLE : View.GONE);

        tv_title.setText(title);
        fram_navigation.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null == mOnNavigationClickListener) {
                    // With no listener set, the back-press only reaches a context that is itself
                    // an Activity; any other context gets no action.
                    if (context instanceof Activity) {
                        ((Activity) context).onBackPressed();
                    }
                    return;
                }
                mOnNavigationClickListener.onClick(v);
            }
        });

    }

    /**
     * 分割线是否显示
     */
    public void showLine(boolean isShow) {
        if (null == line) {
            return;
        }
        line.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    public void setOnNavigationClickListener(OnClickListener listener) {
        this.mOnNavigationClickListener = listener;
    }

    public void setOnMenuClickListener(OnClickListener listener) {
        this.mOnMenuClickListener = listener;
    }

    public void setTitle(CharSequence title) {
        tv_title.setText(title);
    }

    /**
     * Returns an empty string instead of the text whenever EmptyUtil.isNotEmpty rejects the
     * current title.
     */
    public String getTitle() {
        if (EmptyUtil.isNotEmpty(tv_title.getText())) {
            return tv_title.getText().toString();
        } else {
            return "";
        }
    }

    /**
     * Passing -1 means an empty name changes nothing, because showNavigation then skips the icon
     * branch as well.
     */
    public void setNavigation(String name) {
        showNavigation(name, -1);
    }

    /**
     * Passing an empty name forces the icon branch; an id of -1 is ignored and the current state
     * is kept.
     */
    public void setNavigation(int iconId) {
        showNavigation("", iconId);
    }

    public void setMenu(String name) {
        showMenu(name, -1);
    }

    public void setMenu(int iconId) {
        showMenu("", iconId);
    }

    /**
     * showNavigation also calls this after setting an icon, so the icon replaces any text shown
     * earlier.
     */
    public void hideNavigationText() {
        iv_navigation.setVisibility(View.VISIBLE);
        tv_navigation.setVisibility(View.GONE);
    }

    /**
     * Text wins over the icon: a non-empty name shows the text and makes the icon INVISIBLE, so
     * the icon still holds its space. The icon replaces the text only when the name is empty and
     * the id is not -1. When both are absent, the views keep their current state.
     */
    private void showNavigation(String name, int iconId) {
        if (!TextUtils.isEmpty(name)) {
            tv_navigation.setText(name);
            tv_navigation.setVisibility(View.VISIBLE);
            iv_navigation.setVisibility(View.INVISIBLE);
        } else {
            if (-1 != iconId) {
                iv_navigation.setImageResource(iconId);
                hideNavigationText();
            }
        }
    }

    /**
     * Follows the same rules as showNavigation, except that the icon branch sets both visibilities
     * itself rather than through a shared helper.
     */
    private void showMenu(String name, int iconId) {
        if (!TextUtils.isEmpty(name)) {
            tv_menu.setText(name);
            tv_menu.setVisibility(View.VISIBLE);
            iv_menu.setVisibility(View.INVISIBLE);
        } else {
            if (-1 != iconId) {
                iv_menu.setImageResource(iconId);
                iv_menu.setVisibility(View.VISIBLE);
                tv_menu.setVisibility(View.GONE);
            }
        }
    }
}
