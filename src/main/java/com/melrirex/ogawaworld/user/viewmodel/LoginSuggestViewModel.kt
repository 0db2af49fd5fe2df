/*
 * Sends the feedback held in mUserFeedBacksRequest, reports completion through state and
 * loadState, and cancels viewModelScope on an ON_DESTROY lifecycle event.
 */
package com.melrirex.ogawaworld.user.viewmodel

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.LogUtils
import com.melrirex.base.bean.LoadState
import com.melrirex.base.dataConvert
import com.melrirex.base.launch
import com.melrirex.base.network.Constant
import com.melrirex.base.network.RetrofitManager
import com.melrirex.base.viewmodel.BaseViewModel
import com.melrirex.ogawaworld.user.UserApiService
import com.melrirex.ogawaworld.user.bean.request.UserFeedBacksRequest
import kotlinx.coroutines.cancel

class LoginSuggestViewModel : BaseViewModel() {

    var mUserFeedBacksRequest = UserFeedBacksRequest()
    var state = MutableLiveData<String>()

    fun userFeedBacks() {
        launch({
            loadState.value = LoadState.Loading("")
            val userApiService = RetrofitManager.INSTANCE.createService(UserApiService::class.java)
            // The converted result is discarded, so state becomes Constant.SUCCESS only when this
            // call returns without throwing.
            dataConvert(userApiService.userFeedBacks(mUserFeedBacksRequest))
            state.value = Constant.SUCCESS
            loadState.value = LoadState.Success("")
        }, {}, {})
    }

    /**
     * Runs only if this object is registered as a Lifecycle observer; coroutines started in
     * viewModelScope after the cancel are cancelled at once.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        LogUtils.e("onDestroy")
        viewModelScope.cancel()
    }
}
