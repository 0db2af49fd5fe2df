/*
 * Shows and edits the signed-in user's profile: avatar, nickname, gender, birth date, height,
 * weight and tolerance level. Every row is drawn from the data held in UserInfoManager. Each edit
 * goes to the view model's editUserInfo as a string value plus a field constant. When the view
 * model publishes new user info, it is written back into UserInfoManager and the screen is redrawn
 * from there. The picker dialogs are built on first use, kept in fields for reuse, and set to the
 * stored value each time they open.
 */
package com.melrirex.ogawaworld.user.activity

import android.app.Activity
import android.content.Intent
import android.util.Base64
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.jeremyliao.liveeventbus.LiveEventBus
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener
import com.melrirex.base.base.BaseViewModelActivity
import com.melrirex.base.utils.AppUtil
import com.melrirex.base.utils.Base64RequestBody
import com.melrirex.base.utils.GlideEngine
import com.melrirex.base.widget.DatePickDialog
import com.melrirex.base.widget.ValuePickDialog
import com.melrirex.ogawaworld.basecommon.util.removeUserInfo
import com.melrirex.ogawaworld.user.R
import com.melrirex.ogawaworld.user.UserInfoManager
import com.melrirex.ogawaworld.user.viewmodel.UserInfoEditViewModel
import com.melrirex.ogawaworld.user.widget.UserItemView
import java.io.File
import java.util.Calendar
import java.util.Date

/**
 * 个人信息
 */
class UserInfoActivity : BaseViewModelActivity<UserInfoEditViewModel>(), View.OnClickListener {

    /**
     * Labels for tolerance levels 1 to 3, reached as sufferTexts[tolerance - 1]. Stored 2
     * therefore shows R.string.medium.
     */
    private val sufferTexts = arrayOf(R.string.light, R.string.medium, R.string.heavy)
    /**
     * The dialog fields stay null until their row is first tapped, and the same instance is reused
     * after that.
     */
    private var genderDialog: ValuePickDialog? = null
    private var dateDialog: DatePickDialog? = null
    private var weightDialog: ValuePickDialog? = null
    private var heightDialog: ValuePickDialog? = null
    private var sufferDialog: ValuePickDialog? = null

    override fun setVMClass() = UserInfoEditViewModel::class.java

    override fun getLayoutId() = R.layout.activity_user_info

    /**
     * Sends every tappable row, the avatar, back and logout to onClick, then draws once from
     * cached data before any view model result arrives.
     */
    override fun initView() {
        super.initView()
        findViewById<UserItemView>(R.id.item_gender).setOnClickListener(this)
        findViewById<UserItemView>(R.id.item_weight).setOnClickListener(this)
        findViewById<UserItemView>(R.id.item_height).setOnClickListener(this)
        findViewById<UserItemView>(R.id.item_suffer).setOnClickListener(this)
        findViewById<UserItemView>(R.id.item_age).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_avatar).setOnClickListener(this)
        findViewById<UserItemView>(R.id.item_nick).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_logout).setOnClickListener(this)
        stateObserver(true)
        // The manager is updated before setUserInfo runs, because setUserInfo reads only from
        // UserInfoManager. In the other order it would redraw the old values.
        getViewModel().userInfo.observe(this) {
            UserInfoManager.setUserInfo(it)
            setUserInfo()
        }
        setUserInfo()
    }

    /**
     * Fills every row from UserInfoManager. A null record or an empty field shows the input or
     * choose prompt instead of a value.
     */
    private fun setUserInfo() {
        val data = UserInfoManager.getUserInfo()
        // Any sex other than 1, including a missing record, gets the lady placeholder image and
        // the female label below.
        GlideEngine.createGlideEngine().loadCircleImage(this,
                data?.avatar, findViewById(R.id.iv_avatar),
                if (data?.sex == 1) R.drawable.img_portrait_holder_man else R.drawable.img_portrait_holder_lady
        )
        if (data?.nickName.isNullOrEmpty()) {
            findViewById<UserItemView>(R.id.item_nick).setValue(getString(R.string.input_plz))
        } else {
            findViewById<UserItemView>(R.id.item_nick).setValue(data?.nickName)
        }
        findViewById<UserItemView>(R.id.item_gender)
                .setValue(getString(if (data?.sex == 1) R.string.male else R.string.female))
        if (data?.birthDate == null) {
            findViewById<UserItemView>(R.id.item_age).setValue(getString(R.string.choose_plz))
        } else {
            findViewById<UserItemView>(R.id.item_age).setValue(AppUtil.timeToDate(data.birthDate!!))
        }
        if (data?.height.isNullOrEmpty()) {
            findViewById<UserItemView>(R.id.item_height).setValue(getString(R.string.choose_plz))
        } else {
            // Height is stored as a numeric string and cut to a whole number, so "175.9" becomes
            // 175.0f, then 175, and shows as "175cm".
            findViewById<UserItemView>(R.id.item_height).setValue("${data?.height!!.toFloat().toInt()}cm")
        }
        if (data?.weight.isNullOrEmpty()) {
            findViewById<UserItemView>(R.id.item_weight).setValue(getString(R.string.choose_plz))
        } else {
            findViewById<UserItemView>(R.id.item_weight).setValue("${data?.weight!!.toFloat().toInt()}kg")
        }
        // A tolerance of 0 counts as unset, just like null.
        if (data?.tolerance == null || data.tolerance == 0) {
            findViewById<UserItemView>(R.id.item_suffer).setValue(getString(R.string.choose_plz))
        } else {
            findViewById<UserItemView>(R.id.item_suffer).setValue(getString(sufferTexts[data.tolerance!! - 1]))
        }
    }

    private fun showGenderDialog() {
        if (genderDialog == null) {
            genderDialog = ValuePickDialog(this)
                    .setTitle(getString(R.string.modify_gender))
                    .setTextArray(arrayOf(getString(R.string.male), getString(R.string.female)))
                    .setConfirmClick {
                        // Picker index 0 is male and is sent as sex "1". Index 1 is female and is
                        // sent as "0".
                        genderDialog?.getValueIndex()?.let {
                            var sex = if (it == 0) 1 else 0
                            getViewModel().editUserInfo(sex.toString(), UserInfoEditViewModel.SEX)
                        }
                        genderDialog?.dismiss()
                    }
        }
        val data = UserInfoManager.getUserInfo()
        data?.let {
            // Does the reverse mapping for display, so stored sex 1 selects index 0 and anything
            // else selects index 1.
            val value = if (it.sex == 1) 0 else 1
            genderDialog?.setValue(value)
        }
        genderDialog?.show()
    }

    private fun showWeightDialog() {
        if (weightDialog == null) {
            weightDialog = ValuePickDialog(this)
                    .setTitle(getString(R.string.choose_weight))
                    .setTextArray(resources.getStringArray(R.array.array_weight))
                    .setConfirmClick {
                        val value = weightDialog?.getValue()
                        // Sends the picked text itself, not its index, as the new weight.
                        getViewModel().editUserInfo(value!!, UserInfoEditViewModel.WEIGHT)
                        weightDialog?.dismiss()
                    }
        }
        val data = UserInfoManager.getUserInfo()
        data?.weight?.takeIf { it.isNotEmpty() }?.let {
            // The stored weight is turned into a picker index by subtracting 30, so "65.0" selects
            // index 35.
            val value = it.toFloat().toInt() - 30
            weightDialog?.setValue(value)
        }
        weightDialog?.show()
    }

    private fun showHeightDialog() {
        if (heightDialog == null) {
            heightDialog = ValuePickDialog(this)
                    .setTitle(getString(R.string.choose_height))
                    .setTextArray(resources.getStringArray(R.array.array_height))
                    .setConfirmClick {
                        val value = heightDialog?.getValue()
                        getViewModel().editUserInfo(value!!, UserInfoEditViewModel.HEIGHT)
                        heightDialog?.dismiss()
                    }
        }
        val data = UserInfoManager.getUserInfo()
        data?.height?.takeIf { it.isNotEmpty() }?.let {
            // Height uses an offset of 120, so "175" selects index 55.
            val value = it.toFloat().toInt() - 120
            heightDialog?.setValue(value)
        }
        heightDialog?.show()
    }

    private fun showSufferDialog() {
        if (sufferDialog == null) {
            sufferDialog = ValuePickDialog(this)
                    .setTitle(getString(R.string.choose_suffer))
                    .setTextArray(arrayOf(getString(R.string.light), getString(R.string.medium), getString(R.string.heavy)))
                    .setConfirmClick {
                        // Index 0 to 2 is sent as tolerance "1" to "3", the same scale that
                        // sufferTexts reads.
                        val value = sufferDialog?.getValueIndex()!!
                        getViewModel().editUserInfo((value + 1).toString(), UserInfoEditViewModel.TOLERANCE)
                        sufferDialog?.dismiss()
                    }
        }
        val data = UserInfoManager.getUserInfo()
        // A stored tolerance of 2 opens the picker at index 1.
        data?.tolerance?.let {
            val value = it - 1
            sufferDialog?.setValue(value)
        }
        sufferDialog?.show()
    }

    private fun showDateDialog() {
        if (dateDialog == null) {
            dateDialog = DatePickDialog(this)
                    .setTitle(getString(R.string.choose_birthday))
                    .setYearLimit(true)
                    .setConfirmClick {
                        // Joins the picked parts into a "year-month-day" string.
                        // AppUtil.dateToTime turns it into a time value, which is sent as its
                        // string form.
                        val birthDate = "${dateDialog?.getYear()}-${dateDialog?.getMonth()}-${dateDialog?.getDay()}"
                        getViewModel().editUserInfo(AppUtil.dateToTime(birthDate).toString(), UserInfoEditViewModel.BIRTHDAY)
                        dateDialog?.dismiss()
                    }
        }
        val data = UserInfoManager.getUserInfo()
        data?.birthDate?.let {
            val calendar = Calendar.getInstance()
            // The stored birthDate is read as epoch milliseconds through java.util.Date.
            calendar.time = Date(it)
            // Year is given as an offset from 1901, month stays zero-based as Calendar returns it,
            // and day becomes zero-based. So 15 March 1990 gives setValue(89, 2, 14, true).
            dateDialog?.setValue(calendar.get(Calendar.YEAR) - 1901, calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH) - 1, true)
        }
        dateDialog?.show()
    }

    override fun onClick(v: View?) {
        // Picker rows open their dialog. Nickname and avatar open other screens. Back simply
        // finishes the activity.
        when (v?.id) {
            R.id.tv_logout -> {
                // Logout clears the stored user info and the in-memory copy, then posts "1" on the
                // "log_out" event. After that it routes to the main activity and closes this
                // screen.
                removeUserInfo()
                UserInfoManager.setUserInfo(null)
                LiveEventBus.get("log_out", String::class.java).post("1")
                ARouter.getInstance().build("/main/activity_main").navigation()
                finish()
            }
            R.id.iv_back -> {
                finish()
            }
            //性别
            R.id.item_gender -> {
                showGenderDialog()
            }
            //体重
            R.id.item_weight -> {
                showWeightDialog()
            }
            //身高
            R.id.item_height -> {
                showHeightDialog()
            }
            //舒适
            R.id.item_suffer -> {
                showSufferDialog()
            }
            //出生日期
            R.id.item_age -> {
                showDateDialog()
            }
            //昵称
            R.id.item_nick -> {
                // Request code 1 is the one onActivityResult checks for.
                startActivityForResult(Intent(this, NickEditActivity::class.java), 1)
            }
            //头像
            R.id.iv_avatar -> {
                // Lets the user pick one image from the gallery or the camera. It is cropped to a
                // square and compressed before the result comes back.
                PictureSelector.create(this)
                        .openGallery(PictureMimeType.ofImage())
                        .imageEngine(GlideEngine.createGlideEngine())
                        .imageSpanCount(3)
                        .selectionMode(1)
                        .isCamera(true)
                        .isPreviewImage(false)
                        .isEnableCrop(true)
                        .withAspectRatio(1, 1)
                        .scaleEnabled(true)
                        .rotateEnabled(false)
                        .isCompress(true)
                        .forResult(object : OnResultCallbackListener<LocalMedia> {
                            override fun onResult(result: MutableList<LocalMedia>?) {
                                // Uses the first result's cutPath, which is the cropped file, not
                                // the original.
                                val path = result?.get(0)?.cutPath
                                // The file bytes are Base64 encoded with NO_WRAP, so the string
                                // has no line breaks, and sent as the IMAGE field.
                                val base64 = Base64.encodeToString(Base64RequestBody.readFile(File(path)), Base64.NO_WRAP)
                                getViewModel().editUserInfo(base64, UserInfoEditViewModel.IMAGE)
                            }

                            // Cancelling the picker leaves the avatar as it is.
                            override fun onCancel() {
                            }
                        })
            }
        }
    }

    /**
     * After the nickname screen returns RESULT_OK, only the rows are redrawn from UserInfoManager.
     * The returned intent is not read.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            setUserInfo()
        }
    }

}
