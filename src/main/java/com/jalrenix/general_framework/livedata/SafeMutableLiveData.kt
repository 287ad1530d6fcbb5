package com.jalrenix.general_framework.livedata

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

/**
 * A MutableLiveData whose safeObserve first drops the owner's earlier observers, so an owner that
 * observes again (say on each new view) still gets every value once.
 */
class SafeMutableLiveData<T> : MutableLiveData<T>() {
    fun safeObserve(owner: LifecycleOwner, observer: Observer<in T>) {
        removeObservers(owner)
        observe(owner, observer)
    }
}
