/*
 * Response from MaterialSearchNewModel.getAssociateWord: a list of associate-word entries, each
 * holding the word and two integers, with no checks on any of them.
 */
package com.bravolin.material.model.search;

import com.dalverix.library.network.base.entity.BaseRespEntity;

import java.util.List;

public class SearchAssociateWord extends BaseRespEntity {
    /**
     * Null until set; an empty result and a missing list are not told apart here.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String associateWord;
        private int correlationDegree;
        /**
         * A value stored from the response, not computed from associateWord here, so it need not
         * equal associateWord.length().
         */
        private int length;

        public String getAssociateWord() {
            return associateWord;
        }

        public void setAssociateWord(String associateWord) {
            this.associateWord = associateWord;
        }

        public int getCorrelationDegree() {
            return correlationDegree;
        }

        public void setCorrelationDegree(int correlationDegree) {
            this.correlationDegree = correlationDegree;
        }

        public int getLength() {
            return length;
        }

        public void setLength(int length) {
            this.length = length;
        }
    }
}
