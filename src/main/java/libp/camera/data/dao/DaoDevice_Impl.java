/*
 * Stores and reads Device rows in the `device` table through Room, exposing each operation as an
 * RxJava Single. The constructor builds four reusable statements against the shared RoomDatabase:
 * insert-or-replace, update by id, delete by id and delete all. The write methods run those
 * statements inside a transaction when their Single is subscribed. The two queries read a Cursor
 * and copy every column back onto a fresh Device through its setters. authConfig is the only field
 * passed through UserAuthConverters, serialised on write and parsed on read, so both directions
 * must stay in step.
 */
package libp.camera.data.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.EmptyResultSetException;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import libp.camera.data.data.Device;
import libp.camera.data.data.UserAuthConverters;

/**
 * Every field is final and built once in the constructor, so the same adapters and shared
 * statements serve every call on this instance.
 */
public final class DaoDevice_Impl implements DaoDevice {
  /**
   * One database handle is passed to every adapter and statement and drives each transaction and
   * cursor query below.
   */
  private final RoomDatabase __db;

  /**
   * Used only by insertDevices; its SQL text and 18-column binding live in the anonymous subclass
   * below.
   */
  private final EntityInsertionAdapter<Device> __insertionAdapterOfDevice;

  /**
   * Used only by updateDevice; binds 19 parameters, the last being the id for the WHERE clause.
   */
  private final EntityDeletionOrUpdateAdapter<Device> __updateAdapterOfDevice;

  /**
   * Reused for every deleteDevice call; each use must pair acquire with release so the next call
   * can take the statement.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteDevice;

  /**
   * Reused for every deleteAllDevice call under the same acquire/release rule as the single
   * delete.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllDevice;

  public DaoDevice_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDevice = new EntityInsertionAdapter<Device>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // OR REPLACE means a Device whose id already exists overwrites that row instead of
        // failing. The column list order fixes the bind indexes 1 to 18 used in bind below, so
        // adding a column means updating both places together.
        return "INSERT OR REPLACE INTO `device` (`id`,`devType`,`devName`,`isExtendedWarranty`,`tid`,`nid`,`iccid`,`role`,`lastCloudEndTime`,`ownership`,`platform`,`canBuyCloud`,`password`,`productId`,`tVersion`,`netMode`,`authConfig`,`lastLoginTime`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt, final Device value) {
        // id is bound exactly as held, 0 included, so every inserted row carries the caller's id
        // value.
        stmt.bindLong(1, value.getId());
        // Each nullable String column is bound explicitly as SQL NULL, because passing null to
        // bindString is not accepted by the statement.
        if (value.getDevType() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDevType());
        }
        if (value.getDevName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDevName());
        }
        // Primitive int fields such as this one are widened and bound with bindLong; SQLite keeps
        // them as INTEGER.
        stmt.bindLong(4, value.getIsExtendedWarranty());
        if (value.getTid() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getTid());
        }
        stmt.bindLong(6, value.getNid());
        if (value.getIccid() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getIccid());
        }
        stmt.bindLong(8, value.getRole());
        stmt.bindLong(9, value.getLastCloudEndTime());
        stmt.bindLong(10, value.getOwnership());
        stmt.bindLong(11, value.getPlatform());
        stmt.bindLong(12, value.getCanBuyCloud());
        if (value.getPassword() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getPassword());
        }
        if (value.getProductId() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getProductId());
        }
        stmt.bindLong(15, value.getTVersion());
        stmt.bindLong(16, value.getNetMode());
        // The auth config is turned into a String by the converter before binding. When the
        // converter yields null, the column is stored as NULL.
        final String _tmp = UserAuthConverters.fromUserAuthConfig(value.getAuthConfig());
        if (_tmp == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, _tmp);
        }
        stmt.bindLong(18, value.getLastLoginTime());
      }
    };
    this.__updateAdapterOfDevice = new EntityDeletionOrUpdateAdapter<Device>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // OR ABORT makes a constraint violation throw and undo this statement. The SET list also
        // assigns id, but it is bound to the same value as the WHERE id, so the primary key never
        // changes here.
        return "UPDATE OR ABORT `device` SET `id` = ?,`devType` = ?,`devName` = ?,`isExtendedWarranty` = ?,`tid` = ?,`nid` = ?,`iccid` = ?,`role` = ?,`lastCloudEndTime` = ?,`ownership` = ?,`platform` = ?,`canBuyCloud` = ?,`password` = ?,`productId` = ?,`tVersion` = ?,`netMode` = ?,`authConfig` = ?,`lastLoginTime` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt, final Device value) {
        stmt.bindLong(1, value.getId());
        if (value.getDevType() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDevType());
        }
        if (value.getDevName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDevName());
        }
        stmt.bindLong(4, value.getIsExtendedWarranty());
        if (value.getTid() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getTid());
        }
        stmt.bindLong(6, value.getNid());
        if (value.getIccid() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getIccid());
        }
        stmt.bindLong(8, value.getRole());
        stmt.bindLong(9, value.getLastCloudEndTime());
        stmt.bindLong(10, value.getOwnership());
        stmt.bindLong(11, value.getPlatform());
        stmt.bindLong(12, value.getCanBuyCloud());
        if (value.getPassword() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getPassword());
        }
        if (value.getProductId() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getProductId());
        }
        stmt.bindLong(15, value.getTVersion());
        stmt.bindLong(16, value.getNetMode());
        final String _tmp = UserAuthConverters.fromUserAuthConfig(value.getAuthConfig());
        if (_tmp == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, _tmp);
        }
        stmt.bindLong(18, value.getLastLoginTime());
        // Placeholder 19 is the WHERE id. A Device whose id matches no row updates nothing and
        // yields a count of 0 rather than an error.
        stmt.bindLong(19, value.getId());
      }
    };
    this.__preparedStmtOfDeleteDevice = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // SQLite table names are case-insensitive, so "Device" here and "`device`" in the insert
        // and update name the same table.
        final String _query = "delete from Device  where id=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllDevice = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // No WHERE clause, so every row in the table is removed.
        final String _query = "delete from Device";
        return _query;
      }
    };
  }

  /**
   * Returns an empty list, so the database needs no converter instances supplied from outside.
   * UserAuthConverters is only called through its static methods in this class.
   */
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  /**
   * Emits the number of deleted rows, 0 for an already empty table. Nothing executes until the
   * Single is subscribed.
   */
  @Override
  public Single<Integer> deleteAllDevice() {
    return Single.fromCallable(new Callable<Integer>() {
      @Override
      @Nullable
      public Integer call() throws Exception {
        // The shared statement is released in the outer finally, so it returns for reuse even when
        // the delete or the transaction throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllDevice.acquire();
        try {
          // setTransactionSuccessful runs only after the delete returns. If executeUpdateDelete
          // throws, endTransaction rolls the delete back and the exception reaches the subscriber
          // as onError.
          __db.beginTransaction();
          try {
            final Integer _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteAllDevice.release(_stmt);
        }
      }
    });
  }

  /**
   * Emits how many rows had this id, 0 when none did. The id is captured when the method is
   * called, and the delete runs on subscription.
   */
  @Override
  public Single<Integer> deleteDevice(final long id) {
    return Single.fromCallable(new Callable<Integer>() {
      @Override
      @Nullable
      public Integer call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteDevice.acquire();
        int _argIndex = 1;
        // Binding on each call overwrites whatever id the shared statement held from its previous
        // use.
        _stmt.bindLong(_argIndex, id);
        try {
          __db.beginTransaction();
          try {
            final Integer _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteDevice.release(_stmt);
        }
      }
    });
  }

  /**
   * Emits one row id per input Device, in list order. An empty list gives an empty array. All
   * inserts share one transaction, so if any insert throws, none of the list is kept.
   */
  @Override
  public Single<Long[]> insertDevices(final List<Device> equipmentList) {
    return Single.fromCallable(new Callable<Long[]>() {
      @Override
      public Long[] call() throws Exception {
        __db.beginTransaction();
        try {
          // The Long[] comes from the adapter inserting each element with the OR REPLACE
          // statement. A replaced row still reports the row id written for that element.
          Long[] _result = __insertionAdapterOfDevice.insertAndReturnIdsArrayBox(equipmentList);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  /**
   * Emits every row as a Device. An empty table gives an empty list rather than an error, unlike
   * querySingleDevice.
   */
  @Override
  public Single<List<Device>> queryDeviceList() {
    final String _sql = "SELECT * FROM device ";
    // The query object is taken from Room's pool when this method is called, not on subscription,
    // and goes back to the pool only through finalize below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createSingle(new Callable<List<Device>>() {
      @Override
      @Nullable
      public List<Device> call() throws Exception {
        // Passing false asks DBUtil not to copy the cursor into memory first, and the null means
        // there is no cancellation signal. Rows are read straight from the live cursor, which the
        // finally block closes.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name once, before the row loop.
          // getColumnIndexOrThrow fails at once if a column is missing, instead of reading the
          // wrong data.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfDevType = CursorUtil.getColumnIndexOrThrow(_cursor, "devType");
          final int _cursorIndexOfDevName = CursorUtil.getColumnIndexOrThrow(_cursor, "devName");
          final int _cursorIndexOfIsExtendedWarranty = CursorUtil.getColumnIndexOrThrow(_cursor, "isExtendedWarranty");
          final int _cursorIndexOfTid = CursorUtil.getColumnIndexOrThrow(_cursor, "tid");
          final int _cursorIndexOfNid = CursorUtil.getColumnIndexOrThrow(_cursor, "nid");
          final int _cursorIndexOfIccid = CursorUtil.getColumnIndexOrThrow(_cursor, "iccid");
          final int _cursorIndexOfRole = CursorUtil.getColumnIndexOrThrow(_cursor, "role");
          final int _cursorIndexOfLastCloudEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastCloudEndTime");
          final int _cursorIndexOfOwnership = CursorUtil.getColumnIndexOrThrow(_cursor, "ownership");
          final int _cursorIndexOfPlatform = CursorUtil.getColumnIndexOrThrow(_cursor, "platform");
          final int _cursorIndexOfCanBuyCloud = CursorUtil.getColumnIndexOrThrow(_cursor, "canBuyCloud");
          final int _cursorIndexOfPassword = CursorUtil.getColumnIndexOrThrow(_cursor, "password");
          final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "productId");
          final int _cursorIndexOfTVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "tVersion");
          final int _cursorIndexOfNetMode = CursorUtil.getColumnIndexOrThrow(_cursor, "netMode");
          final int _cursorIndexOfAuthConfig = CursorUtil.getColumnIndexOrThrow(_cursor, "authConfig");
          final int _cursorIndexOfLastLoginTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastLoginTime");
          // The list is sized to the row count up front, so an empty result starts with capacity
          // 0.
          final List<Device> _result = new ArrayList<Device>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Device _item;
            _item = new Device();
            final long _tmpId;
            // Numeric columns are read without an isNull check. A NULL in one of them comes back
            // through Android's cursor as 0, so the Device gets 0 for that field.
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpDevType;
            // String columns keep NULL as Java null, so Device fields read here can be null
            // exactly where the insert stored NULL.
            if (_cursor.isNull(_cursorIndexOfDevType)) {
              _tmpDevType = null;
            } else {
              _tmpDevType = _cursor.getString(_cursorIndexOfDevType);
            }
            _item.setDevType(_tmpDevType);
            final String _tmpDevName;
            if (_cursor.isNull(_cursorIndexOfDevName)) {
              _tmpDevName = null;
            } else {
              _tmpDevName = _cursor.getString(_cursorIndexOfDevName);
            }
            _item.setDevName(_tmpDevName);
            final int _tmpIsExtendedWarranty;
            _tmpIsExtendedWarranty = _cursor.getInt(_cursorIndexOfIsExtendedWarranty);
            _item.setIsExtendedWarranty(_tmpIsExtendedWarranty);
            final String _tmpTid;
            if (_cursor.isNull(_cursorIndexOfTid)) {
              _tmpTid = null;
            } else {
              _tmpTid = _cursor.getString(_cursorIndexOfTid);
            }
            _item.setTid(_tmpTid);
            final long _tmpNid;
            _tmpNid = _cursor.getLong(_cursorIndexOfNid);
            _item.setNid(_tmpNid);
            final String _tmpIccid;
            if (_cursor.isNull(_cursorIndexOfIccid)) {
              _tmpIccid = null;
            } else {
              _tmpIccid = _cursor.getString(_cursorIndexOfIccid);
            }
            _item.setIccid(_tmpIccid);
            final int _tmpRole;
            _tmpRole = _cursor.getInt(_cursorIndexOfRole);
            _item.setRole(_tmpRole);
            final long _tmpLastCloudEndTime;
            _tmpLastCloudEndTime = _cursor.getLong(_cursorIndexOfLastCloudEndTime);
            _item.setLastCloudEndTime(_tmpLastCloudEndTime);
            final int _tmpOwnership;
            _tmpOwnership = _cursor.getInt(_cursorIndexOfOwnership);
            _item.setOwnership(_tmpOwnership);
            final int _tmpPlatform;
            _tmpPlatform = _cursor.getInt(_cursorIndexOfPlatform);
            _item.setPlatform(_tmpPlatform);
            final int _tmpCanBuyCloud;
            _tmpCanBuyCloud = _cursor.getInt(_cursorIndexOfCanBuyCloud);
            _item.setCanBuyCloud(_tmpCanBuyCloud);
            final String _tmpPassword;
            if (_cursor.isNull(_cursorIndexOfPassword)) {
              _tmpPassword = null;
            } else {
              _tmpPassword = _cursor.getString(_cursorIndexOfPassword);
            }
            _item.setPassword(_tmpPassword);
            final String _tmpProductId;
            if (_cursor.isNull(_cursorIndexOfProductId)) {
              _tmpProductId = null;
            } else {
              _tmpProductId = _cursor.getString(_cursorIndexOfProductId);
            }
            _item.setProductId(_tmpProductId);
            final int _tmpTVersion;
            _tmpTVersion = _cursor.getInt(_cursorIndexOfTVersion);
            _item.setTVersion(_tmpTVersion);
            final int _tmpNetMode;
            _tmpNetMode = _cursor.getInt(_cursorIndexOfNetMode);
            _item.setNetMode(_tmpNetMode);
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfAuthConfig)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfAuthConfig);
            }
            // The stored text, or null when the column is NULL, goes to UserAuthConverters.
            // Whatever the converter returns becomes the Device's auth config.
            _item.setAuthConfig(UserAuthConverters.toUserAuthConfig(_tmp));
            final long _tmpLastLoginTime;
            _tmpLastLoginTime = _cursor.getLong(_cursorIndexOfLastLoginTime);
            _item.setLastLoginTime(_tmpLastLoginTime);
            // A fresh Device is built for each row, so no element of the returned list shares an
            // instance with another.
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Releasing in finalize keeps the pooled query alive for as long as this callable is
      // reachable. Every subscription of the same Single therefore reuses the one bound statement.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Emits the Device with this id, or fails with EmptyResultSetException when no row has it.
   * Callers must handle that error instead of checking for null.
   */
  @Override
  public Single<Device> querySingleDevice(final long id) {
    final String _sql = "select * from Device where id=?";
    // Acquired with room for one argument, the id bound just below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The id is bound at call time, so later subscriptions of this Single always query the same
    // id.
    _statement.bindLong(_argIndex, id);
    return RxRoom.createSingle(new Callable<Device>() {
      @Override
      @Nullable
      public Device call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // The same name-based column lookup as queryDeviceList. Any schema change must keep both
          // methods aligned with the column list in the insert.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfDevType = CursorUtil.getColumnIndexOrThrow(_cursor, "devType");
          final int _cursorIndexOfDevName = CursorUtil.getColumnIndexOrThrow(_cursor, "devName");
          final int _cursorIndexOfIsExtendedWarranty = CursorUtil.getColumnIndexOrThrow(_cursor, "isExtendedWarranty");
          final int _cursorIndexOfTid = CursorUtil.getColumnIndexOrThrow(_cursor, "tid");
          final int _cursorIndexOfNid = CursorUtil.getColumnIndexOrThrow(_cursor, "nid");
          final int _cursorIndexOfIccid = CursorUtil.getColumnIndexOrThrow(_cursor, "iccid");
          final int _cursorIndexOfRole = CursorUtil.getColumnIndexOrThrow(_cursor, "role");
          final int _cursorIndexOfLastCloudEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastCloudEndTime");
          final int _cursorIndexOfOwnership = CursorUtil.getColumnIndexOrThrow(_cursor, "ownership");
          final int _cursorIndexOfPlatform = CursorUtil.getColumnIndexOrThrow(_cursor, "platform");
          final int _cursorIndexOfCanBuyCloud = CursorUtil.getColumnIndexOrThrow(_cursor, "canBuyCloud");
          final int _cursorIndexOfPassword = CursorUtil.getColumnIndexOrThrow(_cursor, "password");
          final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "productId");
          final int _cursorIndexOfTVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "tVersion");
          final int _cursorIndexOfNetMode = CursorUtil.getColumnIndexOrThrow(_cursor, "netMode");
          final int _cursorIndexOfAuthConfig = CursorUtil.getColumnIndexOrThrow(_cursor, "authConfig");
          final int _cursorIndexOfLastLoginTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastLoginTime");
          final Device _result;
          // Only the first row is mapped. If more than one row matched, the rest would be ignored.
          if(_cursor.moveToFirst()) {
            _result = new Device();
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _result.setId(_tmpId);
            final String _tmpDevType;
            if (_cursor.isNull(_cursorIndexOfDevType)) {
              _tmpDevType = null;
            } else {
              _tmpDevType = _cursor.getString(_cursorIndexOfDevType);
            }
            _result.setDevType(_tmpDevType);
            final String _tmpDevName;
            if (_cursor.isNull(_cursorIndexOfDevName)) {
              _tmpDevName = null;
            } else {
              _tmpDevName = _cursor.getString(_cursorIndexOfDevName);
            }
            _result.setDevName(_tmpDevName);
            final int _tmpIsExtendedWarranty;
            _tmpIsExtendedWarranty = _cursor.getInt(_cursorIndexOfIsExtendedWarranty);
            _result.setIsExtendedWarranty(_tmpIsExtendedWarranty);
            final String _tmpTid;
            if (_cursor.isNull(_cursorIndexOfTid)) {
              _tmpTid = null;
            } else {
              _tmpTid = _cursor.getString(_cursorIndexOfTid);
            }
            _result.setTid(_tmpTid);
            final long _tmpNid;
            _tmpNid = _cursor.getLong(_cursorIndexOfNid);
            _result.setNid(_tmpNid);
            final String _tmpIccid;
            if (_cursor.isNull(_cursorIndexOfIccid)) {
              _tmpIccid = null;
            } else {
              _tmpIccid = _cursor.getString(_cursorIndexOfIccid);
            }
            _result.setIccid(_tmpIccid);
            final int _tmpRole;
            _tmpRole = _cursor.getInt(_cursorIndexOfRole);
            _result.setRole(_tmpRole);
            final long _tmpLastCloudEndTime;
            _tmpLastCloudEndTime = _cursor.getLong(_cursorIndexOfLastCloudEndTime);
            _result.setLastCloudEndTime(_tmpLastCloudEndTime);
            final int _tmpOwnership;
            _tmpOwnership = _cursor.getInt(_cursorIndexOfOwnership);
            _result.setOwnership(_tmpOwnership);
            final int _tmpPlatform;
            _tmpPlatform = _cursor.getInt(_cursorIndexOfPlatform);
            _result.setPlatform(_tmpPlatform);
            final int _tmpCanBuyCloud;
            _tmpCanBuyCloud = _cursor.getInt(_cursorIndexOfCanBuyCloud);
            _result.setCanBuyCloud(_tmpCanBuyCloud);
            final String _tmpPassword;
            if (_cursor.isNull(_cursorIndexOfPassword)) {
              _tmpPassword = null;
            } else {
              _tmpPassword = _cursor.getString(_cursorIndexOfPassword);
            }
            _result.setPassword(_tmpPassword);
            final String _tmpProductId;
            if (_cursor.isNull(_cursorIndexOfProductId)) {
              _tmpProductId = null;
            } else {
              _tmpProductId = _cursor.getString(_cursorIndexOfProductId);
            }
            _result.setProductId(_tmpProductId);
            final int _tmpTVersion;
            _tmpTVersion = _cursor.getInt(_cursorIndexOfTVersion);
            _result.setTVersion(_tmpTVersion);
            final int _tmpNetMode;
            _tmpNetMode = _cursor.getInt(_cursorIndexOfNetMode);
            _result.setNetMode(_tmpNetMode);
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfAuthConfig)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfAuthConfig);
            }
            // Same converter path as the list query. A NULL column hands null to toUserAuthConfig.
            _result.setAuthConfig(UserAuthConverters.toUserAuthConfig(_tmp));
            final long _tmpLastLoginTime;
            _tmpLastLoginTime = _cursor.getLong(_cursorIndexOfLastLoginTime);
            _result.setLastLoginTime(_tmpLastLoginTime);
          } else {
            _result = null;
          }
          // A Single cannot emit null, so a missing row is turned into an EmptyResultSetException
          // that carries the SQL text. Subscribers receive it through onError.
          if (_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          // The cursor is closed whether the mapping succeeds or the empty-result exception is
          // thrown.
          _cursor.close();
        }
      }

      // As in queryDeviceList, the pooled query with its bound id is returned only when this
      // callable is collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Emits how many rows the adapter updated: 1 when a row with the Device's id exists, 0 when none
   * does. A missing row is not inserted; use insertDevices for that.
   */
  @Override
  public Single<Integer> updateDevice(final Device device) {
    return Single.fromCallable(new Callable<Integer>() {
      @Override
      @Nullable
      public Integer call() throws Exception {
        __db.beginTransaction();
        try {
          // handle binds the Device into the UPDATE OR ABORT statement and returns the
          // affected-row count. A constraint failure throws before setTransactionSuccessful, so
          // endTransaction rolls the update back.
          int _total = __updateAdapterOfDevice.handle(device);
          __db.setTransactionSuccessful();
          return _total;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }
}
