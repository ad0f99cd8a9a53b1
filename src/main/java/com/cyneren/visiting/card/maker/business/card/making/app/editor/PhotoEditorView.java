package com.cyneren.visiting.card.maker.business.card.making.app.editor;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Card canvas of the editor screen: the card image as its source, with the card's views added on
 * top.
 */
public class PhotoEditorView extends ja.burhanrashid52.photoeditor.PhotoEditorView {

    public PhotoEditorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoEditorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
