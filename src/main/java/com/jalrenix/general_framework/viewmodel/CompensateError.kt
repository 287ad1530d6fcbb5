/*
 * Wraps a failed compensate response's errorCode and errorMsg in a ResponseThrowable and sets it
 * on mCompensateError.
 */
package com.jalrenix.general_framework.viewmodel

import com.jalrenix.general_framework.bean.CompensateBean
import com.jalrenix.general_framework.bean.HttpResult
import com.jalrenix.lib_base.network.ResponseThrowable

internal suspend fun MainViewModel.compensateError(response: HttpResult<CompensateBean>) {
    mCompensateError.value =ResponseThrowable(response.errorCode, response.errorMsg)
}
