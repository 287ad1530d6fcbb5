package com.jalrenix.general_framework.event

/**
 * Posted on LiveEventBus "wechat_pay_status" when WeChat answers a payment: msg is
 * "wechat_pay_success" or "wechat_pay_failed".
 */
data class WXPayEvent(var msg: String?)
