/*
 * Shows a bottom sheet for picking an address one level at a time. A horizontal breadcrumb
 * (AddressDataAdapter) holds the items chosen so far plus a placeholder for the next level. A
 * vertical list (AddressItemAdapter) shows the candidates for the level the breadcrumb points at.
 * Tapping a candidate appends it to the breadcrumb, then does one of three things: shows the
 * item's cached children, asks the listener to load them through obtainChooseItemData, or, at the
 * last level or a leaf, reports the whole path through onChooseResult and dismisses. Loaded lists
 * come back through setData, which also caches them as the children of the last chosen item so a
 * later breadcrumb tap can reuse them.
 */
package com.bravolin.mine.ui.address;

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

import com.bravolin.mine.R;
import com.bravolin.mine.ui.address.adapter.AddressDataAdapter;
import com.bravolin.mine.ui.address.adapter.AddressItemAdapter;
import com.dalverix.library.framework.utils.EmptyUtil;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.util.KeyboardUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddressChoosePopup<T extends AddressItemEntity> extends BottomPopupView {
    private AddressDataAdapter<T> chooseDataAdapter;
    private OnChooseListener<T> onChooseListener;
    private RecyclerView recycler_choose_list;
    private EditText edit_choose_search;
    private AddressItemAdapter<T> itemAdapter;
    /**
     * Level names in order; index i names the level of breadcrumb entry i and is that entry's key
     * in the result map.
     */
    private String[] chooseType;
    private List<T> chooseData;
    /**
     * Depth of the current path; starts at chooseType.length and is recomputed from the top-level
     * item's maxChoose when a level-0 candidate is tapped.
     */
    private int maxChooseCount = -1;
    /**
     * Preselected path, one item per level from the top down; only the first constructor sets it.
     */
    private List<T> defaultChooseData;

    /**
     * 构造方法，可添加默认选中的item组装成item类传入
     *
     * @param chooseData        item的list数据
     * @param defaultChooseData 默认展示的item数据(必须按照一级级父级别的item排列)
     * @param chooseType        选择等级
     */
    public AddressChoosePopup(Context context, List<T> chooseData, final List<T> defaultChooseData, String... chooseType) {
        super(context);
        this.chooseType = chooseType;
        this.chooseData = chooseData;
        maxChooseCount = chooseType.length;
        // Preselected entries beyond the number of levels are dropped, e.g. four defaults with
        // three levels keep the first three.
        this.defaultChooseData = defaultChooseData.size() > chooseType.length ? defaultChooseData.subList(0, chooseType.length) : defaultChooseData;
    }

    public AddressChoosePopup(Context context, List<T> chooseData, String... chooseType) {
        super(context);
        this.chooseType = chooseType;
        this.chooseData = chooseData;
        maxChooseCount = chooseType.length;
    }

    public AddressDataAdapter<T> getChooseDataAdapter() {
        return chooseDataAdapter;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.lib_mine_dialog_address_choose;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        RecyclerView recycler_choose_data = findViewById(R.id.recycler_choose_data);
        recycler_choose_data.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        // With a preselected path the breadcrumb starts on its last entry, so the list shows that
        // entry's siblings.
        if (defaultChooseData != null && !defaultChooseData.isEmpty()) {
            chooseDataAdapter = new AddressDataAdapter<>(defaultChooseData);
            chooseDataAdapter.setIndexChoose(defaultChooseData.size() - 1);
        } else {
            chooseDataAdapter = new AddressDataAdapter<>();
        }
        // Change animations are turned off so the notifyDataSetChanged calls that move the bold
        // highlight redraw rows in place without a crossfade.
        RecyclerView.ItemAnimator itemAnimator = recycler_choose_data.getItemAnimator();
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }
        findViewById(R.id.iv_choose_close).setOnClickListener(v -> dismiss());
        // Must run before setMaxChooseCount below, because setChooseType resets the adapter's
        // limit to the number of levels.
        chooseDataAdapter.setChooseType(chooseType);
        recycler_choose_data.setAdapter(chooseDataAdapter);
        recycler_choose_list = findViewById(R.id.recycler_choose_list);
        recycler_choose_list.setLayoutManager(new LinearLayoutManager(getContext()));
        itemAdapter = new AddressItemAdapter<>();
        recycler_choose_list.setAdapter(itemAdapter);
        chooseDataAdapter.setOnItemClickListener((v, position) -> resolveChooseListData(position));
        if (defaultChooseData != null && !defaultChooseData.isEmpty()) {
            // Limits the breadcrumb to the preselected depth, so no placeholder row shows while
            // the preselected path is complete.
            chooseDataAdapter.setMaxChooseCount(defaultChooseData.size());
            resolveChooseListData(defaultChooseData.size() - 1);
        } else {
            ArrayList<T> chooseListData = new ArrayList<>(chooseData);
            itemAdapter.setData(chooseListData);
        }
        // Filtering runs only when the search button is tapped; typing alone does not filter.
        findViewById(R.id.tv_choose_search).setOnClickListener(v -> {
            itemAdapter.getFilter().filter(edit_choose_search.getText().toString());
            KeyboardUtils.hideSoftInput(this);
        });
        // Taps do nothing without a listener or for a position past the list end.
        // edit_choose_search, used below, is assigned later in onCreate, which finishes before any
        // tap can arrive.
        itemAdapter.setOnItemClickListener((v, position) -> {
            if (onChooseListener != null) {
                if (position >= itemAdapter.getItemCount()) return;
                T itemData = itemAdapter.getData().get(position);
                // A top-level pick decides how deep the path goes: maxChoose -1 means every level,
                // and other values are capped at the number of levels, e.g. three levels with
                // maxChoose 2 gives 2 and maxChoose 5 gives 3.
                if (chooseDataAdapter.getIndexChoose() == 0) {
                    if (itemData.maxChoose == -1) {
                        maxChooseCount = chooseType.length;
                    } else {
                        maxChooseCount = itemData.maxChoose;
                    }
                    if (maxChooseCount > chooseType.length) {
                        maxChooseCount = chooseType.length;
                    }
                    chooseDataAdapter.setMaxChooseCount(maxChooseCount);
                }
                List<T> preChooseData = chooseDataAdapter.getData();
                // Re-picking at a level that already has a choice drops that choice and all later
                // ones, e.g. [A, B, C] with the breadcrumb on index 1 becomes [A].
                if ((chooseDataAdapter.getIndexChoose() + 1 <= maxChooseCount && chooseDataAdapter.getData().size() > chooseDataAdapter.getIndexChoose())) {
                    int startRemoveIndex = chooseDataAdapter.getIndexChoose();
                    if (chooseDataAdapter.getData().size() > startRemoveIndex) {
                        chooseDataAdapter.getData().subList(startRemoveIndex, chooseDataAdapter.getData().size()).clear();
                    }
                }
                chooseDataAdapter.addData(itemData);
                // Finishes when the breadcrumb is full at its last level, or when the item has
                // nothing below it (&& binds tighter than ||). With three levels, picking the
                // third item leaves index 2 and size 3, so both tests of the first part hold.
                if ((chooseDataAdapter.getIndexChoose() + 1) == maxChooseCount && chooseDataAdapter.getData().size() == maxChooseCount || (!itemData.hasNext && (itemData.children == null || itemData.children.isEmpty()))) {
                    // Keys the result by level name: entry i goes under chooseType[i], and the
                    // tapped item fills the last slot.
                    Map<String, T> findChooseData = new HashMap<>();
                    for (int i = 0; i < preChooseData.size(); i++) {
                        if (i == preChooseData.size() - 1) {
                            findChooseData.put(chooseType[i], itemData);
                        } else {
                            AddressItemEntity addressItemData = preChooseData.get(i);
                            findChooseData.put(chooseType[i], (T) addressItemData);
                        }
                    }
                    itemAdapter.setIndexId(String.valueOf(itemData.id));
                    itemAdapter.notifyDataSetChanged();
                    onChooseListener.onChooseResult(findChooseData);
                    dismiss();
                } else {
                    // Not finished, so go one level down using the item's cached children, or
                    // request them from the listener when the item has more levels but none are
                    // loaded yet.
                    boolean hasData = itemData.children != null && itemData.children.size() != 0;
                    if (itemData.hasNext && !hasData) {
                        itemAdapter.setData(new ArrayList<>());
                        // The breadcrumb has already advanced, so the type passed names the level
                        // being requested; the answer is expected through setData.
                        onChooseListener.obtainChooseItemData(itemData, chooseType[chooseDataAdapter.getIndexChoose()]);
                    } else {
                        if (hasData) {
                            itemAdapter.setData(itemData.children);
                        }
                        // Clearing the text also resets any active filter through the watcher
                        // below.
                        edit_choose_search.setText("");
                    }
                }
            }
        });
        edit_choose_search = findViewById(R.id.edit_choose_search);
        edit_choose_search.setFocusable(true);
        // Restores the full list only when the text goes from non-empty to empty, e.g. after
        // deleting the last character or after the clear on dismiss.
        edit_choose_search.addTextChangedListener(new TextWatcher() {
            private int length;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                length = s.length();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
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
     * Ignored until onCreate has built the adapters. The list is shown and stored as the children
     * of the last breadcrumb entry, so tapping that level again reuses it instead of requesting
     * it.
     */
    public void setData(List<T> itemListData) {
        if (itemAdapter != null) {
            itemAdapter.setData(itemListData);
            List<T> tempData = chooseDataAdapter.getData();
            if (tempData.size() != 0)
                tempData.get(tempData.size() - 1).children = itemAdapter.getData();
        }
    }

    /**
     * Compares type against the level names; either way the list is shown and cached as the
     * children of the last breadcrumb entry.
     */
    public void setData(String type, List<T> itemListData) {
        boolean matchData = false;
        for (int i = 0; i < chooseType.length; i++) {
            if (TextUtils.equals(type, chooseType[i])) {
                matchData = true;
                break;
            }
        }
        if (matchData) {
            itemAdapter.setData(itemListData);
            List<T> tempData = chooseDataAdapter.getData();
            if (tempData.size() != 0) {
                tempData.get(tempData.size() - 1).children = itemAdapter.getData();
            }
        } else {
            List<T> tempData = chooseDataAdapter.getData();
            if (tempData.size() != 0) {
                tempData.get(tempData.size() - 1).children = itemListData;
            }
            itemAdapter.setData(itemListData);
        }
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

    @Override
    protected void showSoftInput(View focusView) {//不弹出软键盘，只打印日志
        Log.d("----test", "showSoftInput");
    }

    @Override
    public void dismiss() {
        // Hides the keyboard whether the close icon, a finished pick or a caller closes the popup.
        KeyboardUtils.hideSoftInput(this);
        super.dismiss();
    }

    /**
     * Handles a breadcrumb tap by making position the current level and filling the list with that
     * level's candidates, highlighting the item already chosen there, if any. When the candidates
     * are unknown below the top level, it clears the list and asks the listener for them.
     * Positions past the breadcrumb's row count are ignored.
     */
    private void resolveChooseListData(int position) {
        if (position < chooseDataAdapter.getItemCount()) {
            List<T> preData = chooseDataAdapter.getData();
            List<T> resolveData = null;
            chooseDataAdapter.setIndexChoose(position);
            if (position != 0) {
                //当前位置大于0认为父级数据是前一个位置的数据
                if (EmptyUtil.isNotEmpty(preData)) {
                    resolveData = preData.get(position - 1).children;
                }
            } else {
                //当前位置等于0认为父级数据是传入的总数据
                resolveData = chooseData;
            }
            if (resolveData != null) {
                if (position < preData.size()) {
                    //小于preData.size说明是已经选择后的item点击，需要传已选中的id和已有数据以便显示子级和选中项
                    AddressItemEntity chooseItem = preData.get(position);
                    // Index of the already chosen item among the candidates, matched by id; it
                    // stays -1 if absent, and then no scroll happens.
                    int findIndex = -1;
                    for (int i = 0; i < resolveData.size(); i++) {
                        T addressItemData = resolveData.get(i);
                        if (addressItemData.id == chooseItem.id) {
                            findIndex = i;
                            break;
                        }
                    }
                    itemAdapter.setIndexId(String.valueOf(chooseItem.id));
                    itemAdapter.setData(resolveData);
                    if (findIndex != -1) {
                        int finalFindIndex = findIndex;
                        // Posted so the scroll runs after the new data is laid out. It aims two
                        // rows past the chosen item, e.g. index 5 of 20 scrolls to 7; near the end
                        // it scrolls to the last row, e.g. index 18 of 20 scrolls to 19.
                        recycler_choose_list.post(() -> {
                            if (finalFindIndex < itemAdapter.getItemCount() - 3) {
                                recycler_choose_list.scrollToPosition(finalFindIndex + 2);
                            } else {
                                recycler_choose_list.scrollToPosition(itemAdapter.getItemCount() - 1);
                            }
                        });
                    }
                } else {
                    // The placeholder slot has no choice yet, so nothing is highlighted.
                    itemAdapter.setIndexId("-1");
                    itemAdapter.setData(resolveData);
                }
            } else {
                itemAdapter.setIndexId("-1");
                itemAdapter.setData(new ArrayList<>());
                // The top level never requests data; lower levels ask for the children of the
                // previous entry, for the level named at this position.
                if (position != 0 && onChooseListener != null) {
                    onChooseListener.obtainChooseItemData(preData.get(position - 1), chooseType[chooseDataAdapter.getIndexChoose()]);
                }
            }
        }
    }

    @Override
    protected void onDismiss() {
        super.onDismiss();
        // Clears the search so the next open starts unfiltered.
        if (edit_choose_search != null)
            edit_choose_search.setText("");
    }

    /**
     * 数据改变回调
     *
     * @param <T>
     */
    public interface OnChooseListener<T extends AddressItemEntity> {
        /**
         * Receives the chosen path keyed by level name.
         */
        void onChooseResult(final Map<String, T> findChooseData);

        /**
         * Asks the caller to load the children of preData for the level named type; the result is
         * expected through setData.
         */
        void obtainChooseItemData(final T preData, String type);
    }
}
