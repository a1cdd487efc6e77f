/*
 * Response model for user search results. MaterialBaseBean carries a SearchUserDetail payload
 * wrapping a list of ListBean rows. Each row exposes an account's ids, content count, head picture
 * URL, nick name and publisher type through getters only, so nothing in this class changes a row
 * once it is filled.
 */
package com.bravolin.material.model.search;

import com.bravolin.material.model.base.MaterialBaseBean;

import java.io.Serializable;
import java.util.List;

public class SearchUserBean extends MaterialBaseBean<SearchUserBean.SearchUserDetail> {
    public static class SearchUserDetail implements Serializable {
        private List<ListBean> list;

        /**
         * Returns the field itself rather than a copy, so it may be null and every caller shares
         * the same list.
         */
        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean implements Serializable {
            private long accountId;
            private long accountRelTagId;
            private int contentNumber;
            private String headPicUrl;
            private long idCode;
            private String nickName;
            private int publisherType;

            public long getAccountId() {
                return accountId;
            }

            public long getAccountRelTagId() {
                return accountRelTagId;
            }

            public int getContentNumber() {
                return contentNumber;
            }

            public String getHeadPicUrl() {
                return headPicUrl;
            }

            public long getIdCode() {
                return idCode;
            }

            public String getNickName() {
                return nickName;
            }

            public int getPublisherType() {
                return publisherType;
            }
        }
    }
}
