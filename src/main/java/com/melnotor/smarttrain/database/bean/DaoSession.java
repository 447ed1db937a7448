/*
 * Session that gives each DAO its own copy of the master's config, with an identity scope of the
 * chosen type. It builds both DAOs on those copies and registers them by entity class, so the base
 * session's generic methods can find the right DAO.
 */
package com.melnotor.smarttrain.database.bean;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * {@inheritDoc}
 * 
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig recordDataDaoConfig;
    private final DaoConfig singlePoleDaoConfig;

    private final RecordDataDao recordDataDao;
    private final SinglePoleDao singlePoleDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning leaves the master's config unchanged, so sessions with different scope types do
        // not share a cache.
        recordDataDaoConfig = daoConfigMap.get(RecordDataDao.class).clone();
        recordDataDaoConfig.initIdentityScope(type);

        singlePoleDaoConfig = daoConfigMap.get(SinglePoleDao.class).clone();
        singlePoleDaoConfig.initIdentityScope(type);

        recordDataDao = new RecordDataDao(recordDataDaoConfig, this);
        singlePoleDao = new SinglePoleDao(singlePoleDaoConfig, this);

        // Keyed by entity class, so a generic call made with any other class finds no DAO.
        registerDao(RecordData.class, recordDataDao);
        registerDao(SinglePole.class, singlePoleDao);
    }
    
    public RecordDataDao getRecordDataDao() {
        return recordDataDao;
    }

    public SinglePoleDao getSinglePoleDao() {
        return singlePoleDao;
    }

}
