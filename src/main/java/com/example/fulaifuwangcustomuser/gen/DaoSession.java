/*
 * Holds the greenDAO DAOs for friends, users and search history on one database. Each DAO gets its
 * own copy of the shared config with an identity scope of the given type, so entities cached in
 * this session stay separate from those of other sessions. clear empties those caches.
 */
package com.example.fulaifuwangcustomuser.gen;

import com.example.fulaifuwangcustomuser.db.chart.DbFriend;
import com.example.fulaifuwangcustomuser.db.chart.DbUser;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig dbFriendDaoConfig;
    private final DaoConfig dbUserDaoConfig;
    private final DaoConfig dataSearchHistoryDaoConfig;

    private final DbFriendDao dbFriendDao;
    private final DbUserDao dbUserDao;
    private final DataSearchHistoryDao dataSearchHistoryDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>,
            DaoConfig>daoConfigMap) {
        super(db);

        // The map must hold a config for each of the three DAO classes, otherwise get returns null
        // and the clone throws.
        dbFriendDaoConfig = daoConfigMap.get(DbFriendDao.class).clone();
        dbFriendDaoConfig.initIdentityScope(type);

        dbUserDaoConfig = daoConfigMap.get(DbUserDao.class).clone();
        dbUserDaoConfig.initIdentityScope(type);

        dataSearchHistoryDaoConfig = daoConfigMap.get(DataSearchHistoryDao.class).clone();
        dataSearchHistoryDaoConfig.initIdentityScope(type);

        dbFriendDao = new DbFriendDao(dbFriendDaoConfig, this);
        dbUserDao = new DbUserDao(dbUserDaoConfig, this);
        dataSearchHistoryDao = new DataSearchHistoryDao(dataSearchHistoryDaoConfig, this);

        // Only friends and users are registered, so the session's entity-based methods find a DAO
        // for those two, and search history is reached through its getter.
        registerDao(DbFriend.class, dbFriendDao);
        registerDao(DbUser.class, dbUserDao);
    }
    
    public void clear() {
        dbFriendDaoConfig.clearIdentityScope();
        dbUserDaoConfig.clearIdentityScope();
        dataSearchHistoryDaoConfig.clearIdentityScope();
    }

    public DbFriendDao getDbFriendDao() {
        return dbFriendDao;
    }

    public DbUserDao getDbUserDao() {
        return dbUserDao;
    }

    public DataSearchHistoryDao getDataSearchHistoryDao() {
        return dataSearchHistoryDao;
    }

}
