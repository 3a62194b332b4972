package com.zenrilix.data.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * 用户行为实体
 */
@Entity(tableName = "event_table")
data class EventEntity(
    @PrimaryKey(autoGenerate = true) var id: Long = 0,
    val e_carrier: String,
    val e_ele_name: String,
    val e_first_start: Boolean,
    val e_local_time_end: Long,
    val e_local_time_start: Long,
    val e_net_type: String,
    val e_page_name: String,
    val e_page_title: String,
    val e_page_url: String,
    val e_reason: String,
    val e_ref_title: String,
    val e_resume: Boolean,
    val e_scene: String,
    val e_type: Int,
    val e_v_num: Int,
    val e_v_per: Int,
    val e_wifi: Boolean,
)
