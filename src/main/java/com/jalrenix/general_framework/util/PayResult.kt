package com.jalrenix.general_framework.util

/**
 * Reads the map that Alipay's PayTask.payV2 returns. Its "resultStatus" is "9000" when paid and
 * "6001" when the user cancelled.
 */
class PayResult(rawResult: Map<String, String?>?) {
    private val status: String = rawResult?.get("resultStatus") ?: ""

    fun getResultStatus(): String = status
}
