/*
 * Room entity that stores one row per entry in the DownloadImage table, with every column
 * nullable.
 */
package com.ixlaren.lib_room.bean

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "DownloadImage")
data class DownloadImageBean(
        @PrimaryKey(autoGenerate = true)
        var id: Int? = null,
        var title: String? = null,
        var rate: Int? = null,
        var favorite: Boolean? = null,
        var path: String? = null,
        var imageUrl: String? = null,
        var isVideo: Boolean? = false,
        //数据库版本2新增字段
        var createTime: String? = null,
        var updateTime: String? = null
)
