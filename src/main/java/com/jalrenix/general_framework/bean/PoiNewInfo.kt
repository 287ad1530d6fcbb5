/*
 * Holds one point of interest as a Room row in table poi_info_database, with its name, address,
 * province, city, area and coordinates stored under poi_-prefixed column names.
 */
package com.jalrenix.general_framework.bean

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverters

import com.priretro.mvvm.data.db.converters.PoiNewInfoTypeConverters

/**
 * The uid is not generated by Room, so each caller must supply it, and it must be unique within
 * the table because it is the primary key.
 */
@Entity(tableName = "poi_info_database")
@TypeConverters(PoiNewInfoTypeConverters::class)
data class PoiNewInfo(@PrimaryKey(autoGenerate = false) var uid: String,
                      @ColumnInfo(name = "poi_name") var name: String,
                      @ColumnInfo(name = "poi_address") var address: String,
                      @ColumnInfo(name = "poi_province") var province: String,
                      @ColumnInfo(name = "poi_city") var city: String,
                      @ColumnInfo(name = "poi_area") var area: String,
                      @ColumnInfo(name = "poi_latitude") var latitude: Double,
                      @ColumnInfo(name = "poi_longitude") var longitude: Double)
