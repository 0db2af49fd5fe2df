/*
 * Fetches the device category list from the main API in a coroutine started by launch, and
 * publishes the converted list on category; observers subscribe to category, then call
 * getCategory.
 */
package com.melrirex.ogawaworld.main.viewmodel

import com.melrirex.base.dataConvert
import com.melrirex.base.launch
import com.melrirex.base.livedata.SingleLiveEvent
import com.melrirex.base.network.RetrofitManager
import com.melrirex.base.viewmodel.BaseViewModel
import com.melrirex.ogawaworld.main.MainApiService
import com.melrirex.ogawaworld.main.bean.DeviceCategoryBean

class CategoryViewModel: BaseViewModel() {

    val category = SingleLiveEvent<List<DeviceCategoryBean>>()

    fun getCategory(){
        launch {
            RetrofitManager.INSTANCE.createService(MainApiService::class.java)
                .getDeviceCategory().apply {
                    category.value = dataConvert(this)
                }
        }
    }
}
