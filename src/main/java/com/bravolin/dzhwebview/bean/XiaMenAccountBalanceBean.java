package com.bravolin.dzhwebview.bean;

import com.dalverix.library.network.base.entity.BaseRespEntity;

/**
 * 厦门银行总账信息 (brace-business/account/queryDetail): data.status "D" means the fund account is
 * already opened.
 */
public class XiaMenAccountBalanceBean extends BaseRespEntity {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String status;

        public String getStatus() {
            return status;
        }
    }
}
