/*
 * Fetches contact info through the view model's repository, then lets executeResponse route the
 * same response to the success or error block.
 */
package com.jalrenix.general_framework.viewmodel

import com.jalrenix.general_framework.net.api.executeResponse

internal class ContactInfoBlock(val viewModel: SelectArriveViewModel)   {
    /**
     * Suspends on the repository call, so it must run inside a coroutine.
     */
    suspend fun invoke()   {
        //网络请求
        val response = viewModel.repository.getContactInfo()
        //根据结果回调成功或失败
        response.executeResponse(
            { ContactInfoSuccessBlock(viewModel, response).invoke() },
            { ContactInfoErrorBlock(viewModel, response).invoke() }
        )
    }
}
