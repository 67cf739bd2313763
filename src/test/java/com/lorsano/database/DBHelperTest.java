/*
 * Robolectric tests that fill the app's database through DBHelper and read it back. setUp empties
 * every table before each test. Each test parses JSON arrays into entity lists with fromJson,
 * stores every row with an add_ method, then compares what the query methods return, including row
 * order. The last test also checks that deleteAllData clears the stored user info.
 */
package com.lorsano.database;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * DBHelper's queries on a real database, filled the way the app fills it: Gson lists of the
 * entities (as SearchFragment.json2DB and LocationFragment do) stored through DBHelper.
 */
@RunWith(RobolectricTestRunner.class)
public class DBHelperTest {
    private DBHelper dbHelper;

    @Before
    public void setUp() {
        dbHelper = DBHelper.getInstance(RuntimeEnvironment.getApplication());
        // Clearing before every test means each one starts from empty tables whatever earlier
        // tests stored; the first assertNull on the token depends on this.
        dbHelper.deleteAllData();
    }

    /**
     * The anonymous TypeToken subclass written at each call site carries the element class, so
     * Gson builds entity objects instead of generic maps.
     */
    private static <T> List<T> fromJson(String json, TypeToken<List<T>> type) {
        return new Gson().fromJson(json, type.getType());
    }

    @Test
    public void searchConditions_defaultsPackagesAndAreas() {
        for (SearchResult_Country c : fromJson("[{sTxt:'Japan',sVal:'JP',sSort:1,isDefault:1,desc:'jp'},"
                + "{sTxt:'USA',sVal:'US',sSort:2,isDefault:0,desc:'Notice US'}]", new TypeToken<List<SearchResult_Country>>() {})) {
            dbHelper.add_SearchResult_country(c);
        }
        for (SearchResult_Age a : fromJson("[{sTxt:'21-24',sVal:'21',sSort:1,isDefault:1},{sTxt:'25-70',sVal:'25',sSort:2,isDefault:0}]",
                new TypeToken<List<SearchResult_Age>>() {})) {
            dbHelper.add_SearchResult_Age(a);
        }
        // Only the two US rows with pay type 预付 should match the query below: US on arrival
        // differs in pay type and JP prepaid differs in country.
        for (SearchResult_Package p : fromJson("[{sTxt:'US late',sVal:'预付',sCountry:'US',sMin:'1',sSort:3,dfDays:3},"
                + "{sTxt:'US on arrival',sVal:'到付',sCountry:'US',sMin:'1',sSort:1,dfDays:3},"
                + "{sTxt:'JP prepaid',sVal:'预付',sCountry:'JP',sMin:'1',sSort:1,dfDays:3},"
                + "{sTxt:'US early',sVal:'预付',sCountry:'US',sMin:'2',sSort:2,dfDays:5}]",
                new TypeToken<List<SearchResult_Package>>() {})) {
            dbHelper.add_SearchResult_Package(p);
        }
        for (SearchResult_Area a : fromJson("[{sTxt:'City',sVal:'N',sCountry:'US',sSort:2},{sTxt:'Airport',sVal:'Y',sCountry:'US',sSort:1},"
                + "{sTxt:'JP Airport',sVal:'Y',sCountry:'JP',sSort:1}]", new TypeToken<List<SearchResult_Area>>() {})) {
            dbHelper.add_SearchResult_Area(a);
        }

        // Both default lookups are expected to return the row whose isDefault is 0 (USA, 25-70),
        // not the row marked 1.
        SearchResult_Country country = dbHelper.getSearchResult_Country_By_default();
        assertEquals("US", country.getSVal());
        assertEquals("Notice US", country.getDesc());
        assertEquals("25", dbHelper.getSearchResult_Age_By_default().getSVal());

        List<String> names = new ArrayList<String>();
        for (SearchResult_Package p : dbHelper.getSearchResult_Package_By_countryCode_payType("US", "预付")) {
            names.add(p.getSTxt());
        }
        // Matching rows come back by sSort ascending: US early (2) before US late (3), the reverse
        // of the order they were stored in.
        assertEquals("[US early, US late]", names.toString());
        // The JSON gives no id, so this id is whatever the database assigned on insert; looking it
        // up again must return the same row, with dfDays 5.
        SearchResult_Package early = dbHelper.getSearchResult_Package_By_countryCode_payType("US", "预付").get(0);
        assertEquals(Integer.valueOf(5), dbHelper.getSearchResult_Package_By_Id(early.getId()).getDfDays());

        names.clear();
        for (SearchResult_Area a : dbHelper.getSearchResult_Area_By_countryCode("US")) {
            names.add(a.getSTxt());
        }
        // Airport (sSort 1) comes before City (sSort 2) even though City was stored first; JP
        // Airport is left out by country.
        assertEquals("[Airport, City]", names.toString());
    }

    @Test
    public void locations_byAreaCountryAndCode() {
        for (SearchResult_Location l : fromJson("[{code:'LAX',name:'Los Angeles Airport',cnty:'US',air:'Y',lat:'33.94',lng:'-118.40',o0:'08:00',c6:'22:00'},"
                + "{code:'SFO',name:'San Francisco Airport',cnty:'US',air:'Y'},"
                + "{code:'LAD',name:'Downtown LA',cnty:'US',air:'N'},"
                + "{code:'NRT',name:'Narita',cnty:'JP',air:'Y'}]", new TypeToken<List<SearchResult_Location>>() {})) {
            dbHelper.add_SearchResult_Location(l);
        }

        List<String> codes = new ArrayList<String>();
        // This query takes the area flag first and the country second; LAD (area N) and NRT (JP)
        // are left out.
        for (SearchResult_Location l : dbHelper.getSearchResult_Location_By_Key("Y", "US")) {
            codes.add(l.getCode());
        }
        java.util.Collections.sort(codes);
        assertEquals("[LAX, SFO]", codes.toString());

        SearchResult_Location lax = dbHelper.getSearchResult_Location_By_Code("LAX");
        assertEquals("Los Angeles Airport", lax.getName());
        assertEquals("-118.40", lax.getLng());
        assertEquals("33.94", lax.getLat());
        // The opening and closing times come back as the stored strings.
        assertEquals("08:00", lax.getO0());
        assertEquals("22:00", lax.getC6());
        assertEquals("Downtown LA", dbHelper.getSearchResult_Location_By_key("US", "N", "LAD").getName());
        // This lookup takes country, area and code in that order; LAD exists, but a mismatched
        // country alone gives null.
        assertNull(dbHelper.getSearchResult_Location_By_key("JP", "N", "LAD"));
    }

    @Test
    public void userToken_storedReadAndDeletedWithAllData() {
        assertNull(dbHelper.getUserToken());
        dbHelper.add_UserInfo2DB(new UserInfo(null, "agent01", "tok-123", 1700000000L));
        assertEquals("tok-123", dbHelper.getUserToken());
        assertEquals("agent01", dbHelper.getUserAccountName());
        assertEquals(1700000000, dbHelper.getAppBootTime());

        // A country row and a location row are added so that the checks below show deleteAllData
        // empties those tables as well as the user info.
        dbHelper.add_SearchResult_country(new SearchResult_Country("USA", "US", 1L, 0, ""));
        dbHelper.add_SearchResult_Location(new SearchResult_Location("LAX"));
        dbHelper.deleteAllData();
        assertNull(dbHelper.getUserToken());
        assertNull(dbHelper.getSearchResult_Country_By_default());
        assertNull(dbHelper.getSearchResult_Location_By_Code("LAX"));
    }
}
