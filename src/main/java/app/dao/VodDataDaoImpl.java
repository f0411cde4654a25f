/*
 * Reads and writes rows of the vod_data table, where each row links a user and a type id to a vod
 * id plus category, name and poster URL, through a Room database. Writes go through an insertion
 * adapter or through shared statements; each statement is acquired, bound, run in its own
 * transaction and released in a finally block. Reads bind their arguments into a pooled
 * RoomSQLiteQuery, turn each cursor row into a VodDataBean, then close the cursor and give the
 * query back to the pool.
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

import com.melneza.nbplayer.bean.VodDataBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Each method first asserts that the caller is not inside a suspending transaction, so the calls
 * run on plain threads and return only once SQLite has finished.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class VodDataDaoImpl implements VodDataDao {
  // Database shared by every statement below; transactions are begun and ended on it, and reads
  // reach it through DBUtil.query.
  public final RoomDatabase __db;

  // Writes whole VodDataBean rows; its bind method decides how each field maps onto the seven
  // placeholders of the insert.
  public final EntityInsertionAdapter<VodDataBean> __insertionAdapterOfVodDataBean;

  // Each shared statement holds one compiled SQL statement; a caller acquires it, binds every
  // placeholder, runs it and then releases it so later calls can reuse it.
  public final SharedSQLiteStatement __preparedStmtOfUpdateUser;

  public final SharedSQLiteStatement __preparedStmtOfDeleteByUser;

  public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  // Only wires up the adapter and the statements; each createQuery override supplies its SQL when
  // a statement is first needed, so building this object runs nothing against the database.
  public VodDataDaoImpl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfVodDataBean = new EntityInsertionAdapter<VodDataBean>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // nullif(?, 0) turns a key id of 0 into NULL, which lets SQLite pick the key when key_id
        // is the integer primary key, while a non-zero key is written as given; OR REPLACE deletes
        // a row that collides on a unique or primary key instead of failing.
        return "INSERT OR REPLACE INTO `vod_data` (`key_id`,`user`,`type_id`,`vod_id`,`category`,`name`,`poster_url`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement, final VodDataBean entity) {
        // Slot 1 always gets the raw key id; a value of 0 becomes NULL inside the SQL, not here.
        statement.bindLong(1, entity.getKeyId());
        // String fields can be null, and bindString does not take null, so each one is checked and
        // bound as SQL NULL instead.
        if (entity.getUser() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getUser());
        }
        // Type id and vod id are primitives, so they are bound directly with no null branch.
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
      }
    };
    this.__preparedStmtOfUpdateUser = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // The new value's placeholder comes first in the SQL text, so the new user binds to index
        // 1 and the old user to index 2.
        final String _query = "UPDATE vod_data SET user = ? WHERE user = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByUser = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM vod_data WHERE user = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM vod_data";
        return _query;
      }
    };
  }

  @Override
  public void updateUser(final String oldUser, final String newUser) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateUser.acquire();
    // Binding order follows the SQL: newUser fills SET, oldUser fills WHERE. A null newUser writes
    // NULL into the matched rows, while a null oldUser gives user = NULL, which SQL never treats
    // as true, so no row changes. Example: updateUser("a", "b") moves every row of user a to user
    // b.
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
      // The update runs in its own transaction; if executeUpdateDelete throws,
      // setTransactionSuccessful is skipped and endTransaction rolls the change back.
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      // Released in the outer finally so the statement goes back for reuse even when the
      // transaction fails.
      __preparedStmtOfUpdateUser.release(_stmt);
    }
  }

  @Override
  public void deleteByUser(final String user) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByUser.acquire();
    // A null user binds NULL, and user = NULL matches nothing, so the call then deletes no rows
    // rather than all of them.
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
  public void insertData(final List<VodDataBean> list) {
    __db.assertNotSuspendingTransaction();
    // All rows of the list share one transaction: if any insert fails, endTransaction runs without
    // the success mark and none of the list is kept. An empty list commits an empty transaction.
    __db.beginTransaction();
    try {
      __insertionAdapterOfVodDataBean.insert(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<VodDataBean> findByUserAndType(final String user, final int typeId) {
    // Highest key id first; with keys 3, 7 and 5 the list comes back as 7, 5, 3.
    final String _sql = "SELECT * FROM vod_data WHERE user = ? AND type_id = ? ORDER BY key_id DESC";
    // Takes a query object from Room's pool, sized for two arguments; the finally block releases
    // it after the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (user == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, user);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, typeId);
    __db.assertNotSuspendingTransaction();
    // The false flag tells DBUtil not to copy the cursor into memory, and no cancellation signal
    // is passed, so the query cannot be stopped once it has started.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once by name before the loop; a missing column throws
      // instead of reading the wrong data.
      final int _cursorIndexOfKeyId = CursorUtil.getColumnIndexOrThrow(_cursor, "key_id");
      final int _cursorIndexOfUser = CursorUtil.getColumnIndexOrThrow(_cursor, "user");
      final int _cursorIndexOfTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "type_id");
      final int _cursorIndexOfVodId = CursorUtil.getColumnIndexOrThrow(_cursor, "vod_id");
      final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfPosterUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "poster_url");
      // Sized to the row count so the list does not grow while it fills; an empty result gives an
      // empty list, never null.
      final List<VodDataBean> _result = new ArrayList<VodDataBean>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final String _tmpUser;
        // Each nullable text column is tested with isNull first, so a SQL NULL stays a Java null.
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
        // The constructor takes every column but the key, so key_id is read separately and set
        // afterwards.
        final VodDataBean _item = new VodDataBean(_tmpUser,_tmpTypeId,_tmpVodId,_tmpCategory,_tmpName,_tmpPosterUrl);
        final int _tmpKeyId;
        _tmpKeyId = _cursor.getInt(_cursorIndexOfKeyId);
        _item.setKeyId(_tmpKeyId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query returned to the pool in finally, so both happen even if
      // reading a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<VodDataBean> findByUserTypeAndName(final String user, final int typeId, final String category) {
    // The third argument is matched against the category column with SQL =; results come highest
    // key id first.
    final String _sql = "SELECT * FROM vod_data WHERE user = ? AND type_id = ? AND category = ? ORDER BY key_id DESC\n";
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
    // A null category binds NULL, which equals nothing in SQL, so the result is then empty.
    if (category == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, category);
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
      final List<VodDataBean> _result = new ArrayList<VodDataBean>(_cursor.getCount());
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
        final VodDataBean _item = new VodDataBean(_tmpUser,_tmpTypeId,_tmpVodId,_tmpCategory,_tmpName,_tmpPosterUrl);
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

  @Override
  public List<VodDataBean> findByUserAndTitle(final String user, final String value) {
    // Substring match on name: the value is wrapped in % on both sides, so "man" finds "Woman" and
    // "Manor". SQLite's LIKE ignores ASCII case by default, and any % or _ inside the value also
    // acts as a wildcard.
    final String _sql = "SELECT * FROM vod_data WHERE user = ? AND name LIKE '%' || ? || '%' ORDER BY key_id DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (user == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, user);
    }
    _argIndex = 2;
    // A null value makes the whole concatenation NULL, so nothing matches; an empty string gives
    // '%%', which matches every row of the user that has a non-null name.
    if (value == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, value);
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
      final List<VodDataBean> _result = new ArrayList<VodDataBean>(_cursor.getCount());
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
        final VodDataBean _item = new VodDataBean(_tmpUser,_tmpTypeId,_tmpVodId,_tmpCategory,_tmpName,_tmpPosterUrl);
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

  @Override
  public VodDataBean findByUserVodAndType(final String user, final int typeId, final int vodId) {
    // No ORDER BY: if several rows match, only the first one SQLite returns is mapped, and which
    // row that is is not fixed.
    final String _sql = "SELECT * FROM vod_data WHERE user = ? AND type_id = ? AND vod_id = ?";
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
      final VodDataBean _result;
      // moveToFirst is false on an empty cursor, which is how the not-found case reaches the null
      // branch.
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
        _result = new VodDataBean(_tmpUser,_tmpTypeId,_tmpVodId,_tmpCategory,_tmpName,_tmpPosterUrl);
        final int _tmpKeyId;
        _tmpKeyId = _cursor.getInt(_cursorIndexOfKeyId);
        _result.setKeyId(_tmpKeyId);
      } else {
        // Callers get null, not an exception, when no row matches.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Empty because every column maps to a String or an int, and neither needs a type converter.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
