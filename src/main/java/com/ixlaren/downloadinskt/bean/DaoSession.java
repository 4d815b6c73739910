package com.ixlaren.downloadinskt.bean;

import java.util.Map;

import org.a.a.c.d_2;
import org.a.a.c_2;
import org.a.a.d.a_2;

/**
 * Holds one DAO per entity, built from the master's config map for the requested session type.
 */
public class DaoSession extends c_2 {

    private final a_2 cacheDailyPictureInfoDaoConfig;

    private final CacheDailyPictureInfoDao cacheDailyPictureInfoDao;

    public DaoSession(org.a.a.b.a_2 db, d_2 type,
            Map<Class<? extends org.a.a.a_2<?, ?>>, a_2> daoConfigMap) {
        super(db);

        // Throws NullPointerException if DaoMaster did not register CacheDailyPictureInfoDao.
        cacheDailyPictureInfoDaoConfig = daoConfigMap.get(CacheDailyPictureInfoDao.class).a();
        cacheDailyPictureInfoDaoConfig.a(type);

        cacheDailyPictureInfoDao = new CacheDailyPictureInfoDao(cacheDailyPictureInfoDaoConfig, this);

        registerDao(CacheDailyPictureInfo.class, cacheDailyPictureInfoDao);
    }
    
    public void clear() {
        cacheDailyPictureInfoDaoConfig.c();
    }

    public CacheDailyPictureInfoDao getCacheDailyPictureInfoDao() {
        return cacheDailyPictureInfoDao;
    }

}
