package com.jalrenix.general_framework.util

/**
 * The map that Alipay's PayTask.payV2 returns. resultStatus "9000" is paid, "6001" cancelled by
 * the user; anything else failed.
 */
class PayResult(rawResult: Map<String, String?>?) {
    private val resultStatus: String = rawResult?.get("resultStatus") ?: ""

    fun getResultStatus(): String = resultStatus
}
