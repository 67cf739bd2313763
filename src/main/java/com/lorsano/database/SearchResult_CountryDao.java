/*
 * Persists SearchResult_Country objects in table SEARCH_RESULT__COUNTRY through greenDAO's
 * AbstractDao, keyed by sSort in the third of five columns. createTable and dropTable manage the
 * schema. The base class calls bindValues for writes and readKey/readEntity for reads. Each
 * locates a field by the same position: Properties ordinal, CREATE TABLE order and cursor offset,
 * with bind positions one higher.
 */
package com.lorsano.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class SearchResult_CountryDao extends AbstractDao<SearchResult_Country, Long> {

    public static final String TABLENAME = "SEARCH_RESULT__COUNTRY";

    public static class Properties {
        public final static Property STxt = new Property(0, String.class, "sTxt", false, "S_TXT");
        public final static Property SVal = new Property(1, String.class, "sVal", false, "S_VAL");
        /**
         * The key sits at ordinal 2, so readKey uses offset + 2 and bindValues binds it at
         * position 3. As an INTEGER PRIMARY KEY it must be unique, so SQLite rejects an insert of
         * a second row with the same sSort.
         */
        public final static Property SSort = new Property(2, Long.class, "sSort", true, "S_SORT");
        public final static Property IsDefault = new Property(3, Integer.class, "isDefault", false, "IS_DEFAULT");
        public final static Property Desc = new Property(4, String.class, "desc", false, "DESC");
    };


    public SearchResult_CountryDao(DaoConfig config) {
        super(config);
    }

    public SearchResult_CountryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Every identifier is double-quoted, which lets the last column be named DESC even though
        // DESC is an SQL keyword.
        db.execSQL("CREATE TABLE " + constraint + "\"SEARCH_RESULT__COUNTRY\" (" + //
                "\"S_TXT\" TEXT," + // 0: sTxt
                "\"S_VAL\" TEXT," + // 1: sVal
                "\"S_SORT\" INTEGER PRIMARY KEY ," + // 2: sSort
                "\"IS_DEFAULT\" INTEGER," + // 3: isDefault
                "\"DESC\" TEXT);"); // 4: desc
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Without ifExists, dropping a table that does not exist raises an SQLite error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SEARCH_RESULT__COUNTRY\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, SearchResult_Country entity) {
        // Clearing matters because nulls are skipped below; otherwise a reused statement would
        // keep the previous entity's value in that slot instead of NULL.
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
            stmt.bindLong(4, isDefault);
        }

        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(5, desc);
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // For example, with offset 3 (another entity's columns first), the key is read from cursor
        // column 5.
        return cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2);
    }

    /**
     * @inheritdoc
     */
    @Override
    public SearchResult_Country readEntity(Cursor cursor, int offset) {
        SearchResult_Country entity = new SearchResult_Country( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // sTxt
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // sVal
                cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // sSort
                cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // isDefault
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // desc
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, SearchResult_Country entity, int offset) {
        entity.setSTxt(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setSVal(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSSort(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setIsDefault(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        // Sets every field, so the existing object keeps nothing from before; a NULL DESC column
        // clears desc to null.
        entity.setDesc(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected Long updateKeyAfterInsert(SearchResult_Country entity, long rowId) {
        // Writes the generated rowid into sSort, so an entity inserted without a key has one
        // afterwards; for example, rowId 5 gives sSort 5.
        entity.setSSort(rowId);
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(SearchResult_Country entity) {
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
        // true allows the base class to write into these objects in place, as updateKeyAfterInsert
        // and the three-argument readEntity do.
        return true;
    }

}
