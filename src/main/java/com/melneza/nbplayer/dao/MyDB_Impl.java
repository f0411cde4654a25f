/*
 * Concrete MyDB that Room's builder instantiates for MyDB.class. createOpenHelper installs a
 * RoomOpenHelper delegate that builds all six tables on a new file and drops them for a
 * destructive migration. When Room validates the schema, the delegate compares each table's
 * columns and unique index against a fixed expectation. createInvalidationTracker names the same
 * six tables so Room can notify observers after writes, and clearAllTables empties them in one
 * transaction. The six DAO getters share one lazy pattern: each DAO is created with this database
 * on first request and cached in a volatile field, so every DAO queries through the same open
 * helper.
 */
package com.melneza.nbplayer.dao;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.dao.LiveCategoryDao;
import app.dao.LiveCategoryDaoImpl;
import app.dao.LiveDataDao;
import app.dao.LiveDataDaoImpl;
import app.dao.VodCategoryDao;
import app.dao.VodCategoryDaoImpl;
import app.dao.VodDataDao;
import app.dao.VodDataDaoImpl;
import app.dao.VodRecordDao;
import app.dao.VodRecordDaoImpl;
import app.dao.XcEpgDao;
import app.dao.XcEpgDaoImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class MyDB_Impl extends MyDB {
    // Cached DAO instances, null until the matching getter first runs; volatile so the unlocked
    // read in a getter sees a fully constructed DAO.
    public volatile VodCategoryDao vodCategoryDao;

    public volatile LiveCategoryDao liveCategoryDao;

    public volatile LiveDataDao liveDataDao;

    public volatile VodRecordDao vodRecordDao;

    public volatile XcEpgDao xcEpgDao;

    public volatile VodDataDao vodDataDao;

    // Builds the low-level open helper Room uses for every connection; the RoomOpenHelper delegate
    // carries the schema logic and is installed as the SQLite open callback.
    @NonNull
    @Override
    public SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
        // Version 5 is the schema this code expects; Room looks for a chain of registered
        // migrations from the file's stored version up to 5.
        final RoomOpenHelper _openHelper = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(5) {
            @Override
            public void createAllTables(@NonNull final SupportSQLiteDatabase _db) {
                // Runs only when the file is created fresh, so on a new install these statements,
                // not the migrations in MyDB, define the tables; each table gets its unique index
                // right after it.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `vod_record` (`key_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `user` TEXT, `type_id` INTEGER NOT NULL, `vod_id` INTEGER NOT NULL, `category` TEXT, `name` TEXT, `poster_url` TEXT, `flag` INTEGER NOT NULL, `last_season` INTEGER NOT NULL, `last_episode` INTEGER NOT NULL, `last_play_time` INTEGER NOT NULL, `play_record` TEXT)");
                _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_vod_record_user_type_id_vod_id` ON `vod_record` (`user`, `type_id`, `vod_id`)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `vod_data` (`key_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `user` TEXT, `type_id` INTEGER NOT NULL, `vod_id` INTEGER NOT NULL, `category` TEXT, `name` TEXT, `poster_url` TEXT)");
                _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_vod_data_user_type_id_vod_id` ON `vod_data` (`user`, `type_id`, `vod_id`)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `xc_epg` (`key_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `user` TEXT, `start_time` TEXT, `stop_time` TEXT, `channel` TEXT, `title` TEXT, `desc` TEXT)");
                _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_xc_epg_user_start_time_stop_time_channel` ON `xc_epg` (`user`, `start_time`, `stop_time`, `channel`)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `live_category` (`key_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `user` TEXT, `category_id` TEXT, `category_name` TEXT, `parent_id` INTEGER, `flag` INTEGER NOT NULL)");
                _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_live_category_user_category_id_category_name` ON `live_category` (`user`, `category_id`, `category_name`)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `vod_category` (`key_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `user` TEXT NOT NULL, `category_id` TEXT NOT NULL, `category_name` TEXT NOT NULL, `parent_id` INTEGER, `flag` INTEGER NOT NULL, `type_id` INTEGER NOT NULL)");
                _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_vod_category_user_category_id_category_name_type_id` ON `vod_category` (`user`, `category_id`, `category_name`, `type_id`)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `live_data` (`key_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `user` TEXT NOT NULL, `category` TEXT NOT NULL, `category_id` INTEGER NOT NULL, `channel` TEXT NOT NULL, `channel_id` INTEGER NOT NULL, `tv_id` INTEGER NOT NULL, `play_url` TEXT, `logo_url` TEXT, `epg_name` TEXT, `flag` INTEGER NOT NULL)");
                _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_live_data_user_category_id_channel_id` ON `live_data` (`user`, `category_id`, `channel_id`)");
                // Records the schema identity in room_master_table under the fixed row id 42;
                // INSERT OR REPLACE keeps a single row, and Room later compares this stored value
                // with the first hash string passed to RoomOpenHelper below.
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'cd7354012246930bf09b76fb1adf0313')");
            }

            // Drops all six tables, then notifies each registered callback; because the callbacks
            // run after the drops, they see a schema with none of these tables.
            @Override
            public void dropAllTables(@NonNull final SupportSQLiteDatabase _db) {
                _db.execSQL("DROP TABLE IF EXISTS `vod_record`");
                _db.execSQL("DROP TABLE IF EXISTS `vod_data`");
                _db.execSQL("DROP TABLE IF EXISTS `xc_epg`");
                _db.execSQL("DROP TABLE IF EXISTS `live_category`");
                _db.execSQL("DROP TABLE IF EXISTS `vod_category`");
                _db.execSQL("DROP TABLE IF EXISTS `live_data`");
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onDestructiveMigration(_db);
                    }
                }
            }

            // Only forwards creation to registered callbacks; the tables themselves are made in
            // createAllTables.
            @Override
            public void onCreate(@NonNull final SupportSQLiteDatabase _db) {
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            // Stores the open connection in mDatabase before starting the invalidation tracker on
            // it, so the tracker and the callbacks that follow work on the connection just opened.
            @Override
            public void onOpen(@NonNull final SupportSQLiteDatabase _db) {
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            // Nothing needs preparing before the migrations in MyDB run.
            @Override
            public void onPreMigrate(@NonNull final SupportSQLiteDatabase _db) {
            }

            // Drops any full-text-search sync triggers once migrations finish.
            @Override
            public void onPostMigrate(@NonNull final SupportSQLiteDatabase _db) {
                DBUtil.dropFtsSyncTriggers(_db);
            }

            // Checks the six tables in a fixed order and returns at the first mismatch, so the
            // failure message names only one table with its expected and found definitions; a
            // match needs equal column names, types, NOT NULL flags and primary key positions,
            // plus the same foreign keys and unique index.
            @NonNull
            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(
                    @NonNull final SupportSQLiteDatabase _db) {
                // Column arguments are name, declared type, NOT NULL flag, position in the primary
                // key (0 when not part of it) and default value; key_id is the only column here
                // with position 1.
                final HashMap<String, TableInfo.Column> _columnsVodRecord = new HashMap<String, TableInfo.Column>(12);
                _columnsVodRecord.put("key_id", new TableInfo.Column("key_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsVodRecord.put("user", new TableInfo.Column("user", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsVodRecord.put("type_id", new TableInfo.Column("type_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsVodRecord.put("vod_id", new TableInfo.Column("vod_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsVodRecord.put("category", new TableInfo.Column("category", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsVodRecord.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsVodRecord.put("poster_url", new TableInfo.Column("poster_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsVodRecord.put("flag", new TableInfo.Column("flag", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsVodRecord.put("last_season", new TableInfo.Column("last_season", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsVodRecord.put("last_episode", new TableInfo.Column("last_episode", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsVodRecord.put("last_play_time", new TableInfo.Column("last_play_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsVodRecord.put("play_record", new TableInfo.Column("play_record", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                // An empty set: the expected table has no foreign keys, so any foreign key on the
                // real table makes the comparison fail.
                final HashSet<TableInfo.ForeignKey> _foreignKeysVodRecord = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesVodRecord = new HashSet<TableInfo.Index>(1);
                // The index must be unique and cover user, type_id and vod_id in that order, each
                // ascending, as created in createAllTables.
                _indicesVodRecord.add(new TableInfo.Index("index_vod_record_user_type_id_vod_id", true, Arrays.asList("user", "type_id", "vod_id"), Arrays.asList("ASC", "ASC", "ASC")));
                final TableInfo _infoVodRecord = new TableInfo("vod_record", _columnsVodRecord, _foreignKeysVodRecord, _indicesVodRecord);
                // Reads the current definition of vod_record from the open file for comparison.
                final TableInfo _existingVodRecord = TableInfo.read(_db, "vod_record");
                // Any difference, such as a column that is nullable on disk but NOT NULL here,
                // returns an invalid result, and Room stops the open with this message.
                if (!_infoVodRecord.equals(_existingVodRecord)) {
                    return new RoomOpenHelper.ValidationResult(false, "vod_record(com.melneza.nbplayer.bean.VodRecordBean).\n"
                            + " Expected:\n" + _infoVodRecord + "\n"
                            + " Found:\n" + _existingVodRecord);
                }
                // vod_data repeats vod_record's first seven columns but has none of its flag and
                // playback columns.
                final HashMap<String, TableInfo.Column> _columnsVodData = new HashMap<String, TableInfo.Column>(7);
                _columnsVodData.put("key_id", new TableInfo.Column("key_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsVodData.put("user", new TableInfo.Column("user", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsVodData.put("type_id", new TableInfo.Column("type_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsVodData.put("vod_id", new TableInfo.Column("vod_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsVodData.put("category", new TableInfo.Column("category", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsVodData.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsVodData.put("poster_url", new TableInfo.Column("poster_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysVodData = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesVodData = new HashSet<TableInfo.Index>(1);
                _indicesVodData.add(new TableInfo.Index("index_vod_data_user_type_id_vod_id", true, Arrays.asList("user", "type_id", "vod_id"), Arrays.asList("ASC", "ASC", "ASC")));
                final TableInfo _infoVodData = new TableInfo("vod_data", _columnsVodData, _foreignKeysVodData, _indicesVodData);
                final TableInfo _existingVodData = TableInfo.read(_db, "vod_data");
                if (!_infoVodData.equals(_existingVodData)) {
                    return new RoomOpenHelper.ValidationResult(false, "vod_data(com.melneza.nbplayer.bean.VodDataBean).\n"
                            + " Expected:\n" + _infoVodData + "\n"
                            + " Found:\n" + _existingVodData);
                }
                // Every xc_epg column except key_id is expected as nullable, matching the plain
                // TEXT columns in createAllTables.
                final HashMap<String, TableInfo.Column> _columnsXcEpg = new HashMap<String, TableInfo.Column>(7);
                _columnsXcEpg.put("key_id", new TableInfo.Column("key_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsXcEpg.put("user", new TableInfo.Column("user", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsXcEpg.put("start_time", new TableInfo.Column("start_time", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsXcEpg.put("stop_time", new TableInfo.Column("stop_time", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsXcEpg.put("channel", new TableInfo.Column("channel", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsXcEpg.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsXcEpg.put("desc", new TableInfo.Column("desc", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysXcEpg = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesXcEpg = new HashSet<TableInfo.Index>(1);
                _indicesXcEpg.add(new TableInfo.Index("index_xc_epg_user_start_time_stop_time_channel", true, Arrays.asList("user", "start_time", "stop_time", "channel"), Arrays.asList("ASC", "ASC", "ASC", "ASC")));
                final TableInfo _infoXcEpg = new TableInfo("xc_epg", _columnsXcEpg, _foreignKeysXcEpg, _indicesXcEpg);
                final TableInfo _existingXcEpg = TableInfo.read(_db, "xc_epg");
                if (!_infoXcEpg.equals(_existingXcEpg)) {
                    return new RoomOpenHelper.ValidationResult(false, "xc_epg(com.melneza.nbplayer.bean.XcEpgBean).\n"
                            + " Expected:\n" + _infoXcEpg + "\n"
                            + " Found:\n" + _existingXcEpg);
                }
                // live_category expects flag to be NOT NULL while category_id and category_name
                // may be null.
                final HashMap<String, TableInfo.Column> _columnsLiveCategory = new HashMap<String, TableInfo.Column>(6);
                _columnsLiveCategory.put("key_id", new TableInfo.Column("key_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsLiveCategory.put("user", new TableInfo.Column("user", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsLiveCategory.put("category_id", new TableInfo.Column("category_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsLiveCategory.put("category_name", new TableInfo.Column("category_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsLiveCategory.put("parent_id", new TableInfo.Column("parent_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsLiveCategory.put("flag", new TableInfo.Column("flag", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysLiveCategory = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesLiveCategory = new HashSet<TableInfo.Index>(1);
                _indicesLiveCategory.add(new TableInfo.Index("index_live_category_user_category_id_category_name", true, Arrays.asList("user", "category_id", "category_name"), Arrays.asList("ASC", "ASC", "ASC")));
                final TableInfo _infoLiveCategory = new TableInfo("live_category", _columnsLiveCategory, _foreignKeysLiveCategory, _indicesLiveCategory);
                final TableInfo _existingLiveCategory = TableInfo.read(_db, "live_category");
                if (!_infoLiveCategory.equals(_existingLiveCategory)) {
                    return new RoomOpenHelper.ValidationResult(false, "live_category(com.melneza.nbplayer.bean.LiveCategoryBean).\n"
                            + " Expected:\n" + _infoLiveCategory + "\n"
                            + " Found:\n" + _existingLiveCategory);
                }
                // Unlike live_category, vod_category expects user, category_id and category_name
                // to be NOT NULL, so a file whose columns differ in that flag fails validation.
                final HashMap<String, TableInfo.Column> _columnsVodCategory = new HashMap<String, TableInfo.Column>(7);
                _columnsVodCategory.put("key_id", new TableInfo.Column("key_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsVodCategory.put("user", new TableInfo.Column("user", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsVodCategory.put("category_id", new TableInfo.Column("category_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsVodCategory.put("category_name", new TableInfo.Column("category_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsVodCategory.put("parent_id", new TableInfo.Column("parent_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsVodCategory.put("flag", new TableInfo.Column("flag", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsVodCategory.put("type_id", new TableInfo.Column("type_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysVodCategory = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesVodCategory = new HashSet<TableInfo.Index>(1);
                _indicesVodCategory.add(new TableInfo.Index("index_vod_category_user_category_id_category_name_type_id", true, Arrays.asList("user", "category_id", "category_name", "type_id"), Arrays.asList("ASC", "ASC", "ASC", "ASC")));
                final TableInfo _infoVodCategory = new TableInfo("vod_category", _columnsVodCategory, _foreignKeysVodCategory, _indicesVodCategory);
                final TableInfo _existingVodCategory = TableInfo.read(_db, "vod_category");
                if (!_infoVodCategory.equals(_existingVodCategory)) {
                    return new RoomOpenHelper.ValidationResult(false, "vod_category(com.melneza.nbplayer.bean.VodCategoryBean).\n"
                            + " Expected:\n" + _infoVodCategory + "\n"
                            + " Found:\n" + _existingVodCategory);
                }
                // live_data expects eleven columns; only play_url, logo_url and epg_name may be
                // null.
                final HashMap<String, TableInfo.Column> _columnsLiveData = new HashMap<String, TableInfo.Column>(11);
                _columnsLiveData.put("key_id", new TableInfo.Column("key_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsLiveData.put("user", new TableInfo.Column("user", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsLiveData.put("category", new TableInfo.Column("category", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsLiveData.put("category_id", new TableInfo.Column("category_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsLiveData.put("channel", new TableInfo.Column("channel", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsLiveData.put("channel_id", new TableInfo.Column("channel_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsLiveData.put("tv_id", new TableInfo.Column("tv_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsLiveData.put("play_url", new TableInfo.Column("play_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsLiveData.put("logo_url", new TableInfo.Column("logo_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsLiveData.put("epg_name", new TableInfo.Column("epg_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsLiveData.put("flag", new TableInfo.Column("flag", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysLiveData = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesLiveData = new HashSet<TableInfo.Index>(1);
                _indicesLiveData.add(new TableInfo.Index("index_live_data_user_category_id_channel_id", true, Arrays.asList("user", "category_id", "channel_id"), Arrays.asList("ASC", "ASC", "ASC")));
                final TableInfo _infoLiveData = new TableInfo("live_data", _columnsLiveData, _foreignKeysLiveData, _indicesLiveData);
                final TableInfo _existingLiveData = TableInfo.read(_db, "live_data");
                if (!_infoLiveData.equals(_existingLiveData)) {
                    return new RoomOpenHelper.ValidationResult(false, "live_data(com.melneza.nbplayer.bean.LiveDataBean).\n"
                            + " Expected:\n" + _infoLiveData + "\n"
                            + " Found:\n" + _existingLiveData);
                }
                // Reached only when all six tables matched, letting the open continue.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "cd7354012246930bf09b76fb1adf0313", "4815257242e8224c9addd16027bfda0c");
        // Wraps the delegate in a configuration with the context and database name from Room's
        // configuration, then lets the configured factory build the actual helper; Room's open
        // logic runs through this callback.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openHelper).build();
        final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    // Tells Room which tables to watch for changes so observable queries re-run after writes; the
    // shadow-table and view maps are empty, so only these six tables are tracked.
    @NonNull
    @Override
    public InvalidationTracker createInvalidationTracker() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "vod_record","vod_data","xc_epg","live_category","vod_category","live_data");
    }

    // Maps each DAO interface to the type converters its implementation reports needing, so Room
    // can check that each one was supplied.
    @Override
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        _typeConvertersMap.put(VodCategoryDao.class, VodCategoryDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(LiveCategoryDao.class, LiveCategoryDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(LiveDataDao.class, LiveDataDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(VodRecordDao.class, VodRecordDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(XcEpgDao.class, XcEpgDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(VodDataDao.class, VodDataDaoImpl.getRequiredConverters());
        return _typeConvertersMap;
    }

    // Returns an empty set: there are no auto-migration specs, and upgrades rely only on the
    // manual migrations added in MyDB.
    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
        return _autoMigrationSpecsSet;
    }

    // Also empty, so Room adds no automatic migration steps alongside MIGRATION_1_2 through
    // MIGRATION_4_5.
    @Override
    public List<Migration> getAutoMigrations(
            @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        final List<Migration> _autoMigrations = new ArrayList<Migration>();
        return _autoMigrations;
    }

    // Deletes every row from all six tables in one transaction, so either all are emptied or, on
    // failure, none are.
    @Override
    public void clearAllTables() {
        // Room's main-thread guard; it is skipped when main-thread queries are allowed, which
        // getInstance in MyDB enables.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // Uses the database's own transaction methods rather than the raw connection's, so
            // Room's invalidation tracking is updated when the transaction ends.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `vod_record`");
            _db.execSQL("DELETE FROM `vod_data`");
            _db.execSQL("DELETE FROM `xc_epg`");
            _db.execSQL("DELETE FROM `live_category`");
            _db.execSQL("DELETE FROM `vod_category`");
            _db.execSQL("DELETE FROM `live_data`");
            super.setTransactionSuccessful();
        } finally {
            // Runs even if a DELETE throws; without setTransactionSuccessful the deletes are
            // rolled back.
            super.endTransaction();
            // Forces a full write-ahead-log checkpoint so the deletions reach the main file; the
            // cursor is closed at once since only the side effect matters.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM cannot run inside a transaction, so it is skipped when an outer transaction
            // is still open, for example one the caller had begun.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    // Lazy, thread-safe creation: the unlocked read returns the cached DAO on most calls, and the
    // second null check under the lock ensures two threads arriving together still get one shared
    // VodRecordDaoImpl.
    @Override
    public VodRecordDao getVodRecordDao() {
        if (vodRecordDao != null) {
            return vodRecordDao;
        } else {
            // Locks on this database object, which all six getters share, so creating one DAO
            // briefly blocks the first creation of the others.
            synchronized(this) {
                if(vodRecordDao == null) {
                    vodRecordDao = new VodRecordDaoImpl(this);
                }
                return vodRecordDao;
            }
        }
    }

    // Same double-checked pattern as getVodRecordDao, caching a VodDataDaoImpl bound to this
    // database.
    @Override
    public VodDataDao getVodDataDao() {
        if (vodDataDao != null) {
            return vodDataDao;
        } else {
            synchronized(this) {
                if(vodDataDao == null) {
                    vodDataDao = new VodDataDaoImpl(this);
                }
                return vodDataDao;
            }
        }
    }

    // Same double-checked pattern, caching an XcEpgDaoImpl bound to this database.
    @Override
    public XcEpgDao getXcEpgDao() {
        if (xcEpgDao != null) {
            return xcEpgDao;
        } else {
            synchronized(this) {
                if(xcEpgDao == null) {
                    xcEpgDao = new XcEpgDaoImpl(this);
                }
                return xcEpgDao;
            }
        }
    }

    // Same double-checked pattern, caching a LiveCategoryDaoImpl bound to this database.
    @Override
    public LiveCategoryDao getLiveCategoryDao() {
        if (liveCategoryDao != null) {
            return liveCategoryDao;
        } else {
            synchronized(this) {
                if(liveCategoryDao == null) {
                    liveCategoryDao = new LiveCategoryDaoImpl(this);
                }
                return liveCategoryDao;
            }
        }
    }

    // Same double-checked pattern, caching a VodCategoryDaoImpl bound to this database.
    @Override
    public VodCategoryDao getVodCategoryDao() {
        if (vodCategoryDao != null) {
            return vodCategoryDao;
        } else {
            synchronized(this) {
                if(vodCategoryDao == null) {
                    vodCategoryDao = new VodCategoryDaoImpl(this);
                }
                return vodCategoryDao;
            }
        }
    }

    // Same double-checked pattern, caching a LiveDataDaoImpl bound to this database.
    @Override
    public LiveDataDao getLiveDataDao() {
        if (liveDataDao != null) {
            return liveDataDao;
        } else {
            synchronized(this) {
                if(liveDataDao == null) {
                    liveDataDao = new LiveDataDaoImpl(this);
                }
                return liveDataDao;
            }
        }
    }
}
