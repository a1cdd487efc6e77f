/*
 * Holds two lists: mOriginalValues with every line received, and the shown list (data) with the
 * lines at or above logLevelLimit that match a SearchCriteria built from the typed text. New lines
 * go through addWithFilter, which tests just that one line. Running the Filter rebuilds the whole
 * shown list from mOriginalValues on the Filter's worker thread and swaps it in on the UI thread.
 * removeFirst trims the oldest lines from both lists. Each row shows a line's fields on a
 * background coloured by level, and a click copies the raw line.
 */
package com.dalverix.library.monitor.log.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.dalverix.library.framework.widgets.recyclerview.BaseAdapter;
import com.dalverix.library.framework.widgets.recyclerview.ViewHolder;
import com.dalverix.library.monitor.R;
import com.dalverix.library.monitor.log.LogLine;
import com.dalverix.library.monitor.log.util.SearchCriteria;
import com.dalverix.library.monitor.widget.recyclerview.AbsViewBinder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The log screen's list: every caught line is kept, and the lines at or above the chosen level
 * that match the typed filter are shown, each coloured by its level.
 */
public class LogItemAdapter extends BaseAdapter<LogLine> implements Filterable {

    /**
     * Synchronized because filtering reads it off the UI thread; removeFirst replaces it with a
     * new list instead of trimming it in place.
     */
    private List<LogLine> mOriginalValues = Collections.synchronizedList(new ArrayList<>());
    private final Context mContext;
    private final ArrayFilter mFilter = new ArrayFilter();
    private int logLevelLimit = Log.VERBOSE;

    public LogItemAdapter(Context context) {
        super(new ArrayList<>());
        this.mContext = context;
    }

    /**
     * Only lines filtered afterwards see the new limit; rows already shown stay until the filter
     * runs again.
     */
    public void setLogLevelLimit(int logLevelLimit) {
        this.logLevelLimit = logLevelLimit;
    }

    public void clearLog() {
        mOriginalValues.clear();
        getData().clear();
        notifyDataSetChanged();
    }

    @Override
    public Filter getFilter() {
        return mFilter;
    }

    public List<LogLine> getTrueValues() {
        return mOriginalValues;
    }

    public void removeFirst(int number) {
        // A view of the first lines, clamped to the size, so removeFirst(10) on 4 lines removes
        // all 4.
        List<LogLine> removed = mOriginalValues.subList(0, Math.min(number, mOriginalValues.size()));
        // Removes by identity, since LogLine keeps Object's equals; lines that were never shown
        // are simply not in data.
        data.removeAll(removed);
        mOriginalValues = Collections.synchronizedList(new ArrayList<>(mOriginalValues.subList(removed.size(), mOriginalValues.size())));
        notifyDataSetChanged();
    }

    public void addWithFilter(final LogLine logLine, final CharSequence constraint, boolean notify) {
        List<LogLine> filteredLogLines = mFilter.performFilteringOnList(Collections.singletonList(logLine), constraint);
        // Every line is kept here even when hidden, so a later filter change can show it.
        mOriginalValues.add(logLine);
        data.addAll(filteredLogLines);
        if (notify && !filteredLogLines.isEmpty()) {
            // New rows sit at the end: with 10 shown and one passing, position 10 with count 1 is
            // announced. With notify false the caller must refresh the list itself.
            notifyItemRangeInserted(data.size() - filteredLogLines.size(), filteredLogLines.size());
        }
    }

    @Override
    protected void onBind(ViewHolder holder, int position) {
        ((LogInfoViewHolder) holder).bind(data.get(position));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.monitor_item_log, parent, false);
        return new LogInfoViewHolder(itemView);
    }

    private class ArrayFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            ArrayList<LogLine> logLines = performFilteringOnList(mOriginalValues, constraint);
            results.values = logLines;
            results.count = logLines.size();
            return results;
        }

        ArrayList<LogLine> performFilteringOnList(List<LogLine> values, CharSequence constraint) {
            SearchCriteria criteria = new SearchCriteria(constraint);
            ArrayList<LogLine> result = new ArrayList<>();
            // Iterates over a copy so lines added meanwhile do not disturb the loop.
            for (LogLine logLine : new ArrayList<>(values)) {
                // An empty query passes every line whose level is high enough.
                if (logLine != null && logLine.getLogLevel() >= logLevelLimit
                        && (criteria.isEmpty() || criteria.matches(logLine))) {
                    result.add(logLine);
                }
            }
            return result;
        }

        @Override
        @SuppressWarnings("unchecked")
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Replaces the shown list instead of refilling it.
            data = (List<LogLine>) results.values;
            notifyDataSetChanged();
        }
    }

    private static class LogInfoViewHolder extends AbsViewBinder<LogLine> {

        private TextView mLevel;
        private TextView mTag;
        private TextView mPid;
        private TextView mTime;
        private TextView mLogText;

        LogInfoViewHolder(View view) {
            super(view);
        }

        @Override
        protected void getViews() {
            mLevel = getView(R.id.log_level_text);
            mTag = getView(R.id.tag_text);
            mPid = getView(R.id.pid_text);
            mTime = getView(R.id.timestamp_text);
            mLogText = getView(R.id.log_output_text);
        }

        @Override
        public void bind(LogLine data) {
            setData(data);
            mLevel.setText(data.getLogLevelText());
            mLevel.setBackgroundColor(ContextCompat.getColor(getContext(), backgroundColor(data.getLogLevel())));
            mTag.setText(data.getTag());
            // Lines that did not parse carry -1 and show no process id.
            mPid.setText(data.getProcessId() < 0 ? "" : String.valueOf(data.getProcessId()));
            mTime.setText(data.getTimestamp());
            mLogText.setText(data.getLogOutput());
        }

        @Override
        protected void onViewClick(View view, LogLine data) {
            if (data == null) {
                return;
            }
            ClipboardManager clipboard = (ClipboardManager) view.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            // The raw line is copied, not the parsed fields.
            clipboard.setPrimaryClip(ClipData.newPlainText("Label", data.getOriginalLine()));
            Toast.makeText(view.getContext(), "复制成功", Toast.LENGTH_SHORT).show();
        }

        private static int backgroundColor(int level) {
            switch (level) {
                case Log.DEBUG:
                    return R.color.monitor_background_debug;
                case Log.INFO:
                    return R.color.monitor_background_info;
                case Log.WARN:
                    return R.color.monitor_background_warn;
                case Log.ERROR:
                    return R.color.monitor_background_error;
                case Log.ASSERT:
                    return R.color.monitor_background_wtf;
                default:
                    return R.color.monitor_background_verbose;
            }
        }
    }
}
