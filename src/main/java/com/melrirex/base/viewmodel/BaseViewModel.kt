/*
 * Common ViewModel base that gives each subclass a loadState SingleLiveEvent of LoadState and can
 * be registered as a LifecycleObserver.
 */
package com.melrirex.base.viewmodel

import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.ViewModel
import com.melrirex.base.bean.LoadState
import com.melrirex.base.livedata.SingleLiveEvent

open class BaseViewModel : ViewModel(), LifecycleObserver {

    val loadState = SingleLiveEvent<LoadState>()
}
