package com.aiways.user

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import com.jalrenix.general_framework.util.SpUtil
import dorvalix.wanandroid.model.repository.GeminiRepository
import kotlinx.coroutines.runBlocking
import org.junit.Assert.fail
import org.robolectric.shadows.ShadowLooper
import java.io.File

/** What the job tests share: the backend stand-in, waiting for answers, a logged-in user. */
object TestSupport {

    /** Starts the backend stand-in (or clears its state) and points the app at it. */
    fun backend(): String = backend.BackendServer.start()

    /** Runs the main looper until [cond] holds; answers arrive from the network threads. */
    fun waitFor(what: String, timeoutMs: Long = 30_000, cond: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            if (cond()) return
            Thread.sleep(20)
        }
        fail("timed out waiting for $what")
    }

    /** Logs [phone] in through the app's repository and keeps the session as the login screen does. */
    fun loggedIn(phone: String) = runBlocking {
        val repository = GeminiRepository()
        repository.getSMSVerifyCode(phone)
        val login = repository.login(phone, backend.BackendServer.lastSmsCode(phone)!!, "test-device").data
        SpUtil.saveValue("userPhone", phone)
        // the login screen keeps the number as typed, "138 0000 0000"
        SpUtil.saveValue("userPhone2", "${phone.substring(0, 3)} ${phone.substring(3, 7)} ${phone.substring(7)}")
        SpUtil.saveValue("userId", login.userDetail.id)
        SpUtil.saveValue("token", login.token)
    }

    /** Draws [activity]'s window as the user sees it into target/screens/[name].png (GraphicsMode NATIVE); returns the picture. */
    fun screenshot(activity: Activity, name: String): Bitmap {
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File(File(System.getProperty("screenshot.dir", "target"), "screens").apply { mkdirs() }, "$name.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screen: $file")
        return bitmap
    }

    /** Whether [color] is drawn somewhere over view [v] in a [screenshot]. */
    fun Bitmap.drawn(color: Int, v: View): Boolean {
        val at = IntArray(2).also { v.getLocationInWindow(it) }
        return (at[1] until at[1] + v.height).any { y -> (at[0] until at[0] + v.width).any { x -> getPixel(x, y) == color } }
    }
}
