/*
 * Base fragment that inflates its layout once per instance, offers init and initView hooks to
 * subclasses, and turns a view model's LoadState changes into a waiting dialog and toasts.
 * onCreateView caches the root view, so init runs once while initView runs on every onViewCreated.
 * stateObserver observes loadState with the fragment as lifecycle owner. It drives
 * showLoadingDialog and dismissLoadingDialog, which share one dialog created on first use. noLogin
 * shows a toast and then routes to the login page.
 */
package com.melrirex.base.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ToastUtils
import com.melrirex.base.R
import com.melrirex.base.constants.PathConstants
import com.melrirex.base.bean.LoadState
import com.melrirex.base.viewmodel.BaseViewModel
import com.melrirex.base.widget.LoadingDialog

abstract class BaseFragment : Fragment() {

    private var loadingDialog: LoadingDialog? = null
    private var viewRoot: View? = null
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The root is kept when the view is recreated, so a returning fragment reuses the same
        // inflated view and init does not run again.
        if (viewRoot == null) {
            viewRoot = inflater.inflate(getLayoutId(), container, false)
            init()
        }
        return viewRoot
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    open fun init() {}

    abstract fun getLayoutId(): Int

    abstract fun initView()

    /**
     * 打开Loading
     * @param canceledOnTouchOutside 是否手动触摸返回
     * @param msg 提示文字
     */
    fun showLoadingDialog(
        msg: String? = getString(R.string.waiting),
        canceledOnTouchOutside: Boolean = true
    ) {
        // The dialog is built from the host activity on first use and then reused, so later calls
        // only update its message and its cancel flag.
        if (loadingDialog == null) {
            loadingDialog = activity?.let { LoadingDialog(it) }
        }
        loadingDialog?.setCanceledOnTouchOutside(canceledOnTouchOutside)
        loadingDialog?.setMsg(msg)
        // Showing only when not already visible lets repeated Loading states refresh the text
        // without stacking dialogs.
        if (!loadingDialog!!.isShowing) {
            loadingDialog?.show()
        }
    }

    /**
     * 关闭Loading
     */
    fun dismissLoadingDialog() {
        if (loadingDialog != null) {
            if (loadingDialog!!.isShowing) {
                loadingDialog!!.dismiss()
            }
        }
    }

    /**
     * 状态监听
     * @param isShowLoadDialog     是否显示等待dialog
     * @param isShowToast       是否提示Toast
     */
    fun BaseViewModel.stateObserver(
        isShowLoadDialog: Boolean = true,
        isShowToast: Boolean = true
    ) {
        // Observing with the fragment as owner ties the subscription to the fragment's lifecycle.
        loadState.observe(this@BaseFragment) { state ->
            when (state) {
                is LoadState.Loading -> {
                    if (isShowLoadDialog) {
                        showLoadingDialog()
                    }
                }

                is LoadState.Success -> {
                    dismissLoadingDialog()
                }

                is LoadState.Fail -> {
                    // An empty message shows no toast, but the dialog is still dismissed below.
                    if (isShowToast && state.msg.isNotEmpty()) {
                        // Connection and DNS failures, matched by these substrings, show the
                        // localized network error instead of the raw message.
                        if (state.msg.contains("ailed to connect") || state.msg.contains("nable to resolve")) {
                            ToastUtils.showShort(getString(R.string.connect_net_failed))
                        } else {
                            ToastUtils.showShort(state.msg)
                        }
                    }
                    dismissLoadingDialog()
                }
            }
        }
    }

    /**
     * 状态监听, for a view model other than the fragment's own; [isShowToast] turns the failure toast on, [isShowDialog] (default
     * [isShow]) the waiting dialog.
     */
    fun stateObserver(viewModel: BaseViewModel, isShow: Boolean = true, isShowToast: Boolean = true, isShowDialog: Boolean = isShow) =
        viewModel.stateObserver(isShowDialog, isShowToast)

    /**
     * 未登录提示并跳转登录页
     */
    fun noLogin() {
        ToastUtils.showShort(getString(R.string.no_login))
        ARouter.getInstance().build(PathConstants.USER_LOGIN_ACTIVITY).navigation()
    }


    fun savePageVent() {
    }

    fun savePageVent(onEventId: String) {
    }
}
