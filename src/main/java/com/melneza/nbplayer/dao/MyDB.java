/*
 * Provides the app's single Room database: getInstance lazily builds one shared instance on the
 * application context, registers four migrations that carry an existing file from schema version 1
 * up to 5, and exposes six DAO accessors. Each migration creates one table plus a unique composite
 * index. Room chains them in order, so a device at version 2 runs MIGRATION_2_3, MIGRATION_3_4 and
 * MIGRATION_4_5 on first open. Callers get DAOs from the instance returned by getInstance instead
 * of building the database themselves.
 */
package com.melneza.nbplayer.dao;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import app.dao.LiveCategoryDao;
import app.dao.LiveDataDao;
import app.dao.VodCategoryDao;
import app.dao.VodDataDao;
import app.dao.VodRecordDao;
import app.dao.XcEpgDao;

public abstract class MyDB extends RoomDatabase {
    /**
     * Holds the one shared database; volatile so a thread that skips the lock in getInstance sees
     * the fully built object, not a partly published reference.
     */
    public static volatile MyDB sInstance;

    /**
     * Double-checked locking: the unsynchronized null test keeps later calls lock-free, and the
     * second test inside the lock stops two threads that both saw null from building two
     * databases.
     */
    public static MyDB getInstance(@NonNull Context context) {
        if (sInstance == null) {
            synchronized (MyDB.class) {
                if (sInstance == null) {
                    // The application context is used so the singleton never holds on to a
                    // short-lived Activity or Service context; allowMainThreadQueries lets DAO
                    // calls run on the UI thread without Room rejecting them.
                    sInstance = Room
                      .databaseBuilder(context.getApplicationContext(), MyDB.class, "alex_db.db")
                      .addMigrations(MIGRATION_1_2)
                      .addMigrations(MIGRATION_2_3)
                      .addMigrations(MIGRATION_3_4)
                      .addMigrations(MIGRATION_4_5)
                      .allowMainThreadQueries()
                      .build();
                }
            }
        }
        return sInstance;
    }

    @VisibleForTesting
    public static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // Creates xc_epg with IF NOT EXISTS, so running the step on a file that already has
            // the table leaves that table unchanged.
            String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS xc_epg(" +
                                      "key_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,\n" +
                                      "user TEXT NOT NULL, start_time TEXT NOT NULL, stop_time TEXT NOT NULL, channel TEXT NOT NULL,\n" +
                                      "title TEXT, 'desc' TEXT)\n";
            database.execSQL(SQL_CREATE_TABLE);

            // A second row with the same user, start_time, stop_time and channel violates this
            // unique index.
            String SQL_CREATE_INDEX_1 = " CREATE UNIQUE INDEX IF NOT EXISTS index_xc_epg_user_start_stop_channel\n" +
                                        " ON xc_epg(user, start_time, stop_time, channel)\n";
            database.execSQL(SQL_CREATE_INDEX_1);

        }
    };

    @VisibleForTesting
    public static final Migration MIGRATION_2_3 = new Migration(2, 3) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // Adds live_category; parent_id and flag are the only nullable columns here.
            String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS live_category(" +
                                      "key_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,\n" +
                                      "user TEXT NOT NULL, category_id TEXT NOT NULL, category_name TEXT NOT NULL, " +
                                      " parent_id INTEGER,\n" +
                                      "flag INTEGER)\n";
            database.execSQL(SQL_CREATE_TABLE);

            String SQL_CREATE_INDEX_2 = " CREATE UNIQUE INDEX IF NOT EXISTS index_live_category_user_category_id_category_name\n" +
                                        " ON live_category(user, category_id, category_name)\n";
            database.execSQL(SQL_CREATE_INDEX_2);

        }
    };

    @VisibleForTesting
    public static final Migration MIGRATION_3_4 = new Migration(3, 4) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // Adds vod_category, which unlike live_category also carries a NOT NULL type_id.
            String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS vod_category(" +
                                      "key_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,\n" +
                                      "user TEXT NOT NULL, category_id TEXT NOT NULL, category_name TEXT NOT NULL, " +
                                      "parent_id INTEGER,\n" +
                                      "flag INTEGER NOT NULL, type_id INTEGER NOT NULL)\n";
            database.execSQL(SQL_CREATE_TABLE);

            // type_id is part of the key, so the same category id and name may appear once per
            // type for each user.
            String SQL_CREATE_INDEX_2 = " CREATE UNIQUE INDEX IF NOT EXISTS " +
                                        "index_vod_category_user_category_id_category_name_type_id\n" +
                                        " ON vod_category(user, category_id, category_name, type_id)\n";
            database.execSQL(SQL_CREATE_INDEX_2);
        }
    };

    @VisibleForTesting
    public static final Migration MIGRATION_4_5 = new Migration(4, 5) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // Adds live_data; play_url, logo_url and epg_name are the only columns that may be
            // null.
            String createTable = "CREATE TABLE IF NOT EXISTS live_data(" +
                                 "key_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,\n" +
                                 "user TEXT NOT NULL, category TEXT NOT NULL, category_id INTEGER NOT NULL, " +
                                 "channel TEXT NOT NULL,\n" +
                                 "channel_id INTEGER NOT NULL, tv_id INTEGER NOT NULL, play_url TEXT, " +
                                 "logo_url TEXT,\n" +
                                 "epg_name TEXT, flag INTEGER NOT NULL)\n";
            database.execSQL(createTable);

            // Uniqueness is per user, category_id and channel_id, so one channel id can appear
            // under several categories.
            String SQL_CREATE_INDEX_2 = "CREATE UNIQUE INDEX IF NOT EXISTS " +
                                        "index_live_data_user_category_id_channel_id ON live_data(\n" +
                                        "user, category_id, channel_id)\n";
            database.execSQL(SQL_CREATE_INDEX_2);
        }
    };

    /**
     * Each accessor is implemented in MyDB_Impl, which creates the matching DAO on first call and
     * returns the same one afterwards.
     */
    public abstract VodRecordDao getVodRecordDao();
    public abstract VodDataDao getVodDataDao();
    public abstract XcEpgDao getXcEpgDao();
    public abstract LiveCategoryDao getLiveCategoryDao();
    public abstract VodCategoryDao getVodCategoryDao();
    public abstract LiveDataDao getLiveDataDao();
}
