/*
 * Fills FunctionFeedbackActivity's fields when ARouter injects it. It looks up the serialization
 * service, then copies the Parcelable "bundle" intent extra into the activity's bundle field.
 */
package com.bravolin.service.ui.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// Generated code. Do not modify!
class `FunctionFeedbackActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any?) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val substitute = target as FunctionFeedbackActivity
    substitute.bundle = substitute.intent.getParcelableExtra("bundle")
  }
}
