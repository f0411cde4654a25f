/*
 * Maps live_data rows to LiveDataBean objects through Room's runtime classes. The constructor
 * builds the insertion adapter and three cached write statements; each write method acquires one,
 * binds arguments, executes it in a transaction on __db and releases it in a finally block. Each
 * read binds a pooled RoomSQLiteQuery, runs it with DBUtil.query, converts every row with the
 * private converter, and then closes the cursor and releases the query. A null string argument
 * binds SQL NULL, which no WHERE equality matches, so such calls read or change nothing.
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

import com.melneza.nbplayer.bean.LiveDataBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Room DAO for the live_data table. category_id and channel_id are the channel's group and place
 * in the playlist; flag 1 marks a favourite.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class LiveDataDaoImpl implements LiveDataDao {
  // Shared by the adapter, the cached statements and every query here.
  public final RoomDatabase __db;

  // INSERT OR REPLACE with nullif(?, 0) on key_id: a bean with keyId 0 binds NULL there instead of
  // 0, and a row clashing with an existing one on a unique constraint replaces it.
  public final EntityInsertionAdapter<LiveDataBean> __insertionAdapterOfLiveDataBean;

  public final SharedSQLiteStatement __preparedStmtOfUpdateUser;
  public final SharedSQLiteStatement __preparedStmtOfDeleteByUser;
  // Acquired for each updateFlag call and released in its finally, so the compiled statement is
  // reused between calls.
  public final SharedSQLiteStatement __preparedStmtOfUpdateFlag;

  public LiveDataDaoImpl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLiveDataBean = new EntityInsertionAdapter<LiveDataBean>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Eleven columns, in the same order as bind indexes 1 to 11.
        return "INSERT OR REPLACE INTO `live_data` (`key_id`,`user`,`category`,`category_id`,`channel`,`channel_id`,`tv_id`,`play_url`,`logo_url`,`epg_name`,`flag`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement, final LiveDataBean entity) {
        statement.bindLong(1, entity.getKeyId());
        if (entity.getUser() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getUser());
        }
        if (entity.getCategory() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getCategory());
        }
        // category_id, channel_id and tv_id are primitives and are always bound; string fields
        // bind NULL when absent.
        statement.bindLong(4, entity.getCategoryId());
        if (entity.getChannel() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getChannel());
        }
        statement.bindLong(6, entity.getChannelId());
        statement.bindLong(7, entity.getTvId());
        if (entity.getPlayUrl() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getPlayUrl());
        }
        if (entity.getLogoUrl() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getLogoUrl());
        }
        if (entity.getEpgName() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getEpgName());
        }
        statement.bindLong(11, entity.getFlag());
      }
    };
    this.__preparedStmtOfUpdateUser = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // SET takes placeholder 1 and WHERE takes 2, so updateUser binds newUser at 1 and oldUser
        // at 2.
        return "UPDATE live_data SET user = ? WHERE user = ?";
      }
    };
    this.__preparedStmtOfDeleteByUser = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "DELETE FROM live_data WHERE user = ?";
      }
    };
    this.__preparedStmtOfUpdateFlag = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // flag is placeholder 1 and the three keys are 2 to 4, which is why updateFlag binds its
        // last argument first.
        return "UPDATE live_data SET flag = ? WHERE user = ? AND category_id = ? AND channel_id = ?";
      }
    };
  }

  @Override
  public void insertAll(final List<LiveDataBean> list) {
    __db.assertNotSuspendingTransaction();
    // One transaction for the list: an exception from any row skips setTransactionSuccessful, and
    // endTransaction rolls the whole batch back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfLiveDataBean.insert(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateUser(final String oldUser, final String newUser) {
    // Room's guard that this blocking call is not made inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateUser.acquire();
    if (oldUser == null) {
      _stmt.bindNull(2);
    } else {
      _stmt.bindString(2, oldUser);
    }
    if (newUser == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, newUser);
    }
    try {
      __db.beginTransaction();
      try {
        // Moves every row of oldUser to newUser; the affected-row count is discarded.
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
    if (user == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, user);
    }
    try {
      __db.beginTransaction();
      try {
        // Removes all of the user's channels in one statement; a user with no rows is a no-op.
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
  public void updateFlag(final String user, final int categoryId, final int channelId, final int flag) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateFlag.acquire();
    if (user == null) {
      _stmt.bindNull(2);
    } else {
      _stmt.bindString(2, user);
    }
    // Example: updateFlag("u", 3, 7, 1) binds flag 1 at index 1, "u" at 2, 3 at 3 and 7 at 4,
    // setting flag 1 on u's channel 7 in category 3.
    _stmt.bindLong(3, categoryId);
    _stmt.bindLong(4, channelId);
    _stmt.bindLong(1, flag);
    try {
      __db.beginTransaction();
      try {
        // With no row matching all three keys, nothing changes and no error is raised.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfUpdateFlag.release(_stmt);
    }
  }

  @Override
  public List<LiveDataBean> getByUser(final String user) {
    // All of the user's channels ascending by key_id, favourites and others alike.
    final String _sql = "SELECT * FROM live_data WHERE user = ? ORDER BY key_id";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (user == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, user);
    }
    __db.assertNotSuspendingTransaction();
    // false asks for no copied cursor, and null means no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<LiveDataBean> _result = new ArrayList<LiveDataBean>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(__entityCursorConverterLiveDataBean(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<LiveDataBean> getAll(final String user) {
    // Example: rows with (category_id, channel_id) of (2,1), (1,5) and (1,2) come back as (1,2),
    // (1,5), (2,1).
    final String _sql = "SELECT * FROM live_data WHERE user = ? ORDER BY category_id, channel_id";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (user == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, user);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<LiveDataBean> _result = new ArrayList<LiveDataBean>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(__entityCursorConverterLiveDataBean(_cursor));
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released whether or not conversion throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<LiveDataBean> getFavorites(final String user) {
    // Same ordering as getAll, limited to rows whose flag is 1; no favourites gives an empty list.
    final String _sql = "SELECT * FROM live_data WHERE user = ? AND flag = 1 ORDER BY category_id, channel_id";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (user == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, user);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<LiveDataBean> _result = new ArrayList<LiveDataBean>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(__entityCursorConverterLiveDataBean(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Builds one bean from the current row. Columns missing from the cursor leave the default.
  private LiveDataBean __entityCursorConverterLiveDataBean(@NonNull final Cursor cursor) {
    // A column the cursor lacks gives index -1; every read below tests for it and falls back to 0
    // or null.
    final int _cursorIndexOfKeyId = CursorUtil.getColumnIndex(cursor, "key_id");
    final int _cursorIndexOfUser = CursorUtil.getColumnIndex(cursor, "user");
    final int _cursorIndexOfCategory = CursorUtil.getColumnIndex(cursor, "category");
    final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndex(cursor, "category_id");
    final int _cursorIndexOfChannel = CursorUtil.getColumnIndex(cursor, "channel");
    final int _cursorIndexOfChannelId = CursorUtil.getColumnIndex(cursor, "channel_id");
    final int _cursorIndexOfTvId = CursorUtil.getColumnIndex(cursor, "tv_id");
    final int _cursorIndexOfPlayUrl = CursorUtil.getColumnIndex(cursor, "play_url");
    final int _cursorIndexOfLogoUrl = CursorUtil.getColumnIndex(cursor, "logo_url");
    final int _cursorIndexOfEpgName = CursorUtil.getColumnIndex(cursor, "epg_name");
    final int _cursorIndexOfFlag = CursorUtil.getColumnIndex(cursor, "flag");
    // Primitive columns are read with getInt without an isNull check; string columns check isNull
    // so that NULL stays null.
    final int _tmpKeyId = _cursorIndexOfKeyId == -1 ? 0 : cursor.getInt(_cursorIndexOfKeyId);
    final String _tmpUser = _cursorIndexOfUser == -1 || cursor.isNull(_cursorIndexOfUser) ? null : cursor.getString(_cursorIndexOfUser);
    final String _tmpCategory = _cursorIndexOfCategory == -1 || cursor.isNull(_cursorIndexOfCategory) ? null : cursor.getString(_cursorIndexOfCategory);
    final int _tmpCategoryId = _cursorIndexOfCategoryId == -1 ? 0 : cursor.getInt(_cursorIndexOfCategoryId);
    final String _tmpChannel = _cursorIndexOfChannel == -1 || cursor.isNull(_cursorIndexOfChannel) ? null : cursor.getString(_cursorIndexOfChannel);
    final int _tmpChannelId = _cursorIndexOfChannelId == -1 ? 0 : cursor.getInt(_cursorIndexOfChannelId);
    final int _tmpTvId = _cursorIndexOfTvId == -1 ? 0 : cursor.getInt(_cursorIndexOfTvId);
    final String _tmpPlayUrl = _cursorIndexOfPlayUrl == -1 || cursor.isNull(_cursorIndexOfPlayUrl) ? null : cursor.getString(_cursorIndexOfPlayUrl);
    final String _tmpLogoUrl = _cursorIndexOfLogoUrl == -1 || cursor.isNull(_cursorIndexOfLogoUrl) ? null : cursor.getString(_cursorIndexOfLogoUrl);
    final String _tmpEpgName = _cursorIndexOfEpgName == -1 || cursor.isNull(_cursorIndexOfEpgName) ? null : cursor.getString(_cursorIndexOfEpgName);
    final int _tmpFlag = _cursorIndexOfFlag == -1 ? 0 : cursor.getInt(_cursorIndexOfFlag);
    // flag goes through the constructor here, unlike the category beans; only keyId is set
    // afterwards.
    final LiveDataBean _entity = new LiveDataBean(_tmpUser,_tmpCategory,_tmpCategoryId,_tmpChannel,_tmpChannelId,_tmpTvId,_tmpPlayUrl,_tmpLogoUrl,_tmpEpgName,_tmpFlag);
    _entity.setKeyId(_tmpKeyId);
    return _entity;
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // No type converters are needed for these columns.
    return Collections.emptyList();
  }
}
