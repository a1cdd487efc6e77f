/*
 * Holds the fixed string codes the CMS library uses: a tag string, page codes that name whole
 * screens, and container codes that name slots within those screens. Most container codes start
 * with their page's code, e.g. page "abm_operator" and its three slots "abm_operator_top",
 * "abm_operator_middle" and "abm_operator_bottom".
 */
package com.bravolin.cms.contants;

public interface CmsContants {

    String TAG = "lib-cms";

    /**
     * 页面码
     */
    interface PageCode {
        /**
         * The personal page has two codes, abm_personal and abm_personal_2, and only the first is
         * the prefix of a container code below.
         */
        String ABM_PERSONAL = "abm_personal";

        /**
         * The workbench page code ends in _2, while its container code is abm_workbench_top.
         */
        String ABM_WORKBENCH_H5 = "abm_workbench_2";

        /**
         * 个人
         */
        String ABM_PERSONAL_H5 = "abm_personal_2";

        String ABM_SCREEN = "abm_screen";

        /**
         * 营养学堂
         */
        String ABM_STUDY = "abm_study";

        /**
         * 运营
         */
        String ABM_OPERATOR = "abm_operator";

        /**
         * 素材
         */
        String ABM_MATERIAL_LIBRARY = "abm_materialLibrary";

        /**
         * 客服
         */
        String ABM_CUSTOMER_SERVICE = "abm_service";
    }

    /**
     * 容器码
     */
    interface ContainerCode {

        /**
         * 个人模块
         * 个人页_中部模块
         */
        String ABM_PERSONAL_MIDDLE = "abm_personal_middle";

        /**
         * 工作台专用
         */
        String ABM_WORKBENCH_TOP = "abm_workbench_top";

        /**
         * 营养学堂专用
         */
        String ABM_STUDY_TOP = "abm_study_top";

        /**
         * 运营专用
         * 运营中心_顶部模块
         */
        String ABM_OPERATOR_TOP = "abm_operator_top";
        /**
         * 运营中心_中部模块
         */
        String ABM_OPERATOR_MIDDLE = "abm_operator_middle";
        /**
         * 运营中心_底部模块
         */
        String ABM_OPERATOR_BOTTOM = "abm_operator_bottom";

        /**
         * 素材专用
         */
        String ABM_MATERIAL_LIBRARY_TOP = "abm_materialLibrary_top";

        /**
         * 客服专用
         */
        String ABM_CUSTOMER_SERVICE_TOP = "abm_service_top";

    }
}
