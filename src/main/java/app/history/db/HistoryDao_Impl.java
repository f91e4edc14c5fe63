/*
 * Implements HistoryDao against the History table through a RoomDatabase. Writes run inside a
 * transaction that is committed only if the statement finishes without throwing. Reads acquire a
 * pooled query, copy every cursor row into a new HistoryItem, and release the cursor and query in
 * finally. Both reads return rows with the highest mId first.
 */
package app.history.db;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public final class HistoryDao_Impl implements HistoryDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<HistoryItem> __insertionAdapterOfHistory;

  public final SharedSQLiteStatement __preparedStmtOfDeleteHistory;

  public HistoryDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfHistory = new EntityInsertionAdapter<HistoryItem>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0, the value a new HistoryItem carries, into NULL, so no
        // explicit key is supplied for it; any other id is inserted as given. OR ABORT makes a
        // constraint clash throw, which ends the insert.
        return "INSERT OR ABORT INTO `History`(`mId`,`file_path`,`date`,`operation_type`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, HistoryItem value) {
        // Parameter order matches the column list: 1 is the id, 2 is file_path, 3 is date and 4 is
        // operation_type. Null strings are bound as SQL NULL.
        stmt.bindLong(1, value.getId());
        if (value.getFilePath() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getFilePath());
        }
        if (value.getDate() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDate());
        }
        if (value.getOperationType() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getOperationType());
        }
      }
    };
    this.__preparedStmtOfDeleteHistory = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "Delete from History";
        return _query;
      }
    };
  }

  @Override
  public void insert(HistoryItem... historyItems) {
    // All items share one transaction, so if one insert throws, none of them are kept.
    __db.beginTransaction();
    try {
      __insertionAdapterOfHistory.insert(historyItems);
      __db.setTransactionSuccessful();
    } finally {
      // __db.setTransactionSuccessful() is reached only when the insert did not throw. This call runs either way.
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // The shared statement is acquired once per call and handed back in finally after the
    // transaction ends, so it returns to reuse even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteHistory.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteHistory.release(_stmt);
    }
  }

  @Override
  public List<HistoryItem> getAll() {
    final String _sql = "SELECT * FROM History order by mId desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up once by name before the loop; getColumnIndexOrThrow throws
      // if the table lacks a column.
      final int _cursorIndexOfMId = _cursor.getColumnIndexOrThrow("mId");
      final int _cursorIndexOfFilePath = _cursor.getColumnIndexOrThrow("file_path");
      final int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date");
      final int _cursorIndexOfOperationType = _cursor.getColumnIndexOrThrow("operation_type");
      final List<HistoryItem> _result = new ArrayList<HistoryItem>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final HistoryItem _item;
        final String _tmpFilePath;
        _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
        final String _tmpDate;
        _tmpDate = _cursor.getString(_cursorIndexOfDate);
        final String _tmpOperationType;
        _tmpOperationType = _cursor.getString(_cursorIndexOfOperationType);
        // The constructor takes no id, so mId is read separately and set afterwards.
        _item = new HistoryItem(_tmpFilePath,_tmpDate,_tmpOperationType);
        final int _tmpMId;
        _tmpMId = _cursor.getInt(_cursorIndexOfMId);
        _item.setId(_tmpMId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<HistoryItem> getByOperationTypes(String[] types) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("select * from history where operation_type IN(");
    // A null array throws here, before any query is built.
    final int _inputSize = types.length;
    // One placeholder is appended per element: types {"a", "b"} give operation_type IN(?,?), bound
    // below at indexes 1 and 2.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") order by mId desc");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : types) {
      // A null element is bound as NULL, which never equals a stored value under IN, so it adds no
      // rows.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfMId = _cursor.getColumnIndexOrThrow("mId");
      final int _cursorIndexOfFilePath = _cursor.getColumnIndexOrThrow("file_path");
      final int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date");
      final int _cursorIndexOfOperationType = _cursor.getColumnIndexOrThrow("operation_type");
      // Rows are mapped exactly as in getAll.
      final List<HistoryItem> _result = new ArrayList<HistoryItem>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final HistoryItem _item_1;
        final String _tmpFilePath;
        _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
        final String _tmpDate;
        _tmpDate = _cursor.getString(_cursorIndexOfDate);
        final String _tmpOperationType;
        _tmpOperationType = _cursor.getString(_cursorIndexOfOperationType);
        _item_1 = new HistoryItem(_tmpFilePath,_tmpDate,_tmpOperationType);
        final int _tmpMId;
        _tmpMId = _cursor.getInt(_cursorIndexOfMId);
        _item_1.setId(_tmpMId);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
