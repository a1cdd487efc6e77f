/*
 * Backs the breadcrumb: the items chosen so far, one per level, with indexChoose, the level being
 * edited, shown in bold. Unless the limit is one level, a trailing placeholder row asks for the
 * next level until the path is full. addData truncates at indexChoose before appending.
 */
package com.bravolin.mine.ui.address.adapter;

import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravolin.mine.R;
import com.bravolin.mine.ui.address.AddressItemEntity;
import com.dalverix.library.framework.widgets.recyclerview.BaseAdapter;
import com.dalverix.library.framework.widgets.recyclerview.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class AddressDataAdapter<T extends AddressItemEntity> extends BaseAdapter<T> {
    private int indexChoose = 0;
    private String[] chooseType;
    private int maxChooseCount = -1;

    public AddressDataAdapter() {
        super(new ArrayList<>());
    }

    public AddressDataAdapter(List<T> data) {
        super(data);
    }

    @Override
    protected void onBind(ViewHolder holder, int position) {
        TextView textView = holder.itemView.findViewById(R.id.tv_item_choose_content);
        // Only the placeholder row has position == data.size(); it stays blank once every level is
        // filled.
        if (position == data.size()) {
            if (data.size() < chooseType.length) {
                textView.setText("请选择" + chooseType[data.size()]);
            }
        } else if (position == getItemCount() - 1) {
            textView.setText(data.get(position).name);
        } else {
            textView.setText(data.get(position).name + "/");
        }
        TextPaint tp = textView.getPaint();
        if (position == indexChoose) {
            tp.setFakeBoldText(true);
        } else {
            tp.setFakeBoldText(false);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.lib_mine_item_address_choose_data, parent, false));
    }

    @Override
    public int getItemCount() {
        // With a one-level limit only chosen items show; otherwise one placeholder row is added
        // until maxChooseCount is reached, e.g. 2 chosen of 3 gives 3 rows, 3 of 3 gives 3, and
        // none gives 1.
        if (maxChooseCount == 1) {
            return getData().size();
        } else {
            if (getData() == null || getData().size() == 0) {
                return 1;
            } else {
                if (getData().size() == maxChooseCount) {
                    return getData().size();
                } else {
                    return getData().size() + 1;
                }
            }
        }
    }

    public void setIndexChoose(int indexChoose) {
        this.indexChoose = indexChoose;
        notifyDataSetChanged();
    }

    public int getIndexChoose() {
        return indexChoose;
    }

    public void setMaxChooseCount(int maxChooseCount) {
        this.maxChooseCount = maxChooseCount;
    }

    /**
     * Also resets the limit to the number of levels, so setMaxChooseCount must be called after
     * this.
     */
    public void setChooseType(String... chooseType) {
        this.chooseType = chooseType;
        maxChooseCount = chooseType.length;
    }

    @Override
    public void addData(T itemData) {
        // Drops the entry at indexChoose and all later ones, e.g. [A, B, C] at index 1, then
        // adding X gives [A, X] with index 2.
        if (data.size() - 1 >= indexChoose) {
            for (int i = indexChoose; i < data.size(); ) {
                data.remove(i);
            }
        }
        data.add(itemData);
        if (indexChoose + 1 < maxChooseCount) {
            indexChoose += 1;
        }
        notifyDataSetChanged();
    }
}
