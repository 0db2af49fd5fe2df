/*
 * Sends registration and is-registered queries through the user API service and publishes each
 * converted reply on its own SingleLiveEvent. Each call creates a new service from
 * RetrofitManager, so the two methods share no state besides their events.
 */
package com.melrirex.ogawaworld.user.viewmodel

import com.melrirex.base.dataConvert
import com.melrirex.base.launch
import com.melrirex.base.livedata.SingleLiveEvent
import com.melrirex.base.network.RetrofitManager
import com.melrirex.base.viewmodel.BaseViewModel
import com.melrirex.ogawaworld.user.UserApiService
import com.melrirex.ogawaworld.user.bean.request.RegisterBean
import com.melrirex.ogawaworld.user.bean.response.LoginRegisterResponseBean

class RegisterViewModel : BaseViewModel() {

    val register = SingleLiveEvent<LoginRegisterResponseBean>()
    fun doRegister(phone: String, captcha: String, psw: String) {
        launch {
            // RegisterBean takes the password before the captcha, so the arguments are passed in a
            // different order than doRegister receives them.
            val registerBean = RegisterBean(phone, psw, captcha)
            register.value = RetrofitManager.INSTANCE.createService(UserApiService::class.java)
                .register(registerBean)
                .dataConvert()
        }
    }

    val isRegistered = SingleLiveEvent<Boolean>()
    fun isRegistered(email: String) {
        launch {
            isRegistered.value = RetrofitManager.INSTANCE.createService(UserApiService::class.java)
                .isRegistered(email)
                .dataConvert()
        }
    }
}
