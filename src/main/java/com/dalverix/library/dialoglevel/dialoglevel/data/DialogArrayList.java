/*
 * A list of DialogLevelModel entries kept in ascending level order by sortAdd, where equal levels
 * stay in insertion order. contains also accepts a Dialog and matches it against each model's
 * dialog, so callers can test whether a dialog is already queued.
 */
package com.dalverix.library.dialoglevel.dialoglevel.data;

import android.app.Dialog;

import com.dalverix.library.dialoglevel.dialoglevel.model.DialogLevelModel;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Description  ...
 */
public class DialogArrayList extends ArrayList<DialogLevelModel> {
    public DialogArrayList() {
        Collections.synchronizedList(this);
    }

    @Override
    public boolean contains(Object o) {
        // A null argument returns false even if a null element was added.
        if (o == null) {
            return false;
        } else if (o instanceof Dialog) {
            for (int i = 0; i < size(); i++) {
                if (get(i).getDialog() == o) {
                    return true;
                }
            }
            return false;
        } else {
            return super.contains(o);
        }
    }

    /**
     * 按层级从小到大排序，同层级先进先出
     *
     * @param model
     * @return
     */
    public boolean sortAdd(DialogLevelModel model) {
        if (size() == 0) {
            return super.add(model);
        } else {
            //插入的位置下标，初始值：0
            int insertPosition = 0;

            // The scan runs from the end and stops at the first element whose level is not above
            // the new one. For levels [1,2,2,5], inserting level 2 skips the 5, stops at index 2
            // and inserts at 3, behind the existing 2s. Inserting level 0 matches nothing and
            // stays at position 0.
            for (int i = size() - 1; i >= 0; i--) {
                DialogLevelModel eleModel = get(i);

                //从末尾元素开始比较，如果model的层级大于等于该元素的，则插入到该元素之后
                if (model.getLevel() >= eleModel.getLevel()) {
                    insertPosition = i + 1;
                    break;
                }
            }
            super.add(insertPosition, model);
        }
        // Returns true for every model it is given, whatever the level.
        return true;
    }

}
