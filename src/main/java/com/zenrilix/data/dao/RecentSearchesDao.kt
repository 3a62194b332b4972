/*
 * Provides Room access to recent_search_table rows grouped by a business number. Saving replaces
 * any row with the same id. Reading returns one business's rows newest first, by descending
 * generated id, capped at limit. Deleting clears one business.
 */
package com.zenrilix.data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.zenrilix.data.entity.RecentSearchEntity

@Dao
interface RecentSearchesDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun saveSearch(vararg searches: RecentSearchEntity)

    /**
     * 某业务下最近的搜索，新的在前
     */
    @Query("SELECT * FROM recent_search_table WHERE business = :business ORDER BY id DESC LIMIT :limit")
    fun querySearches(business: Int, limit: Int): List<RecentSearchEntity>

    @Query("DELETE FROM recent_search_table WHERE business = :business")
    fun deleteSearches(business: Int)
}
