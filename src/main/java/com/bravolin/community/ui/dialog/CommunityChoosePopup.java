/*
 * Bottom popup for picking one item per level down a chain of levels, with one level for each
 * chooseType string. A horizontal list holds the picks made so far (chooseDataAdapter), and a
 * vertical list shows the candidates for the level being edited (itemAdapter). Tapping a candidate
 * trims any later picks and appends the new one. When the level limit is reached or the item has
 * nothing below it, a map from type name to pick is sent to onChooseResult and the popup closes.
 * Otherwise the item's children are shown, or the listener is asked through obtainChooseItemData
 * to load them and answers with setData, which also stores them on the last pick. Tapping a pick
 * tab runs resolveChooseListData to show that level's candidates again.
 */
package com.bravolin.community.ui.dialog;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.bravolin.community.model.ChooseItemEntity;
import com.bravolin.community.ui.adapter.ChooseDataAdapter;
import com.bravolin.community.ui.adapter.ChooseItemAdapter;
import com.bravolin.material.R;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.util.KeyboardUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommunityChoosePopup<T extends ChooseItemEntity> extends BottomPopupView {

    private String[] chooseType;
    private List<T> chooseData;
    private EditText edit_choose_search;
    private ChooseDataAdapter<T> chooseDataAdapter;
    private ChooseItemAdapter<T> itemAdapter;
    /**
     * Upper limit on levels. The constructors set it to chooseType.length, and a pick on level 0
     * can lower it.
     */
    private int maxChooseCount = -1;
    private OnChooseListener<T> onChooseListener;
    private RecyclerView recycler_choose_list;
    /**
     * Picks to show at open, one per level; trimmed to at most chooseType.length entries.
     */
    private List<T> defaultChooseData;

    public CommunityChoosePopup(Context context, List<T> chooseData, String... chooseType) {
        super(context);
        this.chooseType = chooseType;
        this.chooseData = chooseData;
        this.maxChooseCount = chooseType.length;
    }

    public CommunityChoosePopup(Context context, List<T> chooseData,List<T> defaultChooseData, String... chooseType) {
        super(context);
        this.chooseType = chooseType;
        this.chooseData = chooseData;
        this.maxChooseCount = chooseType.length;
        // Extra defaults past the number of levels are dropped; with 4 defaults and 3 types the
        // first 3 are kept. subList is a view on the caller's list.
        if (defaultChooseData.size() > chooseType.length) {
            this.defaultChooseData = defaultChooseData.subList(0,chooseType.length);
        }else {
            this.defaultChooseData = defaultChooseData;
        }
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.module_material_dialog_community_choose;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        RecyclerView chooseDataRecyclerView = findViewById(R.id.recycler_choose_data);
        chooseDataRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(),LinearLayoutManager.HORIZONTAL,false));
        // With defaults, the pick tabs start filled and the last default is made the current tab.
        if (defaultChooseData != null && !defaultChooseData.isEmpty()) {
            chooseDataAdapter = new ChooseDataAdapter<>(defaultChooseData);
            chooseDataAdapter.setIndexChoose(defaultChooseData.size()-1);
        } else {
            chooseDataAdapter = new ChooseDataAdapter<T>();
        }

        RecyclerView.ItemAnimator animator = chooseDataRecyclerView.getItemAnimator();
        // 通知刷新有动画，会乱
        if (animator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
        }


        findViewById(R.id.iv_choose_close).setOnClickListener(v -> dismiss());
        chooseDataAdapter.setChooseType(chooseType);
        chooseDataRecyclerView.setAdapter(chooseDataAdapter);

        recycler_choose_list = findViewById(R.id.recycler_choose_list);
        recycler_choose_list.setLayoutManager(new LinearLayoutManager(getContext()));
        itemAdapter = new ChooseItemAdapter<>();
        recycler_choose_list.setAdapter(itemAdapter);

        chooseDataAdapter.setOnItemClickListener((v, position) -> {
            resolveChooseListData(position);
        });

        // Opens on the last default level, so the candidates around that default are shown and
        // scrolled to.
        if (defaultChooseData != null && !defaultChooseData.isEmpty()) {
            resolveChooseListData(defaultChooseData.size()-1);
        } else {
            // The candidate list gets its own copy, so chooseData stays a separate list;
            // resolveChooseListData falls back to it for level 0.
            List<T> ts = new ArrayList<>(chooseData);
            itemAdapter.setData(ts);
        }

        // Filtering by text only runs from this button; the text watcher below handles only the
        // clearing case.
        findViewById(R.id.tv_choose_search).setOnClickListener(v -> {
            itemAdapter.getFilter().filter(edit_choose_search.getText().toString());
            KeyboardUtils.hideSoftInput(this);
        });

        itemAdapter.setOnItemClickListener((v, position) -> {//点击地址
            // Without a listener, taps are ignored. The count check drops a tapped position that
            // is no longer inside the current list.
            if (onChooseListener == null || position >= itemAdapter.getItemCount()) {
                return;
            }

            T chooseItem = itemAdapter.getData().get(position);
            // Only a level 0 pick sets the limit: maxChoose of -1 means every level, and any value
            // is capped at chooseType.length. With 3 types, maxChoose 2 gives 2, maxChoose 5 gives
            // 3 and -1 gives 3.
            if (chooseDataAdapter.getIndexChoose() == 0) {
                if (chooseItem.maxChoose == -1) {
                    maxChooseCount = chooseType.length;
                } else {
                    maxChooseCount = chooseItem.maxChoose;
                }

                if (maxChooseCount > chooseType.length) {
                    maxChooseCount = chooseType.length;
                }

                chooseDataAdapter.setMaxChooseCount(maxChooseCount);
            }

            List<T> ts = chooseDataAdapter.getData();
            //如果Tab的数量到达最大数量，或者是已选中的最大值，则替换最后选中的tab文字
            if ((chooseDataAdapter.getIndexChoose()+1 <= maxChooseCount) && (chooseDataAdapter.getItemCount() > (chooseDataAdapter.getIndexChoose() + 1))) {
                int index = chooseDataAdapter.getIndexChoose();
                if (chooseDataAdapter.getData().size() > index) {
                    chooseDataAdapter.data.subList(index,chooseDataAdapter.getData().size()).clear();;
                }
            }

            chooseDataAdapter.addData(chooseItem);

            // Finishes when the current index is the last allowed level with that many picks held,
            // or when the item neither has a next level nor carries children.
            if (((chooseDataAdapter.getIndexChoose() + 1) == maxChooseCount && chooseDataAdapter.getData().size() == maxChooseCount)
                    ||!chooseItem.hasNext && (chooseItem.children == null || chooseItem.children.isEmpty())) {//已选满或没有下一级，返回已选的数据
                Map<String, T> chooseMap = new HashMap<>();
                // Maps each type name to the pick at the same index, the last always being
                // chooseItem. This relies on ts holding no more entries than chooseType; types
                // [t0,t1] and ts [P,Q] give {t0:P, t1:chooseItem}.
                for (int i = 0; i < ts.size(); i++) {
                    if (i == ts.size() - 1) {//最后一项替换
                        chooseMap.put(chooseType[i], chooseItem);
                    } else {
                        T item = ts.get(i);
                        chooseMap.put(chooseType[i], item);
                    }
                }

                // Marks the chosen row by areaCode and redraws it before the popup closes.
                itemAdapter.setIndexId(chooseItem.areaCode);
                itemAdapter.notifyDataSetChanged();

                onChooseListener.onChooseResult(chooseMap);
                dismiss();
            } else {
                boolean hasChildren = chooseItem.children != null && chooseItem.children.size() != 0;
                // The item says more levels exist but carries none, so the list is emptied and the
                // caller is asked to load them. The caller answers through setData.
                if (chooseItem.hasNext && !hasChildren) {
                    itemAdapter.setData(new ArrayList<>());
                    onChooseListener.obtainChooseItemData(chooseItem, chooseType[chooseDataAdapter.getIndexChoose()]);
                } else {
                    if (hasChildren) {
                        itemAdapter.setData(chooseItem.children);
                    }
                    // Clearing the search text makes the watcher below reset the filter for the
                    // new list.
                    edit_choose_search.setText("");
                }
            }
        });

        edit_choose_search = findViewById(R.id.edit_choose_search);
        edit_choose_search.setFocusable(true);
        edit_choose_search.addTextChangedListener(new TextWatcher() {
            // Text length before the edit, used to detect a change from some text to none.
            private int length;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                length = s.length();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only a change from non-empty to empty text re-runs the filter, with empty text,
                // to undo an earlier search.
                if (length != 0 && TextUtils.isEmpty(s)) {
                    itemAdapter.getFilter().filter(s);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


    }

    public void setOnChooseListener(OnChooseListener<T> onChooseListener) {
        this.onChooseListener = onChooseListener;
    }

    /**
     * Does nothing before onCreate has built the adapters. The loaded list is also stored as
     * children of the last pick, so going back to that tab reuses it without asking again.
     */
    public void setData(List<T> chooseData){
        if (itemAdapter != null) {
            itemAdapter.setData(chooseData);
            List<T> ts = chooseDataAdapter.getData();
            if (ts.size() != 0) {
                ts.get(ts.size() - 1).children = itemAdapter.getData();
            }
        }
    }

    /**
     * Whether or not the given type matches a level name, the list is shown and stored on the last
     * pick. The matching branch stores what itemAdapter now holds, and the other stores the
     * argument.
     */
    public void setData(String chooseType,List<T> chooseData){
        for (int i = 0; i < this.chooseType.length; i++) {
            if (TextUtils.equals(chooseType,this.chooseType[i])) {
                itemAdapter.setData(chooseData);
                List<T> ts = chooseDataAdapter.getData();
                if (ts.size() != 0) {
                    ts.get(ts.size() - 1).children = itemAdapter.getData();
                }
                return;
            }
        }

        List<T> ts = chooseDataAdapter.getData();
        if (ts.size() != 0) {
            ts.get(ts.size() - 1).children = chooseData;
        }
        itemAdapter.setData(chooseData);
    }

    @Override
    public BasePopupView show() {
        return super.show();
    }

    @Override
    protected void doAfterShow() {
        super.doAfterShow();
    }

    @Override
    public void focusAndProcessBackPress() {
        super.focusAndProcessBackPress();
    }

    /**
     * Replaces the base behaviour with only a debug log, so the base showSoftInput is not run.
     */
    @Override
    protected void showSoftInput(View focusView) {
        Log.d("----test","showSoftInput");
    }

    @Override
    public void dismiss() {
        // Hides the keyboard before the popup goes away.
        KeyboardUtils.hideSoftInput(this);
        super.dismiss();
    }

    /**
     * Runs on a pick-tab tap and at open with defaults. The candidates for a level are the
     * previous pick's children, or chooseData for level 0. Positions at or past the tab count are
     * ignored.
     */
    private void resolveChooseListData(int position) {

        if (position < chooseDataAdapter.getItemCount()) {
            List<T> ts = chooseDataAdapter.getData();
            chooseDataAdapter.setIndexChoose(position);

            List<T> children;
            if (position != 0) {
                children = ts.get(position - 1).children;
            } else {
                children = chooseData;
            }

            //需要拿child的数据
            if (children != null) {
                if (position < ts.size()) {

                    T t = ts.get(position);

                    // Index of this level's current pick within the candidates, matched by
                    // areaCode; it stays -1 when absent, and then no scroll happens.
                    int tempIndex = -1;
                    for (int i = 0; i < children.size(); i++) {
                        if (TextUtils.equals(children.get(i).areaCode,t.areaCode)) {
                            tempIndex = i;
                            break;
                        }
                    }

                    itemAdapter.setIndexId(t.areaCode);
                    itemAdapter.setData(children);
                    if (tempIndex != -1) {
                        int finalTempIndex = tempIndex;
                        // Posted so the scroll runs after the current pass, once the new items are
                        // in place. Scrolling two rows past the match keeps it in view with rows
                        // below it. With 10 items, a match at 4 scrolls to 6, and a match at 8
                        // (not below 7) scrolls to the last row, 9.
                        recycler_choose_list.post(()->{
                            if (finalTempIndex < itemAdapter.getItemCount() - 3){
                                recycler_choose_list.scrollToPosition(finalTempIndex + 2);
                            }else {
                                recycler_choose_list.scrollToPosition(itemAdapter.getItemCount()-1);
                            }
                        });
                    }
                } else {
                    // "-1" is the id used here when this level has no pick yet.
                    itemAdapter.setIndexId("-1");
                    itemAdapter.setData(children);
                }
            } else {
                // No cached candidates: the list is emptied and, for levels past 0, the caller is
                // asked to load the previous pick's children. At level 0 with a null chooseData
                // nothing is requested.
                itemAdapter.setIndexId("-1");
                itemAdapter.setData(new ArrayList<>());

                if (position != 0 && onChooseListener != null) {
                    //这里需要通知外面获取更多的列表数据返回
                    onChooseListener.obtainChooseItemData(ts.get(position - 1), chooseType[chooseDataAdapter.getIndexChoose()]);
                }
            }
        }
    }

    @Override
    protected void onDismiss() {
        super.onDismiss();
        // Null check covers a dismiss before onCreate has set the field; clearing also resets any
        // filter through the watcher.
        if (edit_choose_search != null) {
            edit_choose_search.setText("");
        }
    }

    /**
     * onChooseResult receives type name to pick. obtainChooseItemData asks the caller to load the
     * level below data for the given type name, to be returned through setData.
     */
    public interface OnChooseListener<T extends ChooseItemEntity> {
        void onChooseResult(Map<String, T> data);
        void obtainChooseItemData(T data, String chooseType);
    }

}
