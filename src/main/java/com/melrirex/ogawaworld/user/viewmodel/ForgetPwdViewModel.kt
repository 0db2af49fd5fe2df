/*
 * Backs a password reset flow: getCaptcha requests a code, isRegistered checks an email, and
 * findPwd sends whatever findPwdRequest holds, so callers fill it first. Results reach observers
 * through the captcha, isRegistered and msg events, while loadState brackets the reset call.
 */
package com.melrirex.ogawaworld.user.viewmodel

import com.melrirex.base.bean.LoadState
import com.melrirex.base.dataConvert
import com.melrirex.base.launch
import com.melrirex.base.livedata.SingleLiveEvent
import com.melrirex.base.network.RetrofitManager
import com.melrirex.base.viewmodel.BaseViewModel
import com.melrirex.ogawaworld.user.UserApiService
import com.melrirex.ogawaworld.user.bean.request.FindPwdRequest

class ForgetPwdViewModel : BaseViewModel() {

    var captcha = SingleLiveEvent<String>()
    var findPwdRequest = FindPwdRequest()
    var msg = SingleLiveEvent<String>()
    var isRegistered = SingleLiveEvent<Boolean>()
    val isGetCode = SingleLiveEvent<Boolean>()

    fun getCaptcha(mail: String, type: String) {
        launch({
            val userApiService = RetrofitManager.INSTANCE.createService(UserApiService::class.java)
            captcha.value = dataConvert(userApiService.getCaptcha(mail, type))
            isGetCode.value = false
        }, {
            isGetCode.value = false
        })
    }

    fun findPwd() {
        launch({
            loadState.value = LoadState.Loading("")
            val userApiService = RetrofitManager.INSTANCE.createService(UserApiService::class.java)
            val baseResponse = userApiService.findPwd(findPwdRequest)
            // A null or empty errMsg counts as success and is reported as "OK"; any other text is
            // passed on as msg for display.
            if (baseResponse.errMsg.isNullOrEmpty()) {
                msg.value = "OK"
            } else {
                msg.value = baseResponse.errMsg
            }
            // Reached only if the steps above finish without throwing; the other two lambdas
            // passed to launch are empty.
            loadState.value = LoadState.Success("")
        }, {}, {})
    }

    fun isRegistered(email: String) {
        launch({
            val userApiService = RetrofitManager.INSTANCE.createService(UserApiService::class.java)
            isRegistered.value = dataConvert(userApiService.isRegistered(email))
        })
    }

}
