package com.dalverix.library.bigdata.buriedpoint.bean;

/**
 * How long a page stayed on screen, in milliseconds; sent as the record's "other" node with the
 * page it belongs to.
 */
public class PageDurBean {

    private long dur;
    private transient PageBean pageBean;

    public PageDurBean(long dur) {
        this.dur = dur;
    }

    public long getDur() {
        return dur;
    }

    public PageBean getPageBean() {
        return pageBean;
    }

    public void setPageBean(PageBean pageBean) {
        this.pageBean = pageBean;
    }
}
