/*
 * Launcher screen with no state of its own. It maps each of five buttons to one screen class and
 * starts that screen on tap with an explicit intent. Nothing here calls finish, so an opened
 * screen sits above this one on the back stack.
 */
package com.cyneren.visiting.card.maker.business.card.making.app.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.cyneren.visiting.card.maker.business.card.making.app.R;

/**
 * The launcher screen: one button for each of the app's four main screens, and one for the
 * sample editor.
 */
public class HomeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        findViewById(R.id.create_card).setOnClickListener(v -> open(SetectTemplateActivity.class));
        findViewById(R.id.my_templates).setOnClickListener(v -> open(MyTemplateActivity.class));
        findViewById(R.id.saved_cards).setOnClickListener(v -> open(SavedCardsActivity.class));
        findViewById(R.id.profile).setOnClickListener(v -> open(ProfileActivity.class));
        findViewById(R.id.sample_editor).setOnClickListener(v -> open(CardEditingActivity.class));
    }

    /**
     * Builds an explicit Intent from this activity to the given class, with no extras and no
     * flags, and starts it.
     */
    private void open(Class<?> screen) {
        startActivity(new Intent(this, screen));
    }
}
