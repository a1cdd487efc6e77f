/*
 * Copies the "is_show_summary" extra from a SummaryActivity's launch intent into mIsShowSummary,
 * keeping the current value when the extra is absent.
 */
package com.bravolin.community.ui.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `SummaryActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(
            SerializationService::class.java
        )
        // The target must be a SummaryActivity, or this cast throws.
        val substitute = target as SummaryActivity
        substitute.mIsShowSummary =
            substitute.intent.getBooleanExtra("is_show_summary", substitute.mIsShowSummary!!)
    }
}
