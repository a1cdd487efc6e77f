package com.bravolin.sharedialog.bean;

/**
 * One picture or video of a material being shared; commodity marks the first picture of a
 * material that also carries a goods poster.
 */
public class MaterialShareBean {
    private String url;
    private boolean commodity;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isCommodity() {
        return commodity;
    }

    public void setCommodity(boolean commodity) {
        this.commodity = commodity;
    }
}
