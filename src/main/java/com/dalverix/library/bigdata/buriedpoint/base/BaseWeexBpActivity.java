/*
 * Abstract activity base that holds the page identity and business payload for buried-point
 * reporting of a weex page. Subclasses supply the module id and the PageApi ids, and setWeexPage
 * creates the page object lazily.
 */
package com.dalverix.library.bigdata.buriedpoint.base;

import androidx.appcompat.app.AppCompatActivity;

import com.dalverix.library.bigdata.buriedpoint.bean.PageBean;
import com.dalverix.library.bigdata.buriedpoint.inter.PageApi;

/**
 * @Description : bd页面埋点基类
 */
public abstract class BaseWeexBpActivity extends AppCompatActivity implements PageApi {

    /**
     * 页面对象
     */
    protected PageBean mPage;

    /**
     * 页面的业务数据
     */
    protected Object mPageBusiness;

    @Override
    public String getPageType() {
        // Overrides the interface default of an empty string, so subclasses report weex unless
        // they override this again.
        return "weex";
    }

    /**
     * 所属模块id
     *
     * @return 模块id
     */
    public abstract String getModuleId();

    /**
     * 获取页面对象
     *
     * @return PageBean
     */
    public PageBean getWeexPage() {
        return mPage;
    }

    /**
     * 设置weex页面信息
     *
     * @param pageId   页面Id
     * @param pageName 页面名称
     */
    public void setWeexPage(String pageId, String pageName) {
        // mPage stays null until the first call, so getWeexPage returns null before then; later
        // calls reuse the same object and overwrite both fields.
        if (mPage == null) {
            mPage = new PageBean();
        }
        mPage.setPage_id(pageId);
        mPage.setPage_name(pageName);
    }

    /**
     * 获取页面业务数据
     *
     * @return Object
     */
    public Object getPageBusiness() {
        return mPageBusiness;
    }

    /**
     * 设置weex的页面业务数据
     *
     * @param pageBusiness Object 页面业务数据
     */
    public void setWeexPageBusiness(Object pageBusiness) {
        // A null argument is ignored, so once a payload is set this method cannot clear it.
        if (pageBusiness != null) {
            mPageBusiness = pageBusiness;
        }
    }
}
