package com.jalrenix.general_framework

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import cn.jpush.android.api.JPushInterface
import update.UpdateAppUtils

/**
 * The application: keeps the context that SpUtil, the repository and the screens read as App.CONTEXT,
 * and starts the push and app-update SDKs.
 */
class App : Application() {

    override fun onCreate() {
        super.onCreate()
        CONTEXT = applicationContext
        JPushInterface.init(this)
        UpdateAppUtils.init(this)
    }

    companion object {
        @SuppressLint("StaticFieldLeak")
        lateinit var CONTEXT: Context
    }
}
