/*
 * Persists SearchResult_Age objects in table SEARCH_RESULT__AGE through greenDAO's AbstractDao,
 * with the primary key on the third column, sSort, while sVal is plain text. createTable and
 * dropTable manage the schema. The base class calls bindValues for writes and readKey/readEntity
 * for reads, all relying on one column order shared with Properties.
 */
package com.lorsano.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class SearchResult_AgeDao extends AbstractDao<SearchResult_Age, Long> {

    public static final String TABLENAME = "SEARCH_RESULT__AGE";

    public static class Properties {
        public final static Property STxt = new Property(0, String.class, "sTxt", false, "S_TXT");
        public final static Property SVal = new Property(1, String.class, "sVal", false, "S_VAL");
        /**
         * Ordinal 2 with the key flag set is why readKey reads offset + 2 and bindValues binds the
         * key at position 3.
         */
        public final static Property SSort = new Property(2, Long.class, "sSort", true, "S_SORT");
        public final static Property IsDefault = new Property(3, Integer.class, "isDefault", false, "IS_DEFAULT");
    };


    public SearchResult_AgeDao(DaoConfig config) {
        super(config);
    }

    public SearchResult_AgeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"SEARCH_RESULT__AGE\" (" + //
                "\"S_TXT\" TEXT," + // 0: sTxt
                "\"S_VAL\" TEXT," + // 1: sVal
                "\"S_SORT\" INTEGER PRIMARY KEY ," + // 2: sSort
                "\"IS_DEFAULT\" INTEGER);"); // 3: isDefault
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SEARCH_RESULT__AGE\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, SearchResult_Age entity) {
        // Unbound parameters become NULL only because bindings are cleared first; otherwise a null
        // field would reuse the value bound for the previous entity.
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
        // Left unbound when null, so on insert the INTEGER PRIMARY KEY column lets SQLite pick the
        // rowid.
        if (sSort != null) {
            stmt.bindLong(3, sSort);
        }

        Integer isDefault = entity.getIsDefault();
        if (isDefault != null) {
            stmt.bindLong(4, isDefault);
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // For example, with the entity's columns starting at offset 0, the key comes from cursor
        // column 2, and a NULL there yields a null key.
        return cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2);
    }

    /**
     * @inheritdoc
     */
    @Override
    public SearchResult_Age readEntity(Cursor cursor, int offset) {
        // Arguments follow the constructor's order, which matches the column order, so the Long at
        // offset 2 lands in sSort.
        SearchResult_Age entity = new SearchResult_Age( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // sTxt
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // sVal
                cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // sSort
                cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3) // isDefault
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, SearchResult_Age entity, int offset) {
        entity.setSTxt(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setSVal(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSSort(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setIsDefault(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected Long updateKeyAfterInsert(SearchResult_Age entity, long rowId) {
        // Stores the generated rowid into sSort, the key field, so a later getKey on the same
        // object returns it.
        entity.setSSort(rowId);
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(SearchResult_Age entity) {
        if (entity != null) {
            return entity.getSSort();
        } else {
            return null;
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    protected boolean isEntityUpdateable() {
        // true permits the in-place writes done by updateKeyAfterInsert and the three-argument
        // readEntity.
        return true;
    }

}
