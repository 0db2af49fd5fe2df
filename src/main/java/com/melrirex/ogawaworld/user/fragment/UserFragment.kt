/*
 * Shows the user profile tab, switching between logged-in and logged-out layouts based on the
 * stored token, and handles update checks and APK downloads. On each resume, setState either shows
 * the login prompt or renders the profile. The profile comes from the UserInfoManager cache, or
 * from viewModel.getUserInfo when the cache is empty; the userInfo observer refills the cache and
 * redraws. Each render requests device shares, and a non-empty answer shows the unread dot.
 * checkUpdate builds an UpdateDialog from the server answer, and the download it starts reports
 * back through this fragment's DownloadListener callbacks, which drive the same dialog.
 */
package com.melrirex.ogawaworld.user.fragment

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.ToastUtils
import com.jaeger.library.StatusBarUtil
import com.melrirex.base.base.BaseViewModelFragment
import com.melrirex.base.bean.UserBean
import com.melrirex.base.constants.PathConstants
import com.melrirex.base.utils.AppUtil
import com.melrirex.base.utils.DownloadListener
import com.melrirex.base.utils.DownloadUtil
import com.melrirex.base.utils.GlideEngine
import com.melrirex.base.utils.LanguageUtil
import com.melrirex.base.utils.SpUtil
import com.melrirex.ogawaworld.basecommon.bean.UpdateRequestBean
import com.melrirex.ogawaworld.basecommon.util.getUser
import com.melrirex.ogawaworld.basecommon.util.getUserToken
import com.melrirex.ogawaworld.basecommon.widget.UpdateDialog
import com.melrirex.ogawaworld.user.R
import com.melrirex.ogawaworld.user.UserInfoManager
import com.melrirex.ogawaworld.user.activity.UserInfoActivity
import com.melrirex.ogawaworld.user.viewmodel.UserInfoViewModel
import com.yanzhenjie.permission.AndPermission
import java.io.File

@Route(path = PathConstants.USER_USER_FRAGMENT)
class UserFragment : BaseViewModelFragment<UserInfoViewModel>(), View.OnClickListener,
    DownloadListener {
    /**
     * Assigned only inside the update observer when an upgrade is offered, so onProgress and
     * onFinish depend on a download started from that dialog.
     */
    private lateinit var updateDialog: UpdateDialog
    /**
     * Stays empty until an upgrade answer arrives, and the dialog's update button does nothing
     * while it is empty.
     */
    private var updateUrl: String = ""
    override fun getLayoutId(): Int {
        return R.layout.fragment_user
    }

    override fun init() {
        super.init()
        stateObserver(true, true)
        // Caching each answer in UserInfoManager lets later setState calls render from memory
        // instead of calling getUserInfo again.
        viewModel.userInfo.observe(this) {
            UserInfoManager.userInfo = it
            setUserInfo()
        }
        // This answer comes after setUserInfo calls getDeviceShare. The dot is only ever shown
        // here, and setState hides it again for logged-in users on each resume.
        viewModel.mGetDeviceShareResponseList.observe(this) {
            if (!it.isNullOrEmpty()) {
                requireView().findViewById<View>(R.id.unreadView)
                    .setVisibility(View.VISIBLE)
            }
        }
    }

    override fun initView() {
        requireView().findViewById<TextView>(R.id.tv_language).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_setting).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.messageIv).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.iv_avatar).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_login).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_update).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_yijian).setOnClickListener(this)
        // The label is "v" plus the package versionName, so "1.2.3" becomes "v1.2.3". If the
        // package lookup fails, the error is only logged and the label keeps its layout text.
        val packageManager: PackageManager = requireActivity().packageManager
        try {
            val packageInfo = packageManager.getPackageInfo(requireActivity().packageName, 0)
            val versionName = packageInfo.versionName
            requireView().findViewById<TextView>(R.id.tv_version_name)
                .setText("v" + versionName)
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
    }

    override fun onResume() {
        super.onResume()
        StatusBarUtil.setColorNoTranslucent(
            requireActivity(),
            ColorUtils.getColor(R.color.colorItem)
        )
        StatusBarUtil.setDarkMode(requireActivity())
        // Running on every resume refreshes the login groups and profile after the user returns
        // from the login or setting screens.
        setState()
        if (getUserToken().isEmpty()) {
            requireView().findViewById<ImageView>(R.id.messageIv).setVisibility(View.GONE)
        } else {
            requireView().findViewById<ImageView>(R.id.messageIv).setVisibility(View.VISIBLE)
        }
        val locale =  LanguageUtil.getLocale(requireContext())


        // Any locale other than the two listed falls back to the English label.
        requireView().findViewById<TextView>(R.id.tv_language_value).text = when (locale) {
            LanguageUtil.LOCALE_ENGLISH -> {
                getString(R.string.language_english)
            }
            LanguageUtil.LOCALE_CHINESE -> {
                getString(R.string.language_chinese)
            }
            else -> {
                getString(R.string.language_english)
            }
        }
    }

    /**
     * With no token, only the logged-out group is shown. With a token, the unread dot is cleared
     * first so that only a fresh share answer can show it again. Nothing loads if getUser returns
     * null or has no id.
     */
    fun setState() {
        if (getUserToken().isEmpty()) {
            requireView().findViewById<Group>(R.id.group_un_login).visibility = View.VISIBLE
            requireView().findViewById<Group>(R.id.group_login).visibility = View.GONE
        } else {
            requireView().findViewById<View>(R.id.unreadView)
                .setVisibility(View.GONE)
            requireView().findViewById<Group>(R.id.group_un_login)
                .setVisibility(View.GONE)
            requireView().findViewById<Group>(R.id.group_login)
                .setVisibility(View.VISIBLE)
            val user = getUser()
            if (UserInfoManager.userInfo == null) {
                user?.id?.let { viewModel.getUserInfo(it) }
            } else {
                setUserInfo()
            }
        }
    }

    /**
     * Null fields are passed straight through to the views and the image loader. The placeholder
     * is the man image only when sex equals 1; any other value, including a null profile, gets the
     * lady image.
     */
    private fun setUserInfo() {
        val userInfo = UserInfoManager.userInfo
        requireView().findViewById<TextView>(R.id.tv_name).text = userInfo?.nickName
        requireView().findViewById<TextView>(R.id.tv_phone).text = userInfo?.email
        GlideEngine.createGlideEngine().loadCircleImage(
            requireActivity(),
            userInfo?.avatar,
            requireView().findViewById<ImageView>(R.id.iv_avatar),
            if (userInfo?.sex == 1) R.drawable.img_portrait_holder_man else R.drawable.img_portrait_holder_lady
        )
        // Each render triggers a device-share request, so the unread dot is re-evaluated every
        // time the profile is drawn.
        viewModel.getDeviceShare()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_language -> {
                ARouter.getInstance().build("/user/activity/language").navigation()
            }
            R.id.tv_setting -> {
                ARouter.getInstance().build("/user/activity/setting").navigation()
            }
            R.id.messageIv ->
                ARouter.getInstance().build("/user/activity/message").navigation()
            R.id.iv_avatar -> {
                // With no cached profile, a tap reloads it using the id of the user stored in
                // SpUtil and returns without opening the info screen. The observer then fills the
                // cache, so the next tap opens the screen.
                if (UserInfoManager.userInfo == null) {
                    val user = SpUtil.getObject(
                        "com.melrirex.ogawaworld.user.user", UserBean::class.java
                    )
                    user?.id?.let { viewModel.getUserInfo(it) }
                    return
                }
                startActivity(
                    Intent(
                        activity,
                        UserInfoActivity::class.java
                    )
                )
            }
            R.id.tv_login -> {
                ARouter.getInstance().build("/user/activity_login").navigation()
            }
            R.id.tv_update -> checkUpdate()

            R.id.tv_yijian -> {
                ARouter.getInstance().build("/common/activity_simple_web")
                    .withString("url", "https://www.vendor.example/pages/contact")
                    .withString("title", getString(R.string.feedback)).navigation()
            }
        }
    }

    private var isInstall = false

    /**
     * Each call sends a new request, and the single observer registered on the first call shows
     * either the dialog or the no-update toast.
     */
    fun checkUpdate() {
        stateObserver(true)
        // Observed once, so each check answers with one dialog or toast.
        if (!viewModel.updateBean.hasObservers()) viewModel.updateBean.observe(this) {
                if (it.isupgrade == 1) {
                    //显示升级弹窗
                    updateDialog = UpdateDialog(requireContext())
                    // The listener reads updateUrl when it is clicked, so the assignment below,
                    // made before show, is what the download uses.
                    updateDialog.setOnUpdateClickListener {
                        if (updateUrl.isNotEmpty()) {
                            DownloadUtil.downloadFile(updateUrl, this)
                            updateDialog.showDownloadView()
                        }
                    }
                    updateDialog.setOnCancelClickListener {
                        updateDialog.dismiss()
                    }
                    updateUrl = it.url
                    updateDialog.setUpdateContent(it.notice)
                    // The server's isforce value is passed unchanged to decide whether the cancel
                    // button appears.
                    updateDialog.showCancelBtn(it.isforce)
                    updateDialog.show()
                } else {
                    ToastUtils.showShort(
                        getString(com.melrirex.ogawaworld.basecommon.R.string.no_version_update_tip),
                        0
                    )
                }
        }
        val androidId = AppUtil.getAndroidID(requireContext())
        // The version code and SDK level are sent as strings, for example SDK 33 becomes "33".
        val updateRequestBean = UpdateRequestBean(
            androidId,
            AppUtil.getVersionCode(requireContext()).toString(),
            Build.VERSION.SDK_INT.toString(),
            "zh_CN"
        )
        viewModel.checkUpdate(updateRequestBean)

    }

    override fun onDownloadStart() {

    }

    override fun onProgress(current: Long, total: Long) {
        // Each download callback posts its work to the UI thread before touching the dialog or
        // showing toasts.
        requireActivity().runOnUiThread {
            // For example, current 512 and total 2048 give 0.25 × 100 = 25. A total of 0 makes the
            // float division yield Infinity or NaN, which toInt turns into Int.MAX_VALUE or 0.
            val progress: Float = (current / (1.0f * total) * 100)
            updateDialog.setProgress(progress.toInt())
        }
    }

    /**
     * The dialog is dismissed before the install request. A granted install sets isInstall, and a
     * denied one shows the cancel-install toast.
     */
    override fun onFinish(path: String) {
        requireActivity().runOnUiThread {
            updateDialog.dismiss()
            val file = File(path)
            AndPermission.with(this).install().file(file)
                .onGranted {
                    isInstall = true
                }
                .onDenied {
                    ToastUtils.showShort(getString(com.melrirex.ogawaworld.basecommon.R.string.cancel_install))
                }
                .start()
        }
    }

    /**
     * The download error text is shown unchanged as a short toast.
     */
    override fun onError(err: String) {
        requireActivity().runOnUiThread {
            ToastUtils.showShort(err)
        }
    }


    /**
     * Returns the ViewModel class that the base fragment uses for viewModel.
     */
    override fun setVMClass(): Class<UserInfoViewModel> {
        return UserInfoViewModel::class.java
    }

}
