/*
 * Plain holder for one cached picture record: size and URL strings for the hd, fhd and uhd
 * variants, camera settings, location text and coordinates, view and download counters, and a date
 * string. CacheDailyPictureInfoDao maps each field to one column of CACHE_DAILY_PICTURE_INFO. It
 * builds new instances through the full constructor, refills existing ones through the setters,
 * and writes the row id back with setId after an insert.
 */
package com.ixlaren.downloadinskt.bean;

public class CacheDailyPictureInfo {

    /**
     * Primary key, stored in the _id column. Being a primitive, a fresh object holds 0 rather than
     * null, and the DAO always binds it, so 0 is written as an explicit id.
     */
    private long id;

    /**
     * The size and URL strings may be null; the DAO then leaves their statement slots unbound so
     * the columns hold NULL, and it reads NULL back as null.
     */
    private String hdSize;

    private String fhdSize;

    private String uhdSize;

    private String hdUrl;

    private String fhdUrl;

    private String uhdUrl;

    private String model;

    private String exposureTime;

    private String aperture;

    private String focalLength;

    /**
     * Primitive, matching the NOT NULL EXIF_ISO column; unlike the string fields it is always
     * written.
     */
    private int iso;

    private String locationTitle;

    private String locationName;

    private String locationCity;

    private String locationCountry;

    /**
     * Boxed Float so that an unknown position can be null; the DAO writes it to a REAL column and
     * reads it back with getFloat, so it keeps float precision.
     */
    private Float locationLatitude;

    private Float locationLongitude;

    /**
     * Like iso, views and downloads are primitives backed by NOT NULL columns and are always
     * written.
     */
    private long views;

    private long downloads;

    /**
     * Kept as whatever string the caller supplies; nothing here parses or checks it.
     */
    private String date;

    /**
     * Leaves every reference field null and the numbers at 0; the DAO's in-place readEntity
     * overload can then fill such an instance.
     */
    public CacheDailyPictureInfo() {
    }

    /**
     * Parameter order follows the table's column order, which the DAO's readEntity relies on when
     * it passes cursor values by position. Reordering parameters would silently swap same-typed
     * fields such as the URL strings.
     */
    public CacheDailyPictureInfo(long id, String hdSize, String fhdSize, String uhdSize, String hdUrl, String fhdUrl, String uhdUrl, String model, String exposureTime, String aperture, String focalLength, int iso, String locationTitle, String locationName, String locationCity, String locationCountry, Float locationLatitude, Float locationLongitude, long views, long downloads, String date) {
        this.id = id;
        this.hdSize = hdSize;
        this.fhdSize = fhdSize;
        this.uhdSize = uhdSize;
        this.hdUrl = hdUrl;
        this.fhdUrl = fhdUrl;
        this.uhdUrl = uhdUrl;
        this.model = model;
        this.exposureTime = exposureTime;
        this.aperture = aperture;
        this.focalLength = focalLength;
        this.iso = iso;
        this.locationTitle = locationTitle;
        this.locationName = locationName;
        this.locationCity = locationCity;
        this.locationCountry = locationCountry;
        this.locationLatitude = locationLatitude;
        this.locationLongitude = locationLongitude;
        this.views = views;
        this.downloads = downloads;
        this.date = date;
    }

    public String getAperture() {
        return aperture;
    }

    public String getDate() {
        return date;
    }

    public long getDownloads() {
        return downloads;
    }

    public String getExposureTime() {
        return exposureTime;
    }

    public String getFhdSize() {
        return fhdSize;
    }

    public String getFhdUrl() {
        return fhdUrl;
    }

    public String getFocalLength() {
        return focalLength;
    }

    public String getHdSize() {
        return hdSize;
    }

    public String getHdUrl() {
        return hdUrl;
    }

    public long getId() {
        return id;
    }

    public int getIso() {
        return iso;
    }

    public String getLocationCity() {
        return locationCity;
    }

    public String getLocationCountry() {
        return locationCountry;
    }

    public Float getLocationLatitude() {
        return locationLatitude;
    }

    public Float getLocationLongitude() {
        return locationLongitude;
    }

    public String getLocationName() {
        return locationName;
    }

    public String getLocationTitle() {
        return locationTitle;
    }

    public String getModel() {
        return model;
    }

    public String getUhdSize() {
        return uhdSize;
    }

    public String getUhdUrl() {
        return uhdUrl;
    }

    public long getViews() {
        return views;
    }

    public void setAperture(String aperture) {
        this.aperture = aperture;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDownloads(long downloads) {
        this.downloads = downloads;
    }

    public void setExposureTime(String exposureTime) {
        this.exposureTime = exposureTime;
    }

    public void setFhdSize(String fhdSize) {
        this.fhdSize = fhdSize;
    }

    public void setFhdUrl(String fhdUrl) {
        this.fhdUrl = fhdUrl;
    }

    public void setFocalLength(String focalLength) {
        this.focalLength = focalLength;
    }

    public void setHdSize(String hdSize) {
        this.hdSize = hdSize;
    }

    public void setHdUrl(String hdUrl) {
        this.hdUrl = hdUrl;
    }

    /**
     * The DAO calls this after an insert to store the returned row id.
     */
    public void setId(long id) {
        this.id = id;
    }

    public void setIso(int iso) {
        this.iso = iso;
    }

    public void setLocationCity(String locationCity) {
        this.locationCity = locationCity;
    }

    public void setLocationCountry(String locationCountry) {
        this.locationCountry = locationCountry;
    }

    public void setLocationLatitude(Float locationLatitude) {
        this.locationLatitude = locationLatitude;
    }

    public void setLocationLongitude(Float locationLongitude) {
        this.locationLongitude = locationLongitude;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public void setLocationTitle(String locationTitle) {
        this.locationTitle = locationTitle;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setUhdSize(String uhdSize) {
        this.uhdSize = uhdSize;
    }

    public void setUhdUrl(String uhdUrl) {
        this.uhdUrl = uhdUrl;
    }

    public void setViews(long views) {
        this.views = views;
    }
}
