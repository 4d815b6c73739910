/*
 * Checks the upgrade of a version 1 database. The test writes a version 1 file by hand with plain
 * SQLite, then lets DownloadImageDb open it. It expects the old row to survive and the new time
 * columns to accept values.
 */
package com.ixlaren.lib_room

import android.database.sqlite.SQLiteDatabase
import com.ixlaren.lib_room.bean.DownloadImageBean
import com.ixlaren.lib_room.dao.DownloadImageDb
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import testing.resetDatabase
import testing.savedRows

@RunWith(RobolectricTestRunner::class)
class DownloadImageDbTest {
    @Test
    fun aVersionOneFileKeepsItsRowsAndGainsTheTimeColumns() {
        val app = RuntimeEnvironment.getApplication()
        // The file takes the name the database is opened under, so DownloadImageDb finds this
        // hand-made file.
        val file = app.getDatabasePath("download_image_info.db").apply { parentFile!!.mkdirs() }
        SQLiteDatabase.openOrCreateDatabase(file, null).use { db ->
            db.execSQL("CREATE TABLE DownloadImage (id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, rate INTEGER, " +
                "favorite INTEGER, path TEXT, imageUrl TEXT, isVideo INTEGER)")
            db.execSQL("INSERT INTO DownloadImage (title, rate, path, imageUrl, isVideo) VALUES (?, ?, ?, ?, ?)",
                arrayOf<Any>("IMG_old.jpg", 3, "/sdcard/IMG_old.jpg", "https://www.instagram.com/media/old.png", 0))
            // Stamping version 1 makes the next open see an older schema and upgrade it instead of
            // creating a new one.
            db.version = 1
        }
        resetDatabase()
        val old = savedRows().single()
        assertEquals("IMG_old.jpg", old.title)
        assertEquals(3, old.rate)
        // Writing createTime succeeds only if the upgrade added that column. Inserting a new row
        // then checks the upgraded table takes new rows after the old one.
        DownloadImageDb.getInstance().imageDao.update(old.copy(createTime = "2026-12-16 08:00:00:000"))
        DownloadImageDb.getInstance().imageDao.insert(DownloadImageBean(title = "IMG_new.jpg"))
        assertEquals(listOf("IMG_old.jpg", "IMG_new.jpg"), savedRows().map { it.title })
    }
}
