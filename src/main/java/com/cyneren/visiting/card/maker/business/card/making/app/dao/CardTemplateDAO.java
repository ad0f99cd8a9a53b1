/*
 * Room data-access interface for saved cards. Room generates the implementation, and each method
 * runs as SQL on the cardtemplate table.
 */
package com.cyneren.visiting.card.maker.business.card.making.app.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import com.cyneren.visiting.card.maker.business.card.making.app.dto.CardTemplate;

import java.util.List;

@Dao
public interface CardTemplateDAO {

    /**
     * With REPLACE, a card whose id already exists overwrites the old row instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(CardTemplate... cardTemplate);

    /**
     * Returns the row id, which is the new template's id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insert(CardTemplate cardTemplate);

    @Delete
    void delete(CardTemplate cardTemplate);

    @Update(onConflict = OnConflictStrategy.REPLACE)
    void update(CardTemplate cardTemplate);

    @Query("SELECT * FROM cardtemplate")
    List<CardTemplate> getAllTemplates();

    /**
     * Compares the id column, not any date. It returns the cards whose id is greater than the
     * argument: 5 gives ids 6 and up.
     */
    @Query("SELECT * FROM cardtemplate WHERE  id > :date")
    List<CardTemplate> getAllTemplatesWhereDateGreaterThan(int date);

    @Query("SELECT * FROM cardtemplate WHERE id = :id")
    CardTemplate findById(long id);

    /**
     * The same lookup as findById, but it takes an int id.
     */
    @Query("SELECT * FROM cardtemplate WHERE id = :bg")
    CardTemplate findByIdbg(int bg);
}
