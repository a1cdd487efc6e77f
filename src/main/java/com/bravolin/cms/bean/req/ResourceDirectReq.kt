/*
 * Request body whose single type string selects which resource position the server returns. The
 * nested interface only holds constant strings and is never implemented; it just gives a namespace
 * for them.
 */
package com.bravolin.cms.bean.req

class ResourceDirectReq {
    var type: String? = null
    /**
     * Candidate values for type, grouped as splash, workbench alert, paster and atmosphere keys;
     * the presenter accepts any string, so they are not enforced.
     */
    interface ResourceDirectType {
        companion object {
            const val MY_SPLASH = "abm_sea_my_screen_splash_2_pic"
            const val SG_SPLASH = "abm_sea_sg_screen_splash_2_pic"
            const val ABM_SPLASH = "abm_screen_splash_2_pic"
            const val EIMELEBiz_SPLASH = "eimelebiz_screen_splash_2_pic"
            const val MY_ALERT = "abm_sea_my_workbench_alert"
            const val SG_ALERT = "abm_sea_sg_workbench_alert"
            const val ABM_ALERT = "abm_workbench_alert"
            const val EIMELEBiz_ALERT = "eimelebiz_workbench_alert"
            const val ABM_PASTER = "abm_workbench_paster"
            const val ABM_ATMOSPHERE = "abm_workbench_atmosphere"
        }
    }
}
