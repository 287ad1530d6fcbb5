package com.jalrenix.general_framework.interfaces

/**
 * Hands the channel picked in a pay dialog back to the screen: 3 Alipay, 4 WeChat, 2 UnionPay.
 */
interface ChosePayCallBack {
    fun setPayType(payType: Int)
}
