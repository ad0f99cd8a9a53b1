package com.cyneren.visiting.card.maker.business.card.making.app.dto;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

/**
 * A saved card: its background asset index and a PNG thumbnail of the front. Its views are the
 * ViewInCard rows whose templateId is this id.
 */
@Entity
public class CardTemplate {

    @PrimaryKey(autoGenerate = true)
    public long id;
    public String name;
    public String createdOn;
    public int backgroundId;
    public int previewWidth;
    public int previewHeight;
    private byte[] image;

    public CardTemplate(String name, String createdOn, int backgroundId) {
        this.name = name;
        this.createdOn = createdOn;
        this.backgroundId = backgroundId;
    }

    public int getBackgroundId() {
        return backgroundId;
    }

    public int getPreviewWidth() {
        return previewWidth;
    }

    public void setPreviewWidth(int previewWidth) {
        this.previewWidth = previewWidth;
    }

    public int getPreviewHeight() {
        return previewHeight;
    }

    public void setPreviewHeight(int previewHeight) {
        this.previewHeight = previewHeight;
    }

    public byte[] getImage() {
        return image;
    }

    public void setImage(byte[] image) {
        this.image = image;
    }
}
