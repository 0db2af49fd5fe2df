/*
 * Loads user-related data from network services and publishes the results through observable
 * fields that the screens watch. Each public method starts a coroutine with launch, calls a
 * Retrofit service, passes the response through dataConvert and stores the result in its field.
 * userInfo and updateBean are event holders, while the share list is a MutableLiveData, which
 * keeps its last value for new observers. getDeviceShare also updates the inherited loadState
 * around its request.
 */
package com.melrirex.ogawaworld.user.viewmodel

import androidx.lifecycle.MutableLiveData
import com.melrirex.base.dataConvert
import com.melrirex.base.launch
import com.melrirex.base.bean.LoadState
import com.melrirex.base.livedata.SingleLiveEvent
import com.melrirex.base.network.RetrofitManager
import com.melrirex.base.viewmodel.BaseViewModel
import com.melrirex.ogawaworld.basecommon.CommonApiService
import com.melrirex.ogawaworld.basecommon.bean.UpdateRequestBean
import com.melrirex.ogawaworld.basecommon.bean.UpdateResponseBean
import com.melrirex.ogawaworld.basecommon.util.getUserId
import com.melrirex.ogawaworld.user.MassageApiService
import com.melrirex.ogawaworld.user.UserApiService
import com.melrirex.ogawaworld.user.bean.response.GetDeviceShareResponse
import com.melrirex.ogawaworld.user.bean.response.UserInfoBean

class UserInfoViewModel : BaseViewModel() {

    val userInfo = SingleLiveEvent<UserInfoBean>()//用户信息

    internal val mGetDeviceShareResponseList = MutableLiveData<List<GetDeviceShareResponse>>()//分享列表

    val updateBean = SingleLiveEvent<UpdateResponseBean>()

    /**
     * Created once with the view model and reused by every checkUpdate call, whereas the other
     * services are created again inside each request.
     */
    private val updateService = RetrofitManager.INSTANCE.createService(CommonApiService::class.java)

    /**
     * 获取用户信息
     */
    fun getUserInfo(id: String) {
        launch({
            val service = RetrofitManager.INSTANCE.createService(UserApiService::class.java)
            userInfo.value = dataConvert(service.getUserInfo(id))
        })
    }

    /**
     * 获取分享列表
     */
    fun getDeviceShare() {
        launch(
            {
                // Loading is set before the request, so if the call or its conversion throws, the
                // Success line below is never reached.
                loadState.value = LoadState.Loading("")
                mGetDeviceShareResponseList.value =
                    dataConvert(
                        RetrofitManager.INSTANCE.createService(MassageApiService::class.java).getDeviceShare(
                            getUserId()
                        )
                    )
                loadState.value = LoadState.Success("")
            },
            {},
            {}
        )
    }

    fun checkUpdate(bean: UpdateRequestBean) {
        launch({
            updateBean.value = dataConvert<UpdateResponseBean>(updateService.checkUpdate(bean))
        })
    }
}
