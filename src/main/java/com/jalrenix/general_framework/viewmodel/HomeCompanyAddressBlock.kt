/*
 * Fetches the home and company addresses through the view model's repository, then executeResponse
 * routes that response to the success or error block.
 */
package com.jalrenix.general_framework.viewmodel

import com.jalrenix.general_framework.net.api.executeResponse

internal class HomeCompanyAddressBlock(val viewModel: SelectArriveViewModel)   {
    /**
     * Suspends on the repository call; both blocks get the same response object.
     */
    suspend fun invoke()   {
        //网络请求
        val response = viewModel.repository.getHomeCompanyAddress()
        //根据结果回调成功或失败
        response.executeResponse(
            { HomeCompanyAddressSuccessBlock(viewModel, response).invoke() },
            { HomeCompanyAddressErrorBlock(viewModel, response).invoke() }
        )
    }
}
