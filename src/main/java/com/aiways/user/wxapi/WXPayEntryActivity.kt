package com.aiways.user.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import com.jalrenix.general_framework.event.WXPayEvent
import com.jalrenix.general_framework.util.Constants
import com.jeremyliao.liveeventbus.LiveEventBus
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * WeChat starts this activity with the result of a payment sent by sendReq(PayReq). The result
 * goes out on LiveEventBus "wechat_pay_status", where the pay screens wait for it.
 */
class WXPayEntryActivity : Activity(), IWXAPIEventHandler {
    private var api: IWXAPI? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        api = WXAPIFactory.createWXAPI(this, Constants.APP_ID, false)
        handle(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        handle(intent)
    }

    /** An intent the SDK can't read carries no answer, so the activity closes at once. */
    private fun handle(intent: Intent) {
        if (api?.handleIntent(intent, this) != true) finish()
    }

    override fun onReq(req: BaseReq) {
        finish()
    }

    /** errCode 0 is a completed payment; a failure or a cancel (-1, -2) counts as failed. */
    override fun onResp(resp: BaseResp) {
        if (resp.type == ConstantsAPI.COMMAND_PAY_BY_WX) {
            val msg = if (resp.errCode == BaseResp.ErrCode.ERR_OK) "wechat_pay_success" else "wechat_pay_failed"
            LiveEventBus.get("wechat_pay_status", WXPayEvent::class.java).post(WXPayEvent(msg))
        }
        finish()
    }
}
