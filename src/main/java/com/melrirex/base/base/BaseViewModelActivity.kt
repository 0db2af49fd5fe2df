/*
 * Base activity bound to one view model, whose type is given by setVMClass and which is created in
 * initView after the parent's initView. stateObserver maps that view model's LoadState changes to
 * the inherited loading dialog, to toasts and to an optional error callback. isNetworkAvailable
 * reports whether an active connected network exists.
 */
package com.melrirex.base.base

import android.content.Context
import android.net.ConnectivityManager
import androidx.lifecycle.ViewModelProviders
import com.blankj.utilcode.util.ToastUtils
import com.melrirex.base.R
import com.melrirex.base.bean.LoadState
import com.melrirex.base.viewmodel.BaseViewModel

abstract class BaseViewModelActivity<VM : BaseViewModel>() : BaseActivity() {

    /**
     * Set only in initView, and reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var viewModel: VM

    /**
     * The JVM name avoids a clash with the getter that the compiler generates for viewModel.
     */
    @JvmName("requireViewModel")
    fun getViewModel(): VM = viewModel

    abstract fun setVMClass(): Class<VM>

    override fun initView() {
        super.initView()
        viewModel = ViewModelProviders.of(this).get(setVMClass())
    }


    /**
     * 状态监听
     * @param isShowLoadDialog     是否显示等待dialog
     * @param isShowToast       是否提示Toast
     */
    fun stateObserver(
        isShowLoadDialog: Boolean,
        isShowToast: Boolean = true,
        onError: () -> Unit = {},
        cancel: Boolean = true
    ) {
        viewModel.loadState.observe(this) { state ->
            when (state) {
                is LoadState.Loading -> {
                    if (isShowLoadDialog) {
                        // cancel is passed to the inherited showLoadingDialog.
                        showLoadingDialog(cancel)
                    }
                }

                is LoadState.Success -> {
                    dismissLoadingDialog()
                }

                is LoadState.Fail -> {
                    // onError runs on every failure, before the toast and the dismissal.
                    onError()
                    if (isShowToast && state.msg.isNotEmpty()) {
                        if (state.msg.contains("ailed to connect") || state.msg.contains("nable to resolve")) {
                            ToastUtils.showShort(getString(R.string.connect_net_failed), 0)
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
     * 判断网络是否可用
     */
    fun isNetworkAvailable(context: Context): Boolean {
        val connectivityManager =
            context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo = connectivityManager.activeNetworkInfo
        // With no active network, activeNetworkInfo is null and the result is false.
        return networkInfo != null && networkInfo.isConnected
    }
}
