/*
 * Shows a card image in a photo editor view, places one sample text on it in the accent colour,
 * and logs where an edited text view sits on screen. onCreate must inflate the layout before
 * binding. Binding must come before the editor is built, because both the source image and the
 * builder use the bound photoEditorView.
 */
package com.cyneren.visiting.card.maker.business.card.making.app.activities;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.cyneren.visiting.card.maker.business.card.making.app.R;

import ja.burhanrashid52.photoeditor.OnPhotoEditorListener;
import ja.burhanrashid52.photoeditor.PhotoEditor;
import ja.burhanrashid52.photoeditor.PhotoEditorView;
import ja.burhanrashid52.photoeditor.ViewType;

public class CardEditingActivity extends AppCompatActivity {
    /**
     * Created once in onCreate around photoEditorView; every text and listener call goes through
     * it.
     */
    PhotoEditor mPhotoEditor;
    Unbinder unbinder;

    @BindView(R.id.photoEditorView)
    PhotoEditorView photoEditorView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_editing);
        // Fills photoEditorView from the inflated layout, and the returned Unbinder is kept so
        // onDestroy can clear the field.
        unbinder = ButterKnife.bind(this);

        photoEditorView.getSource().setImageResource(R.drawable.card_example);

        // Loaded once here and passed to the builder as the default typeface for text added
        // through the editor.
        Typeface typefaceCustomFont = ResourcesCompat.getFont(this, R.font.roboto_regular);

        mPhotoEditor = new PhotoEditor.Builder(this, photoEditorView)
                .setPinchTextScalable(true) // set flag to make text scalable when pinch
                .setDefaultTextTypeface(typefaceCustomFont)
                .build(); // build photo editor sdk

        mPhotoEditor.addText("Example Text", ContextCompat.getColor(this, R.color.colorAccent));

        mPhotoEditor.setOnPhotoEditorListener(new OnPhotoEditorListener() {
            @Override
            public void onEditTextChangeListener(View rootView, String text, int colorCode) {
                // getLocationOnScreen writes x to index 0 and y to index 1 in screen pixels, so a
                // view at 120,340 logs "120:340".
                int[] location = new int[2];
                rootView.getLocationOnScreen(location);
                Log.d("position", location[0] + ":" + location[1]);
            }

            @Override
            public void onAddViewListener(ViewType viewType, int numberOfAddedViews) {

            }

            @Override
            public void onRemoveViewListener(int numberOfAddedViews) {

            }

            @Override
            public void onRemoveViewListener(ViewType viewType, int numberOfAddedViews) {

            }

            @Override
            public void onStartViewChangeListener(ViewType viewType) {

            }

            @Override
            public void onStopViewChangeListener(ViewType viewType) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }
}
