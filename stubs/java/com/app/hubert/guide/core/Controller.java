// Stand-in for NewbieGuide (com.app.hubert.guide, not served): puts the guide's pages one by one over the
// activity's content (a tap moves to the next page, the last tap removes it) and can hide it at once.
package com.app.hubert.guide.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.ViewGroup;

import com.app.hubert.guide.model.GuidePage;

public class Controller {

    private static final String PREFS = "NewbieGuide";

    private final Builder builder;
    private GuideLayout currentLayout;
    private int current = -1;
    private boolean showing;

    Controller(Builder builder) {
        this.builder = builder;
    }

    public void show() {
        if (showing || builder.guidePages.isEmpty() || builder.activity.isFinishing()) {
            return;
        }
        SharedPreferences sp = builder.activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String key = builder.label == null ? "" : builder.label;
        // In this stub a guide that is not always shown appears only once per label. The library's
        // Builder has setShowCounts, which lets a guide be shown more times before it stops.
        if (!builder.alwaysShow && sp.getInt(key, 0) >= 1) {
            return;
        }
        sp.edit().putInt(key, sp.getInt(key, 0) + 1).apply();
        showing = true;
        current = -1;
        if (builder.onGuideChangedListener != null) {
            builder.onGuideChangedListener.onShowed(this);
        }
        showNextPage();
    }

    private void showNextPage() {
        removeCurrentLayout();
        current++;
        if (current >= builder.guidePages.size()) {
            remove();
            return;
        }
        GuidePage page = builder.guidePages.get(current);
        ViewGroup content = builder.activity.findViewById(android.R.id.content);
        currentLayout = new GuideLayout(builder.activity, page);
        currentLayout.setOnClickListener(v -> showNextPage());
        content.addView(currentLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void removeCurrentLayout() {
        if (currentLayout != null && currentLayout.getParent() instanceof ViewGroup) {
            ((ViewGroup) currentLayout.getParent()).removeView(currentLayout);
        }
        currentLayout = null;
    }

    private void remove() {
        removeCurrentLayout();
        if (showing) {
            showing = false;
            if (builder.onGuideChangedListener != null) {
                builder.onGuideChangedListener.onRemoved(this);
            }
        }
    }

    /** Takes the guide away whatever page it is on. */
    public void hide() {
        remove();
    }
}
