package com.jalrenix.general_framework.bean

/**
 * The WeChat prepay order that payBill / payBuyCoupon return as JSON in prePayInfo; its fields go
 * one by one into the SDK's PayReq.
 */
data class WechatPayReq(
    var appId: String = "",
    var partnerId: String = "",
    var prepayId: String = "",
    var packageValue: String = "",
    var nonceStr: String = "",
    var timeStamp: String = "",
    var sign: String = ""
)
