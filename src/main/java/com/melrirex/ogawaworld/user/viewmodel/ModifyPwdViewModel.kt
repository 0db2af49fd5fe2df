package com.melrirex.ogawaworld.user.viewmodel

import com.melrirex.base.launch
import com.melrirex.base.livedata.SingleLiveEvent
import com.melrirex.base.network.RetrofitManager
import com.melrirex.base.viewmodel.BaseViewModel
import com.melrirex.ogawaworld.user.UserApiService
import com.melrirex.ogawaworld.user.bean.request.ModifyPwdRequest

/**
 * These are the values of requestState. A failed request reports FAILURE.
 */
const val LOADING = 1

const val SUCCESS = 2

const val FAILURE = 3

class ModifyPwdViewModel: BaseViewModel() {

    var mModifyPwdRequest = ModifyPwdRequest()
    var msg = ""
    var requestState = SingleLiveEvent<Int>()
    fun modifyPwd(){
        launch ({
            // Cleared first so text from an earlier attempt is not read as this one's.
            msg = ""
            requestState.value = LOADING
            val bean = RetrofitManager.INSTANCE.createService(UserApiService::class.java).modifyPwd(mModifyPwdRequest)
            // SUCCESS only marks the request as finished; the server's errMsg is kept in msg
            // whatever the outcome.
            msg = bean.errMsg
            requestState.value = SUCCESS
        },{
            // Loading ends here as well; the error text is set first, then FAILURE shows it
            msg = it.message.toString()
            requestState.value = FAILURE
        },{})
    }

}
