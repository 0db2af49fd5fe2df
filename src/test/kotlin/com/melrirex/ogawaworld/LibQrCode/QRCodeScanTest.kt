package com.melrirex.ogawaworld.LibQrCode

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.tools.DoubleUtils
import com.melrirex.base.AppTest
import com.melrirex.base.constants.PathConstants
import com.melrirex.ogawaworld.LibQrCode.core.StandInCamera
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import java.io.File

@GraphicsMode(GraphicsMode.Mode.NATIVE)
class QRCodeScanTest : AppTest() {
    private val app = RuntimeEnvironment.getApplication()
    private val screens = mutableListOf<ActivityController<QRCodeScanActivity>>()

    private fun qr(text: String): Bitmap {
        val m = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240)
        val px = IntArray(m.width * m.height) { if (m.get(it % m.width, it / m.width)) Color.BLACK else Color.WHITE }
        return Bitmap.createBitmap(px, m.width, m.height, Bitmap.Config.ARGB_8888)
    }

    private fun open(): QRCodeScanActivity {
        ARouter.getInstance().build(PathConstants.QRCODE_SCAN_ACTIVITY).navigation()
        val intent = shadowOf(app).nextStartedActivity
        return Robolectric.buildActivity(QRCodeScanActivity::class.java, intent).setup().also { screens += it }.get()
    }

    private fun assertReturned(screen: Activity, text: String) {
        assertTrue(screen.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        assertEquals(text, shadowOf(screen).resultIntent.getStringExtra("CaptureIsbn"))
        assertEquals("input", shadowOf(screen).resultIntent.getStringExtra("type"))
    }

    @After
    fun closeScreens() = screens.forEach { it.pause().stop().destroy() }

    @Test
    fun scansFromCameraAndPickedPicture() { // job 24: QR scan
        val camera = open()
        assertTrue(StandInCamera.frame(Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888)))
        StandInCamera.frame(qr("628Y2OGU240100001"))
        assertReturned(camera, "628Y2OGU240100001")

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val album = open()
        DoubleUtils::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(null, 0)
        album.findViewById<View>(R.id.tv_album).performClick()
        val pick = shadowOf(album).nextStartedActivityForResult
        assertEquals(188, pick.requestCode)
        val file = File(app.cacheDir, "code.png").apply { outputStream().use { qr("WF-A4C1388A01").compress(Bitmap.CompressFormat.PNG, 100, it) } }
        shadowOf(album).receiveResult(pick.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(arrayListOf(LocalMedia().apply { path = file.path })))
        assertReturned(album, "WF-A4C1388A01")
    }

    @Test
    fun whereToFindTheCodeStaysOpenWhenTheScreenIsBuiltAgain() { // job 24: the code location dialog, after a rotation
        open().findViewById<View>(R.id.tv_qr_code_location).performClick()
        val again = screens.last().recreate().get()
        again.fragmentManager.executePendingTransactions()
        assertTrue(again.fragmentManager.fragments.any { it is CustomDialogFragment })
    }

    @Test
    fun deniedStorageOpensNoPickerAndScanningGoesOn() { // job 24: permission denied
        val screen = open()
        screen.findViewById<View>(R.id.tv_album).performClick()
        val asked = shadowOf(screen).lastRequestedPermission
        assertEquals(100, asked.requestCode)
        assertEquals(listOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), asked.requestedPermissions.toList())
        shadowOf(screen).clearNextStartedActivities()
        screen.onRequestPermissionsResult(100, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        assertNull(shadowOf(screen).nextStartedActivity)
        assertFalse(screen.isFinishing)
        StandInCamera.frame(qr("628Y2OGU240100002"))
        assertReturned(screen, "628Y2OGU240100002")
    }
}
