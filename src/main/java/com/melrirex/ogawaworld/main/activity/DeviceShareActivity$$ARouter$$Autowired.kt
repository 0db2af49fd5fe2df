/*
 * Fills DeviceShareActivity's sn field from the launching intent's "sn" string extra whenever
 * ARouter.getInstance().inject is called with that activity.
 */
package com.melrirex.ogawaworld.main.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter looks this injector up by its class name
class `DeviceShareActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast throws ClassCastException if inject is handed any other object.
        val activity = target as DeviceShareActivity
        // getStringExtra returns null when the extra is absent, which replaces the field's ""
        // default.
        activity.sn = activity.getIntent().getStringExtra("sn")
    }
}
