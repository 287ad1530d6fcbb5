package com.jalrenix.general_framework.bean

/**
 * The WeChat pay order that the server (or the mini program) sends as prePayInfo JSON; its fields
 * fill the opensdk PayReq.
 */
data class WechatPayReq(
    var appId: String,
    var partnerId: String,
    var prepayId: String,
    var packageValue: String,
    var nonceStr: String,
    var timeStamp: String,
    var sign: String
)
