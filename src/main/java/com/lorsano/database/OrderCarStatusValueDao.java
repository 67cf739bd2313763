/*
 * Maps OrderCarStatusValue objects to rows of table ORDER_CAR_STATUS_VALUE through greenDAO's
 * AbstractDao, keyed by sVal. The static createTable and dropTable issue the schema SQL. The base
 * class calls bindValues to fill write statements and readKey/readEntity to rebuild objects from
 * cursor rows. Properties ordinals, CREATE TABLE order, bind positions (ordinal plus one) and
 * cursor offsets all share one column order, so they must change together.
 */
package com.lorsano.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "ORDER_CAR_STATUS_VALUE".
*/
public class OrderCarStatusValueDao extends AbstractDao<OrderCarStatusValue, Long> {

    public static final String TABLENAME = "ORDER_CAR_STATUS_VALUE";

    /**
     * Properties of entity OrderCarStatusValue.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * sVal is the primary key and, as the only INTEGER PRIMARY KEY column, is SQLite's rowid
         * alias, so a row inserted with it null gets a generated value.
         */
        public final static Property SVal = new Property(0, Long.class, "sVal", true, "S_VAL");
        public final static Property STxt = new Property(1, String.class, "sTxt", false, "S_TXT");
        public final static Property SSort = new Property(2, Integer.class, "sSort", false, "S_SORT");
        public final static Property IsDefault = new Property(3, Integer.class, "isDefault", false, "IS_DEFAULT");
    };


    public OrderCarStatusValueDao(DaoConfig config) {
        super(config);
    }
    
    public OrderCarStatusValueDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists false and the table already present, SQLite raises an error instead of
        // leaving the table as is.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"ORDER_CAR_STATUS_VALUE\" (" + //
                "\"S_VAL\" INTEGER PRIMARY KEY ," + // 0: sVal
                "\"S_TXT\" TEXT," + // 1: sTxt
                "\"S_SORT\" INTEGER," + // 2: sSort
                "\"IS_DEFAULT\" INTEGER);"); // 3: isDefault
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ORDER_CAR_STATUS_VALUE\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, OrderCarStatusValue entity) {
        // Clearing first matters because the statement may be reused. A null field is simply not
        // bound below, so without the clear it would keep the previous entity's value instead of
        // becoming NULL.
        stmt.clearBindings();
 
        Long sVal = entity.getSVal();
        if (sVal != null) {
            stmt.bindLong(1, sVal);
        }
 
        String sTxt = entity.getSTxt();
        if (sTxt != null) {
            stmt.bindString(2, sTxt);
        }
 
        Integer sSort = entity.getSSort();
        if (sSort != null) {
            stmt.bindLong(3, sSort);
        }
 
        Integer isDefault = entity.getIsDefault();
        if (isDefault != null) {
            stmt.bindLong(4, isDefault);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row; with offset 4 the key is
        // read from column 4.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public OrderCarStatusValue readEntity(Cursor cursor, int offset) {
        OrderCarStatusValue entity = new OrderCarStatusValue( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // sVal
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // sTxt
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // sSort
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3) // isDefault
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, OrderCarStatusValue entity, int offset) {
        // Fills an existing object instead of allocating one; every field is overwritten, with
        // null for NULL columns.
        entity.setSVal(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSTxt(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSSort(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setIsDefault(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(OrderCarStatusValue entity, long rowId) {
        // Writes the rowid SQLite assigned back into the entity, so an entity inserted with a null
        // sVal holds its generated key afterwards; for example, rowId 7 becomes sVal 7.
        entity.setSVal(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(OrderCarStatusValue entity) {
        if(entity != null) {
            return entity.getSVal();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true tells the base class these objects may be modified in place, which the
        // three-argument readEntity and updateKeyAfterInsert both do.
        return true;
    }
    
}
