package app.history.db;

import a.v.b_2;
import a.v.e_2;
import a.v.h_2;
import a.v.i_2;
import a.v.k.a_2;
import a.x.a.f_2;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public final class HistoryDao_Impl implements HistoryDao {
  public final e_2 __db;

  public final b_2<HistoryItem> __insertionAdapterOfHistory;

  public final i_2 __preparedStmtOfDeleteHistory;

  public HistoryDao_Impl(e_2 __db) {
    this.__db = __db;
    this.__insertionAdapterOfHistory = new b_2<HistoryItem>(__db) {
      @Override
      public String a_12() {
        // An id of 0 becomes NULL, so the table assigns a new key. Any other id is inserted as
        // given, and INSERT OR ABORT fails if that key already exists.
        return "INSERT OR ABORT INTO `History`(`mId`,`file_path`,`date`,`operation_type`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void a(f_2 stmt, HistoryItem value) {
        // Indexes 1 to 4 follow the column order in the INSERT above. Reordering either side
        // breaks the mapping.
        stmt.b(1, value.getId());
        if (value.getFilePath() == null) {
          stmt.b(2);
        } else {
          stmt.a(2, value.getFilePath());
        }
        if (value.getDate() == null) {
          stmt.b(3);
        } else {
          stmt.a(3, value.getDate());
        }
        if (value.getOperationType() == null) {
          stmt.b(4);
        } else {
          stmt.a(4, value.getOperationType());
        }
      }
    };
    this.__preparedStmtOfDeleteHistory = new i_2(__db) {
      @Override
      public String a_12() {
        // No WHERE clause: every history row is removed.
        final String _query = "Delete from History";
        return _query;
      }
    };
  }

  @Override
  public void insert(HistoryItem... historyItems) {
    __db.b_4();
    try {
      __insertionAdapterOfHistory.a(historyItems);
      __db.f();
    } finally {
      // __db.f() is reached only when the insert did not throw. This call runs either way.
      __db.e();
    }
  }

  @Override
  public void deleteAll() {
    final f_2 _stmt = __preparedStmtOfDeleteHistory.a_5();
    __db.b_4();
    try {
      _stmt.d();
      __db.f();
    } finally {
      __db.e();
      // The statement goes back to __preparedStmtOfDeleteHistory even when the delete throws.
      __preparedStmtOfDeleteHistory.a(_stmt);
    }
  }

  @Override
  public List<HistoryItem> getAll() {
    final String _sql = "SELECT * FROM History order by mId desc";
    final h_2 _statement = h_2.a(_sql, 0);
    final Cursor _cursor = __db.a(_statement);
    try {
      final int _cursorIndexOfMId = _cursor.getColumnIndexOrThrow("mId");
      final int _cursorIndexOfFilePath = _cursor.getColumnIndexOrThrow("file_path");
      final int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date");
      final int _cursorIndexOfOperationType = _cursor.getColumnIndexOrThrow("operation_type");
      // Columns are looked up by name, so the order of SELECT * does not matter. A missing column
      // throws here.
      final List<HistoryItem> _result = new ArrayList<HistoryItem>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final HistoryItem _item;
        final String _tmpFilePath;
        _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
        final String _tmpDate;
        _tmpDate = _cursor.getString(_cursorIndexOfDate);
        final String _tmpOperationType;
        _tmpOperationType = _cursor.getString(_cursorIndexOfOperationType);
        // mId is not a constructor argument, so it is set after construction.
        _item = new HistoryItem(_tmpFilePath,_tmpDate,_tmpOperationType);
        final int _tmpMId;
        _tmpMId = _cursor.getInt(_cursorIndexOfMId);
        _item.setId(_tmpMId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.a_8();
    }
  }

  @Override
  public List<HistoryItem> getByOperationTypes(String[] types) {
    StringBuilder _stringBuilder = a_2.a();
    _stringBuilder.append("select * from history where operation_type IN(");
    // A null types array throws here. Each element takes one argument, bound in order from index
    // 1, so _argCount always equals types.length.
    final int _inputSize = types.length;
    a_2.a(_stringBuilder, _inputSize);
    _stringBuilder.append(") order by mId desc");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final h_2 _statement = h_2.a(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : types) {
      // A null element takes a separate binding call from a non-null string.
      if (_item == null) {
        _statement.b(_argIndex);
      } else {
        _statement.a(_argIndex, _item);
      }
      _argIndex ++;
    }
    final Cursor _cursor = __db.a(_statement);
    try {
      final int _cursorIndexOfMId = _cursor.getColumnIndexOrThrow("mId");
      final int _cursorIndexOfFilePath = _cursor.getColumnIndexOrThrow("file_path");
      final int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date");
      final int _cursorIndexOfOperationType = _cursor.getColumnIndexOrThrow("operation_type");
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
      _statement.a_8();
    }
  }
}
