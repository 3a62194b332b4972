package com.zenrilix.data.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One recent search entry. id and business default to 0 when omitted, but text must always be
 * passed.
 */
@Entity(tableName = "recent_search_table")
data class RecentSearchEntity(
    @PrimaryKey(autoGenerate = true) val id: Int = 0,
    //最近搜索关键词
    val text: String?,
    val business: Int = 0
)
