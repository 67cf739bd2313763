/*
 * Wraps the greenDAO database "lorsano-db" in a lazily created singleton. The first getInstance
 * call opens the database, builds a DaoSession and caches eight DAOs on the instance: user info
 * and seven search-option tables. The remaining methods are thin wrappers over those DAOs. Adds
 * use insertOrReplace. Single-row reads return the first match or null, list reads return whatever
 * the query yields, and the del_ methods empty a whole table. deleteAllData clears all eight
 * tables. The session also creates an OrderCarStatusValueDao, but this helper does not cache it.
 */
package com.lorsano.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

@SuppressWarnings("all")
public class DBHelper {
    private static DBHelper instance = null;
    /**
     * Set only on the first call, because the whole setup block runs only while instance is null;
     * contexts passed to later calls are ignored.
     */
    private static Context mContext = null;
    private static DaoMaster daoMaster;
    private static DaoSession daoSession;
    private static SQLiteDatabase db;
    /**
     * File name handed to the open helper; changing it makes the app open a different, empty
     * database.
     */
    private static final String DB_NAME = "lorsano-db";

    private UserInfoDao userInfoDao;
    private SearchResult_CountryDao searchResult_countryDao;
    private SearchResult_PackageDao searchResult_packageDao;
    private SearchResult_AreaDao searchResult_areaDao;
    private SearchResult_AgeDao searchResult_ageDao;
    private SearchResult_PickTimeDao searchResult_pickTimeDao;
    private SearchResult_LocationDao searchResult_locationDao;
    private SearchResult_DescDao searchResult_descDao;

    public static DBHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DBHelper();
            if (mContext == null) {
                mContext = context;
            }
            // greenDAO's DevOpenHelper drops and recreates every table when the schema version
            // rises, so stored rows do not survive a schema upgrade.
            DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context, DB_NAME, null);
            // Creates the database file on first use or opens the existing one; the session and
            // all DAOs are bound to this single connection.
            db = helper.getWritableDatabase();
            daoMaster = new DaoMaster(db);
            daoSession = daoMaster.newSession();
            // The DAO fields are assigned only here, so they are non-null once getInstance has
            // returned.
            instance.userInfoDao = daoSession.getUserInfoDao();
            instance.searchResult_countryDao = daoSession.getSearchResult_CountryDao();
            instance.searchResult_packageDao = daoSession.getSearchResult_PackageDao();
            instance.searchResult_areaDao = daoSession.getSearchResult_AreaDao();
            instance.searchResult_ageDao = daoSession.getSearchResult_AgeDao();
            instance.searchResult_pickTimeDao = daoSession.getSearchResult_PickTimeDao();
            instance.searchResult_locationDao = daoSession.getSearchResult_LocationDao();
            instance.searchResult_descDao = daoSession.getSearchResult_DescDao();
        }
        return instance;
    }

    /**
     * Empties each of the eight cached tables one after another, outside any transaction. It
     * removes the user row too, so getUserToken and getUserAccountName return null afterwards and
     * getAppBootTime returns 0.
     */
    public void deleteAllData() {
        del_UserInfo4DB_all();
        del_SearchResult_country();
        del_SearchResult_Package();
        del_SearchResult_Area();
        del_SearchResult_PickTime();
        del_SearchResult_Location();
        del_SearchResult_Desc();
        del_AgeInfo();
    }

    /**
     * insertOrReplace overwrites a row with the same primary key and inserts otherwise, so
     * re-adding an item updates it instead of duplicating it.
     */
    public void add_UserInfo2DB(UserInfo userInfo) {
        userInfoDao.insertOrReplace(userInfo);
    }

    public void add_SearchResult_country(SearchResult_Country item) {
        searchResult_countryDao.insertOrReplace(item);
    }

    public void add_SearchResult_Package(SearchResult_Package item) {
        searchResult_packageDao.insertOrReplace(item);
    }

    public void add_SearchResult_Area(SearchResult_Area item) {
        searchResult_areaDao.insertOrReplace(item);
    }

    public void add_SearchResult_Age(SearchResult_Age item) {
        searchResult_ageDao.insertOrReplace(item);
    }

    public void add_SearchResult_PickTime(SearchResult_PickTime item) {
        searchResult_pickTimeDao.insertOrReplace(item);
    }

    public void add_SearchResult_Location(SearchResult_Location item) {
        searchResult_locationDao.insertOrReplace(item);
    }

    public void add_SearchResult_Desc(SearchResult_Desc item) {
        searchResult_descDao.insertOrReplace(item);
    }

    /**
     * Loads every user row and keeps only the first; with an empty table it returns null, and
     * every user lookup below builds on this method.
     */
    public UserInfo get_UserInfo4DB_by_first() {
        List<UserInfo> info = userInfoDao.loadAll();
        if (info.size() == 0) {
            return null;
        } else {
            return info.get(0);
        }
    }

    /**
     * Returns the stored login time narrowed to int, but only when a user row exists and holds a
     * token; otherwise it returns 0.
     */
    public int getAppBootTime() {
        UserInfo info = get_UserInfo4DB_by_first();
        if (info != null && info.getToken() != null) {
            return info.getLoginTime().intValue();
        } else {
            return 0;
        }
    }

    /**
     * All three columns must match; the first hit is returned, or null when nothing matches.
     */
    public SearchResult_Location getSearchResult_Location_By_key(String cnty, String air, String code) {
        List<SearchResult_Location> locations = searchResult_locationDao.queryBuilder().where(
                SearchResult_LocationDao.Properties.Cnty.eq(cnty)
                , SearchResult_LocationDao.Properties.Air.eq(air)
                , SearchResult_LocationDao.Properties.Code.eq(code)).list();
        return locations.size() == 0 ? null : locations.get(0);
    }

    /**
     * Matches on code alone, so with several countries or airport flags sharing a code the first
     * row found wins.
     */
    public SearchResult_Location getSearchResult_Location_By_Code(String code) {
        List<SearchResult_Location> locations = searchResult_locationDao.queryBuilder()
                .where(SearchResult_LocationDao.Properties.Code.eq(code)).list();
        return locations.size() == 0 ? null : locations.get(0);
    }

    public String getUserToken() {
        UserInfo info = get_UserInfo4DB_by_first();
        if (info != null && info.getToken() != null) {
            return info.getToken();
        } else {
            return null;
        }
    }

    public String getUserAccountName() {
        UserInfo info = get_UserInfo4DB_by_first();
        if (info != null && info.getAccount() != null) {
            return info.getAccount();
        } else {
            return null;
        }
    }

    public List<SearchResult_Country> getSearchResult_Country() {
        List<SearchResult_Country> countries = searchResult_countryDao.loadAll();
        return countries;
    }

    /**
     * Picks rows whose IsDefault column equals 0 and returns the first one, or null.
     */
    public SearchResult_Country getSearchResult_Country_By_default() {
        List<SearchResult_Country> list = searchResult_countryDao.queryBuilder()
                .where(SearchResult_CountryDao.Properties.IsDefault.eq(0)).list();
        return list.size() == 0 ? null : list.get(0);
    }

    /**
     * Filters on SCountry and returns rows in ascending SSort order; the result is an empty list
     * when the country has none.
     */
    public List<SearchResult_Area> getSearchResult_Area_By_countryCode(String countryCode) {
        List<SearchResult_Area> areas = searchResult_areaDao.queryBuilder()
                .where(SearchResult_AreaDao.Properties.SCountry.eq(countryCode))
                .orderAsc(SearchResult_AreaDao.Properties.SSort)
                .orderAsc(SearchResult_AreaDao.Properties.SSort).list();
        return areas;
    }

    /**
     * Both the country and SVal must match; results come back in ascending SSort order.
     */
    public List<SearchResult_Package> getSearchResult_Package_By_countryCode_payType(String countryCode, String payType) {
        List<SearchResult_Package> packages = searchResult_packageDao.queryBuilder()
                .where(SearchResult_PackageDao.Properties.SCountry.eq(countryCode)
                        , SearchResult_PackageDao.Properties.SVal.eq(payType))
                .orderAsc(SearchResult_PackageDao.Properties.SSort).list();
        return packages;
    }

    public SearchResult_Package getSearchResult_Package_By_Id(Long id) {
        List<SearchResult_Package> packages = searchResult_packageDao.queryBuilder()
                .where(SearchResult_PackageDao.Properties.Id.eq(id)).list();
        return packages.isEmpty() ? null : packages.get(0);
    }

    public List<SearchResult_Package> getSearchResult_Package() {
        List<SearchResult_Package> list = searchResult_packageDao.loadAll();
        return list;
    }

    /**
     * Takes air first and cnty second, the reverse of the three-argument lookup above, and returns
     * every match instead of only the first.
     */
    public List<SearchResult_Location> getSearchResult_Location_By_Key(String air, String cnty) {
        List<SearchResult_Location> locations = searchResult_locationDao.queryBuilder().where(
                SearchResult_LocationDao.Properties.Cnty.eq(cnty),
                SearchResult_LocationDao.Properties.Air.eq(air)).list();
        return locations;
    }

    public SearchResult_Age getSearchResult_Age_By_default() {
        List<SearchResult_Age> list = searchResult_ageDao.queryBuilder()
                .where(SearchResult_AgeDao.Properties.IsDefault.eq(0)).list();
        return list.size() == 0 ? null : list.get(0);
    }

    /**
     * Returns the whole age table in ascending SSort order, without any filter.
     */
    public List<SearchResult_Age> getSearchResult_Age() {
        List<SearchResult_Age> list = searchResult_ageDao.queryBuilder()
                .orderAsc(SearchResult_AgeDao.Properties.SSort).list();
        return list;
    }

    /**
     * Compares the int key with the SVal column and returns the first matching row, or null.
     */
    public SearchResult_Desc getSearchResult_Desc_By_key(int key) {
        List<SearchResult_Desc> list = searchResult_descDao.queryBuilder()
                .where(SearchResult_DescDao.Properties.SVal.eq(key)).list();
        return list.size() == 0 ? null : list.get(0);
    }

    /**
     * deleteAll removes the rows but keeps the table, so later inserts work without any
     * re-creation.
     */
    public void del_AgeInfo() {
        searchResult_ageDao.deleteAll();
    }

    public void del_UserInfo4DB_all() {
        userInfoDao.deleteAll();
    }

    public void del_SearchResult_country() {
        searchResult_countryDao.deleteAll();
    }

    public void del_SearchResult_Package() {
        searchResult_packageDao.deleteAll();
    }

    public void del_SearchResult_Area() {
        searchResult_areaDao.deleteAll();
    }

    public void del_SearchResult_PickTime() {
        searchResult_pickTimeDao.deleteAll();
    }

    public void del_SearchResult_Location() {
        searchResult_locationDao.deleteAll();
    }

    public void del_SearchResult_Desc() {
        searchResult_descDao.deleteAll();
    }

}
