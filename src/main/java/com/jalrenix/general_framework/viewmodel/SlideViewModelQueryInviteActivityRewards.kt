/*
 * Requests invite reward settlement data and routes the result to a success or error block through
 * executeResponse.
 */
package com.jalrenix.general_framework.viewmodel

import com.jalrenix.general_framework.net.api.executeResponse

/**
 * 获取邀请结算信息
 */
internal suspend fun SlideViewModel.queryInviteActivityRewardsTask() {
    val result = repository.queryInviteActivityRewards()
    //请求成功与失败的回调
    result.executeResponse(
        { QueryInviteActivityRewardsSuccessBlock(this@queryInviteActivityRewardsTask, result).run { invoke() } },
        { QueryInviteActivityRewardsErrorBlock(this@queryInviteActivityRewardsTask, result).run { invoke() } }
    )
}
