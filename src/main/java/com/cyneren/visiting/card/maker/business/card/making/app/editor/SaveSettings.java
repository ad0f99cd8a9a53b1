package com.cyneren.visiting.card.maker.business.card.making.app.editor;

/**
 * Options for saving a card as image files. The save writes PNG files of the card as shown and
 * has no options yet, so the builder gives the defaults.
 */
public class SaveSettings {

    private SaveSettings() {
    }

    public static class Builder {
        public SaveSettings build() {
            return new SaveSettings();
        }
    }
}
