/*
 * Room entity and Gson target in one class. Each instance is one placed view of a card, and all
 * its state is in public fields that Room and Gson can write directly. viewType decides which of
 * text, iconId, shapeId and imagePath matters. The constructor stores all of them as given, with
 * no checks. A row is joined to its card only through templateId.
 */
package com.cyneren.visiting.card.maker.business.card.making.app.dto;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

/**
 * One view placed on a card: text (viewType 0), logo image (1), icon (2) or shape (3), with its
 * geometry. Stored as a row of the ViewInCard table and read by Gson from template JSON.
 */
@Entity
public class ViewInCard {

    /**
     * Left at 0 by the constructor. With autoGenerate, Room treats 0 as unset and assigns a new id
     * on insert, and insert returns that id.
     */
    @PrimaryKey(autoGenerate = true)
    public long id;
    public int viewType;
    public String text;
    public int iconId;
    public int shapeId;
    public String imagePath;
    /**
     * Whole numbers, while position, pivot, scale and angle are floats and keep fractions.
     */
    public int width;
    public int height;
    public float positionX;
    public float positionY;
    /**
     * These have getters but no setters, so only direct field writes change the pivot.
     */
    public float pivotX;
    public float pivotY;
    public float scaleX;
    public float scaleY;
    /**
     * Must equal a CardTemplate id for getAllViewsWhereThemeEquals to return this row.
     * setTemplateId can change it after construction.
     */
    public long templateId;
    public float deltaAngle;
    /**
     * Room stores each boolean as an integer column, 0 or 1.
     */
    public boolean isSaved;
    public boolean isFront;
    /**
     * Kept exactly as passed, including null. Nothing in this class parses or checks the colour
     * string.
     */
    public String tintColor;

    /**
     * id, pivotX and pivotY are not taken here; the DAO sets them on the fields after construction.
     */
    public ViewInCard(int viewType, String text, int iconId, int shapeId, String imagePath, int width, int height,
                      float positionX, float positionY, float scaleX, float scaleY, long templateId,
                      float deltaAngle, boolean isSaved, boolean isFront, String tintColor) {
        this.viewType = viewType;
        this.text = text;
        this.iconId = iconId;
        this.shapeId = shapeId;
        this.imagePath = imagePath;
        this.width = width;
        this.height = height;
        this.positionX = positionX;
        this.positionY = positionY;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        this.templateId = templateId;
        this.deltaAngle = deltaAngle;
        this.isSaved = isSaved;
        this.isFront = isFront;
        this.tintColor = tintColor;
    }

    public long getId() {
        return id;
    }

    public int getViewType() {
        return viewType;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getIconId() {
        return iconId;
    }

    public int getShapeId() {
        return shapeId;
    }

    public String getImagePath() {
        return imagePath;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public float getPositionX() {
        return positionX;
    }

    public void setPositionX(float positionX) {
        this.positionX = positionX;
    }

    public float getPositionY() {
        return positionY;
    }

    public void setPositionY(float positionY) {
        this.positionY = positionY;
    }

    public float getPivotX() {
        return pivotX;
    }

    public float getPivotY() {
        return pivotY;
    }

    public float getScaleX() {
        return scaleX;
    }

    public void setScaleX(float scaleX) {
        this.scaleX = scaleX;
    }

    public float getScaleY() {
        return scaleY;
    }

    public void setScaleY(float scaleY) {
        this.scaleY = scaleY;
    }

    public void setTemplateId(long templateId) {
        this.templateId = templateId;
    }

    public float getDeltaAngle() {
        return deltaAngle;
    }

    public void setDeltaAngle(float deltaAngle) {
        this.deltaAngle = deltaAngle;
    }

    public boolean isSaved() {
        return isSaved;
    }

    public boolean isFront() {
        return isFront;
    }

    public String getTintColor() {
        return tintColor;
    }

    public void setTintColor(String tintColor) {
        this.tintColor = tintColor;
    }
}
