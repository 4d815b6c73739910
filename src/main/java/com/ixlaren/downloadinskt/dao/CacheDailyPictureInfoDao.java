/*
 * Maps CacheDailyPictureInfo objects to rows of one SQLite table and back, through the greenDAO
 * AbstractDao base class. The column order is fixed once and reused everywhere: the Properties
 * ordinals, the column list in createTable, the 1-based bind indexes in both bindValues overloads
 * and the cursor offsets in readKey and readEntity all follow it. bindValues fills insert or
 * update statements from an entity. readEntity builds or refills an entity from a cursor row.
 * After an insert, updateKeyAfterInsert writes the new row id back into the entity. Nullable
 * columns are bound or read only when non-null, while primitive fields are always written.
 */
package com.ixlaren.downloadinskt.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixlaren.downloadinskt.bean.CacheDailyPictureInfo;
import com.ixlaren.downloadinskt.bean.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "CACHE_DAILY_PICTURE_INFO".
*/
public class CacheDailyPictureInfoDao extends AbstractDao<CacheDailyPictureInfo, Long> {

    /**
     * Same name as the quoted table name in createTable and dropTable; a rename must change all
     * three places.
     */
    public static final String TABLENAME = "CACHE_DAILY_PICTURE_INFO";

    /**
     * Properties of entity CacheDailyPictureInfo, one per column.
    */
    public static class Properties {
        /**
         * Each Property's first argument is its ordinal, which is both its cursor offset from the
         * row start and one less than its bind index. Id is the only primary key and maps to the
         * "_id" column.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
        public final static Property HdSize = new Property(1, String.class, "hdSize", false, "HDSIZE");
        public final static Property FhdSize = new Property(2, String.class, "fhdSize", false, "FHDSIZE");
        public final static Property UhdSize = new Property(3, String.class, "uhdSize", false, "UHDSIZE");
        public final static Property HdUrl = new Property(4, String.class, "hdUrl", false, "HDURL");
        public final static Property FhdUrl = new Property(5, String.class, "fhdUrl", false, "FHDURL");
        public final static Property UhdUrl = new Property(6, String.class, "uhdUrl", false, "UHDURL");
        public final static Property Model = new Property(7, String.class, "model", false, "EXIF_MODEL");
        public final static Property ExposureTime = new Property(8, String.class, "exposureTime", false, "EXIF_EXPOSURE_TIME");
        public final static Property Aperture = new Property(9, String.class, "aperture", false, "EXIF_APERTURE");
        public final static Property FocalLength = new Property(10, String.class, "focalLength", false, "EXIF_FOCAL_LENGTH");
        /**
         * Iso is a primitive int, so its column is INTEGER NOT NULL and it is bound and read
         * without a null check.
         */
        public final static Property Iso = new Property(11, int.class, "iso", false, "EXIF_ISO");
        public final static Property LocationTitle = new Property(12, String.class, "locationTitle", false, "LOCATION_TITLE");
        public final static Property LocationName = new Property(13, String.class, "locationName", false, "LOCATION_NAME");
        public final static Property LocationCity = new Property(14, String.class, "locationCity", false, "LOCATION_CITY");
        public final static Property LocationCountry = new Property(15, String.class, "locationCountry", false, "LOCATION_COUNTRY");
        /**
         * Latitude and longitude are boxed Floats stored in nullable REAL columns, so a missing
         * location stays null rather than becoming 0.
         */
        public final static Property LocationLatitude = new Property(16, Float.class, "locationLatitude", false, "LOCATION_LATITUDE");
        public final static Property LocationLongitude = new Property(17, Float.class, "locationLongitude", false, "LOCATION_LONGITUDE");
        /**
         * Views and Downloads are primitive longs with NOT NULL columns, like Id and Iso.
         */
        public final static Property Views = new Property(18, long.class, "views", false, "VIEWS");
        public final static Property Downloads = new Property(19, long.class, "downloads", false, "DOWNLOADS");
        public final static Property Date = new Property(20, String.class, "date", false, "DATE");
    }


    public CacheDailyPictureInfoDao(DaoConfig config, DaoSession daoSession) {
        // The config carries the table and column metadata that AbstractDao uses to build its
        // statements; the session ties this DAO to its sibling DAOs.
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, repeating the call on an existing table is a no-op instead of an
        // SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only _id, EXIF_ISO, VIEWS and DOWNLOADS are NOT NULL, matching the primitive fields.
        // Declaring _id as INTEGER PRIMARY KEY makes it SQLite's rowid alias, which
        // updateKeyAfterInsert relies on.
        db.execSQL("CREATE TABLE " + constraint + "\"CACHE_DAILY_PICTURE_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"HDSIZE\" TEXT," + // 1: hdSize
                "\"FHDSIZE\" TEXT," + // 2: fhdSize
                "\"UHDSIZE\" TEXT," + // 3: uhdSize
                "\"HDURL\" TEXT," + // 4: hdUrl
                "\"FHDURL\" TEXT," + // 5: fhdUrl
                "\"UHDURL\" TEXT," + // 6: uhdUrl
                "\"EXIF_MODEL\" TEXT," + // 7: model
                "\"EXIF_EXPOSURE_TIME\" TEXT," + // 8: exposureTime
                "\"EXIF_APERTURE\" TEXT," + // 9: aperture
                "\"EXIF_FOCAL_LENGTH\" TEXT," + // 10: focalLength
                "\"EXIF_ISO\" INTEGER NOT NULL ," + // 11: iso
                "\"LOCATION_TITLE\" TEXT," + // 12: locationTitle
                "\"LOCATION_NAME\" TEXT," + // 13: locationName
                "\"LOCATION_CITY\" TEXT," + // 14: locationCity
                "\"LOCATION_COUNTRY\" TEXT," + // 15: locationCountry
                "\"LOCATION_LATITUDE\" REAL," + // 16: locationLatitude
                "\"LOCATION_LONGITUDE\" REAL," + // 17: locationLongitude
                "\"VIEWS\" INTEGER NOT NULL ," + // 18: views
                "\"DOWNLOADS\" INTEGER NOT NULL ," + // 19: downloads
                "\"DATE\" TEXT);"); // 20: date
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, dropping a table that is absent throws an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CACHE_DAILY_PICTURE_INFO\"";
        db.execSQL(sql);
    }
    
    @Override
    protected final void bindValues(SQLiteStatement stmt, CacheDailyPictureInfo entity) {
        // The statement is reused across entities, and null fields are skipped rather than bound.
        // Clearing first makes every skipped slot NULL instead of keeping the previous entity's
        // value.
        stmt.clearBindings();
 
        // SQLite bind indexes start at 1, so each index is the Property ordinal plus one. For
        // example, hdSize has ordinal 1 and binds at 2, and date has ordinal 20 and binds at 21.
        stmt.bindLong(1, entity.getId());
 
        String hdSize = entity.getHdSize();
        if (hdSize != null) {
            stmt.bindString(2, hdSize);
        }
 
        String fhdSize = entity.getFhdSize();
        if (fhdSize != null) {
            stmt.bindString(3, fhdSize);
        }
 
        String uhdSize = entity.getUhdSize();
        if (uhdSize != null) {
            stmt.bindString(4, uhdSize);
        }
 
        String hdUrl = entity.getHdUrl();
        if (hdUrl != null) {
            stmt.bindString(5, hdUrl);
        }
 
        String fhdUrl = entity.getFhdUrl();
        if (fhdUrl != null) {
            stmt.bindString(6, fhdUrl);
        }
 
        String uhdUrl = entity.getUhdUrl();
        if (uhdUrl != null) {
            stmt.bindString(7, uhdUrl);
        }
 
        String model = entity.getModel();
        if (model != null) {
            stmt.bindString(8, model);
        }
 
        String exposureTime = entity.getExposureTime();
        if (exposureTime != null) {
            stmt.bindString(9, exposureTime);
        }
 
        String aperture = entity.getAperture();
        if (aperture != null) {
            stmt.bindString(10, aperture);
        }
 
        String focalLength = entity.getFocalLength();
        if (focalLength != null) {
            stmt.bindString(11, focalLength);
        }
        // Bound unconditionally because the field is a primitive; the int widens to the long that
        // bindLong takes.
        stmt.bindLong(12, entity.getIso());
 
        String locationTitle = entity.getLocationTitle();
        if (locationTitle != null) {
            stmt.bindString(13, locationTitle);
        }
 
        String locationName = entity.getLocationName();
        if (locationName != null) {
            stmt.bindString(14, locationName);
        }
 
        String locationCity = entity.getLocationCity();
        if (locationCity != null) {
            stmt.bindString(15, locationCity);
        }
 
        String locationCountry = entity.getLocationCountry();
        if (locationCountry != null) {
            stmt.bindString(16, locationCountry);
        }
 
        // The Float widens to double for bindDouble. readEntity reads it back with getFloat, so
        // the value keeps float precision.
        Float locationLatitude = entity.getLocationLatitude();
        if (locationLatitude != null) {
            stmt.bindDouble(17, locationLatitude);
        }
 
        Float locationLongitude = entity.getLocationLongitude();
        if (locationLongitude != null) {
            stmt.bindDouble(18, locationLongitude);
        }
        // Both counters are primitives and are always bound, so inserting an entity that has not
        // set them stores 0.
        stmt.bindLong(19, entity.getViews());
        stmt.bindLong(20, entity.getDownloads());
 
        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(21, date);
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CacheDailyPictureInfo entity) {
        // Same binding as the SQLiteStatement overload, written against greenDAO's Database
        // abstraction. A column change must be applied to both overloads identically.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
 
        String hdSize = entity.getHdSize();
        if (hdSize != null) {
            stmt.bindString(2, hdSize);
        }
 
        String fhdSize = entity.getFhdSize();
        if (fhdSize != null) {
            stmt.bindString(3, fhdSize);
        }
 
        String uhdSize = entity.getUhdSize();
        if (uhdSize != null) {
            stmt.bindString(4, uhdSize);
        }
 
        String hdUrl = entity.getHdUrl();
        if (hdUrl != null) {
            stmt.bindString(5, hdUrl);
        }
 
        String fhdUrl = entity.getFhdUrl();
        if (fhdUrl != null) {
            stmt.bindString(6, fhdUrl);
        }
 
        String uhdUrl = entity.getUhdUrl();
        if (uhdUrl != null) {
            stmt.bindString(7, uhdUrl);
        }
 
        String model = entity.getModel();
        if (model != null) {
            stmt.bindString(8, model);
        }
 
        String exposureTime = entity.getExposureTime();
        if (exposureTime != null) {
            stmt.bindString(9, exposureTime);
        }
 
        String aperture = entity.getAperture();
        if (aperture != null) {
            stmt.bindString(10, aperture);
        }
 
        String focalLength = entity.getFocalLength();
        if (focalLength != null) {
            stmt.bindString(11, focalLength);
        }
        stmt.bindLong(12, entity.getIso());
 
        String locationTitle = entity.getLocationTitle();
        if (locationTitle != null) {
            stmt.bindString(13, locationTitle);
        }
 
        String locationName = entity.getLocationName();
        if (locationName != null) {
            stmt.bindString(14, locationName);
        }
 
        String locationCity = entity.getLocationCity();
        if (locationCity != null) {
            stmt.bindString(15, locationCity);
        }
 
        String locationCountry = entity.getLocationCountry();
        if (locationCountry != null) {
            stmt.bindString(16, locationCountry);
        }
 
        Float locationLatitude = entity.getLocationLatitude();
        if (locationLatitude != null) {
            stmt.bindDouble(17, locationLatitude);
        }
 
        Float locationLongitude = entity.getLocationLongitude();
        if (locationLongitude != null) {
            stmt.bindDouble(18, locationLongitude);
        }
        stmt.bindLong(19, entity.getViews());
        stmt.bindLong(20, entity.getDownloads());
 
        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(21, date);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset lets the entity's columns start partway into a cursor row; the key is always
        // the first of them.
        return cursor.getLong(offset + 0);
    }    

    @Override
    public Long getKey(CacheDailyPictureInfo entity) {
        // A null entity yields a null key instead of throwing. Otherwise the long id is boxed, so
        // a non-null entity always has a key, even if the id was never set and is 0.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CacheDailyPictureInfo entity) {
        // Every call throws, whatever the entity, so no code path can use this method to ask
        // whether an id has been assigned.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true tells AbstractDao the entity has setters, so the in-place readEntity
        // overload and updateKeyAfterInsert can be used on it.
        return true;
    }
    
    @Override
    public CacheDailyPictureInfo readEntity(Cursor cursor, int offset) {
        // Nullable columns are checked with isNull before reading, because Android's getString
        // returns null for SQL NULL but getFloat returns 0. For example, a row with
        // LOCATION_LATITUDE NULL gives a null latitude rather than 0.0f. NOT NULL columns are read
        // directly into the primitive constructor arguments.
        CacheDailyPictureInfo entity = new CacheDailyPictureInfo(
            cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // hdSize
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // fhdSize
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // uhdSize
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // hdUrl
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // fhdUrl
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // uhdUrl
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // model
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // exposureTime
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // aperture
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // focalLength
            cursor.getInt(offset + 11), // iso
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // locationTitle
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // locationName
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // locationCity
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // locationCountry
            cursor.isNull(offset + 16) ? null : cursor.getFloat(offset + 16), // locationLatitude
            cursor.isNull(offset + 17) ? null : cursor.getFloat(offset + 17), // locationLongitude
            cursor.getLong(offset + 18), // views
            cursor.getLong(offset + 19), // downloads
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20) // date
        );
        // The entity is newly built from the row; the caller receives a fresh object on each call.
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, CacheDailyPictureInfo entity, int offset) {
        // Every field is overwritten, id included, so no value from the entity's earlier state
        // survives a refill from the cursor.
        entity.setId(cursor.getLong(offset + 0));
        entity.setHdSize(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFhdSize(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUhdSize(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setHdUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setFhdUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setUhdUrl(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setModel(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setExposureTime(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setAperture(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setFocalLength(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setIso(cursor.getInt(offset + 11));
        entity.setLocationTitle(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setLocationName(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setLocationCity(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setLocationCountry(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        // The same isNull guard as the constructor path keeps a NULL coordinate null here instead
        // of 0.
        entity.setLocationLatitude(cursor.isNull(offset + 16) ? null : cursor.getFloat(offset + 16));
        entity.setLocationLongitude(cursor.isNull(offset + 17) ? null : cursor.getFloat(offset + 17));
        entity.setViews(cursor.getLong(offset + 18));
        entity.setDownloads(cursor.getLong(offset + 19));
        // Offset 20 is the last column, so the cursor row must hold at least offset + 21 columns.
        entity.setDate(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(CacheDailyPictureInfo entity, long rowId) {
        // Because _id is the rowid alias, the rowid SQLite returns from the insert is the stored
        // primary key. If the insert returns 42, the entity's id becomes 42 and 42 is returned
        // boxed as the key.
        entity.setId(rowId);
        return rowId;
    }
    
}
