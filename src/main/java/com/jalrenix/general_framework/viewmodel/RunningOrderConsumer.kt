/*
 * Fetches the running order from the view model's repository whenever this RxJava Consumer
 * receives a value, then stores the whole response on success or a ResponseThrowable on failure.
 */
package com.jalrenix.general_framework.viewmodel

import com.jalrenix.general_framework.net.api.executeResponse
import com.jalrenix.lib_base.network.ResponseThrowable
import io.reactivex.functions.Consumer

private class RunningOrderConsumer<T>(private val viewModel: MainViewModel) : Consumer<Long> {

    /**
     * The incoming Long is never read, so each call only starts a fresh request.
     */
    override fun accept(t: Long?) {
        viewModel.launchGo({
            val result = viewModel.repository.getRunningOrder()

            executeResponse(result, {
                viewModel.mRunningOrderSuccess.value = result
            }, {
                viewModel.mRunningOrderError.value =
                    ResponseThrowable(result.errorCode, result.errorMsg)
            })
        }, {
            viewModel.defUI.toastEvent.postValue("${it.errorMsg}")
        }, {
        }, false)
    }
}
