/*
 * Maps SearchResult_Package objects to the eight-column SEARCH_RESULT__PACKAGE table through
 * greenDAO's AbstractDao, using the Long id, stored in the last column _id, as the key.
 * createTable and dropTable issue DDL directly. The base class calls bindValues to fill
 * statements, readEntity and readKey to turn cursor rows into objects, and updateKeyAfterInsert to
 * copy the new row id into the object. Because the key sits at position 7 rather than 0, every
 * index here, from Property ordinals to statement parameters and cursor offsets, has to agree on
 * that layout.
 */
package com.lorsano.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table SEARCH_RESULT__PACKAGE.
 */
public class SearchResult_PackageDao extends AbstractDao<SearchResult_Package, Long> {

    public static final String TABLENAME = "SEARCH_RESULT__PACKAGE";

    /**
     * Properties of entity SearchResult_Package.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals 0 to 7 give each column's position, matching the CREATE TABLE order and the
         * cursor offsets used by the readers.
         */
        public final static Property STxt = new Property(0, String.class, "sTxt", false, "S_TXT");
        public final static Property SVal = new Property(1, String.class, "sVal", false, "S_VAL");
        public final static Property SCountry = new Property(2, String.class, "sCountry", false, "S_COUNTRY");
        public final static Property SMin = new Property(3, String.class, "sMin", false, "S_MIN");
        public final static Property SSort = new Property(4, Integer.class, "sSort", false, "S_SORT");
        public final static Property DfDays = new Property(5, Integer.class, "dfDays", false, "DF_DAYS");
        public final static Property Contents = new Property(6, String.class, "contents", false, "CONTENTS");
        /**
         * Only this property has the primary-key flag set, and its column name _id, unlike the
         * others, is lower case with a leading underscore.
         */
        public final static Property Id = new Property(7, Long.class, "id", true, "_id");
    };


    public SearchResult_PackageDao(DaoConfig config) {
        super(config);
    }
    
    public SearchResult_PackageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only _id carries a constraint; as INTEGER PRIMARY KEY it aliases the SQLite row id,
        // while S_VAL, S_COUNTRY and the other columns may repeat or be NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"SEARCH_RESULT__PACKAGE\" (" + //
                "\"S_TXT\" TEXT," + // 0: sTxt
                "\"S_VAL\" TEXT," + // 1: sVal
                "\"S_COUNTRY\" TEXT," + // 2: sCountry
                "\"S_MIN\" TEXT," + // 3: sMin
                "\"S_SORT\" INTEGER," + // 4: sSort
                "\"DF_DAYS\" INTEGER," + // 5: dfDays
                "\"CONTENTS\" TEXT," + // 6: contents
                "\"_id\" INTEGER PRIMARY KEY );"); // 7: id
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SEARCH_RESULT__PACKAGE\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, SearchResult_Package entity) {
        // Each call clears leftovers from the previous entity, so a null field becomes SQL NULL
        // instead of keeping an older bound value.
        stmt.clearBindings();
 
        String sTxt = entity.getSTxt();
        if (sTxt != null) {
            stmt.bindString(1, sTxt);
        }
 
        String sVal = entity.getSVal();
        if (sVal != null) {
            stmt.bindString(2, sVal);
        }
 
        String sCountry = entity.getSCountry();
        if (sCountry != null) {
            stmt.bindString(3, sCountry);
        }
 
        String sMin = entity.getSMin();
        if (sMin != null) {
            stmt.bindString(4, sMin);
        }
 
        Integer sSort = entity.getSSort();
        if (sSort != null) {
            stmt.bindLong(5, sSort);
        }
 
        Integer dfDays = entity.getDfDays();
        if (dfDays != null) {
            stmt.bindLong(6, dfDays);
        }
 
        String contents = entity.getContents();
        if (contents != null) {
            stmt.bindString(7, contents);
        }
 
        Long id = entity.getId();
        if (id != null) {
            // The id goes to parameter 8, one more than its cursor offset 7; when id is null the
            // parameter stays unbound, and an insert gets a fresh row id from SQLite.
            stmt.bindLong(8, id);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is read from offset + 7, so for a cursor whose columns start at offset 3 it sits
        // at index 10.
        return cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7);
    }    

    /** @inheritdoc */
    @Override
    public SearchResult_Package readEntity(Cursor cursor, int offset) {
        // Arguments follow the constructor's order, which matches columns 0 to 7, so id is read
        // last.
        SearchResult_Package entity = new SearchResult_Package( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // sTxt
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // sVal
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // sCountry
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // sMin
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // sSort
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // dfDays
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // contents
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7) // id
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SearchResult_Package entity, int offset) {
        // Every field is assigned, null included, so refreshing an object leaves nothing from its
        // earlier state.
        entity.setSTxt(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setSVal(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSCountry(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSMin(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSSort(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setDfDays(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setContents(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setId(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(SearchResult_Package entity, long rowId) {
        // Example: after inserting an object with a null id that SQLite stores as row 12,
        // setId(12) lets later update and delete calls find that row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(SearchResult_Package entity) {
        // A null entity gives a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
