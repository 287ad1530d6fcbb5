package com.jalrenix.general_framework

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context

/**
 * The application: keeps the context that SpUtil, the repository and the screens read as App.CONTEXT.
 */
class App : Application() {

    override fun onCreate() {
        super.onCreate()
        CONTEXT = applicationContext
    }

    companion object {
        @SuppressLint("StaticFieldLeak")
        lateinit var CONTEXT: Context
    }
}
