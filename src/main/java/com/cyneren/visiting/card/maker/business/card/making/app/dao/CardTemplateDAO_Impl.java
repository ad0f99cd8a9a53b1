/*
 * Reads and writes CardTemplate rows through a RoomDatabase. The constructor builds three
 * statement adapters once: insert-or-replace, delete by id, and update-or-replace. Each one binds
 * a template's fields in the column order of its SQL. Each write method wraps its adapter call in
 * a transaction that is marked successful only after the call returns, so a throw rolls it back.
 * Each read method binds its argument, runs a SELECT, and maps every row by building a
 * CardTemplate from name, createdOn and backgroundId, then setting id, preview size and image. The
 * cursor and statement are freed in a finally block.
 */
package com.cyneren.visiting.card.maker.business.card.making.app.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import com.cyneren.visiting.card.maker.business.card.making.app.dto.CardTemplate;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class CardTemplateDAO_Impl implements CardTemplateDAO {
  /**
   * Shared by all three adapters and every query, so all statements run against the same database
   * and transactions.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfCardTemplate;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfCardTemplate;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfCardTemplate;

  public CardTemplateDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCardTemplate = new EntityInsertionAdapter<CardTemplate>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) sends an id of 0 as NULL, so a new template inserted with id 0 is stored
        // without that 0 as its key. Because of OR REPLACE, a nonzero id that already exists
        // replaces that row.
        return "INSERT OR REPLACE INTO `CardTemplate`(`id`,`name`,`createdOn`,`backgroundId`,`previewWidth`,`previewHeight`,`image`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CardTemplate value) {
        // Parameters 1 to 7 follow the column list above. The String and byte[] fields become NULL
        // when null, while id, backgroundId and the preview sizes are always bound as numbers.
        stmt.bindLong(1, value.id);
        if (value.name == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.name);
        }
        if (value.createdOn == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.createdOn);
        }
        stmt.bindLong(4, value.backgroundId);
        stmt.bindLong(5, value.previewWidth);
        stmt.bindLong(6, value.previewHeight);
        if (value.getImage() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindBlob(7, value.getImage());
        }
      }
    };
    this.__deletionAdapterOfCardTemplate = new EntityDeletionOrUpdateAdapter<CardTemplate>(__db) {
      @Override
      public String createQuery() {
        // Only the id is bound, so a template matches on its key alone; its other fields do not
        // matter.
        return "DELETE FROM `CardTemplate` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CardTemplate value) {
        stmt.bindLong(1, value.id);
      }
    };
    this.__updateAdapterOfCardTemplate = new EntityDeletionOrUpdateAdapter<CardTemplate>(__db) {
      @Override
      public String createQuery() {
        // Every column is set, including id. The WHERE id is the same value.id, so an update never
        // moves a row to a new key. OR REPLACE settles any constraint conflict by replacing the
        // conflicting row.
        return "UPDATE OR REPLACE `CardTemplate` SET `id` = ?,`name` = ?,`createdOn` = ?,`backgroundId` = ?,`previewWidth` = ?,`previewHeight` = ?,`image` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CardTemplate value) {
        stmt.bindLong(1, value.id);
        if (value.name == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.name);
        }
        if (value.createdOn == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.createdOn);
        }
        stmt.bindLong(4, value.backgroundId);
        stmt.bindLong(5, value.previewWidth);
        stmt.bindLong(6, value.previewHeight);
        if (value.getImage() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindBlob(7, value.getImage());
        }
        // The eighth parameter picks the row to update and takes the same id as the first.
        stmt.bindLong(8, value.id);
      }
    };
  }

  @Override
  public void insertAll(CardTemplate... cardTemplate) {
    // All templates go in one transaction: if the third of three inserts throws,
    // setTransactionSuccessful is skipped and endTransaction rolls back the first two as well.
    __db.beginTransaction();
    try {
      __insertionAdapterOfCardTemplate.insert(cardTemplate);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long insert(CardTemplate cardTemplate) {
    __db.beginTransaction();
    try {
      // Returns the id of the row just written, which for a template passed in with id 0 is the
      // only way to learn its new key.
      long _result = __insertionAdapterOfCardTemplate.insertAndReturnId(cardTemplate);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(CardTemplate cardTemplate) {
    __db.beginTransaction();
    try {
      // The count of affected rows from handle is dropped, so deleting an id that is not stored
      // changes nothing and reports nothing.
      __deletionAdapterOfCardTemplate.handle(cardTemplate);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(CardTemplate cardTemplate) {
    __db.beginTransaction();
    try {
      __updateAdapterOfCardTemplate.handle(cardTemplate);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<CardTemplate> getAllTemplates() {
    // SQLite matches table names without regard to case, so cardtemplate names the CardTemplate
    // table the writes use.
    final String _sql = "SELECT * FROM cardtemplate";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Runs on the caller's thread and returns only once the cursor is ready.
    final Cursor _cursor = __db.query(_statement);
    try {
      // Columns are looked up by name, not by position; any missing one throws
      // IllegalArgumentException before any row is read.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfCreatedOn = _cursor.getColumnIndexOrThrow("createdOn");
      final int _cursorIndexOfBackgroundId = _cursor.getColumnIndexOrThrow("backgroundId");
      final int _cursorIndexOfPreviewWidth = _cursor.getColumnIndexOrThrow("previewWidth");
      final int _cursorIndexOfPreviewHeight = _cursor.getColumnIndexOrThrow("previewHeight");
      final int _cursorIndexOfImage = _cursor.getColumnIndexOrThrow("image");
      // Sized to the row count; an empty table yields an empty list, not null.
      final List<CardTemplate> _result = new ArrayList<CardTemplate>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CardTemplate _item;
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpCreatedOn;
        _tmpCreatedOn = _cursor.getString(_cursorIndexOfCreatedOn);
        final int _tmpBackgroundId;
        _tmpBackgroundId = _cursor.getInt(_cursorIndexOfBackgroundId);
        // Only name, createdOn and backgroundId go through the constructor; the other fields are
        // set afterwards. A NULL numeric column reads as 0 from the cursor.
        _item = new CardTemplate(_tmpName,_tmpCreatedOn,_tmpBackgroundId);
        _item.id = _cursor.getLong(_cursorIndexOfId);
        _item.previewWidth = _cursor.getInt(_cursorIndexOfPreviewWidth);
        _item.previewHeight = _cursor.getInt(_cursorIndexOfPreviewHeight);
        final byte[] _tmpImage;
        // A NULL image column comes back as a null array, which the saved-templates list treats as
        // having no preview.
        _tmpImage = _cursor.getBlob(_cursorIndexOfImage);
        _item.setImage(_tmpImage);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor before releasing the statement holds even when mapping throws. After
      // release the statement may be reused, so nothing may touch it later.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<CardTemplate> getAllTemplatesWhereDateGreaterThan(int date) {
    // Despite the parameter name, rows are filtered on id: a value of 5 returns the templates with
    // ids 6 and up. The int is bound as a long.
    final String _sql = "SELECT * FROM cardtemplate WHERE  id > ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, date);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfCreatedOn = _cursor.getColumnIndexOrThrow("createdOn");
      final int _cursorIndexOfBackgroundId = _cursor.getColumnIndexOrThrow("backgroundId");
      final int _cursorIndexOfPreviewWidth = _cursor.getColumnIndexOrThrow("previewWidth");
      final int _cursorIndexOfPreviewHeight = _cursor.getColumnIndexOrThrow("previewHeight");
      final int _cursorIndexOfImage = _cursor.getColumnIndexOrThrow("image");
      // The same row mapping as getAllTemplates; no matches gives an empty list.
      final List<CardTemplate> _result = new ArrayList<CardTemplate>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CardTemplate _item;
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpCreatedOn;
        _tmpCreatedOn = _cursor.getString(_cursorIndexOfCreatedOn);
        final int _tmpBackgroundId;
        _tmpBackgroundId = _cursor.getInt(_cursorIndexOfBackgroundId);
        _item = new CardTemplate(_tmpName,_tmpCreatedOn,_tmpBackgroundId);
        _item.id = _cursor.getLong(_cursorIndexOfId);
        _item.previewWidth = _cursor.getInt(_cursorIndexOfPreviewWidth);
        _item.previewHeight = _cursor.getInt(_cursorIndexOfPreviewHeight);
        final byte[] _tmpImage;
        _tmpImage = _cursor.getBlob(_cursorIndexOfImage);
        _item.setImage(_tmpImage);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public CardTemplate findById(long id) {
    final String _sql = "SELECT * FROM cardtemplate WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfCreatedOn = _cursor.getColumnIndexOrThrow("createdOn");
      final int _cursorIndexOfBackgroundId = _cursor.getColumnIndexOrThrow("backgroundId");
      final int _cursorIndexOfPreviewWidth = _cursor.getColumnIndexOrThrow("previewWidth");
      final int _cursorIndexOfPreviewHeight = _cursor.getColumnIndexOrThrow("previewHeight");
      final int _cursorIndexOfImage = _cursor.getColumnIndexOrThrow("image");
      final CardTemplate _result;
      // Only the first row is mapped, so at most one template comes back.
      if(_cursor.moveToFirst()) {
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpCreatedOn;
        _tmpCreatedOn = _cursor.getString(_cursorIndexOfCreatedOn);
        final int _tmpBackgroundId;
        _tmpBackgroundId = _cursor.getInt(_cursorIndexOfBackgroundId);
        _result = new CardTemplate(_tmpName,_tmpCreatedOn,_tmpBackgroundId);
        _result.id = _cursor.getLong(_cursorIndexOfId);
        _result.previewWidth = _cursor.getInt(_cursorIndexOfPreviewWidth);
        _result.previewHeight = _cursor.getInt(_cursorIndexOfPreviewHeight);
        final byte[] _tmpImage;
        _tmpImage = _cursor.getBlob(_cursorIndexOfImage);
        _result.setImage(_tmpImage);
      } else {
        // No row with this id gives null, so callers must check the result before use.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public CardTemplate findByIdbg(int bg) {
    // The same query as findById: the int argument is widened to a long and compared with id, not
    // with backgroundId.
    final String _sql = "SELECT * FROM cardtemplate WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, bg);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfCreatedOn = _cursor.getColumnIndexOrThrow("createdOn");
      final int _cursorIndexOfBackgroundId = _cursor.getColumnIndexOrThrow("backgroundId");
      final int _cursorIndexOfPreviewWidth = _cursor.getColumnIndexOrThrow("previewWidth");
      final int _cursorIndexOfPreviewHeight = _cursor.getColumnIndexOrThrow("previewHeight");
      final int _cursorIndexOfImage = _cursor.getColumnIndexOrThrow("image");
      final CardTemplate _result;
      // Mapped the same way as in findById, so a template found here has the same fields as one
      // found there.
      if(_cursor.moveToFirst()) {
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpCreatedOn;
        _tmpCreatedOn = _cursor.getString(_cursorIndexOfCreatedOn);
        final int _tmpBackgroundId;
        _tmpBackgroundId = _cursor.getInt(_cursorIndexOfBackgroundId);
        _result = new CardTemplate(_tmpName,_tmpCreatedOn,_tmpBackgroundId);
        _result.id = _cursor.getLong(_cursorIndexOfId);
        _result.previewWidth = _cursor.getInt(_cursorIndexOfPreviewWidth);
        _result.previewHeight = _cursor.getInt(_cursorIndexOfPreviewHeight);
        final byte[] _tmpImage;
        _tmpImage = _cursor.getBlob(_cursorIndexOfImage);
        _result.setImage(_tmpImage);
      } else {
        // No match gives null here too.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
