// Stand-in for the DCloud uniMP SDK's DCUniMPSDK (io.dcloud.feature.sdk), the host of the
// mini-programs. Nothing runs: it records the mini-program started and the events the app sends
// it, and receiveUniMPEvent plays the running mini-program sending an event to the app.
package io.dcloud.feature.sdk

import android.content.Context
import org.json.JSONObject

class DCUniMPSDK private constructor() {

    /** A mini-program started with [startApp], with the arguments it was given. */
    class StartedApp(
        val context: Context,
        val appid: String,
        val splashClass: Class<*>?,
        val redirectPath: String?,
        val arguments: JSONObject?
    )

    /** The open mini-program, null when none is. */
    var currentApp: StartedApp? = null
        private set

    /** Events the app sent to the mini-programs, in order: event name and data. */
    val sentEvents = ArrayList<Pair<String, Any?>>()

    private var eventCallBack: IOnUniMPEventCallBack? = null

    fun startApp(context: Context, appid: String, splashClass: Class<*>?, redirectPath: String?, arguments: JSONObject?) {
        currentApp = StartedApp(context, appid, splashClass, redirectPath, arguments)
    }

    fun closeCurrentApp(): Boolean {
        val wasOpen = currentApp != null
        currentApp = null
        return wasOpen
    }

    /** Sends [event] to the open mini-program; false when none is open. */
    fun sendUniMPEvent(event: String, data: Any?): Boolean {
        sentEvents.add(event to data)
        return currentApp != null
    }

    fun setOnUniMPEventCallBack(callBack: IOnUniMPEventCallBack?) {
        eventCallBack = callBack
    }

    /** The open mini-program sends [event] with [data] (e.g. "tradePay", "navigateTo") to the app. */
    fun receiveUniMPEvent(event: String, data: Any) {
        eventCallBack?.onUniMPEventReceive(event, data, DCUniMPJSCallback { })
    }

    companion object {
        private val instance = DCUniMPSDK()

        @JvmStatic
        fun getInstance(): DCUniMPSDK = instance
    }
}

/** The app's receiver of events from a mini-program. */
fun interface IOnUniMPEventCallBack {
    fun onUniMPEventReceive(event: String, data: Any, callback: DCUniMPJSCallback)
}

/** The app's answer back to the mini-program that sent an event. */
fun interface DCUniMPJSCallback {
    fun invoke(data: Any?)
}
