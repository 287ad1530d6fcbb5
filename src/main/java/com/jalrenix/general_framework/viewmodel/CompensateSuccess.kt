/*
 * Stores the CompensateBean from a successful compensate response in mCompensateSuccess,
 * unchanged.
 */
package com.jalrenix.general_framework.viewmodel

import com.jalrenix.general_framework.bean.CompensateBean
import com.jalrenix.general_framework.bean.HttpResult

internal suspend fun MainViewModel.compensateSuccess(response: HttpResult<CompensateBean>) {
    mCompensateSuccess.value = response.data
}
