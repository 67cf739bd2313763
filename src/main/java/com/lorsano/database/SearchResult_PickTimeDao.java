/*
 * Maps SearchResult_PickTime objects to the four-column SEARCH_RESULT__PICK_TIME table through
 * greenDAO's AbstractDao, using the Long sSort in column 2 as the primary key. The static DDL
 * helpers create or drop the table. The base class calls bindValues, readKey, the readEntity pair
 * and updateKeyAfterInsert to move data between objects, statements and cursor rows. Because the
 * key sits in the middle of the row, it is read at offset + 2 in cursors and bound as parameter 3
 * in statements.
 */
package com.lorsano.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table SEARCH_RESULT__PICK_TIME.
 */
public class SearchResult_PickTimeDao extends AbstractDao<SearchResult_PickTime, Long> {

    public static final String TABLENAME = "SEARCH_RESULT__PICK_TIME";

    /**
     * Properties of entity SearchResult_PickTime.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property STxt = new Property(0, String.class, "sTxt", false, "S_TXT");
        public final static Property SVal = new Property(1, String.class, "sVal", false, "S_VAL");
        /**
         * S_SORT is both the sort value and the key, so two entries cannot share a sort value; a
         * plain insert of a duplicate S_SORT is rejected by SQLite's primary-key constraint.
         */
        public final static Property SSort = new Property(2, Long.class, "sSort", true, "S_SORT");
        public final static Property IsDefault = new Property(3, Integer.class, "isDefault", false, "IS_DEFAULT");
    };


    public SearchResult_PickTimeDao(DaoConfig config) {
        super(config);
    }
    
    public SearchResult_PickTimeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // INTEGER PRIMARY KEY makes S_SORT the SQLite row id, so leaving it NULL on insert lets
        // SQLite pick the next value.
        db.execSQL("CREATE TABLE " + constraint + "\"SEARCH_RESULT__PICK_TIME\" (" + //
                "\"S_TXT\" TEXT," + // 0: sTxt
                "\"S_VAL\" TEXT," + // 1: sVal
                "\"S_SORT\" INTEGER PRIMARY KEY ," + // 2: sSort
                "\"IS_DEFAULT\" INTEGER);"); // 3: isDefault
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SEARCH_RESULT__PICK_TIME\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, SearchResult_PickTime entity) {
        // Clearing first means a null field is stored as SQL NULL, not as whatever the previous
        // entity bound.
        stmt.clearBindings();
 
        String sTxt = entity.getSTxt();
        if (sTxt != null) {
            stmt.bindString(1, sTxt);
        }
 
        String sVal = entity.getSVal();
        if (sVal != null) {
            stmt.bindString(2, sVal);
        }
 
        Long sSort = entity.getSSort();
        if (sSort != null) {
            stmt.bindLong(3, sSort);
        }

		Integer isDefault = entity.getIsDefault();
		if (isDefault != null) {
			// The Integer is widened to long because SQLiteStatement binds whole numbers only
			// through bindLong.
			stmt.bindLong(4, isDefault.intValue());
		}
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads column offset + 2, the key's position in the row layout, and returns null for
        // NULL.
        return cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2);
    }    

    /** @inheritdoc */
    @Override
    public SearchResult_PickTime readEntity(Cursor cursor, int offset) {
        SearchResult_PickTime entity = new SearchResult_PickTime( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // sTxt
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // sVal
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // sSort
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3) // isDefault
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SearchResult_PickTime entity, int offset) {
        entity.setSTxt(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setSVal(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSSort(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setIsDefault(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(SearchResult_PickTime entity, long rowId) {
        // Example: inserting an entry whose sSort is null and which SQLite stores as row 4 leaves
        // sSort set to 4, which then also serves as its sort value.
        entity.setSSort(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(SearchResult_PickTime entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getSSort();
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
