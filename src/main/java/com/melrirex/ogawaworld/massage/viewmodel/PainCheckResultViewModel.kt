/*
 * Builds a pain-check recommendation request from the readings held by the Device628Y2 singleton,
 * and separately fetches health data, publishing each result through LiveData. getRecommendation
 * converts the neck, shoulder, back and waist readings with
 * Device628Y2Util.transferPainCheckResultToNet. It wraps them with the overall index in a
 * RecommendationPainBean, then sends that inside a RecommendationRequest carrying DataManager's
 * type code and serial number. The returned string goes to mRecommendationCommand. getHealthInfo
 * is independent and fills mDataBean.
 */
package com.melrirex.ogawaworld.massage.viewmodel

import androidx.lifecycle.MutableLiveData
import com.melrirex.base.dataConvert
import com.melrirex.base.launch
import com.melrirex.ogawaworld.basecommon.bean.DataBean
import com.melrirex.ogawaworld.basecommon.bean.chair.Device628Y2
import com.melrirex.ogawaworld.basecommon.data.DataManager
import com.melrirex.ogawaworld.basecommon.util.userId
import com.melrirex.ogawaworld.massage.Device628Y2Util
import com.melrirex.ogawaworld.massage.base.Device628Y2BaseViewModel
import com.melrirex.ogawaworld.massage.bean.painCheck.request.PainPositionBean
import com.melrirex.ogawaworld.massage.bean.painCheck.request.RecommendationPainBean
import com.melrirex.ogawaworld.massage.bean.painCheck.request.RecommendationRequest

class PainCheckResultViewModel : Device628Y2BaseViewModel() {

    /**
     * Stays unset until a getRecommendation call finishes without throwing.
     */
    var mRecommendationCommand = MutableLiveData<String>()
    /**
     * Holds the health data fetched by getHealthInfo for the current user and device type.
     */
    var mDataBean=MutableLiveData<DataBean>()

    fun getRecommendation() {
        launch({
            val device628Y2 = Device628Y2.getInstance()
            // Entries are appended as neck, shoulder, back, waist, so the request list always
            // holds four items in that order.
            val painPositionList = arrayListOf<PainPositionBean>()

            val bean1 = PainPositionBean()
            val neckCheckResultIndex =
                Device628Y2Util.transferPainCheckResultToNet(device628Y2.painCheckData.neck)
            // Each part is sent with a fixed partId and label. The ids used here are 11, 13, 14
            // and 15.
            bean1.partId = "11"
            bean1.partName = "颈部"
            bean1.painIndex = neckCheckResultIndex.toString()
            bean1.checkResult = neckCheckResultIndex
            painPositionList.add(bean1)


            val bean2 = PainPositionBean()
            val shoulderCheckResultIndex =
                Device628Y2Util.transferPainCheckResultToNet(device628Y2.painCheckData.shoulder)

            bean2.partId = "13"
            bean2.partName = "肩胛骨"
            bean2.painIndex = shoulderCheckResultIndex.toString()
            bean2.checkResult = shoulderCheckResultIndex
            painPositionList.add(bean2)

            val bean3 = PainPositionBean()
            val backCheckResultIndex =
                Device628Y2Util.transferPainCheckResultToNet(device628Y2.painCheckData.back)
            bean3.partId = "14"
            bean3.partName = "背部"
            bean3.painIndex = backCheckResultIndex.toString()
            bean3.checkResult = backCheckResultIndex
            painPositionList.add(bean3)

            val bean4 = PainPositionBean()
            val waistCheckResultIndex =
                Device628Y2Util.transferPainCheckResultToNet(device628Y2.painCheckData.waist)
            bean4.partId = "15"
            bean4.partName = "腰部"
            bean4.painIndex = waistCheckResultIndex.toString()
            bean4.checkResult = waistCheckResultIndex
            painPositionList.add(bean4)


            val painCheckDataBean = RecommendationPainBean()
            painCheckDataBean.list = painPositionList
            // type is fixed at 1 for every request built here.
            painCheckDataBean.type = 1
            // Unlike the per-part values, the overall index is sent as read, without
            // transferPainCheckResultToNet.
            painCheckDataBean.painResult = device628Y2.painCheckData.painCheckIndex.toString()

            val recommendationBean = RecommendationRequest()
            recommendationBean.pain = painCheckDataBean
            // type and serialNo are read from DataManager when the coroutine runs, so they reflect
            // the device it holds at that moment.
            recommendationBean.type = DataManager.getInstance().getTypeCode()
            recommendationBean.serialNo = DataManager.getInstance().getSerialNumber()

            // dataConvert turns the service reply into the command string. If the call or
            // conversion throws, this assignment is skipped.
            mRecommendationCommand.value =
                dataConvert(device628Y2ApiService.getRecommendationService(recommendationBean))

        })
    }


    /**
     * Uses the same userId and type code as the massage record query but sends no pain data.
     */
    fun getHealthInfo(){
        launch({
            mDataBean.value= dataConvert(
                device628Y2ApiService.getHealthData(
                    userId.toInt(),
                    DataManager.getInstance().getTypeCode()
                )
            )
        })
    }

}
