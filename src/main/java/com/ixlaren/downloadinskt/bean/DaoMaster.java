/*
 * Ties the greenDAO schema together. SCHEMA_VERSION feeds the open helpers: OpenHelper's onCreate
 * builds the tables, and DevOpenHelper rebuilds them on upgrade. A DaoMaster wraps an open
 * database and registers the CacheDailyPictureInfoDao class, so that newSession can hand its
 * config map to each DaoSession. newDevSession chains these steps: it opens a writable database,
 * wraps it and starts a session.
 */
package com.ixlaren.downloadinskt.bean;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.ixlaren.downloadinskt.dao.CacheDailyPictureInfoDao;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1): knows all DAOs.
*/
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Raising this number sends existing databases through onUpgrade; with DevOpenHelper that
     * deletes every stored row.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        CacheDailyPictureInfoDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        CacheDailyPictureInfoDao.dropTable(db, ifExists);
    }
    
    public static abstract class OpenHelper extends DatabaseOpenHelper {

        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // ifNotExists is false because onCreate runs only for a database that has no schema
            // yet, so the table cannot already exist.
            createAllTables(db, false);
        }
    }
    
    /** WARNING: Drops all table on Upgrade! */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Every upgrade, from any old version, drops the table with IF EXISTS and recreates it
            // empty, losing all cached rows.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // DaoSession looks the DAO's config up by this class in daoConfigMap, so the class must be
        // registered here before any session is created.
        registerDaoClass(CacheDailyPictureInfoDao.class);
    }

    @Override
    public DaoSession newSession() {
        // The no-argument form always uses IdentityScopeType.Session.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    public static DaoSession newDevSession(Context context, String name) {
        // Goes through DevOpenHelper, so a schema version change wipes the stored data.
        Database db = new DevOpenHelper(context,name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }

}
