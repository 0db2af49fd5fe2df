/*
 * Backs the home device screen with server calls. Each method launches a coroutine, calls a
 * MainApiService endpoint and unwraps the reply with dataConvert. Most methods then push the
 * result into a SingleLiveEvent for observers. getUserDevice also refreshes the shared DataManager
 * device list. deleteDevice announces a refresh over LiveEventBus instead of setting a field.
 * findDevice and bindDevice both read the serial stored under "sn" in SpUtil, so that value should
 * be saved before either is called.
 */
package com.melrirex.ogawaworld.main.viewmodel

import com.jeremyliao.liveeventbus.LiveEventBus
import com.melrirex.base.dataConvert
import com.melrirex.base.launch
import com.melrirex.base.livedata.SingleLiveEvent
import com.melrirex.base.network.RetrofitManager
import com.melrirex.base.utils.SpUtil
import com.melrirex.base.viewmodel.BaseViewModel
import com.melrirex.ogawaworld.basecommon.bean.BindDeviceBean
import com.melrirex.ogawaworld.basecommon.bean.CheckDeviceResponse
import com.melrirex.ogawaworld.basecommon.bean.UserDeviceBean
import com.melrirex.ogawaworld.basecommon.data.DataManager
import com.melrirex.ogawaworld.main.MainApiService
import com.melrirex.ogawaworld.main.bean.DeviceCategoryBean
import com.melrirex.ogawaworld.main.bean.DeviceDeleteBean
import com.melrirex.ogawaworld.main.bean.EditDeviceBean
import com.melrirex.ogawaworld.main.bean.SentenceBean

class HomeDeviceViewModel : BaseViewModel() {

    private val mainApi: MainApiService =
        RetrofitManager.INSTANCE.createService(MainApiService::class.java)

    //用户设备集合
    val userDevices = SingleLiveEvent<MutableList<UserDeviceBean>>()

    //励志语句
    val sentence = SingleLiveEvent<SentenceBean>()

    //设备名称
    val deviceName = SingleLiveEvent<String>()

    //设备种类
    val category = SingleLiveEvent<MutableList<DeviceCategoryBean>>()
    //查询设备结果
    var checkDeviceResponse =SingleLiveEvent<CheckDeviceResponse>()

    //获取用户设备列表
    fun getUserDevice() {
        launch {
            val response = mainApi.getDeviceList()
            val devices = dataConvert<MutableList<UserDeviceBean>>(response)
            // DataManager gets every device, including unnamed ones, because this copy happens
            // before the filter below.
            DataManager.getInstance().userDeviceList.clear()
            DataManager.getInstance().userDeviceList.addAll(devices)
            //过滤掉名称为空的设备
            var i = devices.size - 1
            // Walking from the end lets removeAt drop an item without shifting indexes not yet
            // visited. For example, with three devices whose names at 1 and 2 are empty, i=2
            // removes one and i=1 removes the other, leaving only index 0.
            while (i >= 0) {
                if (devices[i].name.isNullOrEmpty()) devices.removeAt(i)
                i--
            }
            userDevices.value = devices
        }
    }


    //修改设备名称
    fun modifyDeviceName(deviceId: Int, name: String, id: Int) {
        launch {
            val editDeviceBean = EditDeviceBean(id, name)
            val response = mainApi.modifyDeviceName(deviceId, editDeviceBean)
            dataConvert<Any?>(response)
            // The submitted name is published rather than anything the server returned.
            deviceName.value = name
        }
    }


    //获取励志语
    fun getSentence(platCode: String, time: Long?) {
        launch {
            sentence.value = dataConvert<SentenceBean?>(mainApi.getSentence(platCode, time))
        }
    }

    //删除设备后通知刷新设备列表
    fun deleteDevice(deviceIds: DeviceDeleteBean) {
        launch {
            val response = mainApi.deleteDeviceById(deviceIds)
            dataConvert<Any?>(response)
            // The refresh event is posted only after the delete call has passed through
            // dataConvert. Observers of "get_user_device" use it as a signal to reload.
            LiveEventBus.get("get_user_device", String::class.java).post("1")
        }
    }


   //获取设备种类
    fun  getCategory() {
        launch {
            val mainApiService = RetrofitManager.INSTANCE.createService(MainApiService::class.java)
            category.value = dataConvert(mainApiService.getDeviceCategory())
        }
    }

    /**
     * 查看设备
     */
    fun  findDevice() {
        launch {
            // With no saved serial, the empty default string is sent to checkDevice.
            val sn= SpUtil.get("sn", "") as String
            checkDeviceResponse.value = dataConvert(mainApi.checkDevice(sn))
        }
    }

    /**
     * 绑定设备
     */
        fun  bindDevice() {
            launch {
                val bindDeviceRequest = BindDeviceBean()
                bindDeviceRequest.sn= SpUtil.get("sn", "") as String
                // The converted result is discarded, so no LiveData reports the outcome of the
                // bind.
                dataConvert<Any?>(mainApi.bindDevice(bindDeviceRequest))
            }
        }

}
