/*
 * Copies the given channels into its own list and rebuilds one TextView row per channel whenever
 * the list or the choice changes. setChannelList marks the first channel selected when none is; a
 * row tap sets isSelected on that channel alone and redraws. The flags live on the AppChannelInfo
 * objects themselves, and the list holds the caller's objects, so the caller's entries change too.
 */
package com.dt.abm.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalverix.library.datacenter.febase.bean.AppChannelInfo;
import com.dt.abm.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The channels to choose from (SelectChannelDialog), one row each; a tap selects that one alone. The
 * one marked isSelected starts selected, else the first.
 */
public class ChannelListView extends LinearLayout {

    private final List<AppChannelInfo> mChannels = new ArrayList<>();

    public ChannelListView(Context context) {
        this(context, null);
    }

    public ChannelListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setChannelList(List<AppChannelInfo> channels) {
        mChannels.clear();
        if (channels != null) {
            mChannels.addAll(channels);
        }
        boolean anySelected = false;
        for (AppChannelInfo info : mChannels) {
            anySelected |= info.isSelected;
        }
        // With an empty list nothing is marked and no rows are drawn.
        if (!anySelected && !mChannels.isEmpty()) {
            mChannels.get(0).isSelected = true;
        }
        render();
    }

    /** the channel chosen, null when the list is empty */
    public AppChannelInfo getSelectedChannelInfo() {
        for (AppChannelInfo info : mChannels) {
            if (info.isSelected) {
                return info;
            }
        }
        // Reached only when no flag is set, which setChannelList prevents for a non-empty list
        // unless the flags change afterwards; the first channel is then returned.
        return mChannels.isEmpty() ? null : mChannels.get(0);
    }

    private void render() {
        removeAllViews();
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        for (final AppChannelInfo info : mChannels) {
            TextView row = new TextView(getContext());
            // A row shows plateChannelName, or areaName when that is null.
            row.setText(info.plateChannelName != null ? info.plateChannelName : info.areaName);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(padding, padding, padding, padding);
            row.setTextColor(info.isSelected ? Color.parseColor("#FF6A00") : Color.parseColor("#333333"));
            row.setBackgroundResource(info.isSelected ? R.drawable.app_channel_selected : R.drawable.app_channel_normal);
            row.setSelected(info.isSelected);
            row.setOnClickListener(v -> {
                for (AppChannelInfo other : mChannels) {
                    // Clears every other flag so exactly one stays selected, then render rebuilds
                    // all rows with the new colours and backgrounds.
                    other.isSelected = other == info;
                }
                render();
            });
            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            lp.bottomMargin = padding / 2;
            addView(row, lp);
        }
    }
}
