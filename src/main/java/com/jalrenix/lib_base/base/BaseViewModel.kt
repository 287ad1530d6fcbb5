package com.jalrenix.lib_base.base

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jalrenix.lib_base.event.SingleLiveEvent
import com.jalrenix.lib_base.network.ResponseThrowable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Runs a screen's requests in viewModelScope and tells the screen (defUI) to show or hide its
 * loading dialog and to toast.
 */
open class BaseViewModel : ViewModel() {

    val defUI: UIChange by lazy { UIChange() }

    /**
     * Runs [block] on the main thread; any failure reaches [error] as a ResponseThrowable, then
     * [complete] runs either way. [isShowDialog] shows the loading dialog meanwhile.
     */
    fun launchGo(
        block: suspend CoroutineScope.() -> Unit,
        error: suspend CoroutineScope.(ResponseThrowable) -> Unit = {
            defUI.toastEvent.postValue(it.errorMsg.toString())
        },
        complete: suspend CoroutineScope.() -> Unit = {},
        isShowDialog: Boolean = true
    ): Job = viewModelScope.launch {
        if (isShowDialog) defUI.showDialog.call()
        try {
            block()
        } catch (e: Throwable) {
            if (e is kotlinx.coroutines.CancellationException) throw e
            error(ResponseThrowable.of(e))
        } finally {
            if (isShowDialog) defUI.dismissDialog.call()
            complete()
        }
    }

    inner class UIChange {
        val showDialog = SingleLiveEvent<String>()
        val dismissDialog = SingleLiveEvent<Void>()
        val toastEvent = SingleLiveEvent<String>()
        /** Asks for the loading dialog from inside a block; the same event as showDialog. */
        val dialogEvent get() = showDialog
    }
}
