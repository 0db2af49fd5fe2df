/*
 * Fetches the user's health data for the current device type code from the chair API service and
 * posts the converted DataBean on mHealthData, with loadState set to Loading before the request
 * and Success after it.
 */
package com.melrirex.ogawaworld.massage.viewmodel

import androidx.lifecycle.MutableLiveData
import com.melrirex.base.dataConvert
import com.melrirex.base.bean.LoadState
import com.melrirex.base.launch
import com.melrirex.ogawaworld.basecommon.bean.DataBean
import com.melrirex.ogawaworld.basecommon.data.DataManager
import com.melrirex.ogawaworld.basecommon.util.getUserId
import com.melrirex.ogawaworld.massage.base.Device628Y2BaseViewModel

class HealthDataViewModel : Device628Y2BaseViewModel() {

    val mHealthData = MutableLiveData<DataBean>()

    fun getHealthData() {
        launch({
            loadState.value = LoadState.Loading("")
            // mHealthData is assigned only after dataConvert returns, and Success follows it.
            mHealthData.value =
                device628Y2ApiService.getHealthData(getUserId().toInt(), DataManager.getInstance().typeCode)
                    .dataConvert()
            loadState.value = LoadState.Success()
        })
    }
}
