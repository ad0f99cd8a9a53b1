/*
 * Implements the app's Room database for two tables, ViewInCard and CardTemplate, at schema
 * version 1. createOpenHelper hands a RoomOpenHelper delegate to the SQLite helper factory from
 * the DatabaseConfiguration. That delegate creates the tables, drops them, checks a migrated
 * schema against the expected columns and runs the registered callbacks. Each DAO accessor lazily
 * builds one DAO bound to this database and reuses it. clearAllTables empties both tables in one
 * transaction and then compacts the file.
 */
package com.cyneren.visiting.card.maker.business.card.making.app.database;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import com.cyneren.visiting.card.maker.business.card.making.app.dao.CardTemplateDAO;
import com.cyneren.visiting.card.maker.business.card.making.app.dao.CardTemplateDAO_Impl;
import com.cyneren.visiting.card.maker.business.card.making.app.dao.ViewInCardDAO;
import com.cyneren.visiting.card.maker.business.card.making.app.dao.ViewInCardDAO_Impl;

import java.util.HashMap;
import java.util.HashSet;

public class LocalDatabase_Impl extends LocalDatabase {
    /**
     * Volatile so that the unlocked null check in viewInCardDAO sees a fully built DAO published
     * by another thread; it is only written while holding the lock on this.
     */
    private volatile ViewInCardDAO _viewInCardDAO;

    private volatile CardTemplateDAO _cardTemplateDAO;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The version 1 and the two hash strings go to RoomOpenHelper, which compares them with
        // the hash stored in room_master_table when an existing file is opened; the hash written
        // in createAllTables must stay equal to the first string.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // Column types and NOT NULL flags must match the TableInfo built in
                // validateMigration column by column, or every migrated database fails that check;
                // text, imagePath and tintColor are the only nullable columns here.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `ViewInCard` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `viewType` INTEGER NOT NULL, `text` TEXT, `iconId` INTEGER NOT NULL, `shapeId` INTEGER NOT NULL, `imagePath` TEXT, `width` INTEGER NOT NULL, `height` INTEGER NOT NULL, `positionX` REAL NOT NULL, `positionY` REAL NOT NULL, `pivotX` REAL NOT NULL, `pivotY` REAL NOT NULL, `scaleX` REAL NOT NULL, `scaleY` REAL NOT NULL, `templateId` INTEGER NOT NULL, `deltaAngle` REAL NOT NULL, `isSaved` INTEGER NOT NULL, `isFront` INTEGER NOT NULL, `tintColor` TEXT)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `CardTemplate` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `createdOn` TEXT, `backgroundId` INTEGER NOT NULL, `previewWidth` INTEGER NOT NULL, `previewHeight` INTEGER NOT NULL, `image` BLOB)");
                // Records the schema identity so a later open can detect a file made from a
                // different schema; INSERT OR REPLACE keeps a single row under the fixed id.
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"50fe95ebb6e6dcc847248a6d944ca520\")");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL("DROP TABLE IF EXISTS `ViewInCard`");
                _db.execSQL("DROP TABLE IF EXISTS `CardTemplate`");
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
                // mCallbacks is null when no callbacks were registered, so it is checked before
                // iterating; callbacks run in list order.
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // Stored before the tracker setup and the callbacks below, so both see the opened
                // database.
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            protected void validateMigration(SupportSQLiteDatabase _db) {
                // Expected shape of ViewInCard: each Column gives name, SQL type, NOT NULL flag
                // and primary-key position, where 1 marks id as the only key column and 0 means
                // not in the key; the capacity 19 equals the column count.
                final HashMap<String, TableInfo.Column> _columnsViewInCard = new HashMap<String, TableInfo.Column>(19);
                _columnsViewInCard.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                _columnsViewInCard.put("viewType", new TableInfo.Column("viewType", "INTEGER", true, 0));
                _columnsViewInCard.put("text", new TableInfo.Column("text", "TEXT", false, 0));
                _columnsViewInCard.put("iconId", new TableInfo.Column("iconId", "INTEGER", true, 0));
                _columnsViewInCard.put("shapeId", new TableInfo.Column("shapeId", "INTEGER", true, 0));
                _columnsViewInCard.put("imagePath", new TableInfo.Column("imagePath", "TEXT", false, 0));
                _columnsViewInCard.put("width", new TableInfo.Column("width", "INTEGER", true, 0));
                _columnsViewInCard.put("height", new TableInfo.Column("height", "INTEGER", true, 0));
                _columnsViewInCard.put("positionX", new TableInfo.Column("positionX", "REAL", true, 0));
                _columnsViewInCard.put("positionY", new TableInfo.Column("positionY", "REAL", true, 0));
                _columnsViewInCard.put("pivotX", new TableInfo.Column("pivotX", "REAL", true, 0));
                _columnsViewInCard.put("pivotY", new TableInfo.Column("pivotY", "REAL", true, 0));
                _columnsViewInCard.put("scaleX", new TableInfo.Column("scaleX", "REAL", true, 0));
                _columnsViewInCard.put("scaleY", new TableInfo.Column("scaleY", "REAL", true, 0));
                _columnsViewInCard.put("templateId", new TableInfo.Column("templateId", "INTEGER", true, 0));
                _columnsViewInCard.put("deltaAngle", new TableInfo.Column("deltaAngle", "REAL", true, 0));
                _columnsViewInCard.put("isSaved", new TableInfo.Column("isSaved", "INTEGER", true, 0));
                _columnsViewInCard.put("isFront", new TableInfo.Column("isFront", "INTEGER", true, 0));
                _columnsViewInCard.put("tintColor", new TableInfo.Column("tintColor", "TEXT", false, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysViewInCard = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesViewInCard = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoViewInCard = new TableInfo("ViewInCard", _columnsViewInCard, _foreignKeysViewInCard, _indicesViewInCard);
                final TableInfo _existingViewInCard = TableInfo.read(_db, "ViewInCard");
                // TableInfo.equals compares columns, foreign keys and indices, so any difference,
                // such as a column a migration left nullable, throws with both schemas printed
                // side by side.
                if (! _infoViewInCard.equals(_existingViewInCard)) {
                    throw new IllegalStateException("Migration didn't properly handle ViewInCard(com.cyneren.visiting.card.maker.business.card.making.app.dto.ViewInCard).\n"
                            + " Expected:\n" + _infoViewInCard + "\n"
                            + " Found:\n" + _existingViewInCard);
                }
                // Same check for CardTemplate: seven columns, id as the only key, and image a
                // nullable BLOB.
                final HashMap<String, TableInfo.Column> _columnsCardTemplate = new HashMap<String, TableInfo.Column>(7);
                _columnsCardTemplate.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                _columnsCardTemplate.put("name", new TableInfo.Column("name", "TEXT", false, 0));
                _columnsCardTemplate.put("createdOn", new TableInfo.Column("createdOn", "TEXT", false, 0));
                _columnsCardTemplate.put("backgroundId", new TableInfo.Column("backgroundId", "INTEGER", true, 0));
                _columnsCardTemplate.put("previewWidth", new TableInfo.Column("previewWidth", "INTEGER", true, 0));
                _columnsCardTemplate.put("previewHeight", new TableInfo.Column("previewHeight", "INTEGER", true, 0));
                _columnsCardTemplate.put("image", new TableInfo.Column("image", "BLOB", false, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysCardTemplate = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesCardTemplate = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoCardTemplate = new TableInfo("CardTemplate", _columnsCardTemplate, _foreignKeysCardTemplate, _indicesCardTemplate);
                final TableInfo _existingCardTemplate = TableInfo.read(_db, "CardTemplate");
                if (! _infoCardTemplate.equals(_existingCardTemplate)) {
                    throw new IllegalStateException("Migration didn't properly handle CardTemplate(com.cyneren.visiting.card.maker.business.card.making.app.dto.CardTemplate).\n"
                            + " Expected:\n" + _infoCardTemplate + "\n"
                            + " Found:\n" + _existingCardTemplate);
                }
            }
        }, "50fe95ebb6e6dcc847248a6d944ca520", "4225e7ccb3f42d0cf39f31211172d252");
        // The database file name comes from the configuration, and _openCallback is what makes the
        // helper run the create, open and validation hooks above.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Only these two tables are watched for changes; a new entity table must be listed here
        // too or its observers are not notified.
        return new InvalidationTracker(this, "ViewInCard", "CardTemplate");
    }

    @Override
    public void clearAllTables() {
        // Fails when called on the main thread unless the database allows main-thread queries,
        // since the deletes, checkpoint and VACUUM below can block.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // Both deletes share one transaction, so if a DELETE throws, neither table is emptied.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `ViewInCard`");
            _db.execSQL("DELETE FROM `CardTemplate`");
            super.setTransactionSuccessful();
        } finally {
            // Runs even after a failure and rolls back unless setTransactionSuccessful was
            // reached; the checkpoint and VACUUM below run in both cases.
            super.endTransaction();
            // Moves the write-ahead log into the main file so VACUUM can shrink it; the cursor is
            // closed at once because its rows are not used.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite cannot VACUUM inside a transaction, so this step is skipped while a caller's
            // outer transaction is still open.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public ViewInCardDAO viewInCardDAO() {
        // Double-checked locking: the fast path returns the cached DAO without locking, and the
        // re-check under the lock ensures racing threads still build only one ViewInCardDAO_Impl.
        if (_viewInCardDAO != null) {
            return _viewInCardDAO;
        } else {
            synchronized(this) {
                if(_viewInCardDAO == null) {
                    _viewInCardDAO = new ViewInCardDAO_Impl(this);
                }
                return _viewInCardDAO;
            }
        }
    }

    @Override
    public CardTemplateDAO cardTemplateDAO() {
        // Same lazy single-instance pattern as viewInCardDAO, sharing the lock on this.
        if (_cardTemplateDAO != null) {
            return _cardTemplateDAO;
        } else {
            synchronized(this) {
                if(_cardTemplateDAO == null) {
                    _cardTemplateDAO = new CardTemplateDAO_Impl(this);
                }
                return _cardTemplateDAO;
            }
        }
    }
}
