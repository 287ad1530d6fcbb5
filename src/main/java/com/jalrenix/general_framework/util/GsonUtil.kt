package com.jalrenix.general_framework.util

import com.google.gson.Gson

/**
 * One Gson for the app's own JSON parsing.
 */
object GsonUtil {
    private val gson = Gson()

    fun gson(): Gson = gson
}
