/*
 * Sends create and update requests for a user's custom massage program to the chair API service
 * inherited from Device628Y2BaseViewModel, running each inside launch. Each call builds a
 * CreateCustomRequest from the user id, the DataManager type code and the given name, command and
 * sort slot. It sets loadState to Loading and later Success, and sets its success event to false
 * first and to true once dataConvert returns. Creating also caches the command on the Device628Y2
 * singleton first.
 */
package com.melrirex.ogawaworld.massage.viewmodel

import com.melrirex.base.dataConvert
import com.melrirex.base.bean.LoadState
import com.melrirex.base.launch
import com.melrirex.base.livedata.SingleLiveEvent
import com.melrirex.ogawaworld.basecommon.bean.chair.Device628Y2
import com.melrirex.ogawaworld.basecommon.data.DataManager
import com.melrirex.ogawaworld.massage.base.Device628Y2BaseViewModel
import com.melrirex.ogawaworld.massage.bean.custom.request.CreateCustomRequest
import com.melrirex.ogawaworld.massage.bean.custom.response.CustomProgramResponse

class CustomViewModel : Device628Y2BaseViewModel() {
    val mCustomProgramList = SingleLiveEvent<MutableList<CustomProgramResponse>>()
    val mCreateSuccess = SingleLiveEvent<Boolean>()
    val mDeleteSuccess = SingleLiveEvent<Boolean>()
    val mUpdateSuccess = SingleLiveEvent<Boolean>()

    /**
     * The sort value picks which of the three cached command slots on Device628Y2 receives the
     * command. For example, sort 2 stores it in custom2Command, while a sort outside 1 to 3 still
     * sends the request but caches nothing.
     */
    fun createCustomProgram(name: String, command: String, sort: Int) {
        launch({
            mCreateSuccess.value = false
            loadState.value = LoadState.Loading("")
            val request = CreateCustomRequest().apply {
                userId = com.melrirex.ogawaworld.basecommon.util.getUserId().toInt()
                typeCode = DataManager.getInstance().typeCode
                this.name = name
                this.command = command
                this.sort = sort
            }
            // The slot is written before the API call, so the cached command is already in place
            // whatever the request then does.
            when (sort) {
                1 -> Device628Y2.getInstance().custom1Command = command
                2 -> Device628Y2.getInstance().custom2Command = command
                3 -> Device628Y2.getInstance().custom3Command = command
            }
            device628Y2ApiService.createCustomProgram(request).dataConvert()
            loadState.value = LoadState.Success()
            mCreateSuccess.value = true
        })
    }

    /**
     * Builds the same request as createCustomProgram but leaves the Device628Y2 command slots
     * untouched and calls the update endpoint.
     */
    fun updateCustomProgram(name: String, command: String, sort: Int) {
        launch({
            mUpdateSuccess.value = false
            loadState.value = LoadState.Loading("")
            val request = CreateCustomRequest().apply {
                userId = com.melrirex.ogawaworld.basecommon.util.getUserId().toInt()
                typeCode = DataManager.getInstance().typeCode
                this.name = name
                this.command = command
                this.sort = sort
            }
            device628Y2ApiService.updateCustomProgram(request).dataConvert()
            loadState.value = LoadState.Success()
            mUpdateSuccess.value = true
        })
    }
}
