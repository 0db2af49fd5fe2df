/*
 * Provides the shared server calls for the 628Y2 chair screens: adding and removing favourite
 * programs, loading the favourite list, and reporting a finished massage session. Each method runs
 * its request inside launch and sets loadState to Loading before the call and to Success after it
 * returns. Favourite changes post a delayed "REFRESH_COLLECT_PROGRAM_LIST" bus event. Loading the
 * list stores the result in mCollectListResponse, passes it to the Device628Y2 singleton and posts
 * "COLLECT_PROGRAM_LIST_CHANGE".
 */
package com.melrirex.ogawaworld.massage.base

import androidx.lifecycle.MutableLiveData

import com.jeremyliao.liveeventbus.LiveEventBus
import com.melrirex.base.dataConvert
import com.melrirex.base.bean.LoadState
import com.melrirex.base.launch
import com.melrirex.base.livedata.SingleLiveEvent
import com.melrirex.base.network.RetrofitManager
import com.melrirex.base.utils.TimeUtil
import com.melrirex.base.viewmodel.BaseViewModel
import com.melrirex.ogawaworld.basecommon.bean.CommitTimeRequest
import com.melrirex.ogawaworld.basecommon.bean.chair.BleProgramBean
import com.melrirex.ogawaworld.basecommon.bean.chair.Device628Y2
import com.melrirex.ogawaworld.basecommon.data.DataManager
import com.melrirex.ogawaworld.basecommon.util.getUserId
import com.melrirex.ogawaworld.massage.Device628Y2ApiService
import com.melrirex.ogawaworld.massage.Device628Y2Util
import com.melrirex.ogawaworld.massage.bean.collect.request.CollectRequest
import com.melrirex.ogawaworld.massage.bean.collect.response.CollectListResponse
import com.melrirex.ogawaworld.massage.enum_.ProgramEnum

open class Device628Y2BaseViewModel : BaseViewModel() {

    /**
     * One Retrofit service instance per view model, used by every request below.
     */
    val device628Y2ApiService = RetrofitManager.INSTANCE.createService(Device628Y2ApiService::class.java)
    //收藏是否成功
    val mCollectSuccess = SingleLiveEvent<Boolean>()
    /**
     * Cancel result: reset to false when a cancel starts, and set to true only after the cancel
     * call returns.
     */
    val mCancelSuccess = SingleLiveEvent<Boolean>()
    /**
     * Holds the converted favourite list. It is also set when the conversion yields null.
     */
    val mCollectListResponse = MutableLiveData<CollectListResponse>()

    /**
     * 收藏
     */
    fun collect(command: String, programName: String, type: Int) {

        // For CHAIR_DOCTOR and ROLLING commands the caller's type is replaced by 1. Every other
        // command sends the given type unchanged.
        var typeTemp: Int = type
        if (command == ProgramEnum.CHAIR_DOCTOR.command) {
            typeTemp = 1
        } else if (command == ProgramEnum.ROLLING.command) {
            typeTemp = 1
        }

        launch {
            // Reset first, so observers see false, then true once the request completes.
            mCollectSuccess.value = false
            loadState.value = LoadState.Loading("")
            val request = CollectRequest()
            request.program = command
            request.programName = programName
            request.type = typeTemp
            request.typeCode = DataManager.getInstance().getTypeCode()
            // A limit of 20 is always sent along with the request.
            request.maxCollection = 20
            // The response is not read. Once the call returns, a refresh event is posted with a
            // 1000 ms delay.
            device628Y2ApiService.collect(request)

            //通知收藏列表刷新
            LiveEventBus.get("REFRESH_COLLECT_PROGRAM_LIST", Int::class.java).postDelay(1, 1000)
            loadState.value = LoadState.Success()
            mCollectSuccess.value = true
        }
    }

    /**
     * 取消收藏
     */
    fun cancelCollect(command: String, type: Int) {
        launch {
            mCancelSuccess.value = false
            loadState.value = LoadState.Loading("")
            val typeCode = DataManager.getInstance().getTypeCode()
            // The first argument is passed as null. The program is identified by command, device
            // type code and type.
            device628Y2ApiService.cancelCollect(null, command, typeCode, type)

            //通知收藏列表刷新
            LiveEventBus.get("REFRESH_COLLECT_PROGRAM_LIST", Int::class.java).postDelay(1, 1000)
            loadState.value = LoadState.Success()
            mCancelSuccess.value = true
        }
    }

    /**
     * 获取收藏程序列表
     */
    fun getCollectList() {
        launch {
            loadState.value = LoadState.Loading("")
            val typeCode = DataManager.getInstance().getTypeCode()
            val userId = getUserId()
            val collectListResponse = device628Y2ApiService.getCollectList(typeCode, userId)
            // The result is force-unwrapped below. A null conversion therefore throws before the
            // singleton is updated and before the change event is posted.
            val convertData = dataConvert(collectListResponse) as CollectListResponse?
            mCollectListResponse.value = convertData

            //过滤掉已收藏的程序
            Device628Y2.getInstance().setCollectListAndFiltrate(convertData!!.list)

            //收藏列表发生变化，发送通知
            LiveEventBus.get("COLLECT_PROGRAM_LIST_CHANGE", Int::class.java).post(1)
            loadState.value = LoadState.Success()
        }
    }

    /**
     * Sends the length and the start and end times of one program run, tied to the device serial
     * number and the user.
     */
    fun commitMassageTime(startTime: Long, endTime: Long, program: BleProgramBean) {
        launch {
            loadState.value = LoadState.Loading("")
            val request = CommitTimeRequest()
            request.typeCode = DataManager.getInstance().getTypeCode()
            request.appId = "YOUR_APP_ID"
            request.sn = DataManager.getInstance().getSerialNumber()

            val subProgram = CommitTimeRequest.SubProgram()
            subProgram.programName = Device628Y2Util.getProgramChineseName(program.programName)
            subProgram.command = program.command
            // Whole seconds by integer division, e.g. start 1000 ms and end 61500 ms give 60500 /
            // 1000 = 60.
            subProgram.duration = ((endTime - startTime) / 1000).toInt()
            // The epoch millisecond values are turned into strings first, then formatted by
            // TimeUtil.
            subProgram.startTime = TimeUtil.stringToDetailDate(startTime.toString())
            subProgram.endTime = TimeUtil.stringToDetailDate(endTime.toString())
            request.program = subProgram

            // The user id string is parsed to Int. A non-numeric id throws NumberFormatException.
            val userId = getUserId().toInt()
            device628Y2ApiService.commitMassageTime(userId, request)
            loadState.value = LoadState.Success()
        }
    }
}
