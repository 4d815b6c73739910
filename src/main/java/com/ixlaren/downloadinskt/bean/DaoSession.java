/*
 * Holds one CacheDailyPictureInfoDao per session. The DAO is built from a private copy of the
 * shared config, so its identity scope belongs to this session alone.
 */
package com.ixlaren.downloadinskt.bean;

import java.util.Map;

import com.ixlaren.downloadinskt.dao.CacheDailyPictureInfoDao;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig cacheDailyPictureInfoDaoConfig;

    private final CacheDailyPictureInfoDao cacheDailyPictureInfoDao;

    public DaoSession(Database db, IdentityScopeType type,
            Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // The config is cloned before initIdentityScope so that sessions sharing one map each get
        // their own scope. The lookup needs DaoMaster to have registered this DAO class; otherwise
        // get returns null and the clone call throws.
        cacheDailyPictureInfoDaoConfig = daoConfigMap.get(CacheDailyPictureInfoDao.class).clone();
        cacheDailyPictureInfoDaoConfig.initIdentityScope(type);

        cacheDailyPictureInfoDao = new CacheDailyPictureInfoDao(cacheDailyPictureInfoDaoConfig, this);

        registerDao(CacheDailyPictureInfo.class, cacheDailyPictureInfoDao);
    }
    
    public void clear() {
        // Empties only this session's identity scope; the database rows are untouched.
        cacheDailyPictureInfoDaoConfig.clearIdentityScope();
    }

    public CacheDailyPictureInfoDao getCacheDailyPictureInfoDao() {
        return cacheDailyPictureInfoDao;
    }

}
