package com.aiways.user.pay

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import com.aiways.user.R
import com.aiways.user.TestSupport
import com.aiways.user.account.AccountKit
import com.aiways.user.account.AccountKit.click
import com.aiways.user.account.AccountKit.has
import com.jalrenix.general_framework.ui.activity.MainActivity
import dorvalix.wanandroid.model.repository.GeminiRepository
import kotlinx.coroutines.runBlocking
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** What the coupon tests do: reach the side menu's coupon entries, buy a package as the mall does. */
object CouponKit {
    /** Waits as long as a screen loading from a busy backend may take (the machine is shared). */
    fun waitFor(what: String, cond: () -> Boolean) = TestSupport.waitFor(what, 60_000, cond)

    /** The screen the logged-in user's side-menu entry [id] starts, once the main screen is [ready]. */
    fun fromSideMenu(id: Int, ready: () -> Boolean = { true }): Activity {
        val main = AccountKit.start(MainActivity::class.java)
        waitFor("main screen") { main.has(R.id.rl_mf_user) && ready() }
        main.click(R.id.rl_mf_user)
        // the drawer slides in while frames are drawn and the clock moves
        val frame = Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888))
        waitFor("side menu") {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS)
            main.window.decorView.draw(frame)
            main.has(R.id.tv_sf_login_out)
        }
        main.click(id)
        return AccountKit.next()
    }

    /** The logged-in user bought mall package [packageId] and the payment platform confirmed it; returns the trade number. */
    fun bought(packageId: Int): String {
        val price = backend.World.packages.first { it.id == packageId }.price
        val trade = runBlocking { GeminiRepository().payBuyCoupon(packageId, "", price, 4) }.data.prePayTradeNo
        backend.BackendServer.confirmPayment(trade)
        return trade
    }
}
