package com.dalverix.library.sharewidget.bean.resp;

import com.dalverix.library.network.base.entity.BaseRespEntity;

/**
 * Answer of the short-link request: the WeChat mini-program short link of a page.
 */
public class ShortLinkBean extends BaseRespEntity {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String weChatMiniShortLink;

        public String getWeChatMiniShortLink() {
            return weChatMiniShortLink;
        }
    }
}
