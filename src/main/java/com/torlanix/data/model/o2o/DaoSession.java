/*
 * Builds, for one session, the DAO of the single O2OLBSGeoModel entity from the config DaoMaster
 * registered. It makes the DAO reachable both by entity class and through the getter.
 */
package com.torlanix.data.model.o2o;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * greenDAO session of the o2o schema: holds the DAO of each entity, sharing one identity scope.
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig o2OLBSGeoModelDaoConfig;

    private final O2OLBSGeoModelDao o2OLBSGeoModelDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloned so this session gets its own identity scope. Using the master's config directly
        // would share cached entities between sessions.
        o2OLBSGeoModelDaoConfig = daoConfigMap.get(O2OLBSGeoModelDao.class).clone();
        o2OLBSGeoModelDaoConfig.initIdentityScope(type);

        o2OLBSGeoModelDao = new O2OLBSGeoModelDao(o2OLBSGeoModelDaoConfig, this);

        // Lets the session's generic insert, update and load calls find this DAO from an entity's
        // class.
        registerDao(O2OLBSGeoModel.class, o2OLBSGeoModelDao);
    }

    public O2OLBSGeoModelDao getO2OLBSGeoModelDao() {
        return o2OLBSGeoModelDao;
    }
}
