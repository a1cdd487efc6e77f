/*
 * Gives each of five tabs an ID and a display name. Each ID is an abm_-prefixed lowercase key, and
 * each NAME is a Chinese label.
 */
package com.bravolin.base.constant;

public interface TabPageEvent {

    /**
     * 首页
     */
    interface TAB_WORKBENCH {
        String ID = "abm_workbench";
        String NAME = "首页";
    }

    /**
     * 素材馆
     */
    interface TAB_MATERIAL {
        /**
         * This ID writes material library as one word with no separator.
         */
        String ID = "abm_materiallibrary";
        String NAME = "素材馆";
    }
    /**
     * 客户
     */
    interface TAB_OPERATOR {
        String ID = "abm_operator";
        String NAME = "客户";
    }
    /**
     * 我的
     */
    interface TAB_PERSONAL {
        String ID = "abm_personal";
        String NAME = "我的";
    }
    /**
     * 学习中心
     */
    interface TAB_STUDY {
        String ID = "abm_study";
        String NAME = "学习中心";
    }

}
