/*
 * Fetches the user's massage time totals for a start and end time and exposes them through
 * LiveData. Inside launch it sets loadState to Loading, awaits the record call, converts the reply
 * into a TotalTimeBean for mTotalTimeBean, then sets Success.
 */
package com.melrirex.ogawaworld.massage.viewmodel

import androidx.lifecycle.MutableLiveData
import com.melrirex.base.bean.LoadState
import com.melrirex.base.dataConvert
import com.melrirex.base.launch
import com.melrirex.ogawaworld.basecommon.data.DataManager
import com.melrirex.ogawaworld.basecommon.util.userId
import com.melrirex.ogawaworld.massage.base.Device628Y2BaseViewModel
import com.melrirex.ogawaworld.massage.bean.TotalTimeBean

class MassageDataViewModel : Device628Y2BaseViewModel() {

    val mTotalTimeBean = MutableLiveData<TotalTimeBean>()

    fun getMassageData(startTime: String, endTime: String) {
        launch({
            loadState.value = LoadState.Loading("")

            mTotalTimeBean.value = dataConvert(
                device628Y2ApiService.getMassageRecord(
                    userId.toInt(),
                    DataManager.getInstance().getTypeCode(),
                    6,
                    startTime,
                    endTime
                )
            )

            // Success is set only after mTotalTimeBean has its value. If the call or dataConvert
            // throws, this line is skipped.
            loadState.value = LoadState.Success()
        })
    }
}
