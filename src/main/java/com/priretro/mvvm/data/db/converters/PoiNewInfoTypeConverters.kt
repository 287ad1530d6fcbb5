/*
 * Lets Room keep a PoiNewInfo list in one column as a JSON string, written and read back through
 * GsonUtils.
 */
package com.priretro.mvvm.data.db.converters

import androidx.room.TypeConverter
import com.blankj.utilcode.util.GsonUtils
import com.google.gson.reflect.TypeToken
import com.jalrenix.general_framework.bean.PoiNewInfo

class PoiNewInfoTypeConverters {

    @TypeConverter
    fun stringToArticles(json: String): List<PoiNewInfo> {
        // The anonymous TypeToken keeps the element type, so Gson builds PoiNewInfo objects rather
        // than generic maps.
        val listType = object : TypeToken<List<PoiNewInfo>>() {}.type
        return GsonUtils.fromJson<Any>(json, listType) as List<PoiNewInfo>
    }

    @TypeConverter
    fun articlesToString(data: List<PoiNewInfo>): String {
        return GsonUtils.toJson(data)
    }
}
