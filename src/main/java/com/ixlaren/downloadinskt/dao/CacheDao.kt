/*
 * Wraps a lazily opened greenDAO session over daily_picture.db that holds at most one
 * daily-picture row, which save replaces and saveSize edits in place.
 */
package com.ixlaren.downloadinskt.dao

import com.ixlaren.downloadinskt.bean.CacheDailyPictureInfo
import com.ixlaren.downloadinskt.bean.DaoMaster
import com.ixlaren.lib_base.BaseApplication

/**
 * The cached daily picture: at most one row, the day's, kept in greenDAO's daily_picture.db.
 */
object CacheDao {
    private val dao: CacheDailyPictureInfoDao by lazy {
        DaoMaster.newDevSession(BaseApplication.appContext, "daily_picture.db").cacheDailyPictureInfoDao
    }

    /**
     * Null when nothing is cached.
     */
    fun getDailyPictureInfo(): CacheDailyPictureInfo? = dao.loadAll().firstOrNull()

    /**
     * Replaces the cached picture with [info].
     */
    fun save(info: CacheDailyPictureInfo) {
        // Deleting first keeps the table to one row.
        dao.deleteAll()
        dao.insert(info)
    }

    /**
     * Records the file size of one quality ("HD", "FHD" or "UHD") of the cached picture.
     */
    fun saveSize(quality: String, size: String) {
        // Nothing is cached, so there is nothing to update.
        val info = getDailyPictureInfo() ?: return
        // Any other quality leaves the row unchanged.
        when (quality) {
            "HD" -> info.hdSize = size
            "FHD" -> info.fhdSize = size
            "UHD" -> info.uhdSize = size
        }
        dao.update(info)
    }

    fun clear() = dao.deleteAll()
}
