// Stand-in for the JPush core's Protocol (cn.jiguang.dy): holds the application context the push
// service was started with (JPushInterface.init).
package cn.jiguang.dy

import android.content.Context

object Protocol {
    lateinit var mContext: Context
}
