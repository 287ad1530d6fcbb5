package com.jalrenix.general_framework.interfaces

/**
 * Told by VerificationCodeView after each input: the full code once all boxes are filled, else "".
 */
interface CheckSMSVerifyCodeListener {
    fun checkSMSVerifyCodeListener(verifyCode: String?)
}
