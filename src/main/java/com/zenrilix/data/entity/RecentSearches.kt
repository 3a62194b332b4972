package com.zenrilix.data.entity

/**
 * One recent search entry. id and business default to 0 when omitted, but text must always be
 * passed.
 */
data class RecentSearches(
    val id: Int? = 0,
    //最近搜索关键词
    val text: String?,
    val business: Int = 0
)
