/*
 * Routes every WeChat SDK callback through one activity: onCreate and onNewIntent hand the intent
 * to the API object, which reports back through onReq or onResp, and both of those end in
 * finish().
 */
package com.aiways.user.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import com.jalrenix.general_framework.util.Constants
import com.jeremyliao.liveeventbus.LiveEventBus
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * WeChat's callback into the app. An authorisation it granted hands its code on: a bind request
 * (state "wechat_sdk_demo_test2", from the side menu) on "login_get_access_token2", a login on
 * "login_get_access_token".
 */
class WXEntryActivity : Activity(), IWXAPIEventHandler {
    private var api: IWXAPI? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        api = WXAPIFactory.createWXAPI(this, Constants.APP_ID, false)
        // The != true test closes the activity both when the API is null and when the SDK cannot
        // read the intent.
        if (api?.handleIntent(intent, this) != true) finish()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent makes later getIntent() calls return the newest intent.
        setIntent(intent)
        if (api?.handleIntent(intent, this) != true) finish()
    }

    /**
     * Requests coming from WeChat are not handled; the activity just closes.
     */
    override fun onReq(req: BaseReq) {
        finish()
    }

    override fun onResp(resp: BaseResp) {
        // A cancelled or denied authorisation, or any other response type, posts nothing and only
        // closes the activity.
        if (resp is SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            // Any state other than the bind marker, including null, is treated as a login.
            val key = if (resp.state == "wechat_sdk_demo_test2") "login_get_access_token2" else "login_get_access_token"
            LiveEventBus.get(key, String::class.java).post(resp.code)
        }
        finish()
    }
}
