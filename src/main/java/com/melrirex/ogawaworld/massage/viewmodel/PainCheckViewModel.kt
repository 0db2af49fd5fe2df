/*
 * Gathers check readings held by the chair singleton and exchanges them with the device API
 * service inherited from Device628Y2BaseViewModel, publishing results through LiveData fields that
 * the UI observes. One call fetches heart-rate check data into mUserBasicInfo, with Loading and
 * then Success set on the shared loadState. The other builds a nested request from the same
 * singleton, a health report of two check items and a pain report of six body parts, and posts it
 * in one call. It stores the reply, or sets a Fail state when an exception is thrown. The upload
 * reads whatever the singleton holds when it is called, so it should run after a check has filled
 * those values.
 */
package com.melrirex.ogawaworld.massage.viewmodel

import android.content.Context

import androidx.lifecycle.MutableLiveData

import com.melrirex.base.bean.LoadState
import com.melrirex.base.dataConvert
import com.melrirex.base.launch
import com.melrirex.ogawaworld.basecommon.bean.chair.Device628Y2
import com.melrirex.ogawaworld.basecommon.data.DataManager
import com.melrirex.ogawaworld.massage.Device628Y2Util
import com.melrirex.ogawaworld.massage.base.Device628Y2BaseViewModel
import com.melrirex.ogawaworld.massage.bean.painCheck.request.CheckResult
import com.melrirex.ogawaworld.massage.bean.painCheck.request.HealthReportRequest
import com.melrirex.ogawaworld.massage.bean.painCheck.request.OxygenRequest
import com.melrirex.ogawaworld.massage.bean.painCheck.request.PainBean
import com.melrirex.ogawaworld.massage.bean.painCheck.request.PainReportRequest
import com.melrirex.ogawaworld.massage.bean.painCheck.request.PostHealthCheckFatigueRequest
import com.melrirex.ogawaworld.massage.bean.painCheck.request.RateRequest
import com.melrirex.ogawaworld.massage.bean.painCheck.request.ValueBean
import com.melrirex.ogawaworld.massage.bean.painCheck.response.PostHealthCheckFatigueResponse

/**
 * Its only state is the two LiveData fields; loadState and device628Y2ApiService come from the
 * base view model.
 */
class PainCheckViewModel : Device628Y2BaseViewModel() {
    /**
     * Holds the converted heart-rate check response as a string, whatever the field name says, and
     * keeps its last value until the next successful fetch.
     */
    var mUserBasicInfo: MutableLiveData<String> = MutableLiveData<String>()
    var mPostHealthCheckFatigueResponse: MutableLiveData<PostHealthCheckFatigueResponse> = MutableLiveData<PostHealthCheckFatigueResponse>()


    /**
     * No error lambda is passed here, unlike in postCheckData, so Success is set only when the
     * request and the conversion finish without throwing.
     */
    fun getUserBasicInfo() {
        launch {
            loadState.value = LoadState.Loading("")
            mUserBasicInfo.value =
                dataConvert(device628Y2ApiService.getHealthCheckHeartRate())
            loadState.value = LoadState.Success()
        }
    }

    // Builds the health and pain reports from the chair's last check results and uploads them.
    fun postCheckData(context: Context) {
        // The second lambda receives the thrown exception and turns its message into a Fail state,
        // using an empty string when the message is null; this method never sets Loading or
        // Success.
        launch({
            // Every reading below comes from this one shared instance, so the values are those of
            // the most recent check stored there.
            val data = Device628Y2.getInstance()

            // Each ValueBean pairs a label, a fixed basic code and the reading; readings go
            // through toString, so a numeric 97 is sent as "97".
            val value1 = ValueBean()
            value1.name = "血氧饱和度"
            value1.basic = 98
            value1.value = data.bloodOxygenResult.toString()
            value1.platform = "OGAWAWORLD"

            val value2 = ValueBean()
            value2.name = "疲劳指数"
            value2.basic = 259
            value2.value = data.fatigueIndex.toString()
            value2.platform = "OGAWAWORLD"

            val value3 = ValueBean()
            value3.name = "脉率"
            value3.basic = 249
            value3.value = data.heartRateResult.toString()
            value3.platform = "OGAWAWORLD"

            // Oxygen saturation and fatigue index go under the first check item, and pulse rate
            // alone goes under the second.
            val valueList1 = ArrayList<ValueBean>()
            valueList1.add(value1)
            valueList1.add(value2)
            val valueList2 = ArrayList<ValueBean>()
            valueList2.add(value3)

            val checkR1 = CheckResult()
            checkR1.itemId = 27
            checkR1.itemName = "血氧"
            // The item's verdict comes from Device628Y2Util, which is given the context and the
            // raw oxygen reading.
            checkR1.checkResult =
                Device628Y2Util.getLastOxygenState(
                    context, data.bloodOxygenResult
                )
            checkR1.list = valueList1

            val checkR2 = CheckResult()
            checkR2.itemId = 4
            checkR2.itemName = "血压"
            // This item's verdict is computed from the heart-rate reading, the same value listed
            // in valueList2.
            checkR2.checkResult =
                Device628Y2Util.getLastPulseRateStat(
                    context, data.heartRateResult
                )
            checkR2.list = valueList2

            val checkResultList = ArrayList<CheckResult>()
            checkResultList.add(checkR1)
            checkResultList.add(checkR2)

            // Both lists are sent empty, so only the check-result list carries readings.
            val oxygenList = ArrayList<OxygenRequest>()
            val rateList = ArrayList<RateRequest>()

            val healthReportRequest = HealthReportRequest()
            healthReportRequest.reportName = "健康检测报告"
            healthReportRequest.list = checkResultList
            healthReportRequest.oxygenList = oxygenList
            healthReportRequest.rateList = rateList
            // The same serial number is read again for the pain report and for the outer request.
            healthReportRequest.serialNo = DataManager.getInstance().serialNumber

            val painBean1 = PainBean()

            // Each part's raw value is converted once, and that single result fills both painIndex
            // and painCheckResult; the six beans are added to the list in the order they are built
            // here.
            val result1 = Device628Y2Util.transferPainCheckResultToNet(data.painCheckData.neck)
            painBean1.partId = 11
            painBean1.painIndex = result1
            painBean1.partName = "颈部"
            painBean1.painCheckResult = result1

            val painBean2 = PainBean()
            val result2 = Device628Y2Util.transferPainCheckResultToNet(data.painCheckData.shoulderIn)
            painBean2.partId = 12
            painBean2.painIndex = result2
            painBean2.partName = "肩内"
            painBean2.painCheckResult = result2

            val painBean3 = PainBean()
            val result3 = Device628Y2Util.transferPainCheckResultToNet(data.painCheckData.shoulder)
            painBean3.partId = 13
            painBean3.painIndex = result3
            painBean3.partName = "肩胛骨"
            painBean3.painCheckResult = result3

            val painBean4 = PainBean()
            val result4 = Device628Y2Util.transferPainCheckResultToNet(data.painCheckData.shoulderOut)
            painBean4.partId = 32
            painBean4.painIndex = result4
            painBean4.partName = "肩外"
            painBean4.painCheckResult = result4

            val painBean5 = PainBean()
            val result5 = Device628Y2Util.transferPainCheckResultToNet(data.painCheckData.back)
            painBean5.partId = 14
            painBean5.painIndex = result5
            painBean5.partName = "背部"
            painBean5.painCheckResult = result5

            val painBean6 = PainBean()
            val result6 = Device628Y2Util.transferPainCheckResultToNet(data.painCheckData.waist)
            painBean6.partId = 15
            painBean6.painIndex = result6
            painBean6.partName = "腰部"
            painBean6.painCheckResult = result6

            val painBeans = ArrayList<PainBean>()
            painBeans.add(painBean1)
            painBeans.add(painBean2)
            painBeans.add(painBean3)
            painBeans.add(painBean4)
            painBeans.add(painBean5)
            painBeans.add(painBean6)

            val painReportRequest = PainReportRequest()
            painReportRequest.type = 1
            painReportRequest.remark = "酸痛"
            // The fatigue and overall pain values are copied straight from the singleton without
            // conversion, unlike the per-part values.
            painReportRequest.fatigueResult = data.fatigueIndex
            painReportRequest.painResult = data.painCheckData.painCheckIndex
            painReportRequest.painList = painBeans
            painReportRequest.serialNo = DataManager.getInstance().serialNumber

            // The outer request nests both reports together with platform, serial number and type
            // code, so one post carries the whole check.
            val postHealthCheckFatigueRequest = PostHealthCheckFatigueRequest()
            postHealthCheckFatigueRequest.platform = "OGAWAWORLD"
            postHealthCheckFatigueRequest.serialNo = DataManager.getInstance().serialNumber
            postHealthCheckFatigueRequest.typeCode = DataManager.getInstance().typeCode
            postHealthCheckFatigueRequest.healthReport = healthReportRequest
            postHealthCheckFatigueRequest.painReport = painReportRequest

            // The converted reply replaces any earlier one and notifies observers; loadState is
            // left unchanged on success.
            mPostHealthCheckFatigueResponse.value =
                dataConvert(device628Y2ApiService.postHealthCheckFatigue(postHealthCheckFatigueRequest))
        }, {
            // An exception thrown while the request is being built ends the block before the post
            // is made.
            loadState.value = LoadState.Fail(it.message ?: "")
        })

    }

}
