/*
 * Posts an already received HTTP result as the invite rewards error, wrapping its error code and
 * message in a ResponseThrowable; no request is made here.
 */
package com.jalrenix.general_framework.viewmodel

import com.jalrenix.general_framework.bean.HttpResult
import com.jalrenix.lib_base.network.ResponseThrowable
import kotlinx.coroutines.CoroutineScope

internal class QueryInviteActivityRewardsErrorBlock constructor(private val viewModel: SlideViewModel, private val response: HttpResult<*>) {
    suspend fun CoroutineScope.invoke() {
        viewModel.queryInviteActivityRewardsError.value = ResponseThrowable(response.errorCode, response.errorMsg)
    }
}
