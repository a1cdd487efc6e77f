/*
 * Response from FaddishMaterialModel.getQaList: a total count plus a list of question and answer
 * rows, all held in public fields. Each nested level implements Serializable.
 */
package com.bravolin.material.model.qa;

import com.dalverix.library.network.base.entity.BaseRespEntity;

import java.io.Serializable;
import java.util.List;

public class QaListRes extends BaseRespEntity implements Serializable {
    public DataBean data;

    public static class DataBean implements Serializable {
        public int total;
        public List<ListBean> list;

        public static class ListBean implements Serializable{
            public String answer;
            public int issueId;
            public String question;
            public String imgUrl;
        }
    }
}
