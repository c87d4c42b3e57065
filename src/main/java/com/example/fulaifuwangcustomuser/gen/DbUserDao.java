/*
 * Maps DbUser objects to rows of the DB_USER table for greenDAO. The column order is the same
 * everywhere: Properties ordinals, the CREATE TABLE columns, the 1-based bind indexes and the
 * 0-based cursor offsets. So reordering or adding a column means changing all of them together.
 * The greenDAO base class calls bindValues to fill insert and update statements, readEntity to
 * build objects from query cursors, and updateKeyAfterInsert to write the new row id back into the
 * object.
 */
package com.example.fulaifuwangcustomuser.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.example.fulaifuwangcustomuser.db.chart.DbUser;

/** 
 * DAO for table "DB_USER".
*/
public class DbUserDao extends AbstractDao<DbUser, Long> {

    public static final String TABLENAME = "DB_USER";

    /**
     * Properties of entity DbUser.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key and maps to SQLite's "_id" column; the other properties are
         * plain nullable text columns.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ChartId = new Property(1, String.class, "chartId", false, "CHART_ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Portrait = new Property(3, String.class, "portrait", false, "PORTRAIT");
    }


    public DbUserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Because _id is INTEGER PRIMARY KEY AUTOINCREMENT, SQLite assigns a new id when the bound
        // value is NULL. The three text columns have no constraints, so any of them may be NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"DB_USER\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"CHART_ID\" TEXT," + // 1: chartId
                "\"NAME\" TEXT," + // 2: name
                "\"PORTRAIT\" TEXT);"); // 3: portrait
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DB_USER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DbUser entity) {
        // The statement is reused, and null fields are skipped rather than bound. Clearing first
        // makes every skipped slot NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        // A null id leaves slot 1 unbound, so an insert gets a fresh row id. For example, saving
        // new DbUser(null, ...) stores the row with a generated _id, and updateKeyAfterInsert then
        // copies it into the object.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String chartId = entity.getChartId();
        if (chartId != null) {
            stmt.bindString(2, chartId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String portrait = entity.getPortrait();
        if (portrait != null) {
            stmt.bindString(4, portrait);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DbUser entity) {
        // This overload does the same binding for the platform SQLiteStatement, so both must
        // change together.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String chartId = entity.getChartId();
        if (chartId != null) {
            stmt.bindString(2, chartId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String portrait = entity.getPortrait();
        if (portrait != null) {
            stmt.bindString(4, portrait);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Offset is the cursor column where this entity's columns start, and the key is the first
        // of them.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public DbUser readEntity(Cursor cursor, int offset) {
        // Column offset+k holds property k. For example, with offset 5, name is read from column
        // 7. A SQL NULL becomes a Java null rather than 0 or an empty string.
        DbUser entity = new DbUser( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // chartId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // portrait
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, DbUser entity, int offset) {
        // This fills an existing instance in place, with the same column layout as the constructor
        // path.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setChartId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPortrait(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(DbUser entity, long rowId) {
        // For an INTEGER PRIMARY KEY table, the insert's row id is the _id value, so the object
        // now matches its row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(DbUser entity) {
        // A null entity gives a null key here.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DbUser entity) {
        // Unlike getKey, this reads the id straight from the entity, so it needs a non-null
        // entity.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class run UPDATE statements for this entity.
        return true;
    }
    
}
