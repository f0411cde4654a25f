/*
 * Maps live_category rows to LiveCategoryBean objects through Room's runtime classes. Each write
 * takes one of the cached statements built in the constructor, binds the arguments, runs it in a
 * transaction on __db and then releases it; insertAll instead hands the whole list to the
 * insertion adapter in one transaction. Reads bind a pooled RoomSQLiteQuery, run it with
 * DBUtil.query and turn each row into a bean with the private converter, always closing the cursor
 * and releasing the query. A null argument binds SQL NULL, and since user = NULL is never true, a
 * null user matches no rows.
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

import com.melneza.nbplayer.bean.LiveCategoryBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Room DAO for the live_category table. flag 1 marks a kids-locked category; clearCategory sets
 * it and removeCategory clears it, matching the channel list's lock and unlock calls.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class LiveCategoryDaoImpl implements LiveCategoryDao {
  // The database every statement and transaction here runs against; the cached statements below
  // are bound to it.
  public final RoomDatabase __db;

  // Inserts beans with INSERT OR REPLACE. nullif(?, 0) turns a keyId of 0 into NULL, so a new bean
  // binds no key of its own, while a row that clashes with an existing one on a unique constraint
  // replaces it.
  public final EntityInsertionAdapter<LiveCategoryBean> __insertionAdapterOfLiveCategoryBean;

  // Each SharedSQLiteStatement compiles its SQL once and is reused; every use is an acquire
  // followed by a release in a finally block.
  public final SharedSQLiteStatement __preparedStmtOfUpdateUser;
  public final SharedSQLiteStatement __preparedStmtOfDeleteByUser;
  public final SharedSQLiteStatement __preparedStmtOfClearCategory;
  public final SharedSQLiteStatement __preparedStmtOfRemoveCategory;

  public LiveCategoryDaoImpl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLiveCategoryBean = new EntityInsertionAdapter<LiveCategoryBean>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Columns are listed in the order bind fills them, indexes 1 to 6.
        return "INSERT OR REPLACE INTO `live_category` (`key_id`,`user`,`category_id`,`category_name`,`parent_id`,`flag`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement, final LiveCategoryBean entity) {
        statement.bindLong(1, entity.getKeyId());
        if (entity.getUser() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getUser());
        }
        if (entity.getCategoryId() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getCategoryId());
        }
        if (entity.getCategoryName() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getCategoryName());
        }
        // parentId is a nullable Integer, so a missing parent is stored as NULL rather than 0.
        if (entity.getParentId() == null) {
          statement.bindNull(5);
        } else {
          statement.bindLong(5, entity.getParentId());
        }
        statement.bindLong(6, entity.getFlag());
      }
    };
    this.__preparedStmtOfUpdateUser = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Placeholder 1 is the new name and 2 the old one, which is why updateUser binds newUser
        // at index 1 and oldUser at index 2.
        return "UPDATE live_category SET user = ? WHERE user = ?";
      }
    };
    this.__preparedStmtOfDeleteByUser = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "DELETE FROM live_category WHERE user = ?";
      }
    };
    this.__preparedStmtOfClearCategory = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Matches on category_name, not category_id, so every row of the user that carries that
        // name is locked.
        return "UPDATE live_category SET flag = 1 WHERE user = ? AND category_name = ?";
      }
    };
    this.__preparedStmtOfRemoveCategory = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "UPDATE live_category SET flag = 0 WHERE user = ? AND category_name = ?";
      }
    };
  }

  @Override
  public void insertAll(final List<LiveCategoryBean> list) {
    // Room's check that this blocking call is not made inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    // The whole list goes in one transaction: if any insert throws, setTransactionSuccessful is
    // skipped and endTransaction rolls back every row of the call.
    __db.beginTransaction();
    try {
      __insertionAdapterOfLiveCategoryBean.insert(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateUser(final String oldUser, final String newUser) {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before binding and released in the outer finally, so it returns to
    // the shared slot even when the update throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateUser.acquire();
    // oldUser fills the WHERE placeholder, index 2; newUser fills SET, index 1.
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
        // The changed-row count is ignored; no matching rows means no change and no error.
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
  public void clearCategory(final String user, final String categoryName) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearCategory.acquire();
    if (user == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, user);
    }
    if (categoryName == null) {
      _stmt.bindNull(2);
    } else {
      _stmt.bindString(2, categoryName);
    }
    try {
      __db.beginTransaction();
      try {
        // Example: clearCategory("u", "Sports") sets flag 1 on each row of u named Sports; with no
        // such row the table is unchanged.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfClearCategory.release(_stmt);
    }
  }

  @Override
  public void removeCategory(final String user, final String categoryName) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveCategory.acquire();
    if (user == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, user);
    }
    if (categoryName == null) {
      _stmt.bindNull(2);
    } else {
      _stmt.bindString(2, categoryName);
    }
    try {
      __db.beginTransaction();
      try {
        // The mirror of clearCategory with flag 0. Both leave the row in place and change only
        // flag.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfRemoveCategory.release(_stmt);
    }
  }

  @Override
  public List<LiveCategoryBean> getByUser(final String user) {
    // Returns all of the user's categories, locked or not, ascending by key_id; an unknown user
    // gives an empty list, never null.
    final String _sql = "SELECT * FROM live_category WHERE user = ? ORDER BY key_id";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (user == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, user);
    }
    __db.assertNotSuspendingTransaction();
    // false skips copying the cursor, and null passes no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Sized from getCount, so adding rows does not grow the list.
      final List<LiveCategoryBean> _result = new ArrayList<LiveCategoryBean>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(__entityCursorConverterLiveCategoryBean(_cursor));
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released even when reading a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<LiveCategoryBean> getAll(final String user) {
    // Same as getByUser but keeps only rows with flag 1.
    final String _sql = "SELECT * FROM live_category WHERE user = ? AND flag = 1 ORDER BY key_id";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (user == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, user);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<LiveCategoryBean> _result = new ArrayList<LiveCategoryBean>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(__entityCursorConverterLiveCategoryBean(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveCategoryBean getCategory(final String user, final String categoryName) {
    // LIMIT 1 with no ORDER BY: when several rows share the name, SQLite picks which one returns.
    final String _sql = "SELECT * FROM live_category WHERE user = ? AND category_name = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    if (user == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, user);
    }
    if (categoryName == null) {
      _statement.bindNull(2);
    } else {
      _statement.bindString(2, categoryName);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final LiveCategoryBean _result;
      // moveToFirst is false on an empty result, so an unknown user or name yields null.
      if (_cursor.moveToFirst()) {
        _result = __entityCursorConverterLiveCategoryBean(_cursor);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Builds one bean from the current row. Columns missing from the cursor leave the default.
  private LiveCategoryBean __entityCursorConverterLiveCategoryBean(@NonNull final Cursor cursor) {
    // getColumnIndex gives -1 for a column the cursor lacks; each read below checks for -1 first.
    final int _cursorIndexOfKeyId = CursorUtil.getColumnIndex(cursor, "key_id");
    final int _cursorIndexOfUser = CursorUtil.getColumnIndex(cursor, "user");
    final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndex(cursor, "category_id");
    final int _cursorIndexOfCategoryName = CursorUtil.getColumnIndex(cursor, "category_name");
    final int _cursorIndexOfParentId = CursorUtil.getColumnIndex(cursor, "parent_id");
    final int _cursorIndexOfFlag = CursorUtil.getColumnIndex(cursor, "flag");
    final int _tmpKeyId = _cursorIndexOfKeyId == -1 ? 0 : cursor.getInt(_cursorIndexOfKeyId);
    final String _tmpUser = _cursorIndexOfUser == -1 || cursor.isNull(_cursorIndexOfUser) ? null : cursor.getString(_cursorIndexOfUser);
    final String _tmpCategoryId = _cursorIndexOfCategoryId == -1 || cursor.isNull(_cursorIndexOfCategoryId) ? null : cursor.getString(_cursorIndexOfCategoryId);
    final String _tmpCategoryName = _cursorIndexOfCategoryName == -1 || cursor.isNull(_cursorIndexOfCategoryName) ? null : cursor.getString(_cursorIndexOfCategoryName);
    // isNull is checked before getInt, so a NULL parent_id stays null instead of becoming a
    // number.
    final Integer _tmpParentId = _cursorIndexOfParentId == -1 || cursor.isNull(_cursorIndexOfParentId) ? null : cursor.getInt(_cursorIndexOfParentId);
    final int _tmpFlag = _cursorIndexOfFlag == -1 ? 0 : cursor.getInt(_cursorIndexOfFlag);
    // flag and keyId are not constructor arguments, so they are set on the bean afterwards.
    final LiveCategoryBean _entity = new LiveCategoryBean(_tmpUser,_tmpCategoryId,_tmpCategoryName,_tmpParentId);
    _entity.setFlag(_tmpFlag);
    _entity.setKeyId(_tmpKeyId);
    return _entity;
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // This table needs no type converters, so the list is empty.
    return Collections.emptyList();
  }
}
