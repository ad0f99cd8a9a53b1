package com.cyneren.visiting.card.maker.business.card.making.app.editor;

import android.view.View;

import ja.burhanrashid52.photoeditor.ViewType;

/**
 * Callbacks of the card editor. The end of a gesture passes the view itself, so its new geometry
 * can be read.
 */
public interface OnPhotoEditorListener {
    void onEditTextChangeListener(View rootView, String text, int colorCode);

    void onAddViewListener(ViewType viewType, int numberOfAddedViews);

    void onRemoveViewListener(int numberOfAddedViews);

    void onRemoveViewListener(ViewType viewType, int numberOfAddedViews);

    void onStartViewChangeListener(ViewType viewType);

    void onStopViewChangeListener(View view, ViewType viewType);
}
