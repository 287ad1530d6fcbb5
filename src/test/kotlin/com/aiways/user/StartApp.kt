package com.aiways.user

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.view.View
import com.jalrenix.general_framework.mqtt.MQTTService
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/**
 * The app's start, as Android does it and no more: the backend stand-in runs, then App and the launcher
 * activity named by the manifest are created and the main looper runs. Android's part includes the
 * system's permission screen (answered "allow") and bound services; the user agrees to the terms. Each
 * screen reached is written as a PNG to target/screens. Run: mvn test -Dtest=StartApp (see README).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartApp {

    @Test
    fun start() {
        backend.BackendServer.start()
        val app = RuntimeEnvironment.getApplication()
        val mqtt = Robolectric.buildService(MQTTService::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, MQTTService::class.java), mqtt.onBind(null))
        var intent: Intent? = app.packageManager.getLaunchIntentForPackage(app.packageName)
        var n = 0
        while (intent != null && n < 3) {
            val cls = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
            val activity = Robolectric.buildActivity(cls, intent).setup().get()
            var next: Intent? = null
            var answered: Any? = null
            for (i in 0 until 200) {
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
                Thread.sleep(25)
                ShadowDialog.getShownDialogs().filter { it.isShowing }.forEach { d ->
                    d.findViewById<View>(R.id.tv_mcd_agree)?.performClick()
                }
                shadowOf(activity).lastRequestedPermission?.takeIf { it !== answered }?.let { asked ->
                    answered = asked
                    shadowOf(app).grantPermissions(*asked.requestedPermissions)
                    activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, IntArray(asked.requestedPermissions.size))
                }
                if (i == 30) TestSupport.screenshot(activity, "${++n}-${cls.simpleName}")
                next = shadowOf(app).nextStartedActivity
                if (next != null && i > 30) break
            }
            intent = next
        }
    }
}
