package com.jalrenix.general_framework.util

import com.google.gson.Gson

/**
 * One shared Gson for parsing JSON strings the server embeds in its answers.
 */
object GsonUtil {
    private val gson = Gson()

    fun gson(): Gson = gson
}
