/*
 * Maps SearchResult_Location objects to the SEARCH_RESULT__LOCATION table, where all 24 columns,
 * the coordinates included, are TEXT and CODE is the primary key. greenDAO drives it: DaoMaster
 * calls createTable and dropTable, bindValues fills the insert and update statements, and readKey
 * and both readEntity methods turn cursor rows back into entities. One column order is shared by
 * Properties, the CREATE TABLE text, the bind indexes and the cursor offsets, so a column that is
 * added or moved must change in all four places together.
 */
package com.lorsano.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table SEARCH_RESULT__LOCATION.
*/
public class SearchResult_LocationDao extends AbstractDao<SearchResult_Location, String> {

    /**
     * Same name as the quoted identifier in createTable and dropTable; changing one of them
     * without the others points the DAO at a different table.
     */
    public static final String TABLENAME = "SEARCH_RESULT__LOCATION";

    /**
     * Properties of entity SearchResult_Location.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Code = new Property(0, String.class, "code", true, "CODE");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Addr = new Property(2, String.class, "addr", false, "ADDR");
        public final static Property City = new Property(3, String.class, "city", false, "CITY");
        public final static Property Tag = new Property(4, String.class, "tag", false, "TAG");
        public final static Property AirCode = new Property(5, String.class, "airCode", false, "AIR_CODE");
        public final static Property Cnty = new Property(6, String.class, "cnty", false, "CNTY");
        public final static Property Air = new Property(7, String.class, "air", false, "AIR");
        /**
         * Lat and Lng are strings here, unlike the doubles in LocationInfo, so any numeric use of
         * them needs a parse step first.
         */
        public final static Property Lat = new Property(8, String.class, "lat", false, "LAT");
        public final static Property Lng = new Property(9, String.class, "lng", false, "LNG");
        /**
         * O0 through C6 are seven O/C pairs at ordinals 10 to 23, each an optional text value that
         * is stored and read exactly like the other fields.
         */
        public final static Property O0 = new Property(10, String.class, "o0", false, "O0");
        public final static Property C0 = new Property(11, String.class, "c0", false, "C0");
        public final static Property O1 = new Property(12, String.class, "o1", false, "O1");
        public final static Property C1 = new Property(13, String.class, "c1", false, "C1");
        public final static Property O2 = new Property(14, String.class, "o2", false, "O2");
        public final static Property C2 = new Property(15, String.class, "c2", false, "C2");
        public final static Property O3 = new Property(16, String.class, "o3", false, "O3");
        public final static Property C3 = new Property(17, String.class, "c3", false, "C3");
        public final static Property O4 = new Property(18, String.class, "o4", false, "O4");
        public final static Property C4 = new Property(19, String.class, "c4", false, "C4");
        public final static Property O5 = new Property(20, String.class, "o5", false, "O5");
        public final static Property C5 = new Property(21, String.class, "c5", false, "C5");
        public final static Property O6 = new Property(22, String.class, "o6", false, "O6");
        public final static Property C6 = new Property(23, String.class, "c6", false, "C6");
    };


    /**
     * greenDAO builds the DAO through one of these two constructors; both only pass the config,
     * which carries the table name, columns and identity scope, on to AbstractDao.
     */
    public SearchResult_LocationDao(DaoConfig config) {
        super(config);
    }
    
    public SearchResult_LocationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, an existing table is kept as it is, even if its columns differ
        // from the ones listed here; with false, the statement fails when the table already
        // exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"SEARCH_RESULT__LOCATION\" (" + //
                "\"CODE\" TEXT PRIMARY KEY ," + // 0: code
                "\"NAME\" TEXT," + // 1: name
                "\"ADDR\" TEXT," + // 2: addr
                "\"CITY\" TEXT," + // 3: city
                "\"TAG\" TEXT," + // 4: tag
                "\"AIR_CODE\" TEXT," + // 5: airCode
                "\"CNTY\" TEXT," + // 6: cnty
                "\"AIR\" TEXT," + // 7: air
                "\"LAT\" TEXT," + // 8: lat
                "\"LNG\" TEXT," + // 9: lng
                "\"O0\" TEXT," + // 10: o0
                "\"C0\" TEXT," + // 11: c0
                "\"O1\" TEXT," + // 12: o1
                "\"C1\" TEXT," + // 13: c1
                "\"O2\" TEXT," + // 14: o2
                "\"C2\" TEXT," + // 15: c2
                "\"O3\" TEXT," + // 16: o3
                "\"C3\" TEXT," + // 17: c3
                "\"O4\" TEXT," + // 18: o4
                "\"C4\" TEXT," + // 19: c4
                "\"O5\" TEXT," + // 20: o5
                "\"C5\" TEXT," + // 21: c5
                "\"O6\" TEXT," + // 22: o6
                "\"C6\" TEXT);"); // 23: c6
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that is missing makes execSQL throw an
        // SQLException.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SEARCH_RESULT__LOCATION\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, SearchResult_Location entity) {
        // The statement is reused between entities, so old bindings are cleared first; a null
        // field is then simply skipped, which leaves its parameter bound as SQL NULL.
        stmt.clearBindings();
 
        String code = entity.getCode();
        if (code != null) {
            // Bind indexes are 1-based while Property ordinals are 0-based, so each field binds at
            // its ordinal plus one: code (ordinal 0) binds at 1, lng (ordinal 9) at 10 and c6
            // (ordinal 23) at 24.
            stmt.bindString(1, code);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String addr = entity.getAddr();
        if (addr != null) {
            stmt.bindString(3, addr);
        }
 
        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(4, city);
        }
 
        String tag = entity.getTag();
        if (tag != null) {
            stmt.bindString(5, tag);
        }
 
        String airCode = entity.getAirCode();
        if (airCode != null) {
            stmt.bindString(6, airCode);
        }
 
        String cnty = entity.getCnty();
        if (cnty != null) {
            stmt.bindString(7, cnty);
        }
 
        String air = entity.getAir();
        if (air != null) {
            stmt.bindString(8, air);
        }
 
        String lat = entity.getLat();
        if (lat != null) {
            // Coordinates are bound as text exactly as the getter returns them, with no numeric
            // check, so a value such as "31.2" is stored as that string.
            stmt.bindString(9, lat);
        }
 
        String lng = entity.getLng();
        if (lng != null) {
            stmt.bindString(10, lng);
        }
 
        String o0 = entity.getO0();
        if (o0 != null) {
            stmt.bindString(11, o0);
        }
 
        String c0 = entity.getC0();
        if (c0 != null) {
            stmt.bindString(12, c0);
        }
 
        String o1 = entity.getO1();
        if (o1 != null) {
            stmt.bindString(13, o1);
        }
 
        String c1 = entity.getC1();
        if (c1 != null) {
            stmt.bindString(14, c1);
        }
 
        String o2 = entity.getO2();
        if (o2 != null) {
            stmt.bindString(15, o2);
        }
 
        String c2 = entity.getC2();
        if (c2 != null) {
            stmt.bindString(16, c2);
        }
 
        String o3 = entity.getO3();
        if (o3 != null) {
            stmt.bindString(17, o3);
        }
 
        String c3 = entity.getC3();
        if (c3 != null) {
            stmt.bindString(18, c3);
        }
 
        String o4 = entity.getO4();
        if (o4 != null) {
            stmt.bindString(19, o4);
        }
 
        String c4 = entity.getC4();
        if (c4 != null) {
            stmt.bindString(20, c4);
        }
 
        String o5 = entity.getO5();
        if (o5 != null) {
            stmt.bindString(21, o5);
        }
 
        String c5 = entity.getC5();
        if (c5 != null) {
            stmt.bindString(22, c5);
        }
 
        String o6 = entity.getO6();
        if (o6 != null) {
            stmt.bindString(23, o6);
        }
 
        String c6 = entity.getC6();
        if (c6 != null) {
            stmt.bindString(24, c6);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor; it is 0 for a plain query on
        // this table and larger when the row comes from a query that puts other columns first.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public SearchResult_Location readEntity(Cursor cursor, int offset) {
        // The arguments follow the column order, so the entity constructor must take them in
        // exactly that order, and a NULL column becomes a null field, not an empty string; with
        // offset 0, cursor column 8 feeds lat and column 9 feeds lng.
        SearchResult_Location entity = new SearchResult_Location( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // code
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // addr
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // city
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // tag
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // airCode
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // cnty
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // air
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // lat
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // lng
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // o0
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // c0
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // o1
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // c1
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // o2
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // c2
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // o3
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // c3
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // o4
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // c4
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // o5
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // c5
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // o6
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23) // c6
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SearchResult_Location entity, int offset) {
        // Refills an existing object in place rather than creating a new one, using the same
        // offsets and the same null handling as the constructor-based version above.
        entity.setCode(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAddr(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCity(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTag(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAirCode(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCnty(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setAir(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setLat(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setLng(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setO0(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setC0(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setO1(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setC1(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setO2(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setC2(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setO3(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setC3(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setO4(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setC4(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setO5(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setC5(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setO6(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setC6(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(SearchResult_Location entity, long rowId) {
        // A text key is not the SQLite row id, so rowId is ignored; the key stays whatever code
        // the entity already held, and the entity is left unchanged.
        return entity.getCode();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(SearchResult_Location entity) {
        // A null entity yields a null key instead of a NullPointerException.
        if(entity != null) {
            return entity.getCode();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // True marks the entity as mutable for greenDAO, which matches the setters that the
        // in-place readEntity relies on.
        return true;
    }
    
}
