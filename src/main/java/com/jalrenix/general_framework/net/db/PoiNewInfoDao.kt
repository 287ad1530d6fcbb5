/*
 * Room data-access interface for the poi_info_database table that lets callers observe every row
 * as LiveData, insert a row, or clear the table.
 */
package com.jalrenix.general_framework.net.db

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import com.jalrenix.general_framework.bean.PoiNewInfo

@Dao
interface PoiNewInfoDao {

    @Query("SELECT * from poi_info_database ")
    fun getAllPoi(): LiveData<List<PoiNewInfo>>

    /**
     * With IGNORE, an insert that conflicts with an existing row, such as one with the same
     * primary key, is dropped and the stored row is kept.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insert(todo: PoiNewInfo)

    @Query("DELETE FROM poi_info_database")
    suspend fun deleteAll()


}
