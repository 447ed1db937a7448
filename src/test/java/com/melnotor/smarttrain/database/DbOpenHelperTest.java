/*
 * Builds a version-1 database by hand. It has both tables, an extra column in the stroke table,
 * and one row in each table. The test then reopens it through DbOpenHelper so the upgrade runs. It
 * checks that both rows survive with their values, that no table ending in TEMP remains, that the
 * stroke table has the current columns only, and that the stored version is the schema version.
 */
package com.melnotor.smarttrain.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.melnotor.smarttrain.database.bean.DaoMaster;
import com.melnotor.smarttrain.database.bean.DaoSession;
import com.melnotor.smarttrain.database.bean.RecordData;
import com.melnotor.smarttrain.database.bean.SinglePole;

import java.util.Arrays;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DbOpenHelperTest {

    @Test
    public void anUpgradeKeepsTheRowsOfBothTables() {
        Application app = RuntimeEnvironment.getApplication();
        // A plain SQLite file in the app's database folder, opened without the helper so its
        // version can be set by hand.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("old_db"), null);
        Database oldDb = new StandardDatabase(old);
        // false means plain CREATE TABLE, without IF NOT EXISTS, on the empty file.
        DaoMaster.createAllTables(oldDb, false);
        // A column that the current schema no longer has.
        old.execSQL("ALTER TABLE \"SINGLE_POLE\" ADD COLUMN \"GONE\" TEXT");
        DaoSession oldSession = new DaoMaster(oldDb).newSession();
        oldSession.getSinglePoleDao().insert(new SinglePole("uuid-1", Arrays.asList(1f), null, null,
                null, null, "1", "2", "3", "4", "5", "6", "7", "8", "2020-10-27", "19:41:53", 1, 2, 9,
                "2020-10-27 19:40:00", "--", "--", "--", "--"));
        oldSession.getRecordDataDao().insert(new RecordData("2020-10-27 19:40:00", "2020-10-27",
                "19:40:00", 7, 1, 2, 1, 75));
        // Marks the file as version 1, so opening it through DbOpenHelper takes the upgrade path.
        old.setVersion(1);
        // Closed so the helper opens the file fresh.
        old.close();

        Database db = new DbOpenHelper(app, "old_db").getWritableDb();
        DaoSession session = new DaoMaster(db).newSession();
        SinglePole pole = session.getSinglePoleDao().load("uuid-1");
        // The list column comes back as a float list after the migration.
        assertEquals(Arrays.asList(1f), pole.getSpeeds());
        assertEquals("2020-10-27 19:40:00", pole.getStartTrainTime());
        assertEquals(9, pole.getVoice());
        assertEquals(7, session.getRecordDataDao().load("2020-10-27 19:40:00").duration);
        Cursor temp = db.rawQuery("SELECT name FROM sqlite_master WHERE name LIKE '%TEMP'", null);
        // No table ending in TEMP is left after the migration.
        assertFalse(temp.moveToFirst());
        temp.close();
        // The table was made anew by the current schema.
        Cursor poles = db.rawQuery("SELECT * FROM \"SINGLE_POLE\"", null);
        assertEquals(-1, poles.getColumnIndex("GONE"));
        poles.close();
        // The upgrade leaves the file at the current schema version.
        assertEquals(DaoMaster.SCHEMA_VERSION, ((SQLiteDatabase) db.getRawDatabase()).getVersion());
    }
}
