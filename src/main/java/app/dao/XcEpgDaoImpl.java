/*
 * Reads and writes schedule rows of the xc_epg table through Room. Every query and delete filters
 * on the user column. Writes go through one insertion adapter and four shared statements built
 * once in the constructor. Each write method acquires its statement, binds arguments, runs it
 * inside a transaction and releases it in an outer finally, so the statement returns to Room even
 * when the transaction throws. getEpgList is the only read: it binds a one-off query and maps each
 * cursor row to a bean through the private converter. Every call blocks and asserts it is not
 * inside a suspending transaction.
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

import com.melneza.nbplayer.bean.XcEpgBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Room DAO for the xc_epg table. Times are XMLTV text (yyyyMMddHHmmss and a zone), so text order
 * is time order.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class XcEpgDaoImpl implements XcEpgDao {
  // Database that every statement and the query run against; it also supplies the transaction
  // calls.
  public final RoomDatabase __db;

  // Binds one XcEpgBean per row into the insert statement, reusing the compiled statement across
  // the whole list.
  public final EntityInsertionAdapter<XcEpgBean> __insertionAdapterOfXcEpgBean;

  // Each shared statement compiles its SQL once and is reused, so acquire and release must pair;
  // every method below keeps that pairing with a finally block.
  public final SharedSQLiteStatement __preparedStmtOfUpdateUser;
  public final SharedSQLiteStatement __preparedStmtOfDeleteByUser;
  public final SharedSQLiteStatement __preparedStmtOfDeleteByChannel;
  public final SharedSQLiteStatement __preparedStmtOfDeleteExpired;

  public XcEpgDaoImpl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfXcEpgBean = new EntityInsertionAdapter<XcEpgBean>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // nullif turns a keyId of 0 into NULL, so a bean whose key was never set is written with a
        // NULL key, not 0. OR REPLACE makes a row that conflicts on a unique key replace the old
        // row instead of failing.
        return "INSERT OR REPLACE INTO `xc_epg` (`key_id`,`user`,`start_time`,`stop_time`,`channel`,`title`,`desc`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement, final XcEpgBean entity) {
        // Bind indexes follow the column list: 1 key_id, 2 user, 3 start_time, 4 stop_time, 5
        // channel, 6 title, 7 desc. Each null String is bound as SQL NULL.
        statement.bindLong(1, entity.getKeyId());
        if (entity.getUser() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getUser());
        }
        if (entity.getStart() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getStart());
        }
        if (entity.getStop() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getStop());
        }
        if (entity.getChannel() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getChannel());
        }
        if (entity.getTitle() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getTitle());
        }
        if (entity.getDesc() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getDesc());
        }
      }
    };
    this.__preparedStmtOfUpdateUser = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "UPDATE xc_epg SET user = ? WHERE user = ?";
      }
    };
    this.__preparedStmtOfDeleteByUser = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "DELETE FROM xc_epg WHERE user = ?";
      }
    };
    this.__preparedStmtOfDeleteByChannel = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "DELETE FROM xc_epg WHERE user = ? AND channel = ?";
      }
    };
    this.__preparedStmtOfDeleteExpired = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "DELETE FROM xc_epg WHERE user = ? AND stop_time < ?";
      }
    };
  }

  @Override
  public void insertAll(final List<XcEpgBean> list) {
    // The whole list goes in one transaction, so a failure partway rolls back every row of that
    // call.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfXcEpgBean.insert(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateUser(final String oldUser, final String newUser) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateUser.acquire();
    // Placeholders run SET first and WHERE second, so the old user binds to index 2 and the new
    // one to 1. A null oldUser binds NULL, and user = NULL is never true in SQL, so no row
    // changes.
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
      __preparedStmtOfUpdateUser.release(_stmt);
    }
  }

  @Override
  public void deleteByUser(final String usrId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByUser.acquire();
    // A null usrId deletes nothing, for the same reason: comparing with NULL never matches.
    if (usrId == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, usrId);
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
  public void deleteByChannel(final String usrId, final String channelId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByChannel.acquire();
    // Both filters must match, so a null for either argument deletes no rows.
    if (usrId == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, usrId);
    }
    if (channelId == null) {
      _stmt.bindNull(2);
    } else {
      _stmt.bindString(2, channelId);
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
      __preparedStmtOfDeleteByChannel.release(_stmt);
    }
  }

  @Override
  public void deleteExpired(final String usrId, final String cutoff) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteExpired.acquire();
    if (usrId == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, usrId);
    }
    if (cutoff == null) {
      _stmt.bindNull(2);
    } else {
      _stmt.bindString(2, cutoff);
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
      __preparedStmtOfDeleteExpired.release(_stmt);
    }
  }

  @Override
  public List<XcEpgBean> getEpgList(final String usrId, final String channelId) {
    // Rows come back in start_time text order, which keeps schedule order for same-zone values.
    // With no match the result is an empty list, not null.
    final String _sql = "SELECT * FROM xc_epg WHERE user = ? AND channel = ? ORDER BY start_time";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    if (usrId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, usrId);
    }
    if (channelId == null) {
      _statement.bindNull(2);
    } else {
      _statement.bindString(2, channelId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // getCount sizes the list to the row count, so the list does not regrow while it fills.
      final List<XcEpgBean> _result = new ArrayList<XcEpgBean>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(__entityCursorConverterXcEpgBean(_cursor));
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the query in finally frees both even if a row fails to
      // convert.
      _cursor.close();
      _statement.release();
    }
  }

  // Builds one bean from the current row. Columns missing from the cursor leave the default.
  private XcEpgBean __entityCursorConverterXcEpgBean(@NonNull final Cursor cursor) {
    final int _cursorIndexOfKeyId = CursorUtil.getColumnIndex(cursor, "key_id");
    final int _cursorIndexOfUser = CursorUtil.getColumnIndex(cursor, "user");
    final int _cursorIndexOfStartTime = CursorUtil.getColumnIndex(cursor, "start_time");
    final int _cursorIndexOfStopTime = CursorUtil.getColumnIndex(cursor, "stop_time");
    final int _cursorIndexOfChannel = CursorUtil.getColumnIndex(cursor, "channel");
    final int _cursorIndexOfTitle = CursorUtil.getColumnIndex(cursor, "title");
    final int _cursorIndexOfDesc = CursorUtil.getColumnIndex(cursor, "desc");
    // A missing key_id gives 0, which the insert SQL would turn into NULL again if the bean were
    // written back.
    final int _tmpKeyId = _cursorIndexOfKeyId == -1 ? 0 : cursor.getInt(_cursorIndexOfKeyId);
    final String _tmpUser = _cursorIndexOfUser == -1 || cursor.isNull(_cursorIndexOfUser) ? null : cursor.getString(_cursorIndexOfUser);
    final String _tmpStartTime = _cursorIndexOfStartTime == -1 || cursor.isNull(_cursorIndexOfStartTime) ? null : cursor.getString(_cursorIndexOfStartTime);
    final String _tmpStopTime = _cursorIndexOfStopTime == -1 || cursor.isNull(_cursorIndexOfStopTime) ? null : cursor.getString(_cursorIndexOfStopTime);
    final String _tmpChannel = _cursorIndexOfChannel == -1 || cursor.isNull(_cursorIndexOfChannel) ? null : cursor.getString(_cursorIndexOfChannel);
    final String _tmpTitle = _cursorIndexOfTitle == -1 || cursor.isNull(_cursorIndexOfTitle) ? null : cursor.getString(_cursorIndexOfTitle);
    final String _tmpDesc = _cursorIndexOfDesc == -1 || cursor.isNull(_cursorIndexOfDesc) ? null : cursor.getString(_cursorIndexOfDesc);
    // The six strings go to the constructor in the order user, start, stop, channel, title, desc.
    // keyId has no constructor slot and is set afterwards.
    final XcEpgBean _entity = new XcEpgBean(_tmpUser,_tmpStartTime,_tmpStopTime,_tmpChannel,_tmpTitle,_tmpDesc);
    _entity.setKeyId(_tmpKeyId);
    return _entity;
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // Empty because every column maps straight to an int or a String, so no type converter is
    // needed.
    return Collections.emptyList();
  }
}
