/*
 * Stores and reads settings in one private SharedPreferences file, opened from the app context on
 * each access. saveValue picks the typed setter from the value's runtime type, and getValue picks
 * the getter from the default's type. A key must therefore be read with a default of the type it
 * was written with, or SharedPreferences throws ClassCastException.
 */
package com.jalrenix.general_framework.util

import android.content.Context
import android.content.SharedPreferences
import com.jalrenix.general_framework.App

/**
 * The app's settings: one SharedPreferences file, values stored under their own type.
 */
object SpUtil {
    private const val FILE_NAME = "app_settings"

    private val sp: SharedPreferences
        get() = App.CONTEXT.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)

    fun saveValue(key: String, value: Any?) {
        val editor = sp.edit()
        // Any type other than Int, Boolean, Long or Float is stored as its toString text; a null
        // value stores a null string, which SharedPreferences treats as removing the key.
        when (value) {
            is Int -> editor.putInt(key, value)
            is Boolean -> editor.putBoolean(key, value)
            is Long -> editor.putLong(key, value)
            is Float -> editor.putFloat(key, value)
            else -> editor.putString(key, value?.toString())
        }
        // apply writes to disk in the background, while reads right after it already see the new
        // value in memory.
        editor.apply()
    }

    fun getString(key: String, defValue: String): String = sp.getString(key, defValue) ?: defValue

    fun getInt(key: String, defValue: Int): Int = sp.getInt(key, defValue)

    fun getBoolean(key: String, defValue: Boolean): Boolean = sp.getBoolean(key, defValue)

    /** The stored value under the type of [defValue]. */
    fun getValue(key: String, defValue: Any): Any = when (defValue) {
        is Int -> getInt(key, defValue)
        is Boolean -> getBoolean(key, defValue)
        is Long -> sp.getLong(key, defValue)
        is Float -> sp.getFloat(key, defValue)
        else -> getString(key, defValue.toString())
    }

    fun remove(key: String) {
        sp.edit().remove(key).apply()
    }
}
