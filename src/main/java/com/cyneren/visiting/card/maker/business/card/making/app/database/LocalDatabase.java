package com.cyneren.visiting.card.maker.business.card.making.app.database;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.content.Context;

import com.cyneren.visiting.card.maker.business.card.making.app.dao.CardTemplateDAO;
import com.cyneren.visiting.card.maker.business.card.making.app.dao.ViewInCardDAO;
import com.cyneren.visiting.card.maker.business.card.making.app.dto.CardTemplate;
import com.cyneren.visiting.card.maker.business.card.making.app.dto.ViewInCard;

/**
 * The app's one Room database. Room builds LocalDatabase_Impl, found by its name. Queries must
 * run off the main thread.
 */
@Database(entities = {ViewInCard.class, CardTemplate.class}, version = 1, exportSchema = false)
public abstract class LocalDatabase extends RoomDatabase {

    private static LocalDatabase instance;

    private static Context appContext;

    public abstract ViewInCardDAO viewInCardDAO();

    public abstract CardTemplateDAO cardTemplateDAO();

    /**
     * One database per application, so the process shares it while a new application (as each
     * Robolectric test starts) gets its own.
     */
    public static synchronized LocalDatabase getInstance(Context context) {
        if (instance == null || appContext != context.getApplicationContext()) {
            appContext = context.getApplicationContext();
            instance = Room.databaseBuilder(appContext, LocalDatabase.class, "visiting_cards.db").build();
        }
        return instance;
    }
}
