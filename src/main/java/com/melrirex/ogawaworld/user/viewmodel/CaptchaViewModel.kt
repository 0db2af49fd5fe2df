/*
 * Requests a verification code for a mail address and type through UserApiService, publishing the
 * converted result in captcha.
 */
package com.melrirex.ogawaworld.user.viewmodel

import com.melrirex.base.dataConvert
import com.melrirex.base.launch
import com.melrirex.base.livedata.SingleLiveEvent
import com.melrirex.base.network.RetrofitManager
import com.melrirex.base.viewmodel.BaseViewModel
import com.melrirex.ogawaworld.user.UserApiService

class CaptchaViewModel : BaseViewModel() {

    val captcha = SingleLiveEvent<String>()
    val isGetCode = SingleLiveEvent<Boolean>()

    fun getCaptcha(mail: String, type: String) {
        // isGetCode is set to false in both lambdas given to launch, so whichever path runs, it
        // ends false.
        launch({
            val userApiService = RetrofitManager.INSTANCE.createService(UserApiService::class.java)
            captcha.value = dataConvert(userApiService.getCaptcha(mail, type))
            isGetCode.value = false
        }, {
            isGetCode.value = false
        })
    }

}
