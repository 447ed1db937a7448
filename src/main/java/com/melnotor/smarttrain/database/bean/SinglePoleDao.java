/*
 * Stores and loads SinglePole records in the SQLite table SINGLE_POLE through greenDAO's
 * AbstractDao. Each record has 24 columns and a text UUID as its key. createTable and dropTable
 * manage the schema, including a composite index on DATE and TIME. The two bindValues overloads
 * copy an entity into a prepared statement, and the two readEntity methods copy a cursor row back
 * out. Five list fields go through their own FloatListConverter in both directions, so each
 * List<Float> is written as TEXT and parsed back on read. All of these paths depend on one shared
 * column order, so the Properties ordinals, bind indexes and cursor offsets must stay aligned.
 */
package com.melnotor.smarttrain.database.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.melnotor.smarttrain.database.converter.FloatListConverter;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
* DAO for table "SINGLE_POLE".
*/
public class SinglePoleDao extends AbstractDao<SinglePole, String> {

    /**
     * The quoted table names in createTable and dropTable repeat this text rather than use the
     * constant, so renaming the table means changing all three.
     */
    public static final String TABLENAME = "SINGLE_POLE";

    /**
     * Properties of entity SinglePole.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property gives ordinal, Java type, field name, primary-key flag and column name.
         * The ordinal is the column's position when read at offset + ordinal, and its bind index
         * is one higher. Uuid is the only property flagged as primary key.
         */
        public final static Property Uuid = new Property(0, String.class, "uuid", true, "UUID");
        /**
         * Speeds through MoveY are typed String here even though the entity exposes List<Float>.
         * The column holds the converter's text, so query conditions on these properties compare
         * against that encoded text.
         */
        public final static Property Speeds = new Property(1, String.class, "speeds", false, "SPEEDS");
        public final static Property SpeedTime = new Property(2, String.class, "speedTime", false, "SPEED_TIME");
        public final static Property Angles = new Property(3, String.class, "angles", false, "ANGLES");
        public final static Property MoveX = new Property(4, String.class, "moveX", false, "MOVE_X");
        public final static Property MoveY = new Property(5, String.class, "moveY", false, "MOVE_Y");
        public final static Property FrontTransitionX = new Property(6, String.class, "frontTransitionX", false, "FRONT_TRANSITION_X");
        public final static Property FrontTransitionY = new Property(7, String.class, "frontTransitionY", false, "FRONT_TRANSITION_Y");
        public final static Property FrontAngle = new Property(8, String.class, "frontAngle", false, "FRONT_ANGLE");
        public final static Property OriginAngle = new Property(9, String.class, "originAngle", false, "ORIGIN_ANGLE");
        public final static Property PlaySpeed = new Property(10, String.class, "playSpeed", false, "PLAY_SPEED");
        public final static Property StopTime = new Property(11, String.class, "stopTime", false, "STOP_TIME");
        public final static Property Distance = new Property(12, String.class, "distance", false, "DISTANCE");
        public final static Property Intensity = new Property(13, String.class, "intensity", false, "INTENSITY");
        /**
         * DATE and TIME are the two columns of IDX_SINGLE_POLE_DATE_TIME, so lookups that filter
         * on Date and order by Time can use that index.
         */
        public final static Property Date = new Property(14, String.class, "date", false, "DATE");
        public final static Property Time = new Property(15, String.class, "time", false, "TIME");
        /**
         * Hand, Level and Voice are the only int properties. They map to NOT NULL INTEGER columns,
         * and both bindValues overloads always bind them.
         */
        public final static Property Hand = new Property(16, int.class, "hand", false, "HAND");
        public final static Property Level = new Property(17, int.class, "level", false, "LEVEL");
        public final static Property Voice = new Property(18, int.class, "voice", false, "VOICE");
        public final static Property StartTrainTime = new Property(19, String.class, "startTrainTime", false, "START_TRAIN_TIME");
        public final static Property HorizontalOffset = new Property(20, String.class, "horizontalOffset", false, "HORIZONTAL_OFFSET");
        public final static Property VerticalOffset = new Property(21, String.class, "verticalOffset", false, "VERTICAL_OFFSET");
        public final static Property BackAngle = new Property(22, String.class, "backAngle", false, "BACK_ANGLE");
        public final static Property MaxAcceleration = new Property(23, String.class, "maxAcceleration", false, "MAX_ACCELERATION");
    }

    /**
     * There is one converter per list column, and bindValues and readEntity both use it. Any
     * change to how a list is encoded must still be readable by the matching
     * convertToEntityProperty, or rows written earlier will no longer load.
     */
    private final FloatListConverter speedsConverter = new FloatListConverter();
    private final FloatListConverter speedTimeConverter = new FloatListConverter();
    private final FloatListConverter anglesConverter = new FloatListConverter();
    private final FloatListConverter moveXConverter = new FloatListConverter();
    private final FloatListConverter moveYConverter = new FloatListConverter();

    public SinglePoleDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * This constructor passes the DaoSession on to the base class. The single-argument constructor
     * above builds the DAO from the config alone.
     */
    public SinglePoleDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix goes into both the table statement and the index statement. With
        // ifNotExists set, the pair can run again against an existing schema without failing on
        // either object.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // TEXT columns accept NULL, which is how an absent field is stored. Only UUID and the
        // three INTEGER columns are NOT NULL, so an insert without a UUID is rejected by the
        // database itself.
        db.execSQL("CREATE TABLE " + constraint + "\"SINGLE_POLE\" (" + //
                "\"UUID\" TEXT PRIMARY KEY NOT NULL ," + // 0: uuid
                "\"SPEEDS\" TEXT," + // 1: speeds
                "\"SPEED_TIME\" TEXT," + // 2: speedTime
                "\"ANGLES\" TEXT," + // 3: angles
                "\"MOVE_X\" TEXT," + // 4: moveX
                "\"MOVE_Y\" TEXT," + // 5: moveY
                "\"FRONT_TRANSITION_X\" TEXT," + // 6: frontTransitionX
                "\"FRONT_TRANSITION_Y\" TEXT," + // 7: frontTransitionY
                "\"FRONT_ANGLE\" TEXT," + // 8: frontAngle
                "\"ORIGIN_ANGLE\" TEXT," + // 9: originAngle
                "\"PLAY_SPEED\" TEXT," + // 10: playSpeed
                "\"STOP_TIME\" TEXT," + // 11: stopTime
                "\"DISTANCE\" TEXT," + // 12: distance
                "\"INTENSITY\" TEXT," + // 13: intensity
                "\"DATE\" TEXT," + // 14: date
                "\"TIME\" TEXT," + // 15: time
                "\"HAND\" INTEGER NOT NULL ," + // 16: hand
                "\"LEVEL\" INTEGER NOT NULL ," + // 17: level
                "\"VOICE\" INTEGER NOT NULL ," + // 18: voice
                "\"START_TRAIN_TIME\" TEXT," + // 19: startTrainTime
                "\"HORIZONTAL_OFFSET\" TEXT," + // 20: horizontalOffset
                "\"VERTICAL_OFFSET\" TEXT," + // 21: verticalOffset
                "\"BACK_ANGLE\" TEXT," + // 22: backAngle
                "\"MAX_ACCELERATION\" TEXT);"); // 23: maxAcceleration
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_SINGLE_POLE_DATE_TIME ON \"SINGLE_POLE\"" +
                " (\"DATE\" ASC,\"TIME\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // In SQLite, dropping the table also removes IDX_SINGLE_POLE_DATE_TIME, so no separate
        // index drop is needed. When ifExists is false, the statement fails if the table is
        // missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SINGLE_POLE\"";
        db.execSQL(sql);
    }

    /**
     * Fills a reused insert or update statement from the entity. Bind positions are 1-based, so
     * each field binds at its Properties ordinal plus one; for example, Hand (ordinal 16) binds at
     * 17. This overload serves greenDAO's Database abstraction and must stay identical to the
     * SQLiteStatement overload below.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, SinglePole entity) {
        // Resets every parameter to NULL before binding. Null object fields are skipped rather
        // than bound, so without this reset a reused statement would keep the previous entity's
        // value for any field that is null now.
        stmt.clearBindings();
 
        // The UUID is bound without a null check. It is the NOT NULL primary key, so callers must
        // set it before any insert or update.
        stmt.bindString(1, entity.getUuid());
 
        // A null list is stored as NULL, not as an encoded empty list. An empty but non-null list
        // still goes through the converter and is written as whatever text the converter produces.
        List<Float> speeds = entity.getSpeeds();
        if (speeds != null) {
            stmt.bindString(2, speedsConverter.convertToDatabaseValue(speeds));
        }
 
        List<Float> speedTime = entity.getSpeedTime();
        if (speedTime != null) {
            stmt.bindString(3, speedTimeConverter.convertToDatabaseValue(speedTime));
        }
 
        List<Float> angles = entity.getAngles();
        if (angles != null) {
            stmt.bindString(4, anglesConverter.convertToDatabaseValue(angles));
        }
 
        List<Float> moveX = entity.getMoveX();
        if (moveX != null) {
            stmt.bindString(5, moveXConverter.convertToDatabaseValue(moveX));
        }
 
        List<Float> moveY = entity.getMoveY();
        if (moveY != null) {
            stmt.bindString(6, moveYConverter.convertToDatabaseValue(moveY));
        }
 
        // From here each String field is stored exactly as the entity holds it when non-null, with
        // no parsing or validation. Text that does not look numeric is accepted and comes back
        // unchanged.
        String frontTransitionX = entity.getFrontTransitionX();
        if (frontTransitionX != null) {
            stmt.bindString(7, frontTransitionX);
        }
 
        String frontTransitionY = entity.getFrontTransitionY();
        if (frontTransitionY != null) {
            stmt.bindString(8, frontTransitionY);
        }
 
        String frontAngle = entity.getFrontAngle();
        if (frontAngle != null) {
            stmt.bindString(9, frontAngle);
        }
 
        String originAngle = entity.getOriginAngle();
        if (originAngle != null) {
            stmt.bindString(10, originAngle);
        }
 
        String playSpeed = entity.getPlaySpeed();
        if (playSpeed != null) {
            stmt.bindString(11, playSpeed);
        }
 
        String stopTime = entity.getStopTime();
        if (stopTime != null) {
            stmt.bindString(12, stopTime);
        }
 
        String distance = entity.getDistance();
        if (distance != null) {
            stmt.bindString(13, distance);
        }
 
        String intensity = entity.getIntensity();
        if (intensity != null) {
            stmt.bindString(14, intensity);
        }
 
        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(15, date);
        }
 
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(16, time);
        }
        // The three ints widen to long for bindLong and are always written. A field left at its
        // default of 0 is stored as 0, never as NULL.
        stmt.bindLong(17, entity.getHand());
        stmt.bindLong(18, entity.getLevel());
        stmt.bindLong(19, entity.getVoice());
 
        // Fields after the ints continue the sequence at 20. Inserting a column in the middle
        // shifts every later index here, in the other overload, in both readEntity methods and in
        // Properties.
        String startTrainTime = entity.getStartTrainTime();
        if (startTrainTime != null) {
            stmt.bindString(20, startTrainTime);
        }
 
        String horizontalOffset = entity.getHorizontalOffset();
        if (horizontalOffset != null) {
            stmt.bindString(21, horizontalOffset);
        }
 
        String verticalOffset = entity.getVerticalOffset();
        if (verticalOffset != null) {
            stmt.bindString(22, verticalOffset);
        }
 
        String backAngle = entity.getBackAngle();
        if (backAngle != null) {
            stmt.bindString(23, backAngle);
        }
 
        String maxAcceleration = entity.getMaxAcceleration();
        if (maxAcceleration != null) {
            // This is the last of 24 parameters. A column appended to the table would bind at 25
            // and be read at offset + 24.
            stmt.bindString(24, maxAcceleration);
        }
    }

    /**
     * Same mapping as the DatabaseStatement overload, but for a raw Android SQLiteStatement. Any
     * column added, removed or moved has to change identically in both methods.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SinglePole entity) {
        stmt.clearBindings();
 
        // Android's SQLiteStatement.bindString throws IllegalArgumentException for a null value. A
        // missing UUID therefore fails here, before any SQL runs.
        stmt.bindString(1, entity.getUuid());
 
        List<Float> speeds = entity.getSpeeds();
        if (speeds != null) {
            stmt.bindString(2, speedsConverter.convertToDatabaseValue(speeds));
        }
 
        List<Float> speedTime = entity.getSpeedTime();
        if (speedTime != null) {
            stmt.bindString(3, speedTimeConverter.convertToDatabaseValue(speedTime));
        }
 
        List<Float> angles = entity.getAngles();
        if (angles != null) {
            stmt.bindString(4, anglesConverter.convertToDatabaseValue(angles));
        }
 
        List<Float> moveX = entity.getMoveX();
        if (moveX != null) {
            stmt.bindString(5, moveXConverter.convertToDatabaseValue(moveX));
        }
 
        List<Float> moveY = entity.getMoveY();
        if (moveY != null) {
            stmt.bindString(6, moveYConverter.convertToDatabaseValue(moveY));
        }
 
        String frontTransitionX = entity.getFrontTransitionX();
        if (frontTransitionX != null) {
            stmt.bindString(7, frontTransitionX);
        }
 
        String frontTransitionY = entity.getFrontTransitionY();
        if (frontTransitionY != null) {
            stmt.bindString(8, frontTransitionY);
        }
 
        String frontAngle = entity.getFrontAngle();
        if (frontAngle != null) {
            stmt.bindString(9, frontAngle);
        }
 
        String originAngle = entity.getOriginAngle();
        if (originAngle != null) {
            stmt.bindString(10, originAngle);
        }
 
        String playSpeed = entity.getPlaySpeed();
        if (playSpeed != null) {
            stmt.bindString(11, playSpeed);
        }
 
        String stopTime = entity.getStopTime();
        if (stopTime != null) {
            stmt.bindString(12, stopTime);
        }
 
        String distance = entity.getDistance();
        if (distance != null) {
            stmt.bindString(13, distance);
        }
 
        String intensity = entity.getIntensity();
        if (intensity != null) {
            stmt.bindString(14, intensity);
        }
 
        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(15, date);
        }
 
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(16, time);
        }
        // Binding stays unconditional here too, matching the NOT NULL INTEGER columns, so these
        // three values are always present on read.
        stmt.bindLong(17, entity.getHand());
        stmt.bindLong(18, entity.getLevel());
        stmt.bindLong(19, entity.getVoice());
 
        String startTrainTime = entity.getStartTrainTime();
        if (startTrainTime != null) {
            stmt.bindString(20, startTrainTime);
        }
 
        String horizontalOffset = entity.getHorizontalOffset();
        if (horizontalOffset != null) {
            stmt.bindString(21, horizontalOffset);
        }
 
        String verticalOffset = entity.getVerticalOffset();
        if (verticalOffset != null) {
            stmt.bindString(22, verticalOffset);
        }
 
        String backAngle = entity.getBackAngle();
        if (backAngle != null) {
            stmt.bindString(23, backAngle);
        }
 
        String maxAcceleration = entity.getMaxAcceleration();
        if (maxAcceleration != null) {
            stmt.bindString(24, maxAcceleration);
        }
    }

    /**
     * Reads the key from the first column of this entity's block in the cursor. The offset is
     * where that block starts, which is 0 when the cursor holds only this table's columns.
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public SinglePole readEntity(Cursor cursor, int offset) {
        // Builds a new entity by passing each column to the constructor in ordinal order. Each
        // nullable column is checked with isNull first, so converters only receive non-null text
        // and a NULL list column comes back as null rather than an empty list. With offset 0, HAND
        // is read from cursor column 16; with offset 5 it would be read from column 21.
        SinglePole entity = new SinglePole( //
            cursor.getString(offset + 0), // uuid
            cursor.isNull(offset + 1) ? null : speedsConverter.convertToEntityProperty(cursor.getString(offset + 1)), // speeds
            cursor.isNull(offset + 2) ? null : speedTimeConverter.convertToEntityProperty(cursor.getString(offset + 2)), // speedTime
            cursor.isNull(offset + 3) ? null : anglesConverter.convertToEntityProperty(cursor.getString(offset + 3)), // angles
            cursor.isNull(offset + 4) ? null : moveXConverter.convertToEntityProperty(cursor.getString(offset + 4)), // moveX
            cursor.isNull(offset + 5) ? null : moveYConverter.convertToEntityProperty(cursor.getString(offset + 5)), // moveY
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // frontTransitionX
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // frontTransitionY
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // frontAngle
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // originAngle
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // playSpeed
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // stopTime
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // distance
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // intensity
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // date
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // time
            cursor.getInt(offset + 16), // hand
            cursor.getInt(offset + 17), // level
            cursor.getInt(offset + 18), // voice
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // startTrainTime
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // horizontalOffset
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // verticalOffset
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // backAngle
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23) // maxAcceleration
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SinglePole entity, int offset) {
        // Overwrites every field of an existing instance from the row, using the same mapping as
        // the constructor path, so the object keeps its identity while its contents are reloaded.
        // Any field whose column is NULL becomes null, discarding the in-memory value.
        entity.setUuid(cursor.getString(offset + 0));
        entity.setSpeeds(cursor.isNull(offset + 1) ? null : speedsConverter.convertToEntityProperty(cursor.getString(offset + 1)));
        entity.setSpeedTime(cursor.isNull(offset + 2) ? null : speedTimeConverter.convertToEntityProperty(cursor.getString(offset + 2)));
        entity.setAngles(cursor.isNull(offset + 3) ? null : anglesConverter.convertToEntityProperty(cursor.getString(offset + 3)));
        entity.setMoveX(cursor.isNull(offset + 4) ? null : moveXConverter.convertToEntityProperty(cursor.getString(offset + 4)));
        entity.setMoveY(cursor.isNull(offset + 5) ? null : moveYConverter.convertToEntityProperty(cursor.getString(offset + 5)));
        entity.setFrontTransitionX(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setFrontTransitionY(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setFrontAngle(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setOriginAngle(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setPlaySpeed(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setStopTime(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setDistance(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setIntensity(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setDate(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setTime(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        // getInt reads these directly with no isNull test. The NOT NULL constraint keeps each
        // value a stored integer rather than a NULL read back as a default.
        entity.setHand(cursor.getInt(offset + 16));
        entity.setLevel(cursor.getInt(offset + 17));
        entity.setVoice(cursor.getInt(offset + 18));
        entity.setStartTrainTime(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setHorizontalOffset(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setVerticalOffset(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setBackAngle(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setMaxAcceleration(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
     }
    
    /**
     * Ignores rowId, because the key is the text UUID the caller supplied, not SQLite's rowid.
     * After an insert, the entity's key is exactly what was bound at position 1.
     */
    @Override
    protected final String updateKeyAfterInsert(SinglePole entity, long rowId) {
        return entity.getUuid();
    }
    
    /**
     * Returns null for a null entity instead of throwing. Otherwise it returns the UUID, which is
     * itself null if it was never set.
     */
    @Override
    public String getKey(SinglePole entity) {
        if(entity != null) {
            return entity.getUuid();
        } else {
            return null;
        }
    }

    /**
     * Always throws UnsupportedOperationException, for null and non-null entities alike. getKey is
     * the way to read the UUID.
     */
    @Override
    public boolean hasKey(SinglePole entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /**
     * Returns true for every entity, telling the base class that entities of this type can be
     * updated in place. The in-place readEntity and the update path through bindValues depend on
     * this.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
