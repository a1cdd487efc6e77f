// Stand-in for the IndexableRecyclerView library (me.yokeyword.indexablerv, not served): a list grouped
// under letter titles (header groups first), with a letter bar on the right that jumps to a group.
package me.yokeyword.indexablerv;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class IndexableLayout extends FrameLayout {

    /** groups keep the order of setDatas within a letter, sorted by first letter */
    public static final int MODE_FAST = 0;
    /** within a letter, items are sorted by their whole index string */
    public static final int MODE_ALL_LETTERS = 1;
    /** within a letter, items keep the order of setDatas */
    public static final int MODE_NONE = 2;

    private static final int TYPE_TITLE = 1;
    private static final int TYPE_CONTENT = 2;
    private static final int TYPE_HEADER_BASE = 100;

    private final RecyclerView mRecyclerView;
    private final IndexBar mIndexBar;
    private final List<IndexableHeaderAdapter> mHeaders = new ArrayList<>();
    private final List<Row> mRows = new ArrayList<>();
    private final RealAdapter mRealAdapter = new RealAdapter();
    private IndexableAdapter mAdapter;
    private int mCompareMode = MODE_FAST;

    public IndexableLayout(Context context) {
        this(context, null);
    }

    /**
     * Only the frame itself reads attrs, so the library's index bar attributes, such as text color
     * and size, have no effect in this stub, which always draws gray 12sp letters.
     */
    public IndexableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRecyclerView = new RecyclerView(context);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        addView(mRecyclerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mIndexBar = new IndexBar(context);
        addView(mIndexBar, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.END | Gravity.CENTER_VERTICAL));
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        mRecyclerView.setLayoutManager(layoutManager);
    }

    public <T extends IndexableEntity> void setAdapter(IndexableAdapter<T> adapter) {
        mAdapter = adapter;
        adapter.setDataObserver(this::rebuild);
        mRecyclerView.setAdapter(mRealAdapter);
        rebuild();
    }

    public void setCompareMode(int mode) {
        mCompareMode = mode;
        rebuild();
    }

    public <T> void addHeaderAdapter(IndexableHeaderAdapter<T> adapter) {
        mHeaders.add(adapter);
        rebuild();
    }

    /**
     * An index string that starts with a Chinese character lands under "#" here, unlike the
     * library, which converts it to pinyin and groups it by that letter.
     */
    private static String letterOf(IndexableEntity entity) {
        String index = entity.getFieldIndexBy();
        if (index != null && !index.trim().isEmpty()) {
            char c = Character.toUpperCase(index.trim().charAt(0));
            if (c >= 'A' && c <= 'Z') {
                return String.valueOf(c);
            }
        }
        return "#";
    }

    @SuppressWarnings("unchecked")
    private void rebuild() {
        mRows.clear();
        List<String> letters = new ArrayList<>();
        List<Integer> letterRows = new ArrayList<>();
        for (int h = 0; h < mHeaders.size(); h++) {
            IndexableHeaderAdapter header = mHeaders.get(h);
            if (header.mIndex != null) {
                letters.add(header.mIndex);
                letterRows.add(mRows.size());
            }
            if (header.mIndexTitle != null) {
                mRows.add(Row.title(header.mIndexTitle));
            }
            for (int i = 0; i < header.mDatas.size(); i++) {
                mRows.add(Row.content(TYPE_HEADER_BASE + h, header.mDatas.get(i), i));
            }
        }
        if (mAdapter != null) {
            Map<String, List<Row>> groups = new TreeMap<>((a, b) ->
                    a.equals(b) ? 0 : "#".equals(a) ? 1 : "#".equals(b) ? -1 : a.compareTo(b));
            List<IndexableEntity> items = mAdapter.getItems();
            for (int i = 0; i < items.size(); i++) {
                IndexableEntity entity = items.get(i);
                if (entity == null) {
                    continue;
                }
                String letter = letterOf(entity);
                List<Row> group = groups.get(letter);
                if (group == null) {
                    group = new ArrayList<>();
                    groups.put(letter, group);
                }
                group.add(Row.content(TYPE_CONTENT, entity, i));
            }
            for (Map.Entry<String, List<Row>> group : groups.entrySet()) {
                List<Row> rows = group.getValue();
                if (mCompareMode == MODE_ALL_LETTERS) {
                    Collections.sort(rows, (a, b) -> String.valueOf(((IndexableEntity) a.entity).getFieldIndexBy())
                            .compareTo(String.valueOf(((IndexableEntity) b.entity).getFieldIndexBy())));
                }
                letters.add(group.getKey());
                letterRows.add(mRows.size());
                mRows.add(Row.title(group.getKey()));
                mRows.addAll(rows);
            }
        }
        mIndexBar.setLetters(letters, letterRows);
        mRealAdapter.notifyDataSetChanged();
    }

    private void scrollToRow(int row) {
        RecyclerView.LayoutManager lm = mRecyclerView.getLayoutManager();
        if (lm instanceof LinearLayoutManager) {
            ((LinearLayoutManager) lm).scrollToPositionWithOffset(row, 0);
        } else {
            mRecyclerView.scrollToPosition(row);
        }
    }

    private static class Row {
        int type;
        String title;
        Object entity;
        int originalPosition;

        static Row title(String title) {
            Row row = new Row();
            row.type = TYPE_TITLE;
            row.title = title;
            return row;
        }

        static Row content(int type, Object entity, int originalPosition) {
            Row row = new Row();
            row.type = type;
            row.entity = entity;
            row.originalPosition = originalPosition;
            return row;
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private class RealAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemViewType(int position) {
            return mRows.get(position).type;
        }

        @Override
        public int getItemCount() {
            return mRows.size();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == TYPE_TITLE) {
                return mAdapter.onCreateTitleViewHolder(parent);
            }
            if (viewType == TYPE_CONTENT) {
                return mAdapter.onCreateContentViewHolder(parent);
            }
            return mHeaders.get(viewType - TYPE_HEADER_BASE).onCreateContentViewHolder(parent);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            Row row = mRows.get(position);
            if (row.type == TYPE_TITLE) {
                mAdapter.onBindTitleViewHolder(holder, row.title);
                holder.itemView.setOnClickListener(null);
            } else if (row.type == TYPE_CONTENT) {
                mAdapter.onBindContentViewHolder(holder, (IndexableEntity) row.entity);
                holder.itemView.setOnClickListener(v -> {
                    IndexableAdapter.OnItemContentClickListener listener = mAdapter.getOnItemContentClickListener();
                    if (listener != null) {
                        listener.onItemClick(v, row.originalPosition, holder.getAdapterPosition(), row.entity);
                    }
                });
            } else {
                IndexableHeaderAdapter header = mHeaders.get(row.type - TYPE_HEADER_BASE);
                header.onBindContentViewHolder(holder, row.entity);
                holder.itemView.setOnClickListener(v -> {
                    IndexableHeaderAdapter.OnItemHeaderClickListener listener = header.getOnItemHeaderClickListener();
                    if (listener != null) {
                        listener.onItemClick(v, holder.getAdapterPosition(), row.entity);
                    }
                });
            }
        }
    }

    /** The letters down the right edge; touching one jumps to its group. */
    private class IndexBar extends View {
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final float mLetterHeight;
        private final int mBarWidth;
        private List<String> mLetters = new ArrayList<>();
        private List<Integer> mRowsOfLetters = new ArrayList<>();

        IndexBar(Context context) {
            super(context);
            mPaint.setColor(Color.GRAY);
            mPaint.setTextAlign(Paint.Align.CENTER);
            mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                    context.getResources().getDisplayMetrics()));
            mLetterHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18,
                    context.getResources().getDisplayMetrics());
            mBarWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24,
                    context.getResources().getDisplayMetrics());
        }

        void setLetters(List<String> letters, List<Integer> rows) {
            mLetters = letters;
            mRowsOfLetters = rows;
            requestLayout();
            invalidate();
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            setMeasuredDimension(mBarWidth, (int) (mLetterHeight * mLetters.size()));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float x = getWidth() / 2f;
            for (int i = 0; i < mLetters.size(); i++) {
                float baseline = mLetterHeight * (i + 1) - (mLetterHeight - mPaint.getTextSize()) / 2f;
                canvas.drawText(mLetters.get(i), x, baseline, mPaint);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            int action = event.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
                int i = (int) (event.getY() / mLetterHeight);
                if (i >= 0 && i < mRowsOfLetters.size()) {
                    scrollToRow(mRowsOfLetters.get(i));
                }
                return true;
            }
            return action == MotionEvent.ACTION_UP || super.onTouchEvent(event);
        }
    }
}
