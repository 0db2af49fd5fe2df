/*
 * Adds helpers for ViewModels, server responses and dp-to-px sizes. The ViewModel launcher runs a
 * suspend block in viewModelScope and sends uncaught failures to loadState and to the caller.
 * dataConvert returns data when errCode is "0" and throws errMsg for any other code. Before
 * throwing on "E0300" it clears the stored token, user and user id, posts TOKEN_EXPIRED and routes
 * to the login screen. The dp helpers read either the app context's density or the system density,
 * so their results can differ.
 */
package com.melrirex.base

import android.content.Intent
import android.content.res.Resources
import android.util.TypedValue
import androidx.lifecycle.viewModelScope
import com.alibaba.android.arouter.launcher.ARouter
import com.jeremyliao.liveeventbus.LiveEventBus
import com.melrirex.base.base.BaseApp
import com.melrirex.base.bean.BaseResponseBean
import com.melrirex.base.bean.LoadState
import com.melrirex.base.constants.LiveEventBusKeyConstants
import com.melrirex.base.constants.PathConstants
import com.melrirex.base.utils.SpUtil
import com.melrirex.base.viewmodel.BaseViewModel
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * view model launch的拓展方法
 */
fun BaseViewModel.launch(
    block: suspend CoroutineScope.() -> Unit,
    onError: (Throwable) -> Unit = {},
    onComplete: () -> Unit = {}
): Job {
    // The handler only sees uncaught exceptions, and cancellation never reaches it. Because the
    // finally below runs first inside the coroutine, the order on failure is onComplete, then
    // loadState set to Fail, then onError.
    val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
        loadState.value = LoadState.Fail(throwable.message ?: "")
        throwable.printStackTrace()
        onError(throwable)
    }
    // The finally runs onComplete whether block returns, throws or is cancelled.
    return viewModelScope.launch(exceptionHandler) {
        try {
            block()
        } finally {
            onComplete()
        }
    }
}

/**
 * view model launch with only the suspend block, so that `launch { ... }` passes its lambda as the block
 */
fun BaseViewModel.launch(block: suspend CoroutineScope.() -> Unit): Job = launch(block, {}, {})

/**
 * Same as [BaseResponseBean.dataConvert]; a null response fails like an error response.
 */
@JvmName("dataConvertResponse")
fun <T> dataConvert(response: BaseResponseBean<T>?): T =
    (response ?: throw Exception("Empty response")).dataConvert()

/**
 * Any errCode other than "0" ends in an exception, including "E2803", which has no extra handling.
 * Only "E0300" also clears the session.
 */
fun <T> BaseResponseBean<T>.dataConvert(): T {
    if (this.errCode != "0") {
        when (this.errCode) {
            "E0300" -> {
                SpUtil.remove(SpUtil.USER_TOKEN)
                SpUtil.remove(SpUtil.USER)
                SpUtil.remove(SpUtil.USER_ID)
                //发送Token失效
                LiveEventBus.get(LiveEventBusKeyConstants.TOKEN_EXPIRED, String::class.java).post("1")
                // NEW_TASK with CLEAR_TASK drops the existing back stack, so login becomes the
                // only screen.
                ARouter.getInstance().build(PathConstants.USER_LOGIN_ACTIVITY).withFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK).navigation()
            }
            "E2803" -> {

            }
        }
        // Callers in launch receive this through onError, and its message becomes the loadState
        // failure text.
        throw Exception(this.errMsg)
    }
    return this.data
}

/**
 * 将dp转化为float类型的px
 */
fun Float.dp2px(): Float {
    // The result is not rounded: 10f at density 2.75 gives 27.5f.
    return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            this,
            BaseApp.appContext.resources.displayMetrics
    )
}

/**
 * 将dp转化为int类型的px
 */
val Int.toPx: Int
    get() {
        // Adding 0.5 rounds positive values to the nearest pixel: 10 at 2.75 gives 27.5 + 0.5 =
        // 28. For negatives, toInt truncates toward zero, so -10 gives -27.
        val scale =BaseApp.appContext.resources.displayMetrics.density
        return (this * scale + 0.5f).toInt()
    }

/**
 * 将dp转化为float类型的px
 */
val Float.px: Float
    get() {
        // This uses the system density rather than the app context's resources, so it is
        // unaffected by density changes applied to the app's display metrics.
        return (this * Resources.getSystem().displayMetrics.density)
    }


/**
 * 将dp转化为int类型的px
 */
val Int.px: Int
    get() {
        // This truncates instead of rounding: 10 at 2.75 gives 27, while toPx gives 28.
        return (this * Resources.getSystem().displayMetrics.density).toInt()
    }
