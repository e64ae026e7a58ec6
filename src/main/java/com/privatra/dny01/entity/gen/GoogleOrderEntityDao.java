package com.privatra.dny01.entity.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.privatra.dny01.entity.db.GoogleOrderEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "google_order_entity".
 * The key is the purchase receipt (recp), so insertOrReplace of a known receipt replaces its row.
*/
public class GoogleOrderEntityDao extends AbstractDao<GoogleOrderEntity, String> {

    /**
     * The column order here, in the Properties ordinals, in createTable and in every bind and read
     * below must stay in step.
     */
    public static final String TABLENAME = "google_order_entity";

    /**
     * Properties of entity GoogleOrderEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * recp is a String key. The row is found and replaced by this text, not by SQLite's rowid.
         */
        public final static Property Recp = new Property(0, String.class, "recp", true, "recp");
        public final static Property Payid = new Property(1, String.class, "payid", false, "payid");
        public final static Property Productid = new Property(2, String.class, "productid", false, "productid");
        public final static Property Orderid = new Property(3, String.class, "orderid", false, "orderid");
        public final static Property PackageName = new Property(4, String.class, "packageName", false, "packageName");
    }


    public GoogleOrderEntityDao(DaoConfig config) {
        super(config);
    }
    
    public GoogleOrderEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // recp is NOT NULL. Inserting an entity with a null recp leaves index 1 unbound and fails
        // the constraint.
        db.execSQL("CREATE TABLE " + constraint + "\"google_order_entity\" (" + //
                "\"recp\" TEXT PRIMARY KEY NOT NULL ," + // 0: recp
                "\"payid\" TEXT," + // 1: payid
                "\"productid\" TEXT," + // 2: productid
                "\"orderid\" TEXT," + // 3: orderid
                "\"packageName\" TEXT);"); // 4: packageName
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"google_order_entity\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GoogleOrderEntity entity) {
        // The statement is reused for each entity. Clearing first makes each null field go in as
        // NULL instead of the previous entity's value.
        stmt.clearBindings();
 
        // A null recp is not bound, so the key column gets NULL and the NOT NULL constraint
        // rejects the insert.
        String recp = entity.getRecp();
        if (recp != null) {
            stmt.bindString(1, recp);
        }
 
        String payid = entity.getPayid();
        if (payid != null) {
            stmt.bindString(2, payid);
        }
 
        String productid = entity.getProductid();
        if (productid != null) {
            stmt.bindString(3, productid);
        }
 
        String orderid = entity.getOrderid();
        if (orderid != null) {
            stmt.bindString(4, orderid);
        }
 
        String packageName = entity.getPackageName();
        if (packageName != null) {
            stmt.bindString(5, packageName);
        }
    }

    /**
     * This overload writes the same values to the same indexes as the DatabaseStatement one. Any
     * column change has to be made in both.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, GoogleOrderEntity entity) {
        stmt.clearBindings();
 
        String recp = entity.getRecp();
        if (recp != null) {
            stmt.bindString(1, recp);
        }
 
        String payid = entity.getPayid();
        if (payid != null) {
            stmt.bindString(2, payid);
        }
 
        String productid = entity.getProductid();
        if (productid != null) {
            stmt.bindString(3, productid);
        }
 
        String orderid = entity.getOrderid();
        if (orderid != null) {
            stmt.bindString(4, orderid);
        }
 
        String packageName = entity.getPackageName();
        if (packageName != null) {
            stmt.bindString(5, packageName);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key column is NOT NULL, so rows from this table always give a non-null key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public GoogleOrderEntity readEntity(Cursor cursor, int offset) {
        GoogleOrderEntity entity = new GoogleOrderEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // recp
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // payid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // productid
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // orderid
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // packageName
        );
        return entity;
    }
     
    /**
     * Overwrites every field of the given entity in place, including setting nullable fields to
     * null when the column is NULL.
     */
    @Override
    public void readEntity(Cursor cursor, GoogleOrderEntity entity, int offset) {
        entity.setRecp(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setPayid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setProductid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setOrderid(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPackageName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    /**
     * The text key is not the rowid, so rowId is ignored and the key stays the recp that was
     * bound.
     */
    @Override
    protected final String updateKeyAfterInsert(GoogleOrderEntity entity, long rowId) {
        return entity.getRecp();
    }
    
    @Override
    public String getKey(GoogleOrderEntity entity) {
        if(entity != null) {
            return entity.getRecp();
        } else {
            return null;
        }
    }

    /**
     * A non-null recp counts as having a key even if the row was never stored. Whether a record
     * exists has to come from a lookup, not from this check.
     */
    @Override
    public boolean hasKey(GoogleOrderEntity entity) {
        return entity.getRecp() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
