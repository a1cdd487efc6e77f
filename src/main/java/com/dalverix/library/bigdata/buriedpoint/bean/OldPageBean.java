/*
 * Plain Serializable holder of a source page's id, type and name. PageBean.syncOldPageBean copies
 * it only when the id is non-empty.
 */
package com.dalverix.library.bigdata.buriedpoint.bean;

import java.io.Serializable;

/**
 * The page the user came from, copied into a {@link PageBean}'s old_page fields.
 */
public class OldPageBean implements Serializable {

    private String old_page_id;
    private String old_page_type;
    private String old_page_name;

    /**
     * Leaves all three fields null; syncOldPageBean ignores a bean in this state.
     */
    public OldPageBean() {
    }

    /**
     * The arguments run id, type, name. This differs from the name-before-type order of PageBean's
     * old-page fields, so keep it in mind when passing them.
     */
    public OldPageBean(String old_page_id, String old_page_type, String old_page_name) {
        this.old_page_id = old_page_id;
        this.old_page_type = old_page_type;
        this.old_page_name = old_page_name;
    }

    public String getOld_page_id() {
        return old_page_id;
    }

    public void setOld_page_id(String old_page_id) {
        this.old_page_id = old_page_id;
    }

    public String getOld_page_type() {
        return old_page_type;
    }

    public void setOld_page_type(String old_page_type) {
        this.old_page_type = old_page_type;
    }

    public String getOld_page_name() {
        return old_page_name;
    }

    public void setOld_page_name(String old_page_name) {
        this.old_page_name = old_page_name;
    }
}
