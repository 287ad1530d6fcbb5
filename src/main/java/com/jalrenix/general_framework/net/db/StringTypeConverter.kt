/*
 * Room type converter that stores a List<String> column as a JSON array string through Gson and
 * reads it back.
 */
package com.jalrenix.general_framework.net.db

import androidx.room.TypeConverter

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class StringTypeConverter {

    internal var gson = Gson()

    @TypeConverter
    fun stringToSomeObjectList(data: String?): List<String> {

        // A null column becomes an empty list rather than null.
        if (data == null) {
            return emptyList()
        }

        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds a list
        // of strings.
        val listType = object : TypeToken<List<String>>() {

        }.type

        return gson.fromJson(data, listType)
    }

    @TypeConverter
    fun someObjectListToString(someObjects: List<String>): String {

        return gson.toJson(someObjects)
    }
}
