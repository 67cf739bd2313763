/*
 * Persists SearchResult_Area objects in table SEARCH_RESULT__AREA through greenDAO's AbstractDao,
 * keyed by id, the last of six columns, stored as _id. The static createTable and dropTable manage
 * the schema. The base class calls bindValues to fill write statements and readKey/readEntity to
 * rebuild objects from cursor rows. Properties ordinals, CREATE TABLE order, 1-based bind
 * positions and cursor offsets all follow the same sequence, so adding or moving a column means
 * changing all of them together.
 */
package com.lorsano.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class SearchResult_AreaDao extends AbstractDao<SearchResult_Area, Long> {

    public static final String TABLENAME = "SEARCH_RESULT__AREA";

    public static class Properties {
        public final static Property STxt = new Property(0, String.class, "sTxt", false, "S_TXT");
        public final static Property SVal = new Property(1, String.class, "sVal", false, "S_VAL");
        public final static Property SCountry = new Property(2, String.class, "sCountry", false, "S_COUNTRY");
        public final static Property SSort = new Property(3, Integer.class, "sSort", false, "S_SORT");
        public final static Property IsDefault = new Property(4, Integer.class, "isDefault", false, "IS_DEFAULT");
        /**
         * Ordinal 5 with the key flag set means readKey reads offset + 5 and bindValues binds id
         * at position 6; the column name is _id rather than ID.
         */
        public final static Property Id = new Property(5, Long.class, "id", true, "_id");
    };


    public SearchResult_AreaDao(DaoConfig config) {
        super(config);
    }

    public SearchResult_AreaDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The column order here fixes the positions used everywhere below. _id, as INTEGER PRIMARY
        // KEY, is SQLite's rowid alias and gets a generated value when an insert leaves it NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"SEARCH_RESULT__AREA\" (" + //
                "\"S_TXT\" TEXT," + // 0: sTxt
                "\"S_VAL\" TEXT," + // 1: sVal
                "\"S_COUNTRY\" TEXT," + // 2: sCountry
                "\"S_SORT\" INTEGER," + // 3: sSort
                "\"IS_DEFAULT\" INTEGER," + // 4: isDefault
                "\"_id\" INTEGER PRIMARY KEY );"); // 5: id
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SEARCH_RESULT__AREA\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, SearchResult_Area entity) {
        // Needed because null fields are skipped below; clearing makes each skipped parameter NULL
        // rather than a value left from an earlier bind.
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

        Integer sSort = entity.getSSort();
        if (sSort != null) {
            // bindLong widens the Integer to a long; positions are ordinal + 1, so sSort (ordinal
            // 3) binds at position 4.
            stmt.bindLong(4, sSort);
        }

        Integer isDefault = entity.getIsDefault();
        if (isDefault != null) {
            stmt.bindLong(5, isDefault);
        }

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(6, id);
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // For example, if the entity's columns start at cursor column 2, the id is read from
        // column 7.
        return cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5);
    }

    /**
     * @inheritdoc
     */
    @Override
    public SearchResult_Area readEntity(Cursor cursor, int offset) {
        // All six columns are read at offset + ordinal, so with offset 0 the row maps columns 0
        // through 5 to the constructor's six arguments.
        SearchResult_Area entity = new SearchResult_Area( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // sTxt
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // sVal
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // sCountry
                cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // sSort
                cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // isDefault
                cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5) // id
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, SearchResult_Area entity, int offset) {
        entity.setSTxt(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setSVal(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSCountry(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSSort(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setIsDefault(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setId(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected Long updateKeyAfterInsert(SearchResult_Area entity, long rowId) {
        // After insert the rowid becomes the object's id; rowId 12 sets id to 12, and getKey then
        // returns 12.
        entity.setId(rowId);
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(SearchResult_Area entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    protected boolean isEntityUpdateable() {
        // true lets the base class write back into these objects, as updateKeyAfterInsert and the
        // three-argument readEntity do.
        return true;
    }

}
