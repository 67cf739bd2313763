/*
 * Maps SearchResult_Desc objects to and from the three-column SEARCH_RESULT__DESC table through
 * greenDAO's AbstractDao, keyed by the Long in S_VAL. The static createTable and dropTable run DDL
 * directly on a SQLiteDatabase. The base class drives the overrides: bindValues fills insert and
 * update statements, readKey and the readEntity pair turn cursor rows into objects, and
 * updateKeyAfterInsert copies the SQLite row id back into the object. Column order must stay the
 * same in Properties, the CREATE TABLE text, the 1-based statement indexes and the 0-based cursor
 * offsets.
 */
package com.lorsano.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table SEARCH_RESULT__DESC.
 */
public class SearchResult_DescDao extends AbstractDao<SearchResult_Desc, Long> {

    /**
     * The table name appears again, quoted, inside the DDL strings below, so renaming it means
     * changing createTable and dropTable too.
     */
    public static final String TABLENAME = "SEARCH_RESULT__DESC";

    /**
     * Properties of entity SearchResult_Desc.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 must match the first column in createTable and offset + 0 in the readers; the
         * true flag marks this property as the primary key.
         */
        public final static Property SVal = new Property(0, Long.class, "sVal", true, "S_VAL");
        public final static Property SSort = new Property(1, Integer.class, "sSort", false, "S_SORT");
        public final static Property STxt = new Property(2, String.class, "sTxt", false, "S_TXT");
    };


    public SearchResult_DescDao(DaoConfig config) {
        super(config);
    }
    
    public SearchResult_DescDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // S_VAL is INTEGER PRIMARY KEY, so in SQLite it aliases the row id, and an insert with no
        // S_VAL gets one assigned.
        db.execSQL("CREATE TABLE " + constraint + "\"SEARCH_RESULT__DESC\" (" + //
                "\"S_VAL\" INTEGER PRIMARY KEY ," + // 0: sVal
                "\"S_SORT\" INTEGER," + // 1: sSort
                "\"S_TXT\" TEXT);"); // 2: sTxt
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SEARCH_RESULT__DESC\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, SearchResult_Desc entity) {
        // Clearing first keeps the previous entity's values off a reused statement; a null field
        // is then simply not bound and is stored as SQL NULL.
        stmt.clearBindings();
 
        Long sVal = entity.getSVal();
        if (sVal != null) {
            // Statement indexes start at 1 while cursor offsets start at 0, so sVal is parameter 1
            // but column offset + 0.
            stmt.bindLong(1, sVal);
        }
 
        Integer sSort = entity.getSSort();
        if (sSort != null) {
            stmt.bindLong(2, sSort);
        }
 
        String sTxt = entity.getSTxt();
        if (sTxt != null) {
            stmt.bindString(3, sTxt);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset lets the row sit after other columns in a joined cursor; a NULL key yields
        // null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public SearchResult_Desc readEntity(Cursor cursor, int offset) {
        SearchResult_Desc entity = new SearchResult_Desc( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // sVal
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // sSort
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // sTxt
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SearchResult_Desc entity, int offset) {
        // Every field is overwritten, with null where the column is NULL, so no stale value
        // survives a refresh of an existing object.
        entity.setSVal(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSSort(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setSTxt(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(SearchResult_Desc entity, long rowId) {
        // Example: inserting an object whose sVal is null lets SQLite pick, say, row id 7; the
        // object then holds 7, and later updates and deletes address that row.
        entity.setSVal(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(SearchResult_Desc entity) {
        if(entity != null) {
            return entity.getSVal();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true allows greenDAO to update rows and to refresh existing objects in place.
        return true;
    }
    
}
