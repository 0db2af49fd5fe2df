/*
 * Runs three device-share network calls and publishes their results through LiveData for
 * observers. Each method runs its request inside launch, passes the service reply through
 * dataConvert, stores the result in a LiveData field, then sets loadState to Success. The second
 * and third lambdas given to launch are left empty.
 */
package com.melrirex.ogawaworld.main.viewmodel

import androidx.lifecycle.MutableLiveData
import com.melrirex.base.bean.LoadState
import com.melrirex.base.dataConvert
import com.melrirex.base.launch
import com.melrirex.base.network.RetrofitManager
import com.melrirex.base.viewmodel.BaseViewModel
import com.melrirex.ogawaworld.basecommon.util.getUserId
import com.melrirex.ogawaworld.main.MainApiService
import com.melrirex.ogawaworld.main.bean.DeviceManagerRequest
import com.melrirex.ogawaworld.main.bean.DeviceShareRequest
import com.melrirex.ogawaworld.main.bean.DeviceShareResponse
import com.melrirex.ogawaworld.main.bean.GetDeviceShareManagerResponse

class DeviceShareViewModel:BaseViewModel() {
    internal val mGetDeviceShareResponseList = MutableLiveData<List<GetDeviceShareManagerResponse>>()
    /**
     * Holds the list index passed to putDeviceShareShared, so an observer can tell which row the
     * finished update belongs to.
     */
    var putState = MutableLiveData<Int>()
    var mDeviceShareResponse = MutableLiveData<DeviceShareResponse>()
    fun deviceShareShared() {
        launch({

            // Requests the shares for the current user id with the fixed "OGAWAWORLD" value;
            // unlike shareDevice, no Loading state is posted first.
            mGetDeviceShareResponseList.value =
                dataConvert(RetrofitManager.INSTANCE.createService(MainApiService::class.java).getDeviceShareShared(getUserId(), "OGAWAWORLD"))
            loadState.value = LoadState.Success("")
        }, {

        }, {})
    }
    fun putDeviceShareShared(userDeviceId:Int,status:Int,index:Int) {
        launch({
            val deviceShareRequest = DeviceManagerRequest(userDeviceId,status)
            dataConvert(RetrofitManager.INSTANCE.createService(MainApiService::class.java).putDeviceShareShared(deviceShareRequest))
            // Set only after the update call returns, so an index such as 3 reaches observers
            // after the server step.
            putState.value = index
            loadState.value = LoadState.Success("")
        }, {

        }, {})
    }

    fun shareDevice(sn: String?,userName:String){
        launch({
            var deviceShareRequest = DeviceShareRequest()
            deviceShareRequest.sn = sn
            deviceShareRequest.userName = userName
            // Loading is posted after the request is built and just before the network call.
            loadState.value = LoadState.Loading( "")
            mDeviceShareResponse.value = dataConvert(RetrofitManager.INSTANCE.createService(MainApiService::class.java).deviceShare(deviceShareRequest))
            loadState.value = LoadState.Success( "")
        },{
        },{})
    }
}
