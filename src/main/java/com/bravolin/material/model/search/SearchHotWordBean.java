/*
 * Response model whose payload is a list of DataBean entries, each holding one common search word.
 */
package com.bravolin.material.model.search;

import com.bravolin.material.model.base.MaterialBaseBean;

import java.io.Serializable;
import java.util.List;

public class SearchHotWordBean extends MaterialBaseBean<List<SearchHotWordBean.DataBean>> {
    public static class DataBean implements Serializable {
        private String commonSearchWord;

        public String getCommonSearchWord() {
            return commonSearchWord;
        }
    }
}
