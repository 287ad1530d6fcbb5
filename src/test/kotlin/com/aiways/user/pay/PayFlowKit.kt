package com.aiways.user.pay

import android.app.Activity
import android.content.ContextWrapper
import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import com.aiways.user.R
import com.aiways.user.TestSupport.waitFor
import com.aiways.user.account.AccountKit
import com.aiways.user.account.AccountKit.tapRow
import com.aiways.user.pay.PayKit.rows
import com.aiways.user.wxapi.WXPayEntryActivity
import com.tencent.mm.opensdk.channel.MMessageActV2
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelpay.PayResp
import dorvalix.wanandroid.model.repository.GeminiRepository
import kotlinx.coroutines.runBlocking
import org.robolectric.Shadows.shadowOf

/** How the ride-pay, order and invoice tests reach their screens from the side menu, and what WeChat answers. */
object PayFlowKit {
    /** Side menu → 我的订单, with the first page of orders loaded. */
    fun orderList(): Activity {
        val list = AccountKit.fromMenu(R.id.tv_sf_order)
        waitFor("orders", 60_000) { list.findViewById<RecyclerView>(R.id.rv_moa_order).rows() > 0 }
        return list
    }

    /** The newest order's pay button in the order list: the bill screen, loaded. */
    fun billScreen(): Activity {
        orderList().findViewById<RecyclerView>(R.id.rv_moa_order).tapRow(0, R.id.tv_moa_call_car)
        val bill = AccountKit.next()
        waitFor("bill", 60_000) { bill.findViewById<android.widget.TextView>(R.id.tv_spa_paid_in_amount).text.toString() != "0.00" }
        return bill
    }

    /** A finished trip whose bill was paid by Alipay (the platform's notice played by the backend); returns the bill id. */
    fun paidTrip(phone: String): String {
        val seq = PayKit.finishedTrip(phone)
        return runBlocking {
            val repo = GeminiRepository()
            val bill = repo.selectBills(seq).data[0]
            val rk = repo.reckonBillAmount(bill.id, "", 0).data
            val pay = repo.payBill(bill.id, rk.discount, "", rk.orgDiscount, 0, rk.realAmount, 3, "", rk.exemptionAmount, rk.type).data
            backend.BackendServer.confirmPayment(pay.prePayTradeNo)
            bill.id
        }
    }

    /** WeChat hands the app the result of a payment ([errCode] 0 paid, -2 cancelled) through its pay callback. */
    fun wechatPayAnswers(errCode: Int) {
        val resp = PayResp().apply { this.errCode = errCode }
        val wechat = object : ContextWrapper(PayKit.app) { override fun getPackageName() = "com.tencent.mm" }
        MMessageActV2.send(wechat, MMessageActV2.Args().apply {
            targetPkgName = PayKit.app.packageName
            targetClassName = WXPayEntryActivity::class.java.name
            bundle = Bundle().also { resp.toBundle(it); it.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG) }
        })
        AccountKit.start(WXPayEntryActivity::class.java, shadowOf(PayKit.app).nextStartedActivity)
    }

    /** Android hands [from]'s result to the activity that started it for a result, once [from] finishes. */
    fun returnResult(from: Activity, to: Activity) {
        waitFor("result") { from.isFinishing }
        shadowOf(to).receiveResult(from.intent, shadowOf(from).resultCode, shadowOf(from).resultIntent)
    }
}
