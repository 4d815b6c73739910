/*
 * Maps CacheDailyPictureInfo objects to rows of the CACHE_DAILY_PICTURE_INFO table and back.
 * createTable and dropTable build the table statements, and the two bindValues overloads copy an
 * entity's fields into statement parameters 1 to 21. The readEntity overloads and readKey pull
 * them out of a cursor at column offsets 0 to 20, so the parameter index is always the column
 * offset plus one. The Properties descriptors, the CREATE TABLE column list, the bind indices and
 * the cursor offsets must keep one column order; changing one without the others misaligns every
 * later field.
 */
package com.ixlaren.downloadinskt.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.a.a.a_2;
import org.a.a.b.c_2;
import org.a.a.g;

/** 
 * DAO for table "CACHE_DAILY_PICTURE_INFO".
*/
public class CacheDailyPictureInfoDao extends a_2<CacheDailyPictureInfo, Long> {

    /**
     * The SQL in createTable and dropTable spells the name out quoted instead of reading this
     * constant, so a rename must touch all three places.
     */
    public static final String TABLENAME = "CACHE_DAILY_PICTURE_INFO";

    /**
     * Properties of entity CacheDailyPictureInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each descriptor's first argument is the column position also used as the readEntity
         * offset, the third is the entity field name and the last is the column name from
         * createTable. Only Id passes true as the fourth argument, and its column is _id rather
         * than ID.
         */
        public final static g Id = new g(0, long.class, "id", true, "_id");
        public final static g HdSize = new g(1, String.class, "hdSize", false, "HDSIZE");
        public final static g FhdSize = new g(2, String.class, "fhdSize", false, "FHDSIZE");
        public final static g UhdSize = new g(3, String.class, "uhdSize", false, "UHDSIZE");
        public final static g HdUrl = new g(4, String.class, "hdUrl", false, "HDURL");
        public final static g FhdUrl = new g(5, String.class, "fhdUrl", false, "FHDURL");
        public final static g UhdUrl = new g(6, String.class, "uhdUrl", false, "UHDURL");
        /**
         * The camera fields carry an EXIF_ prefix in their column names although the entity fields
         * do not, so raw SQL must use the prefixed names.
         */
        public final static g Model = new g(7, String.class, "model", false, "EXIF_MODEL");
        public final static g ExposureTime = new g(8, String.class, "exposureTime", false, "EXIF_EXPOSURE_TIME");
        public final static g Aperture = new g(9, String.class, "aperture", false, "EXIF_APERTURE");
        public final static g FocalLength = new g(10, String.class, "focalLength", false, "EXIF_FOCAL_LENGTH");
        public final static g Iso = new g(11, int.class, "iso", false, "EXIF_ISO");
        public final static g LocationTitle = new g(12, String.class, "locationTitle", false, "LOCATION_TITLE");
        public final static g LocationName = new g(13, String.class, "locationName", false, "LOCATION_NAME");
        public final static g LocationCity = new g(14, String.class, "locationCity", false, "LOCATION_CITY");
        public final static g LocationCountry = new g(15, String.class, "locationCountry", false, "LOCATION_COUNTRY");
        public final static g LocationLatitude = new g(16, Float.class, "locationLatitude", false, "LOCATION_LATITUDE");
        public final static g LocationLongitude = new g(17, Float.class, "locationLongitude", false, "LOCATION_LONGITUDE");
        public final static g Views = new g(18, long.class, "views", false, "VIEWS");
        public final static g Downloads = new g(19, long.class, "downloads", false, "DOWNLOADS");
        public final static g Date = new g(20, String.class, "date", false, "DATE");
    }


    public CacheDailyPictureInfoDao(org.a.a.d.a_2 config) {
        super(config);
    }
    
    public CacheDailyPictureInfoDao(org.a.a.d.a_2 config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.a.a.b.a_2 db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only _id, EXIF_ISO, VIEWS and DOWNLOADS are NOT NULL, matching the primitive entity
        // fields. _id is INTEGER PRIMARY KEY, which in SQLite makes it an alias of the row id.
        db.a("CREATE TABLE " + constraint + "\"CACHE_DAILY_PICTURE_INFO\" (" + //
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
    public static void dropTable(org.a.a.b.a_2 db, boolean ifExists) {
        // ifExists false gives a plain DROP TABLE, which SQLite rejects when the table is missing;
        // true adds IF EXISTS so that case passes silently.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CACHE_DAILY_PICTURE_INFO\"";
        db.a(sql);
    }

    /**
     * Fills an Android SQLiteStatement whose 21 placeholders follow the column order: placeholder
     * n takes column offset n minus one, so fhdSize at offset 2 goes to index 3.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, CacheDailyPictureInfo entity) {
        // Clears values left from a previous entity. A null field is skipped below rather than
        // bound, so without this it would keep the last bound value instead of becoming NULL.
        stmt.clearBindings();
 
        // The id is always bound, so the row gets the entity's own id, 0 for a fresh object,
        // rather than one SQLite generates.
        stmt.bindLong(1, entity.getId());
 
        // Nullable strings are bound only when non-null; SQLite treats an unbound parameter as
        // NULL, which these TEXT columns allow.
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
        // iso, views and downloads are primitives and are bound unconditionally, which satisfies
        // their NOT NULL columns.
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
 
        // The Float is unboxed and widened to double for bindDouble; readEntity narrows it back
        // with getFloat.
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

    /**
     * Same field-to-index mapping and the same null skipping as the SQLiteStatement overload, but
     * through the c_2 statement type; the two overloads must be edited together.
     */
    @Override
    protected final void bindValues(c_2 stmt, CacheDailyPictureInfo entity) {
        // Runs before any value is bound, in the same place the other overload clears its
        // bindings.
        stmt.d();
        stmt.a(1, entity.getId());
 
        String hdSize = entity.getHdSize();
        if (hdSize != null) {
            stmt.a(2, hdSize);
        }
 
        String fhdSize = entity.getFhdSize();
        if (fhdSize != null) {
            stmt.a(3, fhdSize);
        }
 
        String uhdSize = entity.getUhdSize();
        if (uhdSize != null) {
            stmt.a(4, uhdSize);
        }
 
        String hdUrl = entity.getHdUrl();
        if (hdUrl != null) {
            stmt.a(5, hdUrl);
        }
 
        String fhdUrl = entity.getFhdUrl();
        if (fhdUrl != null) {
            stmt.a(6, fhdUrl);
        }
 
        String uhdUrl = entity.getUhdUrl();
        if (uhdUrl != null) {
            stmt.a(7, uhdUrl);
        }
 
        String model = entity.getModel();
        if (model != null) {
            stmt.a(8, model);
        }
 
        String exposureTime = entity.getExposureTime();
        if (exposureTime != null) {
            stmt.a(9, exposureTime);
        }
 
        String aperture = entity.getAperture();
        if (aperture != null) {
            stmt.a(10, aperture);
        }
 
        String focalLength = entity.getFocalLength();
        if (focalLength != null) {
            stmt.a(11, focalLength);
        }
        stmt.a(12, entity.getIso());
 
        String locationTitle = entity.getLocationTitle();
        if (locationTitle != null) {
            stmt.a(13, locationTitle);
        }
 
        String locationName = entity.getLocationName();
        if (locationName != null) {
            stmt.a(14, locationName);
        }
 
        String locationCity = entity.getLocationCity();
        if (locationCity != null) {
            stmt.a(15, locationCity);
        }
 
        String locationCountry = entity.getLocationCountry();
        if (locationCountry != null) {
            stmt.a(16, locationCountry);
        }
 
        Float locationLatitude = entity.getLocationLatitude();
        if (locationLatitude != null) {
            // Here the coordinates are passed as float values rather than widened to double as in
            // the other overload.
            stmt.a(17, locationLatitude.floatValue());
        }
 
        Float locationLongitude = entity.getLocationLongitude();
        if (locationLongitude != null) {
            stmt.a(18, locationLongitude.floatValue());
        }
        stmt.a(19, entity.getViews());
        stmt.a(20, entity.getDownloads());
 
        String date = entity.getDate();
        if (date != null) {
            stmt.a(21, date);
        }
    }

    /**
     * Stores the row id returned by the insert in the entity and returns it boxed as the key;
     * because _id aliases the row id, both hold the same number.
     */
    @Override
    protected final Long updateKeyAfterInsert(CacheDailyPictureInfo entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * A null entity yields a null key. Any other entity yields its boxed id, even 0 when it was
     * never set, because a primitive id has no unset state.
     */
    @Override
    public Long getKey(CacheDailyPictureInfo entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Every call throws, whatever entity is passed.
     */
    @Override
    public boolean hasKey(CacheDailyPictureInfo entity) {
        // The key is a primitive long, so its presence cannot be checked here.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /**
     * Builds a new entity from the row starting at the given column offset. For example, offset 5
     * reads id from column 5 and date from column 25.
     */
    @Override
    public CacheDailyPictureInfo readEntity(Cursor cursor, int offset) {
        // Nullable columns go through isNull first, so a NULL becomes null for the strings and the
        // Floats; the four NOT NULL columns are read directly.
        CacheDailyPictureInfo entity = new CacheDailyPictureInfo( //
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
        return entity;
    }
     
    /**
     * Overwrites every field of an existing entity from the row at offset, setting fields to null
     * where a column is NULL, so no old value survives.
     */
    @Override
    public void readEntity(Cursor cursor, CacheDailyPictureInfo entity, int offset) {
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
        entity.setLocationLatitude(cursor.isNull(offset + 16) ? null : cursor.getFloat(offset + 16));
        entity.setLocationLongitude(cursor.isNull(offset + 17) ? null : cursor.getFloat(offset + 17));
        entity.setViews(cursor.getLong(offset + 18));
        entity.setDownloads(cursor.getLong(offset + 19));
        entity.setDate(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
     }

    /**
     * Reads only the _id column at the given offset; since getLong returns a primitive, the boxed
     * key is never null.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset + 0);
    }
    
}
