/*
 * Requests an SMS verification code for one phone number through the view model's repository, then
 * hands the response to executeResponse with callbacks that set smSSuccess or smSError.
 */
package com.jalrenix.general_framework.viewmodel

import com.jalrenix.general_framework.net.api.executeResponse
import com.jalrenix.lib_base.network.ResponseThrowable

/**
 * 发送短信验证码
 */
class SmsVerifyCodeRequest(private val viewModel: SlideViewModel, private val phoneNumber: String) {
    suspend operator fun invoke() {
        val mSmsVerifyCode = viewModel.repository.getSMSVerifyCode(phoneNumber)
        executeResponse(mSmsVerifyCode, {
            // Success publishes only a fixed marker string, not any response data.
            viewModel.smSSuccess.value = "success"
        }, {
            viewModel.smSError.value =
                ResponseThrowable(mSmsVerifyCode.errorCode, mSmsVerifyCode.errorMsg)
        })
    }
}
