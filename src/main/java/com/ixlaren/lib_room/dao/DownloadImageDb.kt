/*
 * Room database that holds the DownloadImage table and exposes ImageDao through a lazily built,
 * process-wide singleton. getInstance builds the database from the application context, allows
 * queries on the main thread, and registers the migration from version 1 to 2.
 */
package com.ixlaren.lib_room.dao

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.ixlaren.lib_base.BaseApplication
import com.ixlaren.lib_room.bean.DownloadImageBean

/**
 * Version 2 has to stay in step with the migration below, which adds the version 2 columns
 * createTime and updateTime.
 */
@Database(entities = [DownloadImageBean::class], version = 2)
abstract class DownloadImageDb : RoomDatabase() {
    /**
     * 提供了一个返回Dao的方法
     */
    abstract val imageDao: ImageDao

    companion object {
        /**
         * Volatile makes the assigned instance visible to other threads that check it outside the
         * lock.
         */
        @Volatile
        private var instance: DownloadImageDb? = null


        /**
         * Adds the two nullable TEXT columns to an existing version 1 file, which keeps the rows
         * already stored.
         */
        val migration = object : Migration(1,2){
            override fun migrate(database: SupportSQLiteDatabase) {
                //数据库升级：增加字段
                database.execSQL("ALTER TABLE DownloadImage  ADD COLUMN createTime TEXT")
                database.execSQL("ALTER TABLE DownloadImage  ADD COLUMN updateTime TEXT")
            }
        }

        fun getInstance():DownloadImageDb{
            // Double-checked locking: the outer check avoids the lock once the instance is built,
            // and the inner check stops two threads from both building it.
            if (instance == null){
                synchronized(this){
                    if (instance == null){
                        instance = Room.databaseBuilder(
                                BaseApplication.getAppContext(),
                                DownloadImageDb::class.java,
                                "download_image_info.db"
                        )
                                //允许主线程查询
                                .allowMainThreadQueries()
                                .addMigrations(migration)
                                .build()
                    }
                }
            }
            return instance!!
        }
    }
}
