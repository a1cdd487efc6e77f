/*
 * Activity base for web pages. The tracked page id is the URL in mUrl, the page type is h5, and
 * the link business is a map of that URL's query parameters. A page id and name reported by the
 * web content are kept in the inherited mPage through setH5Page.
 */
package com.dalverix.library.bigdata.buriedpoint.base;

import android.net.Uri;
import android.text.TextUtils;

import com.dalverix.library.bigdata.buriedpoint.bean.PageBean;
import com.dalverix.library.bigdata.buriedpoint.inter.PageApi;
import com.dalverix.library.framework.base.IPresenter;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseH5BpActivity<T extends IPresenter> extends BaseBuriedPointLinkActivity<T> implements PageApi {

    protected String mUrl;

    protected Object mPageBusiness;

    @Override
    public Object getPageBusiness() {
        return mPageBusiness;
    }

    public void setPageBusiness(Object pageBusiness) {
        // Null is ignored, so a business, once set, cannot be cleared through this setter.
        if (pageBusiness != null) {
            mPageBusiness = pageBusiness;
        }
    }

    /**
     * h5传过来的 page, kept in the inherited mPage, so the page events of the base activity carry it
     */
    public PageBean getH5Page() {
        return mPage;
    }

    public void setH5Page(String pageId, String pageName) {
        if (mPage == null) {
            mPage = new PageBean();
        }
        mPage.setPage_id(pageId);
        mPage.setPage_name(pageName);

    }

    @Override
    public String getPageType() {
        return "h5";
    }

    @Override
    public String getBpPageId() {
        return mUrl;
    }

    @Override
    public String getBpPageName() {
        return "";
    }

    @Override
    public Object getLinkBusiness() {
        if (TextUtils.isEmpty(getBpPageId())) {
            return null;
        }

        // A URL with query a=1&b=2 gives {a=1, b=2}. A repeated key keeps its first value. If
        // parsing throws, the entries added so far are returned.
        Map params = new HashMap();
        try {
            Uri uri = Uri.parse(getBpPageId());
            for (String key : uri.getQueryParameterNames()) {
                params.put(key, uri.getQueryParameter(key));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return params;
    }

}
