/*
 * Deletes the current account through the user API service and signals the result on
 * unregisterSuccess.
 */
package com.melrirex.ogawaworld.user.viewmodel

import com.melrirex.base.launch
import com.melrirex.base.livedata.SingleLiveEvent
import com.melrirex.base.network.RetrofitManager
import com.melrirex.base.viewmodel.BaseViewModel
import com.melrirex.ogawaworld.user.UserApiService

class UnregisterViewModel : BaseViewModel() {
    val unregisterSuccess = SingleLiveEvent<Boolean>()

    fun unregister() {
        launch {
            // False goes out before the call, and true only after unregister returns without
            // throwing; its return value is ignored.
            unregisterSuccess.value = false
            val service = RetrofitManager.INSTANCE.createService(UserApiService::class.java)
            service.unregister()
            unregisterSuccess.value = true
        }
    }
}
