package com.melrirex.base

import com.melrirex.base.utils.DownloadListener
import com.melrirex.base.utils.DownloadUtil
import com.melrirex.base.utils.TimeUtil
import com.melrirex.base.utils.Util
import com.melrirex.base.widget.NumberPickerView
import com.sun.net.httpserver.HttpServer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import java.io.File
import java.net.InetSocketAddress
import java.util.Calendar
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

class BaseRulesTest : AppTest() {
    private val app get() = RuntimeEnvironment.getApplication()

    // rules: dates print the calendar year, also in the last days of December; an MD5 keeps its leading zeros
    @Test
    fun datesUseTheCalendarYearAndMd5KeepsLeadingZeros() {
        val lastMonday = Calendar.getInstance().apply { set(2025, Calendar.DECEMBER, 29, 12, 0, 0) }.timeInMillis
        assertEquals("2025年12月29日", TimeUtil(app).getTimeByTimeMillis(lastMonday, TimeUtil.FORMAT_DATE_4))
        assertEquals("202512291200", TimeUtil(app).getTimeByTimeMillis(lastMonday, TimeUtil.FORMAT_DATE_5))
        assertEquals("00411460f7c92d2124a67ea0f4cb5f85", Util.md5("363"))
    }

    // rule: the day picker takes the chosen month's days even when their number stays the same
    @Test
    fun dayPickerShowsTheChosenMonthsDays() {
        val picker = NumberPickerView(app)
        picker.refreshByNewDisplayedValues(Array(30) { (it + 2).toString() })
        TimeUtil(app).changeDay(picker, 2025, 4, false)
        assertEquals((1..30).map { it.toString() }, picker.displayedValues!!.toList())
    }

    private fun download(url: String): String {
        val ended = LinkedBlockingQueue<String>()
        DownloadUtil.downloadFile(url, object : DownloadListener {
            override fun onDownloadStart() {}
            override fun onProgress(current: Long, total: Long) {}
            override fun onError(err: String) { ended.add("error") }
            override fun onFinish(path: String) { ended.add(File(path).readText()) }
        })
        return ended.poll(15, TimeUnit.SECONDS) ?: "no callback"
    }

    // update download (job 37): a missing file, a file sent without its length and no connection each end in a callback
    @Test
    fun anUpdateDownloadAlwaysEndsInACallback() {
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/missing.apk") { it.sendResponseHeaders(404, -1); it.close() }
            createContext("/chunked.apk") { it.sendResponseHeaders(200, 0); it.responseBody.use { out -> out.write("APK".toByteArray()) } }
            start()
        }
        val base = "http://127.0.0.1:${server.address.port}/"
        try {
            assertEquals("error", download(base + "missing.apk"))
            assertEquals("APK", download(base + "chunked.apk"))
        } finally {
            server.stop(0)
        }
        assertEquals("error", download(base + "chunked.apk"))
    }
}
