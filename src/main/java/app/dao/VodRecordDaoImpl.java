/*
 * Reads and writes the vod_record table, which holds the same item columns as vod_data plus a
 * flag, last season, last episode, last play time and a play_record text. Single records are
 * written through an insertion adapter; five shared statements cover the bulk updates and deletes,
 * each acquired, bound, run in its own transaction and released. Reads turn cursor rows into
 * VodRecordBean objects. The flag column selects the flagged list and a non-empty play_record
 * selects history, and clearPlayRecord wipes the progress columns that history depends on.
 */
package app.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.melneza.nbplayer.bean.VodRecordBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class VodRecordDaoImpl implements VodRecordDao {
  // Single database handle behind every transaction and query in this class.
  public final RoomDatabase __db;

  // Inserts or replaces one VodRecordBean per call; bind maps its twelve fields, key id included,
  // onto twelve placeholders.
  public final EntityInsertionAdapter<VodRecordBean> __insertionAdapterOfVodRecordBean;

  // One cached statement per write operation; each method acquires its own and releases it in
  // finally so the compiled SQL can be reused.
  public final SharedSQLiteStatement __preparedStmtOfClearPlayRecord;

  public final SharedSQLiteStatement __preparedStmtOfClearFlag;

  public final SharedSQLiteStatement __preparedStmtOfUpdateUser;

  public final SharedSQLiteStatement __preparedStmtOfDeleteByUser;

  public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public VodRecordDaoImpl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfVodRecordBean = new EntityInsertionAdapter<VodRecordBean>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // As with vod_data, a key id of 0 reaches SQLite as NULL via nullif, and OR REPLACE swaps
        // out a row that collides on a unique or primary key instead of raising a constraint
        // error.
        return "INSERT OR REPLACE INTO `vod_record` (`key_id`,`user`,`type_id`,`vod_id`,`category`,`name`,`poster_url`,`flag`,`last_season`,`last_episode`,`last_play_time`,`play_record`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement, final VodRecordBean entity) {
        statement.bindLong(1, entity.getKeyId());
        if (entity.getUser() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getUser());
        }
        statement.bindLong(3, entity.getTypeId());
        statement.bindLong(4, entity.getVodId());
        if (entity.getCategory() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getCategory());
        }
        if (entity.getName() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getName());
        }
        if (entity.getPosterUrl() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getPosterUrl());
        }
        // The four progress numbers are primitives, so 0 is written as 0 and never as NULL.
        statement.bindLong(8, entity.getFlag());
        statement.bindLong(9, entity.getLastSeason());
        statement.bindLong(10, entity.getLastEpisode());
        statement.bindLong(11, entity.getLastPlayTime());
        // play_record is the one nullable progress value; null is bound as SQL NULL, which
        // getHistory leaves out and clearPlayRecord skips.
        if (entity.getPlayRecord() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, entity.getPlayRecord());
        }
      }
    };
    this.__preparedStmtOfClearPlayRecord = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Resets last season, episode and play time to 0 and play_record to NULL for the user's
        // rows that have any play_record, including an empty string; rows whose play_record is
        // already NULL are left alone.
        final String _query = " UPDATE vod_record SET last_season = 0, last_episode = 0, last_play_time = 0, play_record = NULL\n WHERE user = ? AND play_record IS NOT NULL\n";
        return _query;
      }
    };
    this.__preparedStmtOfClearFlag = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Only rows with a flag of exactly 1 are reset to 0; a row with flag 2 keeps it.
        final String _query = "UPDATE vod_record SET flag = 0 WHERE user = ? AND flag = 1";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateUser = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // The SET placeholder comes first, so the new user binds to index 1 and the old one to
        // index 2.
        final String _query = "UPDATE vod_record SET user = ? WHERE user = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByUser = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM vod_record WHERE user = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM vod_record";
        return _query;
      }
    };
  }

  @Override
  public void insert(final VodRecordBean vod) {
    // One record per transaction; if the insert throws, nothing is written. Because of OR REPLACE,
    // saving a bean whose key matches an existing row's primary key replaces that row instead of
    // adding another.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfVodRecordBean.insert(vod);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clearFlag(final String user) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearFlag.acquire();
    // A null user binds NULL, and user = NULL is never true, so no flags change.
    if (user == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, user);
    }
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfClearFlag.release(_stmt);
    }
  }

  @Override
  public void updateUser(final String oldUser, final String newUser) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateUser.acquire();
    // A null newUser blanks the user column on the matched rows; a null oldUser matches none.
    // Example: updateUser("guest", "u1") hands all guest records to u1 while other users' rows
    // stay untouched.
    if (newUser == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, newUser);
    }
    if (oldUser == null) {
      _stmt.bindNull(2);
    } else {
      _stmt.bindString(2, oldUser);
    }
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfUpdateUser.release(_stmt);
    }
  }

  @Override
  public void deleteByUser(final String user) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByUser.acquire();
    // Deletes only the given user's records; null deletes nothing, since a comparison with NULL
    // never holds.
    if (user == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, user);
    }
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteByUser.release(_stmt);
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // No arguments to bind; every row in vod_record is removed inside one transaction, and the
    // statement is still released if the delete fails.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<VodRecordBean> getFlaggedRecords(final String user) {
    // Only rows with flag = 1, highest key first; rows whose flag is 0 or any other value are left
    // out.
    final String _sql = "SELECT * FROM vod_record WHERE user = ? AND flag = 1 ORDER BY key_id DESC";
    // Pooled query object for one argument, given back by release in the finally block after the
    // cursor closes.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (user == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, user);
    }
    __db.assertNotSuspendingTransaction();
    // Runs at once on the calling thread and returns a live cursor, not an in-memory copy.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // All twelve column positions are resolved by name before the loop; if the table lacks one,
      // getColumnIndexOrThrow throws and the finally block still closes the cursor.
      final int _cursorIndexOfKeyId = CursorUtil.getColumnIndexOrThrow(_cursor, "key_id");
      final int _cursorIndexOfUser = CursorUtil.getColumnIndexOrThrow(_cursor, "user");
      final int _cursorIndexOfTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "type_id");
      final int _cursorIndexOfVodId = CursorUtil.getColumnIndexOrThrow(_cursor, "vod_id");
      final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfPosterUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "poster_url");
      final int _cursorIndexOfFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "flag");
      final int _cursorIndexOfLastSeason = CursorUtil.getColumnIndexOrThrow(_cursor, "last_season");
      final int _cursorIndexOfLastEpisode = CursorUtil.getColumnIndexOrThrow(_cursor, "last_episode");
      final int _cursorIndexOfLastPlayTime = CursorUtil.getColumnIndexOrThrow(_cursor, "last_play_time");
      final int _cursorIndexOfPlayRecord = CursorUtil.getColumnIndexOrThrow(_cursor, "play_record");
      // Presized to the row count; no matching rows yields an empty list rather than null.
      final List<VodRecordBean> _result = new ArrayList<VodRecordBean>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final String _tmpUser;
        if (_cursor.isNull(_cursorIndexOfUser)) {
          _tmpUser = null;
        } else {
          _tmpUser = _cursor.getString(_cursorIndexOfUser);
        }
        final int _tmpTypeId;
        _tmpTypeId = _cursor.getInt(_cursorIndexOfTypeId);
        final int _tmpVodId;
        _tmpVodId = _cursor.getInt(_cursorIndexOfVodId);
        final String _tmpCategory;
        if (_cursor.isNull(_cursorIndexOfCategory)) {
          _tmpCategory = null;
        } else {
          _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
        }
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpPosterUrl;
        if (_cursor.isNull(_cursorIndexOfPosterUrl)) {
          _tmpPosterUrl = null;
        } else {
          _tmpPosterUrl = _cursor.getString(_cursorIndexOfPosterUrl);
        }
        // Integer columns are read straight with getInt; only the text columns get an isNull
        // check.
        final int _tmpFlag;
        _tmpFlag = _cursor.getInt(_cursorIndexOfFlag);
        final int _tmpLastSeason;
        _tmpLastSeason = _cursor.getInt(_cursorIndexOfLastSeason);
        final int _tmpLastEpisode;
        _tmpLastEpisode = _cursor.getInt(_cursorIndexOfLastEpisode);
        final int _tmpLastPlayTime;
        _tmpLastPlayTime = _cursor.getInt(_cursorIndexOfLastPlayTime);
        final String _tmpPlayRecord;
        if (_cursor.isNull(_cursorIndexOfPlayRecord)) {
          _tmpPlayRecord = null;
        } else {
          _tmpPlayRecord = _cursor.getString(_cursorIndexOfPlayRecord);
        }
        // The constructor covers all columns except key_id, which is set on the bean right after
        // it is built.
        final VodRecordBean _item = new VodRecordBean(_tmpUser,_tmpTypeId,_tmpVodId,_tmpCategory,_tmpName,_tmpPosterUrl,_tmpFlag,_tmpLastSeason,_tmpLastEpisode,_tmpLastPlayTime,_tmpPlayRecord);
        final int _tmpKeyId;
        _tmpKeyId = _cursor.getInt(_cursorIndexOfKeyId);
        _item.setKeyId(_tmpKeyId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closed and released even on an exception, so the pooled query always goes back to the
      // pool.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public VodRecordBean getByVodId(final String user, final int typeId, final int vodId) {
    // Lookup by user, type id and vod id with no ORDER BY; if several rows match, whichever SQLite
    // returns first is used.
    final String _sql = "SELECT * FROM vod_record WHERE user = ? AND type_id = ? and vod_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (user == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, user);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, typeId);
    _argIndex = 3;
    // Both ids are ints bound as longs, so SQLite compares them as integers.
    _statement.bindLong(_argIndex, vodId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfKeyId = CursorUtil.getColumnIndexOrThrow(_cursor, "key_id");
      final int _cursorIndexOfUser = CursorUtil.getColumnIndexOrThrow(_cursor, "user");
      final int _cursorIndexOfTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "type_id");
      final int _cursorIndexOfVodId = CursorUtil.getColumnIndexOrThrow(_cursor, "vod_id");
      final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfPosterUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "poster_url");
      final int _cursorIndexOfFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "flag");
      final int _cursorIndexOfLastSeason = CursorUtil.getColumnIndexOrThrow(_cursor, "last_season");
      final int _cursorIndexOfLastEpisode = CursorUtil.getColumnIndexOrThrow(_cursor, "last_episode");
      final int _cursorIndexOfLastPlayTime = CursorUtil.getColumnIndexOrThrow(_cursor, "last_play_time");
      final int _cursorIndexOfPlayRecord = CursorUtil.getColumnIndexOrThrow(_cursor, "play_record");
      final VodRecordBean _result;
      // Only the first row is read; an empty cursor makes moveToFirst false and the method returns
      // null.
      if(_cursor.moveToFirst()) {
        final String _tmpUser;
        if (_cursor.isNull(_cursorIndexOfUser)) {
          _tmpUser = null;
        } else {
          _tmpUser = _cursor.getString(_cursorIndexOfUser);
        }
        final int _tmpTypeId;
        _tmpTypeId = _cursor.getInt(_cursorIndexOfTypeId);
        final int _tmpVodId;
        _tmpVodId = _cursor.getInt(_cursorIndexOfVodId);
        final String _tmpCategory;
        if (_cursor.isNull(_cursorIndexOfCategory)) {
          _tmpCategory = null;
        } else {
          _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
        }
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpPosterUrl;
        if (_cursor.isNull(_cursorIndexOfPosterUrl)) {
          _tmpPosterUrl = null;
        } else {
          _tmpPosterUrl = _cursor.getString(_cursorIndexOfPosterUrl);
        }
        final int _tmpFlag;
        _tmpFlag = _cursor.getInt(_cursorIndexOfFlag);
        final int _tmpLastSeason;
        _tmpLastSeason = _cursor.getInt(_cursorIndexOfLastSeason);
        final int _tmpLastEpisode;
        _tmpLastEpisode = _cursor.getInt(_cursorIndexOfLastEpisode);
        final int _tmpLastPlayTime;
        _tmpLastPlayTime = _cursor.getInt(_cursorIndexOfLastPlayTime);
        final String _tmpPlayRecord;
        if (_cursor.isNull(_cursorIndexOfPlayRecord)) {
          _tmpPlayRecord = null;
        } else {
          _tmpPlayRecord = _cursor.getString(_cursorIndexOfPlayRecord);
        }
        _result = new VodRecordBean(_tmpUser,_tmpTypeId,_tmpVodId,_tmpCategory,_tmpName,_tmpPosterUrl,_tmpFlag,_tmpLastSeason,_tmpLastEpisode,_tmpLastPlayTime,_tmpPlayRecord);
        final int _tmpKeyId;
        _tmpKeyId = _cursor.getInt(_cursorIndexOfKeyId);
        _result.setKeyId(_tmpKeyId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<VodRecordBean> getHistory(final String user) {
    // History means a play_record that is neither NULL nor empty. Example: rows with play_record
    // NULL, '' and "s1e2" give back only the third, so a row reset by clearPlayRecord drops out.
    final String _sql = "SELECT * FROM vod_record WHERE user = ? AND play_record IS NOT NULL AND play_record <> '' ORDER BY key_id DESC\n";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (user == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, user);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfKeyId = CursorUtil.getColumnIndexOrThrow(_cursor, "key_id");
      final int _cursorIndexOfUser = CursorUtil.getColumnIndexOrThrow(_cursor, "user");
      final int _cursorIndexOfTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "type_id");
      final int _cursorIndexOfVodId = CursorUtil.getColumnIndexOrThrow(_cursor, "vod_id");
      final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfPosterUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "poster_url");
      final int _cursorIndexOfFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "flag");
      final int _cursorIndexOfLastSeason = CursorUtil.getColumnIndexOrThrow(_cursor, "last_season");
      final int _cursorIndexOfLastEpisode = CursorUtil.getColumnIndexOrThrow(_cursor, "last_episode");
      final int _cursorIndexOfLastPlayTime = CursorUtil.getColumnIndexOrThrow(_cursor, "last_play_time");
      final int _cursorIndexOfPlayRecord = CursorUtil.getColumnIndexOrThrow(_cursor, "play_record");
      final List<VodRecordBean> _result = new ArrayList<VodRecordBean>(_cursor.getCount());
      // Rows arrive highest key first from the ORDER BY and are mapped exactly as in
      // getFlaggedRecords.
      while (_cursor.moveToNext()) {
        final String _tmpUser;
        if (_cursor.isNull(_cursorIndexOfUser)) {
          _tmpUser = null;
        } else {
          _tmpUser = _cursor.getString(_cursorIndexOfUser);
        }
        final int _tmpTypeId;
        _tmpTypeId = _cursor.getInt(_cursorIndexOfTypeId);
        final int _tmpVodId;
        _tmpVodId = _cursor.getInt(_cursorIndexOfVodId);
        final String _tmpCategory;
        if (_cursor.isNull(_cursorIndexOfCategory)) {
          _tmpCategory = null;
        } else {
          _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
        }
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpPosterUrl;
        if (_cursor.isNull(_cursorIndexOfPosterUrl)) {
          _tmpPosterUrl = null;
        } else {
          _tmpPosterUrl = _cursor.getString(_cursorIndexOfPosterUrl);
        }
        final int _tmpFlag;
        _tmpFlag = _cursor.getInt(_cursorIndexOfFlag);
        final int _tmpLastSeason;
        _tmpLastSeason = _cursor.getInt(_cursorIndexOfLastSeason);
        final int _tmpLastEpisode;
        _tmpLastEpisode = _cursor.getInt(_cursorIndexOfLastEpisode);
        final int _tmpLastPlayTime;
        _tmpLastPlayTime = _cursor.getInt(_cursorIndexOfLastPlayTime);
        final String _tmpPlayRecord;
        if (_cursor.isNull(_cursorIndexOfPlayRecord)) {
          _tmpPlayRecord = null;
        } else {
          _tmpPlayRecord = _cursor.getString(_cursorIndexOfPlayRecord);
        }
        final VodRecordBean _item = new VodRecordBean(_tmpUser,_tmpTypeId,_tmpVodId,_tmpCategory,_tmpName,_tmpPosterUrl,_tmpFlag,_tmpLastSeason,_tmpLastEpisode,_tmpLastPlayTime,_tmpPlayRecord);
        final int _tmpKeyId;
        _tmpKeyId = _cursor.getInt(_cursorIndexOfKeyId);
        _item.setKeyId(_tmpKeyId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Wipes progress for one user in a single transaction; afterwards getHistory returns nothing for
  // that user, though the rows themselves, with their flag and item columns, remain.
  @Override
  public void clearPlayRecord(final String user) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearPlayRecord.acquire();
    // A null user matches no rows, so nothing is cleared.
    if (user == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, user);
    }
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfClearPlayRecord.release(_stmt);
    }
  }

  // No converters are needed because every column maps to a String or an int.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
