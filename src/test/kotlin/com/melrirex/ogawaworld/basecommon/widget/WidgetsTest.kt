package com.melrirex.ogawaworld.basecommon.widget

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import androidx.appcompat.app.AppCompatActivity
import com.melrirex.base.AppTest
import com.melrirex.ogawaworld.basecommon.bean.CityBean
import com.melrirex.ogawaworld.basecommon.bean.ProvinceBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

class WidgetsTest : AppTest() {
    /** The arcs the dashboard draws, with their stroke widths, when it sits at (50, 80) in its parent. */
    private fun arcs(dashboard: CarDashboardView): List<Pair<RectF, Float>> {
        val drawn = mutableListOf<Pair<RectF, Float>>()
        dashboard.layout(50, 80, 350, 380)
        dashboard.draw(object : Canvas(Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888)) {
            override fun drawArc(l: Float, t: Float, r: Float, b: Float, start: Float, sweep: Float, center: Boolean, paint: Paint) {
                drawn += RectF(l, t, r, b) to paint.strokeWidth
            }
        })
        return drawn
    }

    // pain check result (job 33): the dashboard scales its strokes once, however it is built, and draws inside itself
    @Test
    @Config(qualifiers = "xxhdpi")
    fun dashboardArcsKeepTheirWidthAndStayInsideTheView() {
        val app = RuntimeEnvironment.getApplication()
        val fromCode = arcs(CarDashboardView(app))
        assertEquals(arcs(CarDashboardView(app, null, 0)), fromCode)
        assertTrue(fromCode.all { (box, _) -> box.left >= 0 && box.top >= 0 && box.right <= 300 && box.bottom <= 300 })
    }

    // location picker: a city other than the province's first is the one handed back
    @Test
    fun theCitySetIsTheCityRead() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val provinces = listOf(ProvinceBean("A", listOf(CityBean("a1", listOf()))), ProvinceBean("B", listOf(CityBean("b1", listOf()), CityBean("b2", listOf()))))
        val picker = CityPickDialog(activity, provinces).setCity("B", "b2")
        assertEquals("B" to "b2", picker.province to picker.city)
    }
}
