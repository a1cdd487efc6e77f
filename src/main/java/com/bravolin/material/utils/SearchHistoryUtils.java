/*
 * Keeps a most-recent-first list of search terms in MaterialSp as one comma-separated string
 * ending in a comma. saveSearchHistory moves or inserts a term at the front and caps the list,
 * getSearchHistory splits the string back into a list, and clearALlSearchHistory writes an empty
 * string.
 */
package com.bravolin.material.utils;

import android.text.TextUtils;

import com.bravolin.cache.sp.SPFactory;
import com.bravolin.cache.sp.lib_material.MaterialSp;
import com.dalverix.library.framework.utils.EmptyUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 搜索历史记录
 */
public class SearchHistoryUtils {

    /**
     * Largest number of entries written back; saving one more term than this drops the oldest.
     */
    private static final int MAX_SAVE_NUM = 20;

    public static void saveSearchHistory(String searchName) {
        MaterialSp materialSP = SPFactory.createMaterialSP();
        if (TextUtils.isEmpty(searchName) || EmptyUtil.isEmpty(materialSP)) return;
        String search_history = materialSP.getSearchHistoryData();
        String[] histories = search_history.split(",");
        //String array to List<String>
        List<String> strings = new ArrayList<>(Arrays.asList(histories));
        if (strings.size() > 0) {
            for (int i = 0; i < strings.size(); i++) {
                if (searchName.equals(strings.get(i))) {
                    strings.remove(i);
                    break;
                }
            }
            // String.split drops trailing empty strings, so the stored trailing comma adds no
            // entry. Example: stored "a,b,c," splits to [a, b, c]; saving "b" removes it from the
            // middle and reinserts it first, writing "b,a,c,".
            strings.add(0,searchName);
            //数量加一 多于一定数量就删除
            if (strings.size() > MAX_SAVE_NUM) {
                // Each call adds at most one entry, so removing one from the end keeps the list at
                // MAX_SAVE_NUM.
                strings.remove(strings.size() - 1);
            }
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < strings.size(); i++) {
                String str = strings.get(i);
                builder.append(str + ",");
            }
            materialSP.setSearchHistoryData(builder.toString());
        } else {
            materialSP.setSearchHistoryData(searchName + ",");
        }
    }

    public static List<String> getSearchHistory() {
        MaterialSp materialSP = SPFactory.createMaterialSP();
        if (EmptyUtil.isEmpty(materialSP)) return null;
        String search_history = materialSP.getSearchHistoryData();
        String[] histories = search_history.split(",");
        List<String> strings = new ArrayList<>(Arrays.asList(histories));
        // An empty stored string splits into one empty element, which is cleared so callers get an
        // empty list; null is returned only when the preference object is missing.
        if (strings.size()==1&& strings.get(0).equals("")){
            strings.clear();
        }
        return strings;
    }

    public static void clearALlSearchHistory() {
        MaterialSp materialSP = SPFactory.createMaterialSP();
        if (EmptyUtil.isEmpty(materialSP)) return;
        materialSP.setSearchHistoryData("");
    }
}
