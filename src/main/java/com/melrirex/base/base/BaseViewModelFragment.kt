package com.melrirex.base.base

import android.content.Context
import android.net.ConnectivityManager
import android.os.Bundle
import androidx.lifecycle.ViewModelProviders
import com.melrirex.base.viewmodel.BaseViewModel

/**
 * A [BaseFragment] with its own view model of class [setVMClass], ready from onCreate on (so already in init() and initView()).
 */
abstract class BaseViewModelFragment<VM : BaseViewModel> : BaseFragment() {

    lateinit var viewModel: VM

    abstract fun setVMClass(): Class<VM>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProviders.of(this).get(setVMClass())
    }

    /**
     * 状态监听
     * @param isShowLoadDialog     是否显示等待dialog
     * @param isShowToast       是否提示Toast
     */
    fun stateObserver(isShowLoadDialog: Boolean, isShowToast: Boolean = true) {
        viewModel.stateObserver(isShowLoadDialog, isShowToast)
    }

    /**
     * 判断网络是否可用
     */
    fun isNetworkAvailable(context: Context): Boolean {
        val connectivityManager =
            context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo = connectivityManager.activeNetworkInfo
        return networkInfo != null && networkInfo.isConnected
    }
}
