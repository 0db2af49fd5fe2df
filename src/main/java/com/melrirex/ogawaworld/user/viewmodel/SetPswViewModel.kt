/*
 * Submits a new password through the user API service and publishes the converted reply string on
 * setPswBean.
 */
package com.melrirex.ogawaworld.user.viewmodel

import com.melrirex.base.dataConvert
import com.melrirex.base.launch
import com.melrirex.base.livedata.SingleLiveEvent
import com.melrirex.base.network.RetrofitManager
import com.melrirex.base.viewmodel.BaseViewModel
import com.melrirex.ogawaworld.user.UserApiService

class SetPswViewModel : BaseViewModel() {

    val setPswBean = SingleLiveEvent<String>()
    fun setPsw(psw: String) {
        launch {
            // The event is set only after the request and conversion finish, so if either throws,
            // it keeps its old value.
            setPswBean.value =
                RetrofitManager.INSTANCE.createService(UserApiService::class.java).setPsw(psw)
                    .dataConvert()
        }
    }
}
