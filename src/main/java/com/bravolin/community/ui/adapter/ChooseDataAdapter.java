/*
 * Renders a multi-level choice as a row of breadcrumb cells. The data list holds one chosen item
 * per level, and while levels remain, an extra trailing cell prompts for the next level using the
 * type names from setChooseType. addData replaces the choice at the current level, drops any
 * deeper levels and moves the highlighted index forward. onBind bolds the cell at that index.
 * setChooseType must run before a prompt cell is bound, because onBind reads chooseType for it.
 */
package com.bravolin.community.ui.adapter;

import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravolin.community.model.ChooseItemEntity;
import com.bravolin.material.R;
import com.dalverix.library.framework.widgets.recyclerview.BaseAdapter;
import com.dalverix.library.framework.widgets.recyclerview.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ChooseDataAdapter<T extends ChooseItemEntity> extends BaseAdapter<T> {

    /**
     * The level currently being edited: onBind bolds the cell at this position, and addData writes
     * here.
     */
    private int indexChoose = 0;

    private String[] chooseType;

    // 设置最大选择数据次数
    private int maxChooseCount = -1;

    public ChooseDataAdapter() {
        super(new ArrayList<T>());
    }

    public ChooseDataAdapter(List<T> dataList) {
        super(dataList);
    }

    @Override
    protected void onBind(ViewHolder holder, int position) {
        TextView tvItemChooseContent = holder.itemView.findViewById(R.id.tv_item_choose_content);

        // The trailing prompt cell sits at position equal to the data size and names the type of
        // the next level.
        if (position == getData().size()) {
            if (getData().size() < chooseType.length) tvItemChooseContent.setText("请选择" + chooseType[getData().size()]);
        } else {
            // 最后一个选择条件后不需要加标识符 /
            if (position == getItemCount() - 1) {
                tvItemChooseContent.setText(getData().get(position).name);
            } else {
                // Example: with two of three levels chosen, getItemCount is 3, so both chosen
                // cells end in "/" and the prompt cell follows.
                tvItemChooseContent.setText(getData().get(position).name + "/");
            }
        }
        // 设置字体加粗
        TextPaint paint = tvItemChooseContent.getPaint();
        if (position == indexChoose) {
            paint.setFakeBoldText(true);
        } else {
            paint.setFakeBoldText(false);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.module_material_item_community_choose_data, parent, false));
    }

    @Override
    public int getItemCount() {
        // A single-level chooser shows only chosen cells and never a prompt, so it has no rows
        // until addData is called.
        if (maxChooseCount == 1) {
            return getData()
                    .
                            size();
        }
        // An empty chooser shows only the prompt. Once every level is chosen the prompt
        // disappears; otherwise one prompt follows the choices.
        if (getData() == null || getData().size() == 0) {
            return 1;
        }
        if (getData().size() == maxChooseCount) {
            return getData().size();
        }
        return getData().size() + 1;
    }

    public void setIndexChoose(int indexChoose) {
        this.indexChoose = indexChoose;
        notifyDataSetChanged();
    }

    public int getIndexChoose() {
        return indexChoose;
    }

    public void setMaxChooseCount(int maxChooseCount) {
        // setChooseType overwrites this value, so call this afterwards to use a different limit.
        this.maxChooseCount = maxChooseCount;
    }

    public void setChooseType(String... type) {
        this.chooseType = type;
        maxChooseCount = type.length;
    }

    @Override
    public void addData(T data) {
        // Example: with three choices and indexChoose at 1, items 1 and 2 are removed, the new
        // item becomes item 1, and indexChoose moves to 2 if maxChooseCount is above 2. When
        // indexChoose equals the size, nothing is removed and the item is simply appended.
        int removeNum = getData()
                .size() -
                1;
        if (removeNum >= indexChoose) {
            // Drop every selection from the current index onwards
            while (indexChoose < getData().size()) {
                getData().remove(indexChoose);
            }
        }
        getData().add(data);
        if (indexChoose + 1 < maxChooseCount) {
            indexChoose += 1;
        }
        notifyDataSetChanged();
    }
}
