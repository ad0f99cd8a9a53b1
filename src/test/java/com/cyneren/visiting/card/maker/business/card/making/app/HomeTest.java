/*
 * Starts the app on the home screen and checks each of its five buttons in turn: the button's
 * label and the activity its click opens. ids, words and screens are parallel arrays, so index i
 * of each must describe the same button.
 */
package com.cyneren.visiting.card.maker.business.card.making.app;

import android.app.Activity;
import android.widget.Button;

import com.cyneren.visiting.card.maker.business.card.making.app.activities.CardEditingActivity;
import com.cyneren.visiting.card.maker.business.card.making.app.activities.HomeActivity;
import com.cyneren.visiting.card.maker.business.card.making.app.activities.MyTemplateActivity;
import com.cyneren.visiting.card.maker.business.card.making.app.activities.ProfileActivity;
import com.cyneren.visiting.card.maker.business.card.making.app.activities.SavedCardsActivity;
import com.cyneren.visiting.card.maker.business.card.making.app.activities.SetectTemplateActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** Job 1: the app starts on the home screen, whose five buttons open their screens. */
public class HomeTest extends AppTestBase {

    @Test
    public void homeButtonsOpenTheirScreens() {
        HomeActivity home = startHome();
        int[] ids = {R.id.create_card, R.id.my_templates, R.id.saved_cards, R.id.profile, R.id.sample_editor};
        String[] words = {"Create Card", "My Templates", "Saved Cards", "Profile", "Sample Editor"};
        Class<?>[] screens = {SetectTemplateActivity.class, MyTemplateActivity.class,
                SavedCardsActivity.class, ProfileActivity.class, CardEditingActivity.class};
        for (int i = 0; i < ids.length; i++) {
            Button button = home.findViewById(ids[i]);
            assertEquals(words[i], button.getText().toString());
            // The cast is needed because screens is typed Class<?>; every entry is an Activity
            // subclass, so it holds.
            @SuppressWarnings("unchecked")
            Class<? extends Activity> screen = (Class<? extends Activity>) screens[i];
            // The same home instance is reused for every button, so each click starts from the
            // home screen.
            clickAndOpen(home, button, screen);
        }
    }
}
