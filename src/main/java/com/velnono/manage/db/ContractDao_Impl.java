/*
 * Implements ContractDao over a Room database, mapping Contract objects to rows of the Contract
 * table and back. The constructor builds three statement adapters once: an insert that binds all
 * fifteen columns, a delete keyed by id, and a full-row update keyed by id. insert, delete and
 * update each run one adapter inside its own transaction on the shared database. getAll,
 * searchByUId and searchByHouseId each acquire a pooled query, map every cursor row into a new
 * Contract by column name, and close the cursor and release the query in a finally block.
 */
package com.velnono.manage.db;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ContractDao_Impl implements ContractDao {
  /**
   * The single database handle shared by all three adapters and all three queries; every
   * transaction and cursor in this class is opened on it.
   */
  private final RoomDatabase __db;

  /**
   * Holds the compiled INSERT for Contract rows so each insert call reuses the same statement text
   * and bind order.
   */
  private final EntityInsertionAdapter<Contract> __insertionAdapterOfContract;

  /**
   * Delete adapter; it binds only the id, so the other fields of the Contract passed in have no
   * effect on which row is removed.
   */
  private final EntityDeletionOrUpdateAdapter<Contract> __deletionAdapterOfContract;

  /**
   * Update adapter; it rewrites all fifteen columns of the row whose id matches the Contract's id.
   */
  private final EntityDeletionOrUpdateAdapter<Contract> __updateAdapterOfContract;

  public ContractDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfContract = new EntityInsertionAdapter<Contract>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so a Contract with id 0 is inserted without an
        // explicit key and the database picks one, while an id of 7 is stored as 7. OR ABORT makes
        // a constraint conflict, such as an id that already exists, fail the statement instead of
        // replacing the row. The column list order is the bind order below, so the two must change
        // together.
        return "INSERT OR ABORT INTO `Contract` (`id`,`uId`,`houseId`,`name`,`phone`,`idCard`,`idCardPic`,`peopleNum`,`startTime`,`lastTime`,`type`,`time`,`rent`,`deposit`,`remarks`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Contract value) {
        // Parameters 1 to 3 are the int fields, widened to long for bindLong; parameter 1 is the
        // value passed to nullif above.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getUId());
        stmt.bindLong(3, value.getHouseId());
        // Each String field from here to parameter 15 binds SQL NULL when it is null, so
        // bindString is never handed null; the same pattern repeats for parameters 5 through 15 in
        // column order.
        if (value.getName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getName());
        }
        if (value.getPhone() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getPhone());
        }
        if (value.getIdCard() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getIdCard());
        }
        if (value.getIdCardPic() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getIdCardPic());
        }
        if (value.getPeopleNum() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getPeopleNum());
        }
        if (value.getStartTime() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getStartTime());
        }
        if (value.getLastTime() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getLastTime());
        }
        if (value.getType() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getType());
        }
        if (value.getTime() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getTime());
        }
        if (value.getRent() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getRent());
        }
        if (value.getDeposit() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getDeposit());
        }
        if (value.getRemarks() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getRemarks());
        }
      }
    };
    this.__deletionAdapterOfContract = new EntityDeletionOrUpdateAdapter<Contract>(__db) {
      @Override
      public String createQuery() {
        // Matches on id alone, so a Contract whose id matches no row deletes nothing.
        return "DELETE FROM `Contract` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Contract value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfContract = new EntityDeletionOrUpdateAdapter<Contract>(__db) {
      @Override
      public String createQuery() {
        // SET includes id itself, and parameter 16 in the WHERE clause is filled from the same
        // getter, so the key never changes through this statement. OR ABORT fails the statement on
        // a constraint conflict rather than resolving it.
        return "UPDATE OR ABORT `Contract` SET `id` = ?,`uId` = ?,`houseId` = ?,`name` = ?,`phone` = ?,`idCard` = ?,`idCardPic` = ?,`peopleNum` = ?,`startTime` = ?,`lastTime` = ?,`type` = ?,`time` = ?,`rent` = ?,`deposit` = ?,`remarks` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Contract value) {
        // Parameters 1 to 15 follow the same order and null handling as the insert adapter, so
        // both SQL texts must keep the same column order.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getUId());
        stmt.bindLong(3, value.getHouseId());
        if (value.getName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getName());
        }
        if (value.getPhone() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getPhone());
        }
        if (value.getIdCard() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getIdCard());
        }
        if (value.getIdCardPic() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getIdCardPic());
        }
        if (value.getPeopleNum() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getPeopleNum());
        }
        if (value.getStartTime() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getStartTime());
        }
        if (value.getLastTime() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getLastTime());
        }
        if (value.getType() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getType());
        }
        if (value.getTime() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getTime());
        }
        if (value.getRent() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getRent());
        }
        if (value.getDeposit() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getDeposit());
        }
        if (value.getRemarks() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getRemarks());
        }
        // The sixteenth parameter is the WHERE key; it repeats the id bound at parameter 1, which
        // locates the row to overwrite.
        stmt.bindLong(16, value.getId());
      }
    };
  }

  @Override
  public Long insert(final Contract contract) {
    // Fails fast when the calling thread is already inside a transaction opened by suspending
    // code, before any new transaction is begun here.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfContract.insertAndReturnId(contract);
      // Must come after the write and before endTransaction; without it, endTransaction discards
      // the insert even though no exception was raised.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int delete(final Contract contract) {
    int _total = 0;
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      _total +=__deletionAdapterOfContract.handle(contract);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final Contract contract) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfContract.handle(contract);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Contract> getAll() {
    final String _sql = "select * from contract";
    // Acquires a pooled query with zero bind arguments; the finally block must release it, or the
    // pooled object is never returned.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Runs the query without a cancellation signal; the cursor is closed in the finally block
    // below.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the row loop; a missing column throws
      // here, before any Contract is built.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUId = CursorUtil.getColumnIndexOrThrow(_cursor, "uId");
      final int _cursorIndexOfHouseId = CursorUtil.getColumnIndexOrThrow(_cursor, "houseId");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
      final int _cursorIndexOfIdCard = CursorUtil.getColumnIndexOrThrow(_cursor, "idCard");
      final int _cursorIndexOfIdCardPic = CursorUtil.getColumnIndexOrThrow(_cursor, "idCardPic");
      final int _cursorIndexOfPeopleNum = CursorUtil.getColumnIndexOrThrow(_cursor, "peopleNum");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
      final int _cursorIndexOfLastTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastTime");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final int _cursorIndexOfRent = CursorUtil.getColumnIndexOrThrow(_cursor, "rent");
      final int _cursorIndexOfDeposit = CursorUtil.getColumnIndexOrThrow(_cursor, "deposit");
      final int _cursorIndexOfRemarks = CursorUtil.getColumnIndexOrThrow(_cursor, "remarks");
      // Pre-sizes the list to the cursor's row count so adding rows does not grow it.
      final List<Contract> _result = new ArrayList<Contract>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Contract _item;
        _item = new Contract();
        // id, uId and houseId are read with getInt, so these three fields are not null-checked
        // like the String columns below.
        _item.setId(_cursor.getInt(_cursorIndexOfId));
        _item.setUId(_cursor.getInt(_cursorIndexOfUId));
        _item.setHouseId(_cursor.getInt(_cursorIndexOfHouseId));
        // Each String column is tested with isNull first, so a SQL NULL becomes a Java null
        // explicitly; the same check repeats for every remaining column.
        if (_cursor.isNull(_cursorIndexOfName)) {
          _item.setName(null);
        } else {
          _item.setName(_cursor.getString(_cursorIndexOfName));
        }
        if (_cursor.isNull(_cursorIndexOfPhone)) {
          _item.setPhone(null);
        } else {
          _item.setPhone(_cursor.getString(_cursorIndexOfPhone));
        }
        if (_cursor.isNull(_cursorIndexOfIdCard)) {
          _item.setIdCard(null);
        } else {
          _item.setIdCard(_cursor.getString(_cursorIndexOfIdCard));
        }
        if (_cursor.isNull(_cursorIndexOfIdCardPic)) {
          _item.setIdCardPic(null);
        } else {
          _item.setIdCardPic(_cursor.getString(_cursorIndexOfIdCardPic));
        }
        if (_cursor.isNull(_cursorIndexOfPeopleNum)) {
          _item.setPeopleNum(null);
        } else {
          _item.setPeopleNum(_cursor.getString(_cursorIndexOfPeopleNum));
        }
        if (_cursor.isNull(_cursorIndexOfStartTime)) {
          _item.setStartTime(null);
        } else {
          _item.setStartTime(_cursor.getString(_cursorIndexOfStartTime));
        }
        if (_cursor.isNull(_cursorIndexOfLastTime)) {
          _item.setLastTime(null);
        } else {
          _item.setLastTime(_cursor.getString(_cursorIndexOfLastTime));
        }
        if (_cursor.isNull(_cursorIndexOfType)) {
          _item.setType(null);
        } else {
          _item.setType(_cursor.getString(_cursorIndexOfType));
        }
        if (_cursor.isNull(_cursorIndexOfTime)) {
          _item.setTime(null);
        } else {
          _item.setTime(_cursor.getString(_cursorIndexOfTime));
        }
        if (_cursor.isNull(_cursorIndexOfRent)) {
          _item.setRent(null);
        } else {
          _item.setRent(_cursor.getString(_cursorIndexOfRent));
        }
        if (_cursor.isNull(_cursorIndexOfDeposit)) {
          _item.setDeposit(null);
        } else {
          _item.setDeposit(_cursor.getString(_cursorIndexOfDeposit));
        }
        if (_cursor.isNull(_cursorIndexOfRemarks)) {
          _item.setRemarks(null);
        } else {
          _item.setRemarks(_cursor.getString(_cursorIndexOfRemarks));
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closes the cursor before releasing the query, on both normal return and exception.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Contract> searchByUId(final int uId) {
    final String _sql = "select * from contract where uId=?";
    // One bind argument, filled at index 1 for the single ? in the SQL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The int uId is widened to long for binding; _argIndex is 1 because it is the only
    // placeholder.
    _statement.bindLong(_argIndex, uId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUId = CursorUtil.getColumnIndexOrThrow(_cursor, "uId");
      final int _cursorIndexOfHouseId = CursorUtil.getColumnIndexOrThrow(_cursor, "houseId");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
      final int _cursorIndexOfIdCard = CursorUtil.getColumnIndexOrThrow(_cursor, "idCard");
      final int _cursorIndexOfIdCardPic = CursorUtil.getColumnIndexOrThrow(_cursor, "idCardPic");
      final int _cursorIndexOfPeopleNum = CursorUtil.getColumnIndexOrThrow(_cursor, "peopleNum");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
      final int _cursorIndexOfLastTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastTime");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final int _cursorIndexOfRent = CursorUtil.getColumnIndexOrThrow(_cursor, "rent");
      final int _cursorIndexOfDeposit = CursorUtil.getColumnIndexOrThrow(_cursor, "deposit");
      final int _cursorIndexOfRemarks = CursorUtil.getColumnIndexOrThrow(_cursor, "remarks");
      final List<Contract> _result = new ArrayList<Contract>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Contract _item;
        _item = new Contract();
        _item.setId(_cursor.getInt(_cursorIndexOfId));
        _item.setUId(_cursor.getInt(_cursorIndexOfUId));
        _item.setHouseId(_cursor.getInt(_cursorIndexOfHouseId));
        if (_cursor.isNull(_cursorIndexOfName)) {
          _item.setName(null);
        } else {
          _item.setName(_cursor.getString(_cursorIndexOfName));
        }
        if (_cursor.isNull(_cursorIndexOfPhone)) {
          _item.setPhone(null);
        } else {
          _item.setPhone(_cursor.getString(_cursorIndexOfPhone));
        }
        if (_cursor.isNull(_cursorIndexOfIdCard)) {
          _item.setIdCard(null);
        } else {
          _item.setIdCard(_cursor.getString(_cursorIndexOfIdCard));
        }
        if (_cursor.isNull(_cursorIndexOfIdCardPic)) {
          _item.setIdCardPic(null);
        } else {
          _item.setIdCardPic(_cursor.getString(_cursorIndexOfIdCardPic));
        }
        if (_cursor.isNull(_cursorIndexOfPeopleNum)) {
          _item.setPeopleNum(null);
        } else {
          _item.setPeopleNum(_cursor.getString(_cursorIndexOfPeopleNum));
        }
        if (_cursor.isNull(_cursorIndexOfStartTime)) {
          _item.setStartTime(null);
        } else {
          _item.setStartTime(_cursor.getString(_cursorIndexOfStartTime));
        }
        if (_cursor.isNull(_cursorIndexOfLastTime)) {
          _item.setLastTime(null);
        } else {
          _item.setLastTime(_cursor.getString(_cursorIndexOfLastTime));
        }
        if (_cursor.isNull(_cursorIndexOfType)) {
          _item.setType(null);
        } else {
          _item.setType(_cursor.getString(_cursorIndexOfType));
        }
        if (_cursor.isNull(_cursorIndexOfTime)) {
          _item.setTime(null);
        } else {
          _item.setTime(_cursor.getString(_cursorIndexOfTime));
        }
        if (_cursor.isNull(_cursorIndexOfRent)) {
          _item.setRent(null);
        } else {
          _item.setRent(_cursor.getString(_cursorIndexOfRent));
        }
        if (_cursor.isNull(_cursorIndexOfDeposit)) {
          _item.setDeposit(null);
        } else {
          _item.setDeposit(_cursor.getString(_cursorIndexOfDeposit));
        }
        if (_cursor.isNull(_cursorIndexOfRemarks)) {
          _item.setRemarks(null);
        } else {
          _item.setRemarks(_cursor.getString(_cursorIndexOfRemarks));
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Contract> searchByHouseId(final int houseId) {
    final String _sql = "select * from contract where houseId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Binds houseId to the single placeholder at index 1.
    _statement.bindLong(_argIndex, houseId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUId = CursorUtil.getColumnIndexOrThrow(_cursor, "uId");
      final int _cursorIndexOfHouseId = CursorUtil.getColumnIndexOrThrow(_cursor, "houseId");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
      final int _cursorIndexOfIdCard = CursorUtil.getColumnIndexOrThrow(_cursor, "idCard");
      final int _cursorIndexOfIdCardPic = CursorUtil.getColumnIndexOrThrow(_cursor, "idCardPic");
      final int _cursorIndexOfPeopleNum = CursorUtil.getColumnIndexOrThrow(_cursor, "peopleNum");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
      final int _cursorIndexOfLastTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastTime");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final int _cursorIndexOfRent = CursorUtil.getColumnIndexOrThrow(_cursor, "rent");
      final int _cursorIndexOfDeposit = CursorUtil.getColumnIndexOrThrow(_cursor, "deposit");
      final int _cursorIndexOfRemarks = CursorUtil.getColumnIndexOrThrow(_cursor, "remarks");
      final List<Contract> _result = new ArrayList<Contract>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Contract _item;
        _item = new Contract();
        _item.setId(_cursor.getInt(_cursorIndexOfId));
        _item.setUId(_cursor.getInt(_cursorIndexOfUId));
        _item.setHouseId(_cursor.getInt(_cursorIndexOfHouseId));
        if (_cursor.isNull(_cursorIndexOfName)) {
          _item.setName(null);
        } else {
          _item.setName(_cursor.getString(_cursorIndexOfName));
        }
        if (_cursor.isNull(_cursorIndexOfPhone)) {
          _item.setPhone(null);
        } else {
          _item.setPhone(_cursor.getString(_cursorIndexOfPhone));
        }
        if (_cursor.isNull(_cursorIndexOfIdCard)) {
          _item.setIdCard(null);
        } else {
          _item.setIdCard(_cursor.getString(_cursorIndexOfIdCard));
        }
        if (_cursor.isNull(_cursorIndexOfIdCardPic)) {
          _item.setIdCardPic(null);
        } else {
          _item.setIdCardPic(_cursor.getString(_cursorIndexOfIdCardPic));
        }
        if (_cursor.isNull(_cursorIndexOfPeopleNum)) {
          _item.setPeopleNum(null);
        } else {
          _item.setPeopleNum(_cursor.getString(_cursorIndexOfPeopleNum));
        }
        if (_cursor.isNull(_cursorIndexOfStartTime)) {
          _item.setStartTime(null);
        } else {
          _item.setStartTime(_cursor.getString(_cursorIndexOfStartTime));
        }
        if (_cursor.isNull(_cursorIndexOfLastTime)) {
          _item.setLastTime(null);
        } else {
          _item.setLastTime(_cursor.getString(_cursorIndexOfLastTime));
        }
        if (_cursor.isNull(_cursorIndexOfType)) {
          _item.setType(null);
        } else {
          _item.setType(_cursor.getString(_cursorIndexOfType));
        }
        if (_cursor.isNull(_cursorIndexOfTime)) {
          _item.setTime(null);
        } else {
          _item.setTime(_cursor.getString(_cursorIndexOfTime));
        }
        if (_cursor.isNull(_cursorIndexOfRent)) {
          _item.setRent(null);
        } else {
          _item.setRent(_cursor.getString(_cursorIndexOfRent));
        }
        if (_cursor.isNull(_cursorIndexOfDeposit)) {
          _item.setDeposit(null);
        } else {
          _item.setDeposit(_cursor.getString(_cursorIndexOfDeposit));
        }
        if (_cursor.isNull(_cursorIndexOfRemarks)) {
          _item.setRemarks(null);
        } else {
          _item.setRemarks(_cursor.getString(_cursorIndexOfRemarks));
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns an empty list because every Contract column is read and written as an int or String
   * directly, so this class uses no type converters.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
