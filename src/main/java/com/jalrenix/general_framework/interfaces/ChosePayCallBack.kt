package com.jalrenix.general_framework.interfaces

/**
 * Hands the pay type chosen in a pay dialog back to its opener (the codes are the dialog's own).
 */
interface ChosePayCallBack {
    fun setPayType(payType: Int)
}
