/*
 * Stores and loads ViewInCard rows in a Room database, implementing the ViewInCardDAO interface.
 * The constructor builds three reusable statements on the shared RoomDatabase: an
 * insert-or-replace adapter, an update adapter keyed on id, and a delete-by-id statement. Each
 * write method wraps one of them in its own transaction, so a call either commits fully or rolls
 * back. The read methods run a SELECT, look up every column index once, and copy each cursor row
 * into a new ViewInCard through its constructor, then set id, pivotX and pivotY directly. Every
 * cursor is closed and every pooled query or statement released in a finally block.
 */
package com.cyneren.visiting.card.maker.business.card.making.app.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.cyneren.visiting.card.maker.business.card.making.app.dto.ViewInCard;

import java.util.ArrayList;
import java.util.List;

/**
 * All fields are final and set once in the constructor; every method works through them and keeps
 * no other state between calls.
 */
public class ViewInCardDAO_Impl implements ViewInCardDAO {
    /**
     * Supplies the transactions and queries; each write method brackets its work with
     * beginTransaction and endTransaction on this object.
     */
    private final RoomDatabase __db;
    /**
     * Shared by both insertAll overloads and by insert, so all three write rows with the same SQL
     * and the same binding order.
     */
    private final EntityInsertionAdapter __insertionAdapterOfViewInCard;
    /**
     * Shared by update and updateAll; it matches rows by the id bound at its last placeholder.
     */
    private final EntityDeletionOrUpdateAdapter __updateAdapterOfViewInCard;

    /**
     * Acquired and released on each delete call so the compiled statement can be reused by the
     * next call.
     */
    private final SharedSQLiteStatement  __preparedStmtOfDelete;
    public ViewInCardDAO_Impl(RoomDatabase database) {
        this.__db = database;
        this.__insertionAdapterOfViewInCard = new EntityInsertionAdapter<ViewInCard>(database) {
            public String createQuery() {
                // INSERT OR REPLACE deletes an existing row that clashes on a key and writes the
                // new values in its place, instead of failing. nullif(?, 0) turns a bound id of 0
                // into NULL, so an object whose id is still 0 is not stored under a literal key of
                // 0; an id of 5 passes through as 5.
                return "INSERT OR REPLACE INTO `ViewInCard`(`id`,`viewType`,`text`,`iconId`,`shapeId`,`imagePath`,`width`,`height`,`positionX`,`positionY`,`pivotX`,`pivotY`,`scaleX`,`scaleY`,`templateId`,`deltaAngle`,`isSaved`,`isFront`,`tintColor`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            // Binds one ViewInCard to placeholders 1 to 19. Their order must match the column list
            // in createQuery above, or values land in the wrong columns.
            public void bind(SupportSQLiteStatement stmt, ViewInCard value) {
                stmt.bindLong(1, value.id);
                stmt.bindLong(2, value.viewType);
                // text, imagePath and tintColor are the nullable fields here; a null value is
                // written as SQL NULL through bindNull rather than passed to bindString.
                if (value.text == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.text);
                }

                stmt.bindLong(4, value.iconId);
                stmt.bindLong(5, value.shapeId);
                if (value.imagePath == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.imagePath);
                }

                stmt.bindLong(7, value.width);
                stmt.bindLong(8, value.height);
                // Positions, pivots, scales and the angle are bound as doubles; the readers below
                // read them back with getFloat.
                stmt.bindDouble(9, value.positionX);
                stmt.bindDouble(10, value.positionY);
                stmt.bindDouble(11, value.pivotX);
                stmt.bindDouble(12, value.pivotY);
                stmt.bindDouble(13, value.scaleX);
                stmt.bindDouble(14, value.scaleY);
                stmt.bindLong(15, value.templateId);
                stmt.bindDouble(16, value.deltaAngle);
                // Booleans are stored as 1 for true and 0 for false; the readers turn them back
                // into booleans by testing for non-zero.
                stmt.bindLong(17, (long)(value.isSaved ? 1 : 0));
                stmt.bindLong(18, (long)(value.isFront ? 1 : 0));
                if (value.tintColor == null) {
                    stmt.bindNull(19);
                } else {
                    stmt.bindString(19, value.tintColor);
                }

            }
        };
        this.__updateAdapterOfViewInCard = new EntityDeletionOrUpdateAdapter<ViewInCard>(database) {
            public String createQuery() {
                // Rewrites every column of the row whose id matches. OR REPLACE makes SQLite
                // delete any other row that would clash on a unique constraint instead of failing.
                // An object whose id matches no row changes nothing and inserts nothing.
                return "UPDATE OR REPLACE `ViewInCard` SET `id` = ?,`viewType` = ?,`text` = ?,`iconId` = ?,`shapeId` = ?,`imagePath` = ?,`width` = ?,`height` = ?,`positionX` = ?,`positionY` = ?,`pivotX` = ?,`pivotY` = ?,`scaleX` = ?,`scaleY` = ?,`templateId` = ?,`deltaAngle` = ?,`isSaved` = ?,`isFront` = ?,`tintColor` = ? WHERE `id` = ?";
            }

            // Binds the same 19 values in the same order as the insert adapter, then binds the id
            // once more for the WHERE clause.
            public void bind(SupportSQLiteStatement stmt, ViewInCard value) {
                stmt.bindLong(1, value.id);
                stmt.bindLong(2, value.viewType);
                if (value.text == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.text);
                }

                stmt.bindLong(4, value.iconId);
                stmt.bindLong(5, value.shapeId);
                if (value.imagePath == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.imagePath);
                }

                stmt.bindLong(7, value.width);
                stmt.bindLong(8, value.height);
                stmt.bindDouble(9, value.positionX);
                stmt.bindDouble(10, value.positionY);
                stmt.bindDouble(11, value.pivotX);
                stmt.bindDouble(12, value.pivotY);
                stmt.bindDouble(13, value.scaleX);
                stmt.bindDouble(14, value.scaleY);
                stmt.bindLong(15, value.templateId);
                stmt.bindDouble(16, value.deltaAngle);
                stmt.bindLong(17, (long)(value.isSaved ? 1 : 0));
                stmt.bindLong(18, (long)(value.isFront ? 1 : 0));
                if (value.tintColor == null) {
                    stmt.bindNull(19);
                } else {
                    stmt.bindString(19, value.tintColor);
                }

                // Placeholder 20 feeds WHERE id = ?. It receives the same value as placeholder 1,
                // so the row keeps its key: for an object with id 7, both placeholders get 7.
                stmt.bindLong(20, value.id);
            }
        };

        this.__preparedStmtOfDelete = new SharedSQLiteStatement(database) {
            public String createQuery() {
                // SQLite table names are case-insensitive, so the lower-case viewincard here is
                // the same table the adapters write as ViewInCard. The single placeholder takes
                // the id bound in delete.
                String query = "DELETE " +
                        " FROM  " +
                        "  viewincard " +
                        " WHERE " +
                        "  id = ?";
                return query;
            }
        };
    }

    /**
     * Inserts every given object in one transaction. If any insert throws,
     * setTransactionSuccessful is skipped and endTransaction rolls back the whole batch, so no
     * partial set is stored.
     */
    public void insertAll(ViewInCard... views) {
        this.__db.beginTransaction();

        try {
            this.__insertionAdapterOfViewInCard.insert(views);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }

    }

    @Override
    public void insertAll(List<ViewInCard> viewList) {
        this.__db.beginTransaction();

        try {
            this.__insertionAdapterOfViewInCard.insert(viewList);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public long insert(ViewInCard views) {
        this.__db.beginTransaction();

        try {
            long _result = this.__insertionAdapterOfViewInCard.insertAndReturnId(views);
            this.__db.setTransactionSuccessful();
            return _result;
        } finally {
            this.__db.endTransaction();
        }
    }

    /**
     * handleMultiple runs the update statement once per element inside this single transaction.
     * Elements whose id has no row are simply not updated, and an exception on any element rolls
     * back the updates already made.
     */
    public void updateAll(List<ViewInCard> views) {
        this.__db.beginTransaction();

        try {
            this.__updateAdapterOfViewInCard.handleMultiple(views);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }

    }

    @Override
    public void update(ViewInCard views) {
        this.__db.beginTransaction();

        try {
            this.__updateAdapterOfViewInCard.handle(views);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }
    @Override
    public void delete(long id) {
        SupportSQLiteStatement stmt = this.__preparedStmtOfDelete.acquire();
        this.__db.beginTransaction();

        try {
            // The delete SQL has exactly one placeholder, so the id always goes to index 1.
            int _argIndex_ = 1;
            stmt.bindLong(_argIndex_, id);
            stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfDelete.release(stmt);
        }
    }

    /**
     * Returns every row in the table. The SQL has no ORDER BY, so the order is whatever SQLite
     * yields. An empty table gives an empty list; this method never returns null.
     */
    public List<ViewInCard> getAllViews() {
        // The second argument of acquire is the number of bind arguments, 0 here because the SQL
        // has no placeholder.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM viewincard", 0);
        Cursor _cursor = this.__db.query(query);

        try {
            // Columns are found by name once, before the loop. getColumnIndexOrThrow throws if a
            // name is absent, so a table lacking any of these 19 columns fails here rather than
            // partway through the rows.
            int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            int _cursorIndexOfViewType = _cursor.getColumnIndexOrThrow("viewType");
            int _cursorIndexOfText = _cursor.getColumnIndexOrThrow("text");
            int _cursorIndexOfIconId = _cursor.getColumnIndexOrThrow("iconId");
            int _cursorIndexOfShapeId = _cursor.getColumnIndexOrThrow("shapeId");
            int _cursorIndexOfImagePath = _cursor.getColumnIndexOrThrow("imagePath");
            int _cursorIndexOfWidth = _cursor.getColumnIndexOrThrow("width");
            int _cursorIndexOfHeight = _cursor.getColumnIndexOrThrow("height");
            int _cursorIndexOfPositionX = _cursor.getColumnIndexOrThrow("positionX");
            int _cursorIndexOfPositionY = _cursor.getColumnIndexOrThrow("positionY");
            int _cursorIndexOfPivotX = _cursor.getColumnIndexOrThrow("pivotX");
            int _cursorIndexOfPivotY = _cursor.getColumnIndexOrThrow("pivotY");
            int _cursorIndexOfScaleX = _cursor.getColumnIndexOrThrow("scaleX");
            int _cursorIndexOfScaleY = _cursor.getColumnIndexOrThrow("scaleY");
            int _cursorIndexOfTemplateId = _cursor.getColumnIndexOrThrow("templateId");
            int _cursorIndexOfDeltaAngle = _cursor.getColumnIndexOrThrow("deltaAngle");
            int _cursorIndexOfIsSaved = _cursor.getColumnIndexOrThrow("isSaved");
            int _cursorIndexOfIsFront = _cursor.getColumnIndexOrThrow("isFront");
            int _cursorIndexOfTintColor = _cursor.getColumnIndexOrThrow("tintColor");
            // Sizing the list to the cursor's row count avoids regrowth while rows are added.
            List<ViewInCard> _result = new ArrayList<>(_cursor.getCount());

            while (_cursor.moveToNext()) {
                int _item_viewType = _cursor.getInt(_cursorIndexOfViewType);
                String _item_text = _cursor.getString(_cursorIndexOfText);
                int _item_iconId = _cursor.getInt(_cursorIndexOfIconId);
                int _item_shapeId = _cursor.getInt(_cursorIndexOfShapeId);
                String _item_imagePath = _cursor.getString(_cursorIndexOfImagePath);
                int _item_width = _cursor.getInt(_cursorIndexOfWidth);
                int _item_height = _cursor.getInt(_cursorIndexOfHeight);
                float _item_positionX = _cursor.getFloat(_cursorIndexOfPositionX);
                float _item_positionY = _cursor.getFloat(_cursorIndexOfPositionY);
                float _item_scaleX = _cursor.getFloat(_cursorIndexOfScaleX);
                float _item_scaleY = _cursor.getFloat(_cursorIndexOfScaleY);
                long _item_templateId = _cursor.getLong(_cursorIndexOfTemplateId);
                float _item_deltaAngle = _cursor.getFloat(_cursorIndexOfDeltaAngle);
                // Any non-zero integer reads as true, matching the 1 or 0 the adapters bind: a
                // stored 1 gives true and a stored 0 gives false.
                boolean _tmp_isSaved = _cursor.getInt(_cursorIndexOfIsSaved) != 0;
                boolean _item_isSaved;
                _item_isSaved = _tmp_isSaved;
                boolean _tmp_isFront = _cursor.getInt(_cursorIndexOfIsFront) != 0;
                boolean _item_isFront;
                _item_isFront = _tmp_isFront;
                String _item_tintColor = _cursor.getString(_cursorIndexOfTintColor);
                // The constructor takes every column except id, pivotX and pivotY, so those three
                // are copied straight onto the object after it is built. Without those
                // assignments, the objects would not carry the stored values for these columns.
                ViewInCard _item = new ViewInCard(_item_viewType, _item_text, _item_iconId, _item_shapeId, _item_imagePath, _item_width, _item_height, _item_positionX, _item_positionY, _item_scaleX, _item_scaleY, _item_templateId, _item_deltaAngle, _item_isSaved, _item_isFront, _item_tintColor);
                _item.id = _cursor.getLong(_cursorIndexOfId);
                _item.pivotX = _cursor.getFloat(_cursorIndexOfPivotX);
                _item.pivotY = _cursor.getFloat(_cursorIndexOfPivotY);
                _result.add(_item);
            }

            return _result;
        } finally {
            // Runs even when a column lookup or row read throws. The cursor is closed, and release
            // returns the RoomSQLiteQuery to Room's pool for later acquire calls.
            _cursor.close();
            query.release();
        }
    }

    @Override
    public List<ViewInCard> getAllViewsWhereThemeEquals(long templateId) {
        // One placeholder, so acquire is told 1, and index 1 is bound with the template id just
        // below.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM viewincard WHERE  templateId = ?", 1);
        long _tmp = templateId;
        query.bindLong(1, _tmp);
        Cursor _cursor = this.__db.query(query);

        try {
            int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            int _cursorIndexOfViewType = _cursor.getColumnIndexOrThrow("viewType");
            int _cursorIndexOfText = _cursor.getColumnIndexOrThrow("text");
            int _cursorIndexOfIconId = _cursor.getColumnIndexOrThrow("iconId");
            int _cursorIndexOfShapeId = _cursor.getColumnIndexOrThrow("shapeId");
            int _cursorIndexOfImagePath = _cursor.getColumnIndexOrThrow("imagePath");
            int _cursorIndexOfWidth = _cursor.getColumnIndexOrThrow("width");
            int _cursorIndexOfHeight = _cursor.getColumnIndexOrThrow("height");
            int _cursorIndexOfPositionX = _cursor.getColumnIndexOrThrow("positionX");
            int _cursorIndexOfPositionY = _cursor.getColumnIndexOrThrow("positionY");
            int _cursorIndexOfPivotX = _cursor.getColumnIndexOrThrow("pivotX");
            int _cursorIndexOfPivotY = _cursor.getColumnIndexOrThrow("pivotY");
            int _cursorIndexOfScaleX = _cursor.getColumnIndexOrThrow("scaleX");
            int _cursorIndexOfScaleY = _cursor.getColumnIndexOrThrow("scaleY");
            int _cursorIndexOfTemplateId = _cursor.getColumnIndexOrThrow("templateId");
            int _cursorIndexOfDeltaAngle = _cursor.getColumnIndexOrThrow("deltaAngle");
            int _cursorIndexOfIsSaved = _cursor.getColumnIndexOrThrow("isSaved");
            int _cursorIndexOfIsFront = _cursor.getColumnIndexOrThrow("isFront");
            int _cursorIndexOfTintColor = _cursor.getColumnIndexOrThrow("tintColor");
            List<ViewInCard> _result = new ArrayList<>(_cursor.getCount());

            while (_cursor.moveToNext()) {
                int _item_viewType = _cursor.getInt(_cursorIndexOfViewType);
                String _item_text = _cursor.getString(_cursorIndexOfText);
                int _item_iconId = _cursor.getInt(_cursorIndexOfIconId);
                int _item_shapeId = _cursor.getInt(_cursorIndexOfShapeId);
                String _item_imagePath = _cursor.getString(_cursorIndexOfImagePath);
                int _item_width = _cursor.getInt(_cursorIndexOfWidth);
                int _item_height = _cursor.getInt(_cursorIndexOfHeight);
                float _item_positionX = _cursor.getFloat(_cursorIndexOfPositionX);
                float _item_positionY = _cursor.getFloat(_cursorIndexOfPositionY);
                float _item_scaleX = _cursor.getFloat(_cursorIndexOfScaleX);
                float _item_scaleY = _cursor.getFloat(_cursorIndexOfScaleY);
                long _item_templateId = _cursor.getLong(_cursorIndexOfTemplateId);
                float _item_deltaAngle = _cursor.getFloat(_cursorIndexOfDeltaAngle);
                boolean _tmp_isSaved = _cursor.getInt(_cursorIndexOfIsSaved) != 0;
                boolean _item_isSaved;
                _item_isSaved = _tmp_isSaved;
                boolean _tmp_isFront = _cursor.getInt(_cursorIndexOfIsFront) != 0;
                boolean _item_isFront;
                _item_isFront = _tmp_isFront;
                String _item_tintColor = _cursor.getString(_cursorIndexOfTintColor);
                // Same mapping as getAllViews. id, pivotX and pivotY are filled in after
                // construction because the constructor does not take them.
                ViewInCard _item = new ViewInCard(_item_viewType, _item_text, _item_iconId, _item_shapeId, _item_imagePath, _item_width, _item_height, _item_positionX, _item_positionY, _item_scaleX, _item_scaleY, _item_templateId, _item_deltaAngle, _item_isSaved, _item_isFront, _item_tintColor);
                _item.id = _cursor.getLong(_cursorIndexOfId);
                _item.pivotX = _cursor.getFloat(_cursorIndexOfPivotX);
                _item.pivotY = _cursor.getFloat(_cursorIndexOfPivotY);
                _result.add(_item);
            }

            return _result;
        } finally {
            // Cleanup mirrors getAllViews, so the pooled query is returned even if reading fails.
            _cursor.close();
            query.release();
        }
    }

    @Override
    public ViewInCard findById(long id) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM viewincard WHERE id = ?", 1);
        long _tmp = id;
        query.bindLong(1, _tmp);
        Cursor _cursor = this.__db.query(query);

        try {
            int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            int _cursorIndexOfViewType = _cursor.getColumnIndexOrThrow("viewType");
            int _cursorIndexOfText = _cursor.getColumnIndexOrThrow("text");
            int _cursorIndexOfIconId = _cursor.getColumnIndexOrThrow("iconId");
            int _cursorIndexOfShapeId = _cursor.getColumnIndexOrThrow("shapeId");
            int _cursorIndexOfImagePath = _cursor.getColumnIndexOrThrow("imagePath");
            int _cursorIndexOfWidth = _cursor.getColumnIndexOrThrow("width");
            int _cursorIndexOfHeight = _cursor.getColumnIndexOrThrow("height");
            int _cursorIndexOfPositionX = _cursor.getColumnIndexOrThrow("positionX");
            int _cursorIndexOfPositionY = _cursor.getColumnIndexOrThrow("positionY");
            int _cursorIndexOfPivotX = _cursor.getColumnIndexOrThrow("pivotX");
            int _cursorIndexOfPivotY = _cursor.getColumnIndexOrThrow("pivotY");
            int _cursorIndexOfScaleX = _cursor.getColumnIndexOrThrow("scaleX");
            int _cursorIndexOfScaleY = _cursor.getColumnIndexOrThrow("scaleY");
            int _cursorIndexOfTemplateId = _cursor.getColumnIndexOrThrow("templateId");
            int _cursorIndexOfDeltaAngle = _cursor.getColumnIndexOrThrow("deltaAngle");
            int _cursorIndexOfIsSaved = _cursor.getColumnIndexOrThrow("isSaved");
            int _cursorIndexOfIsFront = _cursor.getColumnIndexOrThrow("isFront");
            int _cursorIndexOfTintColor = _cursor.getColumnIndexOrThrow("tintColor");
            ViewInCard _result;
            // moveToFirst returns false on an empty result, which is the only path that leaves the
            // result null.
            if (_cursor.moveToFirst()) {
                int _item_viewType = _cursor.getInt(_cursorIndexOfViewType);
                String _item_text = _cursor.getString(_cursorIndexOfText);
                int _item_iconId = _cursor.getInt(_cursorIndexOfIconId);
                int _item_shapeId = _cursor.getInt(_cursorIndexOfShapeId);
                String _item_imagePath = _cursor.getString(_cursorIndexOfImagePath);
                int _item_width = _cursor.getInt(_cursorIndexOfWidth);
                int _item_height = _cursor.getInt(_cursorIndexOfHeight);
                float _item_positionX = _cursor.getFloat(_cursorIndexOfPositionX);
                float _item_positionY = _cursor.getFloat(_cursorIndexOfPositionY);
                float _item_scaleX = _cursor.getFloat(_cursorIndexOfScaleX);
                float _item_scaleY = _cursor.getFloat(_cursorIndexOfScaleY);
                long _item_templateId = _cursor.getLong(_cursorIndexOfTemplateId);
                float _item_deltaAngle = _cursor.getFloat(_cursorIndexOfDeltaAngle);
                boolean _tmp_isSaved = _cursor.getInt(_cursorIndexOfIsSaved) != 0;
                boolean _item_isSaved;
                _item_isSaved = _tmp_isSaved;
                boolean _tmp_isFront = _cursor.getInt(_cursorIndexOfIsFront) != 0;
                boolean _item_isFront;
                _item_isFront = _tmp_isFront;
                String _item_tintColor = _cursor.getString(_cursorIndexOfTintColor);
                _result = new ViewInCard(_item_viewType, _item_text, _item_iconId, _item_shapeId, _item_imagePath, _item_width, _item_height, _item_positionX, _item_positionY, _item_scaleX, _item_scaleY, _item_templateId, _item_deltaAngle, _item_isSaved, _item_isFront, _item_tintColor);
                // The id is copied from the row after construction, so the returned object carries
                // the key that update and delete match on.
                _result.id = _cursor.getLong(_cursorIndexOfId);
                _result.pivotX = _cursor.getFloat(_cursorIndexOfPivotX);
                _result.pivotY = _cursor.getFloat(_cursorIndexOfPivotY);
            } else {
                _result = null;
            }

            return _result;
        } finally {
            // Closes the cursor and releases the query whether a row was found, none was found, or
            // reading threw.
            _cursor.close();
            query.release();
        }
    }

    @Override
    public ViewInCard findByIdbg(long id) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM viewincard WHERE id = ?", 1);
        long _tmp = id;
        query.bindLong(1, _tmp);
        Cursor _cursor = this.__db.query(query);

        try {
            int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            int _cursorIndexOfViewType = _cursor.getColumnIndexOrThrow("viewType");
            int _cursorIndexOfText = _cursor.getColumnIndexOrThrow("text");
            int _cursorIndexOfIconId = _cursor.getColumnIndexOrThrow("iconId");
            int _cursorIndexOfShapeId = _cursor.getColumnIndexOrThrow("shapeId");
            int _cursorIndexOfImagePath = _cursor.getColumnIndexOrThrow("imagePath");
            int _cursorIndexOfWidth = _cursor.getColumnIndexOrThrow("width");
            int _cursorIndexOfHeight = _cursor.getColumnIndexOrThrow("height");
            int _cursorIndexOfPositionX = _cursor.getColumnIndexOrThrow("positionX");
            int _cursorIndexOfPositionY = _cursor.getColumnIndexOrThrow("positionY");
            int _cursorIndexOfPivotX = _cursor.getColumnIndexOrThrow("pivotX");
            int _cursorIndexOfPivotY = _cursor.getColumnIndexOrThrow("pivotY");
            int _cursorIndexOfScaleX = _cursor.getColumnIndexOrThrow("scaleX");
            int _cursorIndexOfScaleY = _cursor.getColumnIndexOrThrow("scaleY");
            int _cursorIndexOfTemplateId = _cursor.getColumnIndexOrThrow("templateId");
            int _cursorIndexOfDeltaAngle = _cursor.getColumnIndexOrThrow("deltaAngle");
            int _cursorIndexOfIsSaved = _cursor.getColumnIndexOrThrow("isSaved");
            int _cursorIndexOfIsFront = _cursor.getColumnIndexOrThrow("isFront");
            int _cursorIndexOfTintColor = _cursor.getColumnIndexOrThrow("tintColor");
            ViewInCard _result;
            // As in findById, an empty cursor skips mapping and gives null.
            if (_cursor.moveToFirst()) {
                int _item_viewType = _cursor.getInt(_cursorIndexOfViewType);
                String _item_text = _cursor.getString(_cursorIndexOfText);
                int _item_iconId = _cursor.getInt(_cursorIndexOfIconId);
                int _item_shapeId = _cursor.getInt(_cursorIndexOfShapeId);
                String _item_imagePath = _cursor.getString(_cursorIndexOfImagePath);
                int _item_width = _cursor.getInt(_cursorIndexOfWidth);
                int _item_height = _cursor.getInt(_cursorIndexOfHeight);
                float _item_positionX = _cursor.getFloat(_cursorIndexOfPositionX);
                float _item_positionY = _cursor.getFloat(_cursorIndexOfPositionY);
                float _item_scaleX = _cursor.getFloat(_cursorIndexOfScaleX);
                float _item_scaleY = _cursor.getFloat(_cursorIndexOfScaleY);
                long _item_templateId = _cursor.getLong(_cursorIndexOfTemplateId);
                float _item_deltaAngle = _cursor.getFloat(_cursorIndexOfDeltaAngle);
                boolean _tmp_isSaved = _cursor.getInt(_cursorIndexOfIsSaved) != 0;
                boolean _item_isSaved;
                _item_isSaved = _tmp_isSaved;
                boolean _tmp_isFront = _cursor.getInt(_cursorIndexOfIsFront) != 0;
                boolean _item_isFront;
                _item_isFront = _tmp_isFront;
                String _item_tintColor = _cursor.getString(_cursorIndexOfTintColor);
                _result = new ViewInCard(_item_viewType, _item_text, _item_iconId, _item_shapeId, _item_imagePath, _item_width, _item_height, _item_positionX, _item_positionY, _item_scaleX, _item_scaleY, _item_templateId, _item_deltaAngle, _item_isSaved, _item_isFront, _item_tintColor);
                // The id, pivotX and pivotY are set after construction, as in the other readers.
                _result.id = _cursor.getLong(_cursorIndexOfId);
                _result.pivotX = _cursor.getFloat(_cursorIndexOfPivotX);
                _result.pivotY = _cursor.getFloat(_cursorIndexOfPivotY);
            } else {
                _result = null;
            }

            return _result;
        } finally {
            // Same cleanup as the other readers; the query is released to the pool after the
            // cursor is closed.
            _cursor.close();
            query.release();
        }
    }
}
