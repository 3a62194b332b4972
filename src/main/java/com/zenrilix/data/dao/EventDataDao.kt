/*
 * Declares the Room operations on event_table: an insert that ignores rows conflicting with an
 * existing key, a delete matched by primary key, a full clear, reads of all rows or at most limit
 * rows in no stated order, and a row count.
 */
package com.zenrilix.data.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.zenrilix.data.entity.EventEntity

@Dao
interface EventDataDao {

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun saveEvent(vararg dataList: EventEntity)

    @Delete
    fun deleteEvent(vararg dataList: EventEntity)

    @Query("DELETE FROM event_table")
    fun deleteAllEvent()

    @Query("SELECT * FROM event_table")
    fun queryData(): List<EventEntity>

    @Query("SELECT * FROM event_table LIMIT :limit")
    fun queryData(limit: Int): List<EventEntity>

    @Query("SELECT count(1) FROM event_table")
    fun queryCount(): Int
}
