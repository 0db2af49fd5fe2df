/*
 * Sends one edited profile field for the locally stored user and publishes the returned
 * UserInfoBean on userInfo. The caller passes the value as a string with a companion code naming
 * the field.
 */
package com.melrirex.ogawaworld.user.viewmodel

import com.melrirex.base.dataConvert
import com.melrirex.base.launch
import com.melrirex.base.livedata.SingleLiveEvent
import com.melrirex.base.network.RetrofitManager
import com.melrirex.base.viewmodel.BaseViewModel
import com.melrirex.ogawaworld.basecommon.util.getUser
import com.melrirex.ogawaworld.user.UserApiService
import com.melrirex.ogawaworld.user.bean.request.UserInfoEditBean
import com.melrirex.ogawaworld.user.bean.response.UserInfoBean

class UserInfoEditViewModel:BaseViewModel() {
    /**
     * Field codes accepted by editUserInfo; each one selects a single UserInfoEditBean property to
     * fill.
     */
    companion object {
        const val NICK = 1
        const val SEX = 2
        const val HEIGHT = 3
        const val WEIGHT = 4
        const val BIRTHDAY = 5
        const val TOLERANCE = 6
        const val IMAGE = 7
    }

    val userInfo = SingleLiveEvent<UserInfoBean>()
    fun editUserInfo(value: String, field: Int) {
        launch {
            val userInfoBean = UserInfoEditBean()
            val localUser = getUser()
            // If no user is stored, userId stays null and the request is still sent.
            userInfoBean.userId = localUser?.id

            // Only the matching property is set; for example, editUserInfo("170", HEIGHT) fills
            // height alone. An unknown code sets nothing, and the request still goes out with just
            // userId.
            when (field) {
                NICK -> userInfoBean.nickName = value
                SEX -> userInfoBean.sex = value
                HEIGHT -> userInfoBean.height = value
                WEIGHT -> userInfoBean.weight = value
                BIRTHDAY -> userInfoBean.birthDate = value
                TOLERANCE -> userInfoBean.tolerance = value
                IMAGE -> userInfoBean.image = value
            }

            userInfo.value = RetrofitManager.INSTANCE.createService(UserApiService::class.java)
                .setUserInfo(userInfoBean)
                .dataConvert()
        }
    }

}
