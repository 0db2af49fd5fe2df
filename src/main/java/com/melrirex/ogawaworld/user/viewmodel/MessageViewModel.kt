/*
 * Fetches the current user's device shares and submits a device-share change through the message
 * API service. Each call runs inside launch with the same order: set loadState to Loading, store
 * the converted response in its LiveData, then set Success. If the call or dataConvert throws, the
 * rest of the block is skipped, so Success is not set. A completed put also posts on the
 * get_user_device event channel.
 */
package com.melrirex.ogawaworld.user.viewmodel

import androidx.lifecycle.MutableLiveData
import com.jeremyliao.liveeventbus.LiveEventBus
import com.melrirex.base.bean.LoadState
import com.melrirex.base.dataConvert
import com.melrirex.base.launch
import com.melrirex.base.network.RetrofitManager
import com.melrirex.base.viewmodel.BaseViewModel
import com.melrirex.ogawaworld.basecommon.util.getUserId
import com.melrirex.ogawaworld.user.MassageApiService
import com.melrirex.ogawaworld.user.bean.request.PutDeviceShareRequest
import com.melrirex.ogawaworld.user.bean.response.GetDeviceShareResponse
import com.melrirex.ogawaworld.user.bean.response.PutDeviceShareResponse

class MessageViewModel : BaseViewModel() {
    /**
     * Filled with the share list for getUserId(); observers get it before loadState turns Success.
     */
    internal val mGetDeviceShareResponseList = MutableLiveData<List<GetDeviceShareResponse>>()
    internal val mPutDeviceShareResponse = MutableLiveData<PutDeviceShareResponse>()
    fun getDeviceShare (){
        launch ({loadState.value= LoadState.Loading("")
            mGetDeviceShareResponseList.value =
                RetrofitManager.INSTANCE.createService(MassageApiService::class.java)
                .getDeviceShare(getUserId()).dataConvert()
            loadState.value= LoadState.Success("")
        },{},{}
        )
    }

    fun putDeviceShare(request: PutDeviceShareRequest){
        launch ({loadState.value= LoadState.Loading("")
            mPutDeviceShareResponse.value =
                RetrofitManager.INSTANCE.createService(MassageApiService::class.java)
                    .putDeviceShare(request).dataConvert()
            // Reached only after the put response is stored, so a failed put sends nothing on this
            // channel.
            LiveEventBus.get("get_user_device", String::class.java).post("1")
            loadState.value= LoadState.Success("")
        },{},{}
        )
    }
}
