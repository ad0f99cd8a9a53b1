/*
 * Room data-access interface for the views placed on cards. Each row is tied to its card only
 * through templateId.
 */
package com.cyneren.visiting.card.maker.business.card.making.app.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import com.cyneren.visiting.card.maker.business.card.making.app.dto.ViewInCard;

import java.util.List;

@Dao
public interface ViewInCardDAO {

    /**
     * Inserts the whole list in one call. A row whose id already exists is replaced.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<ViewInCard> viewList);

    /**
     * Returns the row id, which is the new view's id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insert(ViewInCard view);

    @Update(onConflict = OnConflictStrategy.REPLACE)
    void update(ViewInCard view);

    /**
     * Deletes by id alone. An id that has no row deletes nothing.
     */
    @Query("DELETE FROM viewincard WHERE id = :id")
    void delete(long id);

    /**
     * Loads every view of one card, front and back together. There is no ORDER BY, so the order is
     * not guaranteed.
     */
    @Query("SELECT * FROM viewincard WHERE  templateId = :templateId")
    List<ViewInCard> getAllViewsWhereThemeEquals(long templateId);

    @Query("SELECT * FROM viewincard WHERE id = :id")
    ViewInCard findById(long id);

    @Query("SELECT * FROM viewincard WHERE id = :id")
    ViewInCard findByIdbg(long id);
}
