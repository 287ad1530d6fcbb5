/*
 * Sets the data of a successful select-amount-if-cancel response on the MainViewModel success
 * field chosen by mode, using the same 0 to 3 numbering as SelectAmountIfCancelError. For example,
 * mode 2 sets selectAmountIfCancelSuccess2.
 */
package com.jalrenix.general_framework.viewmodel

import com.jalrenix.general_framework.bean.HttpResult
import com.jalrenix.general_framework.bean.SelectAmountIfCancelBean

internal class SelectAmountIfCancelSuccess(private val viewModel: MainViewModel,
                                           private val response: HttpResult<SelectAmountIfCancelBean>,
                                           private val mode: Int){
    suspend fun run()  {
        // Any other mode sets nothing, and response.data is assigned unchanged.
        if (mode == 0) {
            viewModel.selectAmountIfCancelSuccess.value = (response.data)
        } else if (mode == 1) {
            viewModel.selectAmountIfCancelSuccess1.value = (response.data)
        } else if (mode == 2) {
            viewModel.selectAmountIfCancelSuccess2.value = (response.data)
        } else if (mode == 3) {
            viewModel.selectAmountIfCancelSuccess3.value = (response.data)
        }
    }
}
