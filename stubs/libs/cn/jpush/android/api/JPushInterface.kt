// Stand-in for the JPush SDK's JPushInterface (cn.jpush.android.api). No push service runs; the
// registration id is derived from the device's ANDROID_ID and the app's package.
package cn.jpush.android.api

import android.content.Context
import android.provider.Settings
import cn.jiguang.dy.Protocol
import java.util.UUID

object JPushInterface {

    /** Starts the push service for the app (to be called from Application.onCreate). */
    @JvmStatic
    fun init(context: Context) {
        Protocol.mContext = context.applicationContext
    }

    /** This device's id with the push service for this app: 19 hex digits. */
    @JvmStatic
    fun getRegistrationID(context: Context): String {
        Protocol.mContext = context.applicationContext
        val androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
        val uuid = UUID.nameUUIDFromBytes("$androidId/${context.packageName}".toByteArray())
        return uuid.toString().replace("-", "").substring(0, 19)
    }
}
