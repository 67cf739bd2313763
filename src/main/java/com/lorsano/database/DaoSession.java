/*
 * Builds one greenDAO session over a given SQLiteDatabase and owns nine DAOs, one per entity
 * table. For each DAO class, the constructor clones the config found in the passed map, gives the
 * clone an identity scope of the requested type, creates the DAO bound to this session and
 * registers it under its entity class. The registration lets the generic entity methods inherited
 * from AbstractDaoSession find the right DAO by the object's class. The map must hold an entry for
 * each of the nine DAO classes; otherwise get returns null and the clone call throws a
 * NullPointerException. clear empties the identity scopes only and leaves the stored rows alone.
 */
package com.lorsano.database;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/**
 * @see de.greenrobot.dao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of each table's config, including its identity scope; they are kept so
     * clear can reach each scope later.
     */
    private final DaoConfig userInfoDaoConfig;
    private final DaoConfig searchResult_CountryDaoConfig;
    private final DaoConfig searchResult_PackageDaoConfig;
    private final DaoConfig searchResult_AreaDaoConfig;
    private final DaoConfig searchResult_AgeDaoConfig;
    private final DaoConfig searchResult_PickTimeDaoConfig;
    private final DaoConfig searchResult_LocationDaoConfig;
    private final DaoConfig searchResult_DescDaoConfig;
    private final DaoConfig orderCarStatusValueDaoConfig;

    private final UserInfoDao userInfoDao;
    private final SearchResult_CountryDao searchResult_CountryDao;
    private final SearchResult_PackageDao searchResult_PackageDao;
    private final SearchResult_AreaDao searchResult_AreaDao;
    private final SearchResult_AgeDao searchResult_AgeDao;
    private final SearchResult_PickTimeDao searchResult_PickTimeDao;
    private final SearchResult_LocationDao searchResult_LocationDao;
    private final SearchResult_DescDao searchResult_DescDao;
    private final OrderCarStatusValueDao orderCarStatusValueDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // The base class keeps the database, and every DAO created below runs its statements
        // against it.
        super(db);

        // Cloning keeps the identity scope set up here out of the shared config in the map, so two
        // sessions from the same map do not share cached entities.
        userInfoDaoConfig = daoConfigMap.get(UserInfoDao.class).clone();
        // The scope type decides whether this DAO caches loaded entities by key for the session's
        // lifetime.
        userInfoDaoConfig.initIdentityScope(type);

        searchResult_CountryDaoConfig = daoConfigMap.get(SearchResult_CountryDao.class).clone();
        searchResult_CountryDaoConfig.initIdentityScope(type);

        searchResult_PackageDaoConfig = daoConfigMap.get(SearchResult_PackageDao.class).clone();
        searchResult_PackageDaoConfig.initIdentityScope(type);

        searchResult_AreaDaoConfig = daoConfigMap.get(SearchResult_AreaDao.class).clone();
        searchResult_AreaDaoConfig.initIdentityScope(type);

        searchResult_AgeDaoConfig = daoConfigMap.get(SearchResult_AgeDao.class).clone();
        searchResult_AgeDaoConfig.initIdentityScope(type);

        searchResult_PickTimeDaoConfig = daoConfigMap.get(SearchResult_PickTimeDao.class).clone();
        searchResult_PickTimeDaoConfig.initIdentityScope(type);

        searchResult_LocationDaoConfig = daoConfigMap.get(SearchResult_LocationDao.class).clone();
        searchResult_LocationDaoConfig.initIdentityScope(type);

        searchResult_DescDaoConfig = daoConfigMap.get(SearchResult_DescDao.class).clone();
        searchResult_DescDaoConfig.initIdentityScope(type);

        orderCarStatusValueDaoConfig = daoConfigMap.get(OrderCarStatusValueDao.class).clone();
        orderCarStatusValueDaoConfig.initIdentityScope(type);

        // DAOs are built only after their configs exist, because each takes its config and this
        // session in its constructor.
        userInfoDao = new UserInfoDao(userInfoDaoConfig, this);
        searchResult_CountryDao = new SearchResult_CountryDao(searchResult_CountryDaoConfig, this);
        searchResult_PackageDao = new SearchResult_PackageDao(searchResult_PackageDaoConfig, this);
        searchResult_AreaDao = new SearchResult_AreaDao(searchResult_AreaDaoConfig, this);
        searchResult_AgeDao = new SearchResult_AgeDao(searchResult_AgeDaoConfig, this);
        searchResult_PickTimeDao = new SearchResult_PickTimeDao(searchResult_PickTimeDaoConfig, this);
        searchResult_LocationDao = new SearchResult_LocationDao(searchResult_LocationDaoConfig, this);
        searchResult_DescDao = new SearchResult_DescDao(searchResult_DescDaoConfig, this);
        orderCarStatusValueDao = new OrderCarStatusValueDao(orderCarStatusValueDaoConfig, this);

        // Maps each entity class to its DAO; session-level calls given an entity object use this
        // map to pick the table.
        registerDao(UserInfo.class, userInfoDao);
        registerDao(SearchResult_Country.class, searchResult_CountryDao);
        registerDao(SearchResult_Package.class, searchResult_PackageDao);
        registerDao(SearchResult_Area.class, searchResult_AreaDao);
        registerDao(SearchResult_Age.class, searchResult_AgeDao);
        registerDao(SearchResult_PickTime.class, searchResult_PickTimeDao);
        registerDao(SearchResult_Location.class, searchResult_LocationDao);
        registerDao(SearchResult_Desc.class, searchResult_DescDao);
        registerDao(OrderCarStatusValue.class, orderCarStatusValueDao);
    }
    
    /**
     * Empties the entity caches of all nine DAOs without touching the database, so objects loaded
     * afterwards are new instances read from the database and not the ones handed out before.
     */
    public void clear() {
        userInfoDaoConfig.getIdentityScope().clear();
        searchResult_CountryDaoConfig.getIdentityScope().clear();
        searchResult_PackageDaoConfig.getIdentityScope().clear();
        searchResult_AreaDaoConfig.getIdentityScope().clear();
        searchResult_AgeDaoConfig.getIdentityScope().clear();
        searchResult_PickTimeDaoConfig.getIdentityScope().clear();
        searchResult_LocationDaoConfig.getIdentityScope().clear();
        searchResult_DescDaoConfig.getIdentityScope().clear();
        orderCarStatusValueDaoConfig.getIdentityScope().clear();
    }

    /**
     * Each getter returns the same DAO instance for the whole life of the session.
     */
    public UserInfoDao getUserInfoDao() {
        return userInfoDao;
    }

    public SearchResult_CountryDao getSearchResult_CountryDao() {
        return searchResult_CountryDao;
    }

    public SearchResult_PackageDao getSearchResult_PackageDao() {
        return searchResult_PackageDao;
    }

    public SearchResult_AreaDao getSearchResult_AreaDao() {
        return searchResult_AreaDao;
    }

    public SearchResult_AgeDao getSearchResult_AgeDao() {
        return searchResult_AgeDao;
    }

    public SearchResult_PickTimeDao getSearchResult_PickTimeDao() {
        return searchResult_PickTimeDao;
    }

    public SearchResult_LocationDao getSearchResult_LocationDao() {
        return searchResult_LocationDao;
    }

    public SearchResult_DescDao getSearchResult_DescDao() {
        return searchResult_DescDao;
    }

    public OrderCarStatusValueDao getOrderCarStatusValueDao() {
        return orderCarStatusValueDao;
    }

}
