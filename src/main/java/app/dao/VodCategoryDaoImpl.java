/*
 * Maps vod_category rows to VodCategoryBean objects through Room's runtime classes. Every
 * statement except the insert filters by user, and all except updateUser and deleteByUser also
 * filter by type_id. Writes take a cached statement from the constructor, bind the arguments,
 * execute it in a transaction on __db and release it in a finally block; insertCategories sends
 * the whole list through the insertion adapter in one transaction. Reads bind a pooled
 * RoomSQLiteQuery, run it with DBUtil.query, convert rows with the private converter, and always
 * close the cursor and release the query. A null string argument binds SQL NULL, which matches no
 * row.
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

import com.melneza.nbplayer.bean.VodCategoryBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Room DAO for the vod_category table. flag 1 marks a kids-locked category; removeFlag sets it
 * and setFlag clears it, matching VodActivity's lock and unlock calls.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class VodCategoryDaoImpl implements VodCategoryDao {
  // Shared by the adapter, the four cached statements and every query.
  public final RoomDatabase __db;

  // INSERT OR REPLACE with nullif(?, 0): a keyId of 0 binds NULL for key_id, and a row clashing
  // with an existing one on a unique constraint replaces it rather than failing.
  public final EntityInsertionAdapter<VodCategoryBean> __insertionAdapterOfVodCategoryBean;

  // Each statement is compiled once and reused through acquire and release.
  public final SharedSQLiteStatement __preparedStmtOfUpdateUser;
  public final SharedSQLiteStatement __preparedStmtOfDeleteByUser;
  public final SharedSQLiteStatement __preparedStmtOfRemoveFlag;
  public final SharedSQLiteStatement __preparedStmtOfSetFlag;

  public VodCategoryDaoImpl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfVodCategoryBean = new EntityInsertionAdapter<VodCategoryBean>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Seven columns bound in this order, with type_id last at index 7.
        return "INSERT OR REPLACE INTO `vod_category` (`key_id`,`user`,`category_id`,`category_name`,`parent_id`,`flag`,`type_id`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement, final VodCategoryBean entity) {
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
        // parentId is a nullable Integer and is stored as NULL when absent; flag and typeId are
        // primitives and are always bound.
        if (entity.getParentId() == null) {
          statement.bindNull(5);
        } else {
          statement.bindLong(5, entity.getParentId());
        }
        statement.bindLong(6, entity.getFlag());
        statement.bindLong(7, entity.getTypeId());
      }
    };
    this.__preparedStmtOfUpdateUser = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Placeholder 1 is the new user and 2 the old one, so updateUser binds newUser at 1;
        // type_id is not filtered, so movie and series rows move together.
        return "UPDATE vod_category SET user = ? WHERE user = ?";
      }
    };
    this.__preparedStmtOfDeleteByUser = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Deletes the user's rows of every type_id at once.
        return "DELETE FROM vod_category WHERE user = ?";
      }
    };
    this.__preparedStmtOfRemoveFlag = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Matches by name and type, so every row of the user with that name and type_id is
        // flagged, whatever its category_id.
        return "UPDATE vod_category SET flag = 1 WHERE user = ? AND category_name = ? AND type_id = ?";
      }
    };
    this.__preparedStmtOfSetFlag = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "UPDATE vod_category SET flag = 0 WHERE user = ? AND category_name = ? AND type_id = ?";
      }
    };
  }

  @Override
  public void insertCategories(final List<VodCategoryBean> list) {
    __db.assertNotSuspendingTransaction();
    // If any row fails, setTransactionSuccessful is skipped and endTransaction rolls back the
    // whole list.
    __db.beginTransaction();
    try {
      __insertionAdapterOfVodCategoryBean.insert(list);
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
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      // Released in the outer finally, so the statement returns to its slot even if
      // beginTransaction or the update throws.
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
  public void removeFlag(final String user, final String categoryName, final int typeId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveFlag.acquire();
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
    // Example: removeFlag("u", "Kids", 2) binds u, Kids and 2 and sets flag 1 on u's type 2 rows
    // named Kids; with no such row the table is unchanged.
    _stmt.bindLong(3, typeId);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      // Released even when the update throws, so a later call can reuse it.
      __preparedStmtOfRemoveFlag.release(_stmt);
    }
  }

  @Override
  public void setFlag(final String user, final String categoryName, final int typeId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetFlag.acquire();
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
    // Same binding as removeFlag; only the statement's flag value, 0, differs.
    _stmt.bindLong(3, typeId);
    try {
      __db.beginTransaction();
      try {
        // The changed-row count is discarded.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfSetFlag.release(_stmt);
    }
  }

  @Override
  public List<VodCategoryBean> queryCategories(final String user, final int typeId) {
    // All of the user's categories of one type, locked or not, ascending by key_id; an empty
    // result gives an empty list.
    final String _sql = "SELECT * FROM vod_category WHERE user = ? AND type_id = ? ORDER BY key_id";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    if (user == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, user);
    }
    _statement.bindLong(2, typeId);
    __db.assertNotSuspendingTransaction();
    // false requests no cursor copy, and null gives no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<VodCategoryBean> _result = new ArrayList<VodCategoryBean>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(__entityCursorConverterVodCategoryBean(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public VodCategoryBean findById(final String user, final int categoryId, final int typeId) {
    final String _sql = "SELECT * FROM vod_category WHERE user = ? AND category_id = ? AND type_id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    if (user == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, user);
    }
    // Example: findById("u", 12, 1) looks for u's type 1 row with category_id 12 and returns the
    // first row SQLite yields, or null.
    _statement.bindLong(2, categoryId);
    _statement.bindLong(3, typeId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final VodCategoryBean _result;
      // moveToFirst is false on an empty result, so no match returns null.
      if (_cursor.moveToFirst()) {
        _result = __entityCursorConverterVodCategoryBean(_cursor);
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
  public VodCategoryBean findByName(final String user, final String categoryName, final int typeId) {
    // LIMIT 1 without ORDER BY: if several rows share the name and type, SQLite decides which one
    // returns.
    final String _sql = "SELECT * FROM vod_category WHERE user = ? AND category_name = ? AND type_id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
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
    _statement.bindLong(3, typeId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final VodCategoryBean _result;
      if (_cursor.moveToFirst()) {
        _result = __entityCursorConverterVodCategoryBean(_cursor);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released even if conversion throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<VodCategoryBean> findAll(final String user, final int typeId) {
    // Like queryCategories but keeps only rows with flag 1.
    final String _sql = "SELECT * FROM vod_category WHERE user = ? AND type_id = ? AND flag = 1 ORDER BY key_id";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    if (user == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, user);
    }
    _statement.bindLong(2, typeId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<VodCategoryBean> _result = new ArrayList<VodCategoryBean>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(__entityCursorConverterVodCategoryBean(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Builds one bean from the current row. Columns missing from the cursor leave the default.
  private VodCategoryBean __entityCursorConverterVodCategoryBean(@NonNull final Cursor cursor) {
    // A column absent from the cursor gives -1, and each read below then uses 0 or null.
    final int _cursorIndexOfKeyId = CursorUtil.getColumnIndex(cursor, "key_id");
    final int _cursorIndexOfUser = CursorUtil.getColumnIndex(cursor, "user");
    final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndex(cursor, "category_id");
    final int _cursorIndexOfCategoryName = CursorUtil.getColumnIndex(cursor, "category_name");
    final int _cursorIndexOfParentId = CursorUtil.getColumnIndex(cursor, "parent_id");
    final int _cursorIndexOfFlag = CursorUtil.getColumnIndex(cursor, "flag");
    final int _cursorIndexOfTypeId = CursorUtil.getColumnIndex(cursor, "type_id");
    final int _tmpKeyId = _cursorIndexOfKeyId == -1 ? 0 : cursor.getInt(_cursorIndexOfKeyId);
    final String _tmpUser = _cursorIndexOfUser == -1 || cursor.isNull(_cursorIndexOfUser) ? null : cursor.getString(_cursorIndexOfUser);
    final String _tmpCategoryId = _cursorIndexOfCategoryId == -1 || cursor.isNull(_cursorIndexOfCategoryId) ? null : cursor.getString(_cursorIndexOfCategoryId);
    final String _tmpCategoryName = _cursorIndexOfCategoryName == -1 || cursor.isNull(_cursorIndexOfCategoryName) ? null : cursor.getString(_cursorIndexOfCategoryName);
    // isNull is tested first, so a NULL parent_id stays null instead of becoming a number.
    final Integer _tmpParentId = _cursorIndexOfParentId == -1 || cursor.isNull(_cursorIndexOfParentId) ? null : cursor.getInt(_cursorIndexOfParentId);
    final int _tmpFlag = _cursorIndexOfFlag == -1 ? 0 : cursor.getInt(_cursorIndexOfFlag);
    final int _tmpTypeId = _cursorIndexOfTypeId == -1 ? 0 : cursor.getInt(_cursorIndexOfTypeId);
    // The constructor takes five fields including typeId; flag and keyId are set afterwards.
    final VodCategoryBean _entity = new VodCategoryBean(_tmpUser,_tmpCategoryId,_tmpCategoryName,_tmpParentId,_tmpTypeId);
    _entity.setFlag(_tmpFlag);
    _entity.setKeyId(_tmpKeyId);
    return _entity;
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // These columns need no type converters.
    return Collections.emptyList();
  }
}
