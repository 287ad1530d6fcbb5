/*
 * Posts the data of an already received invite activity rewards result to the view model's success
 * field, making no request and no status check itself.
 */
package com.jalrenix.general_framework.viewmodel

import com.jalrenix.general_framework.bean.HttpResult
import com.jalrenix.general_framework.bean.InviteActivityRewardsInfo
import kotlinx.coroutines.CoroutineScope

internal class QueryInviteActivityRewardsSuccessBlock constructor(private val viewModel: SlideViewModel, private val response: HttpResult<InviteActivityRewardsInfo>) {
    suspend fun CoroutineScope.invoke() {
        viewModel.queryInviteActivityRewardsSuccess.value = response.data
    }
}
