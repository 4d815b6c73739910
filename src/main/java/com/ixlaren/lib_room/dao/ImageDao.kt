/*
 * Room data access interface for the DownloadImage table. It inserts, deletes and updates single
 * DownloadImageBean rows and exposes all rows as a paging source.
 */
package com.ixlaren.lib_room.dao

import androidx.paging.DataSource
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.ixlaren.lib_room.bean.DownloadImageBean

@Dao
interface ImageDao {
    /**
     * 插入一条数据，表明插入到 DownloadImage 这个数据表里面
     */
    @Insert
    fun insert(bean: DownloadImageBean)

    /**
     * 删除一条数据
     */
    @Delete
    fun delete(bean:DownloadImageBean)

    /**
     * 刷新一条数据
     */
    @Update
    fun update(bean: DownloadImageBean)

    /**
     * 查询数据库表
     */
    @Query("SELECT * FROM DownloadImage")
    fun getAllImages(): DataSource.Factory<Int,DownloadImageBean>

}
