/*
 * Maps RecordData to RECORD_DATA. Properties names each column with its index, and createTable and
 * dropTable manage the table. bindValues writes an entity's fields into statement slots one above
 * those indices, and the readEntity methods read them back from a cursor at an offset. The key is
 * the text startTrainTime set by the caller, so an insert keeps it rather than taking SQLite's row
 * id.
 */
package com.melnotor.smarttrain.database.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
* DAO for table "RECORD_DATA".
*/
public class RecordDataDao extends AbstractDao<RecordData, String> {

    public static final String TABLENAME = "RECORD_DATA";

    /**
     * Properties of entity RecordData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The Property index equals the column's place in createTable and its cursor offset in
         * readEntity; true marks the primary key.
         */
        public final static Property StartTrainTime = new Property(0, String.class, "startTrainTime", true, "START_TRAIN_TIME");
        public final static Property Date = new Property(1, String.class, "date", false, "DATE");
        public final static Property Time = new Property(2, String.class, "time", false, "TIME");
        /**
         * int fields map to INTEGER NOT NULL columns, so a field left unset is stored as Java's
         * default 0.
         */
        public final static Property Duration = new Property(3, int.class, "duration", false, "DURATION");
        public final static Property Type = new Property(4, int.class, "type", false, "TYPE");
        public final static Property Mode = new Property(5, int.class, "mode", false, "MODE");
        public final static Property Hand = new Property(6, int.class, "hand", false, "HAND");
        public final static Property Point = new Property(7, int.class, "point", false, "POINT");
    }


    public RecordDataDao(DaoConfig config) {
        super(config);
    }
    
    public RecordDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false, creating over an existing table fails with an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The primary key is NOT NULL text, so two records with the same startTrainTime share one
        // row.
        db.execSQL("CREATE TABLE " + constraint + "\"RECORD_DATA\" (" + //
                "\"START_TRAIN_TIME\" TEXT PRIMARY KEY NOT NULL ," + // 0: startTrainTime
                "\"DATE\" TEXT," + // 1: date
                "\"TIME\" TEXT," + // 2: time
                "\"DURATION\" INTEGER NOT NULL ," + // 3: duration
                "\"TYPE\" INTEGER NOT NULL ," + // 4: type
                "\"MODE\" INTEGER NOT NULL ," + // 5: mode
                "\"HAND\" INTEGER NOT NULL ," + // 6: hand
                "\"POINT\" INTEGER NOT NULL );"); // 7: point
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"RECORD_DATA\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, RecordData entity) {
        // Clears first because statements can be reused; otherwise a null date or time would keep
        // the previous entity's value.
        stmt.clearBindings();
        // Binding slots start at 1, one above each Property index.
        stmt.bindString(1, entity.startTrainTime);
 
        String date = entity.date;
        // A null is written by leaving the slot cleared, which SQLite stores as NULL.
        if (date != null) {
            stmt.bindString(2, date);
        }
 
        String time = entity.time;
        if (time != null) {
            stmt.bindString(3, time);
        }
        // bindLong widens each int, and getInt in readEntity reads it back unchanged.
        stmt.bindLong(4, entity.duration);
        stmt.bindLong(5, entity.type);
        stmt.bindLong(6, entity.mode);
        stmt.bindLong(7, entity.hand);
        stmt.bindLong(8, entity.point);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, RecordData entity) {
        stmt.clearBindings();
        // Same binding as the DatabaseStatement overload, for the platform statement type.
        stmt.bindString(1, entity.startTrainTime);
 
        String date = entity.date;
        if (date != null) {
            stmt.bindString(2, date);
        }
 
        String time = entity.time;
        if (time != null) {
            stmt.bindString(3, time);
        }
        stmt.bindLong(4, entity.duration);
        stmt.bindLong(5, entity.type);
        stmt.bindLong(6, entity.mode);
        stmt.bindLong(7, entity.hand);
        stmt.bindLong(8, entity.point);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is this entity's first column in the row, so it is read at offset + 0.
        return cursor.getString(offset + 0);
    }    

    @Override
    public RecordData readEntity(Cursor cursor, int offset) {
        // Builds a new entity through the full constructor in column order; isNull guards the
        // nullable text columns.
        RecordData entity = new RecordData( //
            cursor.getString(offset + 0), // startTrainTime
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // date
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // time
            cursor.getInt(offset + 3), // duration
            cursor.getInt(offset + 4), // type
            cursor.getInt(offset + 5), // mode
            cursor.getInt(offset + 6), // hand
            cursor.getInt(offset + 7) // point
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, RecordData entity, int offset) {
        // Refreshes an existing instance in place, so anyone holding it sees the stored values.
        entity.startTrainTime = cursor.getString(offset + 0);
        entity.date = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.time = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.duration = cursor.getInt(offset + 3);
        entity.type = cursor.getInt(offset + 4);
        entity.mode = cursor.getInt(offset + 5);
        entity.hand = cursor.getInt(offset + 6);
        entity.point = cursor.getInt(offset + 7);
     }
    
    @Override
    protected final String updateKeyAfterInsert(RecordData entity, long rowId) {
        // rowId is not used: the key stays the caller's startTrainTime, not SQLite's row number.
        return entity.startTrainTime;
    }
    
    @Override
    public String getKey(RecordData entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.startTrainTime;
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(RecordData entity) {
        // Every call throws UnsupportedOperationException.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
