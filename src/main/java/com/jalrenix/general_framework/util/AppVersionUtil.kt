package com.jalrenix.general_framework.util

import android.content.Context

/**
 * The installed app's version, as the package manager reports it.
 */
object AppVersionUtil {
    fun getAppVersionName(context: Context): String =
        context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
}
