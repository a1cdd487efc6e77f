/*
 * Backs a RecyclerView of log lines, keeping every received line in mOriginalValues and showing in
 * the adapter's data only those that pass the filter. addWithFilter stores each new line and
 * appends it to the shown list only if it passes the given constraint. getFilter re-filters the
 * whole stored list, and publishResults swaps in the result. Filtering drops lines below
 * logLevelLimit first and then applies the search criteria. Rows show timestamp and message, and a
 * long press copies the full original line to the clipboard.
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

import com.dalverix.library.framework.widgets.recyclerview.BaseAdapter;
import com.dalverix.library.framework.widgets.recyclerview.ViewHolder;
import com.dalverix.library.monitor.R;
import com.dalverix.library.monitor.log.LogLine;
import com.dalverix.library.monitor.log.util.SearchCriteria;
import com.dalverix.library.monitor.widget.recyclerview.AbsViewBinder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LogItemBigDataAdapter extends BaseAdapter<LogLine> implements Filterable {

    /**
     * Every line added, shown or not; it is synchronized because the filter copies it on a worker
     * thread while new lines may be added.
     */
    private List<LogLine> mOriginalValues = Collections.synchronizedList(new ArrayList<>());
    private Context mContext;
    private ArrayFilter mFilter = new ArrayFilter();
    private int logLevelLimit = Log.VERBOSE;

    public LogItemBigDataAdapter(Context context) {
        super(new ArrayList<>());
        this.mContext = context;
    }

    /**
     * Empties both the stored and the shown lists so that a later filter cannot bring old lines
     * back.
     */
    public void clearLog() {
        if (mOriginalValues != null && mOriginalValues.size() > 0) {
            mOriginalValues.clear();
        }
        getData().clear();
        notifyDataSetChanged();
    }

    @Override
    public Filter getFilter() {
        return mFilter;
    }

    public List<LogLine> getTrueValues() {
        if (mOriginalValues != null) {
            return mOriginalValues;
        } else {
            return data;
        }
    }

    public void removeFirst(int number) {
        if (mOriginalValues != null) {
            List<LogLine> temp = mOriginalValues.subList(number, mOriginalValues.size());
            for (int i = 0; i < number; i++) {
                data.remove(mOriginalValues.get(i));
            }
            // Copying before reassigning detaches the new stored list from the old one, of which
            // temp is only a view.
            mOriginalValues = Collections.synchronizedList(new ArrayList<>(temp));
        }
        notifyDataSetChanged();

    }

    @Override
    protected void onBind(ViewHolder holder, int position) {
        LogLine logLine = data.get(position);
        ((LogInfoViewHolder) holder).bind(logLine);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.monitor_bigdata_item_log, parent, false);
        return new LogInfoViewHolder(itemView);
    }

    /**
     * With notify false the line is stored and shown but no change is signalled, leaving the
     * refresh to the caller.
     */
    public void addWithFilter(final LogLine logLine, final CharSequence constraint, boolean notify) {
        List<LogLine> filteredLogLines;
        if (mOriginalValues != null) {
            // This adapter was filtered, filter this value as well keep track of both the original value, as the
            // value that is displayed Keep track of both the original and filtered value

            filteredLogLines = mFilter.performFilteringOnList(Collections.singletonList(logLine), constraint);

            mOriginalValues.add(logLine);
            data.addAll(filteredLogLines);
            if (notify) {
                // New rows sit at the end: if there are 10 shown rows after one matching line is
                // added, this signals an insert at 9 with count 1; a filtered-out line gives count
                // 0.
                notifyItemRangeInserted(data.size() - filteredLogLines.size(), filteredLogLines.size());
            }
        } else {
            data.add(logLine);
            if (notify) {
                notifyItemInserted(data.size() - 1);
            }
        }
    }

    private class ArrayFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraintCharSequence) {
            FilterResults filterResults = new FilterResults();

            ArrayList<LogLine> logLines = performFilteringOnList(mOriginalValues, constraintCharSequence);
            filterResults.values = logLines;
            filterResults.count = logLines.size();

            return filterResults;
        }

        /**
         * Keeps the input order. Lines that are null or below logLevelLimit are dropped before the
         * text criteria are tried, and an empty criteria returns the level-filtered list as it is.
         */
        public ArrayList<LogLine> performFilteringOnList(List<LogLine> values, CharSequence constraintCharSequence) {
            SearchCriteria criteria = new SearchCriteria(constraintCharSequence);
            ArrayList<LogLine> newValues = new ArrayList<>();
            // Loops over a copy rather than the list passed in, which addWithFilter may keep
            // growing; mOriginalValues is a synchronized list, so the copy and an add never overlap.
            ArrayList<LogLine> valuesToFilter = new ArrayList<>(values);
            for (LogLine logLineOriginal : valuesToFilter) {
                if (logLineOriginal != null && logLineOriginal.getLogLevel() >= logLevelLimit) {
                    newValues.add(logLineOriginal);
                }
            }

            if (!criteria.isEmpty()) {
                final int count = newValues.size();
                final ArrayList<LogLine> filteredValues = new ArrayList<>(count);

                for (int i = 0; i < count; i++) {
                    LogLine logLine = newValues.get(i);

                    if (criteria.matches(logLine)) {
                        filteredValues.add(logLine);
                    }
                }

                return filteredValues;
            }

            return newValues;
        }

        @Override
        protected void publishResults(CharSequence constraintCharSequence, FilterResults filterResults) {
            // Replaces the shown list with the filter's result, so later addWithFilter calls
            // append to that list.
            LogItemBigDataAdapter.this.data = (List<LogLine>) filterResults.values;
            if (filterResults.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetChanged();
            }
        }
    }

    private static class LogInfoViewHolder extends AbsViewBinder<LogLine> {

        private TextView mLogText;
        private TextView mTime;

        public LogInfoViewHolder(View view) {
            super(view);
        }

        @Override
        protected void getViews() {
            mLogText = (TextView) getView(R.id.log_output_text);
            mTime = (TextView) getView(R.id.timestamp_text);
            // The text color is set once, when the row's views are looked up, so it stays the same
            // for every line the row later shows.
            mLogText.setTextColor(-256);

        }

        @Override
        protected void onViewClick(View view, LogLine data) {
            super.onViewClick(view, data);
            // bind sets a new long-press listener on each call, replacing this one with a listener
            // for the row's current line.
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    ClipboardManager ClipMan = (ClipboardManager) v.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipMan.setPrimaryClip(ClipData.newPlainText("Label", data.getOriginalLine()));
                    Toast.makeText(v.getContext(), "复制成功", Toast.LENGTH_SHORT).show();
                    return true;
                }
            });
        }

        @Override
        public void bind(final LogLine data) {
            mTime.setText(data.getTimestamp());
            mLogText.setText(data.getLogOutput());
            // A long press copies the whole original log line of the row as currently bound.
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    ClipboardManager ClipMan = (ClipboardManager) v.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipMan.setPrimaryClip(ClipData.newPlainText("Label", data.getOriginalLine()));
                    Toast.makeText(v.getContext(), "复制成功", Toast.LENGTH_SHORT).show();
                    return true;
                }
            });
        }
    }
}
