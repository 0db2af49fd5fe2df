/*
 * Base activity that every screen extends. onCreate registers the screen with AcitivityUtil and
 * drops a duplicate launcher start. It then makes the status bar transparent, inflates the
 * subclass layout, sets the orientation and calls initView. The title-bar helpers find optional
 * views by id, and one loading dialog is created lazily and reused. attachBaseContext applies the
 * locale from LanguageUtil, and getResources reapplies a height-based AutoSize density on every
 * call.
 */
package com.melrirex.base.base

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Resources
import android.content.res.TypedArray
import android.os.Build
import android.os.Bundle
import android.os.LocaleList
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ToastUtils
import com.jaeger.library.StatusBarUtil
import com.melrirex.base.R
import com.melrirex.base.constants.PathConstants
import com.melrirex.base.manager.AcitivityUtil
import com.melrirex.base.utils.LanguageUtil
import com.melrirex.base.widget.LoadingDialog
import java.util.Locale
import me.jessyan.autosize.AutoSizeCompat

/**
 * Activity基类
 */
abstract class BaseActivity : AppCompatActivity() {

    /**
     * Created on the first showLoadingDialog call and reused afterwards.
     */
    private var loadingDialog: LoadingDialog? = null

    /**
     * Assigned only after the duplicate check. A duplicate finished at the return below never sets
     * it, and reading it then throws.
     */
    lateinit var activity: AppCompatActivity

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration comes before the duplicate check, so a finished duplicate stays registered
        // until onDestroy removes it.
        AcitivityUtil.getInstance().addActivity(this)
        // A launcher MAIN intent arriving in a task that already has a root is a second launch, so
        // it finishes before any layout is set.
        if (!isTaskRoot) { //避免重复加载ＭａｉｎＡｃｔｉｖｉｔｙ
            val action = intent.action
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action != null && action == Intent.ACTION_MAIN) {
                finish()
                return
            }
        }
        StatusBarUtil.setTransparent(this) //适配了顶部状态栏的沉浸式
        activity = this
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        // The layout must be set before initView so that findViewById there finds the title-bar
        // views.
        setContentView(getLayoutId())
        // 1为竖屏，-1为不指定方向
        requestedOrientation = if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isTranslucentOrFloating) {ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED} else {ActivityInfo.SCREEN_ORIENTATION_PORTRAIT}
        StatusBarUtil.setDarkMode(this)
        // Subclasses that override initView must call super to keep the back button wired.
        initView()
        /**Activity的自定义统计*/
        savePageVent()
    }

    fun initUM() {}

    override fun onDestroy() {
        super.onDestroy()
        AcitivityUtil.getInstance().removeActivity(this)
    }


    @LayoutRes
    protected abstract fun getLayoutId(): Int

    /**
     * 统计actvity
     */
    fun savePageVent(onEventId: String) {}

    protected open fun initView() {
        // The back button is optional; layouts without iv_back simply skip this.
        if (findViewById<View>(R.id.iv_back) != null) {
            findViewById<View>(R.id.iv_back).setOnClickListener { finish() }
        }
    }

    fun getTitleBarRightIv(): ImageView {
        // No null check here: the layout must contain rightIv, or the non-null return throws.
        return findViewById(R.id.rightIv)
    }


    /***
     * 设置title
     */
    fun setTitle(str: String) {
        // When tv_title is missing this does nothing.
        if (findViewById<View>(R.id.tv_title) != null) {
            (findViewById<View>(R.id.tv_title) as TextView).text = str
        }
    }

    /**
     * 提供给需要显示rightTitle的子类调用
     */
    fun setShowRight() {
        // Unlike setRightTitle, this has no null check, so the layout must contain tv_right. The
        // same holds for the two listener setters below.
        findViewById<View>(R.id.tv_right).visibility = View.VISIBLE
    }

    /**
     * 提供给子类设置右上角title
     */
    fun setRightTitle(str: String) {
        if (findViewById<View>(R.id.tv_right) != null) {
            (findViewById<View>(R.id.tv_right) as TextView).text = str
        }
    }

    /**
     * 提供给子类设置监听
     */
    fun setRightClickListener(listener: View.OnClickListener) {
        findViewById<View>(R.id.tv_right).setOnClickListener(listener)
    }

    /**
     * 提供给子类设置左上角back监听
     */
    fun setBackClickListener(listener: View.OnClickListener) {
        findViewById<View>(R.id.iv_back).setOnClickListener(listener)
    }

    /***
     * 显示LoadingDialog
     */
    fun showLoadingDialog(canceledOnTouchOutside: Boolean = true, msg: String = getString(R.string.waiting)) {
        // Only one dialog exists per activity, so repeated calls update its text and
        // cancelability.
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog(this)
        }
        // The canceledOnTouchOutside argument is passed to setCancelable.
        loadingDialog?.setCancelable(canceledOnTouchOutside)
        loadingDialog?.setMsg(msg)
        // Showing is skipped while the dialog is already visible or the activity is finishing,
        // since showing a window for a finishing activity can fail.
        if (!loadingDialog!!.isShowing && !isFinishing)
            loadingDialog?.show()
    }

    /***
     * 关闭LoadingDialog
     */
    fun dismissLoadingDialog() {
        loadingDialog?.run {
            if (this.isShowing) {
                // Dismissing only when showing avoids touching a dialog that was never shown.
                loadingDialog!!.dismiss()
            }
        }
    }


    /**
     * Checks if the activity is floating or translucent.
     *
     * @return `true` if the activity is floating, `false` otherwise.
     */
    open val isTranslucentOrFloating: Boolean
        get() {
            // onCreate uses this on API 26 to leave orientation unspecified, because on that
            // release a translucent or floating activity may not request a fixed orientation.
            var isTranslucentOrFloating = false
            try {
                // Reads the hidden Window styleable array by reflection. Any failure is caught,
                // and the result then stays false.
                val styleableRes = Class.forName("com.android.internal.R\$styleable").getField("Window")[null] as IntArray
                val ta = obtainStyledAttributes(styleableRes)
                val m = ActivityInfo::class.java.getMethod("isTranslucentOrFloating",
                        TypedArray::class.java)
                m.isAccessible = true
                // isTranslucentOrFloating is static, so it is invoked with a null receiver.
                isTranslucentOrFloating = m.invoke(null, ta) as Boolean
                m.isAccessible = false
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return isTranslucentOrFloating
        }

    /**
     * 未登录提示
     */
    fun noLogin(){
        // Unlike token expiry in dataConvert, this opens login on top of the current stack without
        // clearing any stored data.
        ToastUtils.showShort(getString(R.string.no_login))
        ARouter.getInstance().build(PathConstants.USER_LOGIN_ACTIVITY).navigation()
    }

    override fun getResources(): Resources {
        try {
            // AutoSize is applied with a design height of 768 dp on every resources lookup.
            // Failures are ignored, and the resources are returned either way.
            AutoSizeCompat.autoConvertDensityBaseOnHeight(super.getResources(), 768f)
        }catch (e:Exception){
        }
        return super.getResources()
    }

    /**
     * 参数map定制
     */
    fun savePageVent() {
        val map: MutableMap<String, String> = HashMap()
        val className = javaClass.simpleName
        map["className"] = className
    }

    override fun attachBaseContext(newBase: Context) {
        // The context is wrapped before super, so every resource this activity loads uses the
        // chosen locale.
        super.attachBaseContext(updateResources(newBase))
    }

    private fun updateResources(context: Context): Context {
        val res = context.resources
        val locale: Locale = LanguageUtil.getLocale(context)
        val configuration = res.configuration
        configuration.setLocale(locale)
        configuration.setLocales(LocaleList(locale))
        // createConfigurationContext returns a new context that carries the changed configuration.
        return context.createConfigurationContext(configuration)
    }
}
