package com.melrirex.base

import com.jeremyliao.liveeventbus.LiveEventBus
import com.melrirex.base.bean.BaseResponseBean
import com.melrirex.base.utils.SpUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Test
import org.robolectric.shadows.ShadowLooper

class DataConvertTest : AppTest() {
    private fun failureOf(response: BaseResponseBean<String>?): String? =
        try {
            dataConvert(response)
            fail("no exception")
            null
        } catch (e: Exception) {
            e.message
        }

    @Test
    fun successGivesDataAndAnErrorCodeThrowsItsMessage() {
        assertEquals("payload", dataConvert(BaseResponseBean("0", "", "payload")))
        assertEquals("wrong code", failureOf(BaseResponseBean("E0102", "wrong code", "")))
        assertEquals("Empty response", failureOf(null))
    }

    @Test
    fun expiredTokenEndsTheSession() {
        SpUtil["user_token"] = "t-1"
        SpUtil["user_id"] = "7"
        var expired: String? = null
        LiveEventBus.get("token_expired", String::class.java).observeForever { expired = it }

        assertEquals("token expired", failureOf(BaseResponseBean("E0300", "token expired", "")))
        ShadowLooper.idleMainLooper()

        assertEquals("", SpUtil.get("user_token", ""))
        assertEquals("", SpUtil.get("user_id", ""))
        assertEquals("1", expired)
    }
}
