/*
 * Models the policies still to be signed. Data holds policyList, and each entry is a title and
 * content pair exposed through getters only. Either data or policyList may be null when its key is
 * absent, so callers check each level before iterating.
 */
package com.bravolin.home.model;

import com.dalverix.library.network.base.entity.BaseRespEntity;

import java.util.List;

/**
 * 需要签署的协议列表: each policy has a title and its text.
 */
public class QueryNeedPolicyListResponse extends BaseRespEntity {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<PolicyListBean> policyList;

        public List<PolicyListBean> getPolicyList() {
            return policyList;
        }

        public static class PolicyListBean {
            private String title;
            private String content;

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }
        }
    }
}
