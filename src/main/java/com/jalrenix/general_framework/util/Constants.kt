package com.jalrenix.general_framework.util

/**
 * Values every request and the WeChat SDK need.
 */
object Constants {
    /** The app's id at WeChat. */
    const val APP_ID = "wx_app_id"

    /** Read per call: carries the token that login stored. */
    val globalHeaders: HashMap<String, Any>
        get() = hashMapOf("token" to SpUtil.getString("token", ""))
}
