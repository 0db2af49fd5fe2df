/*
 * Builds a login request, sends it through the user API service inside launch, and publishes the
 * converted response as a single event for the screen to observe.
 */
package com.melrirex.ogawaworld.user.viewmodel

import com.melrirex.base.dataConvert
import com.melrirex.base.launch
import com.melrirex.base.livedata.SingleLiveEvent
import com.melrirex.base.network.RetrofitManager
import com.melrirex.base.viewmodel.BaseViewModel
import com.melrirex.ogawaworld.user.UserApiService
import com.melrirex.ogawaworld.user.bean.request.LoginBean
import com.melrirex.ogawaworld.user.bean.response.LoginRegisterResponseBean

class LoginViewModel : BaseViewModel() {

    val loginBean: SingleLiveEvent<LoginRegisterResponseBean> = SingleLiveEvent()

    fun login(phone: String, captcha: String?, psw: String?, loginType: String) {
        launch {
            // LoginBean takes psw before captcha, the reverse of this method's parameter order.
            val loginReq = LoginBean(phone, psw, captcha, loginType)
            loginBean.value = RetrofitManager.INSTANCE.createService(UserApiService::class.java)
                .login(loginReq).dataConvert()
        }
    }
}
