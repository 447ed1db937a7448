/*
 * Opens the greenDAO database and handles schema version changes. On upgrade it hands the
 * RecordData and SinglePole DAO classes to MigrationHelper, along with callbacks that drop or
 * create every table through DaoMaster. MigrationHelper decides when each callback runs.
 */
package com.melnotor.smarttrain.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.blankj.utilcode.util.LogUtils;
import com.melnotor.smarttrain.database.bean.DaoMaster;
import com.melnotor.smarttrain.database.bean.RecordDataDao;
import com.melnotor.smarttrain.database.bean.SinglePoleDao;

import org.greenrobot.greendao.database.Database;

public class DbOpenHelper extends DaoMaster.OpenHelper {

    public DbOpenHelper(Context context, String name) {
        super(context, name);
    }

    public DbOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        LogUtils.i("Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
        MigrationHelper.migrate(db, new MigrationHelper.ReCreateAllTableListener() {
            @Override
            public void onCreateAllTables(Database db, boolean ifNotExists) {
                DaoMaster.createAllTables(db, ifNotExists);
            }

            @Override
            public void onDropAllTables(Database db, boolean ifExists) {
                DaoMaster.dropAllTables(db, ifExists);
            }
        }, RecordDataDao.class, SinglePoleDao.class);
    }
}
