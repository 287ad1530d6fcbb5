/*
 * Room database holding PoiNewInfo rows in poi_info_database.db, built lazily and shared through
 * getInstance, from which callers reach the DAO.
 */
package com.jalrenix.general_framework.net.db

import android.content.Context

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

import com.jalrenix.general_framework.bean.PoiNewInfo

@Database(entities = [PoiNewInfo::class], version = 1, exportSchema = false)
abstract class PoiNewInfoDatabase : RoomDatabase() {

    abstract fun poiNewInfoDao(): PoiNewInfoDao

    companion object {
        @Volatile
        private var INSTANCE: PoiNewInfoDatabase? = null

        /**
         * Double-checked locking: the first read skips the lock once the database exists, and the
         * second check inside the lock stops two threads that both saw null from each building a
         * database.
         */
        fun getInstance(context: Context): PoiNewInfoDatabase =
            INSTANCE ?: synchronized(this) {
                INSTANCE ?: Room.databaseBuilder(
                    context,
                    PoiNewInfoDatabase::class.java,
                    "poi_info_database.db"
                ).build().also { INSTANCE = it }
            }
    }
}
