package com.jalrenix.general_framework.bean

/**
 * What the cancel reminder shows: the tip, the cancel fee (as a number and as text) and the line
 * shown when there is no fee.
 */
data class CancelConfirm(var tip: String?, var fee: Number?, var feeStr: String?, var subTip: String)
