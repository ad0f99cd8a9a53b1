/*
 * Tests the profile screen: its form fields, saving them to shared preferences, the dialog shown
 * when leaving with edits, the company logo, and the Start designing button. IDS and KEYS are
 * parallel, so the field at index i is stored under KEYS[i], and stored reads it back through
 * SharedPrefHelper. Each test opens the profile from home, and tests that open it again check that
 * the new screen's fields come from what was stored.
 */
package com.cyneren.visiting.card.maker.business.card.making.app;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.cyneren.visiting.card.maker.business.card.making.app.activities.HomeActivity;
import com.cyneren.visiting.card.maker.business.card.making.app.activities.ProfileActivity;
import com.cyneren.visiting.card.maker.business.card.making.app.activities.SetectTemplateActivity;
import com.cyneren.visiting.card.maker.business.card.making.app.helpers.SharedPrefHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class ProfileTest extends AppTestBase {

    /**
     * Field ids in the same order as KEYS; changing one array without the other breaks the pairing
     * by index.
     */
    private static final int[] IDS = {R.id.name, R.id.phone_no, R.id.email, R.id.job_title, R.id.company_name,
            R.id.address_1, R.id.address_2, R.id.address_3, R.id.website, R.id.company_tag_line};
    private static final String[] KEYS = {"USER_NAME", "USER_PHONE_NO", "USER_EMAIL", "USER_JOB_TITLE",
            "USER_COMPANY_NAME", "USER_ADDRESS_1", "USER_ADDRESS_2", "USER_ADDRESS_3", "USER_WEBSITE",
            "USER_COMPANY_TAG_LINE"};

    private static ProfileActivity openProfile() {
        HomeActivity home = startHome();
        return clickAndOpen(home, home.findViewById(R.id.profile), ProfileActivity.class);
    }

    private static String stored(String key) {
        // The null default lets a test tell a key never written from one written as an empty
        // string.
        return SharedPrefHelper.readString(RuntimeEnvironment.getApplication(), key, null);
    }

    private static String text(ProfileActivity profile, int id) {
        return ((EditText) profile.findViewById(id)).getText().toString();
    }

    // Job 2: defaults, no-change save, back with edits -> save dialog (Save Profile / Exit), stored values shown again
    @Test
    public void editAndSaveProfile() {
        ProfileActivity profile = openProfile();
        assertEquals("John Smith", text(profile, R.id.name));
        assertEquals("+98 76543210", text(profile, R.id.phone_no));
        // Saving with only the default values shows no toast and writes nothing, so USER_NAME is
        // still absent.
        click(profile, R.id.save_profile);
        assertNull(ShadowToast.getTextOfLatestToast());
        assertNull(stored("USER_NAME"));

        for (int i = 0; i < IDS.length; i++) {
            ((EditText) profile.findViewById(IDS[i])).setText("value " + i);
        }
        // Leaving with edits opens the save dialog; its save_card_template button is hidden and
        // its image button reads Save Profile.
        click(profile, R.id.goto_home);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, dialog.findViewById(R.id.save_card_template).getVisibility());
        Button save = dialog.findViewById(R.id.save_card_image);
        assertEquals("Save Profile", save.getText().toString());
        save.performClick();
        assertEquals("Profile Saved Successfully.", ShadowToast.getTextOfLatestToast());
        // Saving from the dialog keeps the profile screen open.
        assertFalse(profile.isFinishing());
        for (int i = 0; i < KEYS.length; i++) {
            assertEquals("value " + i, stored(KEYS[i]));
        }
        // With no logo picked, the logo key is stored as an empty string rather than left absent.
        assertEquals("", stored("USER_COMPANY_LOGO"));

        ((EditText) profile.findViewById(R.id.name)).setText("Dropped");
        // Exit in the dialog drops this name edit, so the stored name is still value 0.
        profile.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.exit_editing).performClick();
        assertTrue(profile.isFinishing());
        assertEquals("value 0", stored("USER_NAME"));

        ProfileActivity again = openProfile();
        for (int i = 0; i < IDS.length; i++) {
            assertEquals("value " + i, text(again, IDS[i]));
        }
    }

    // Job 3: a picked 300x200 logo is cropped square, shown and saved; a later text-only save keeps it
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void chooseLogoIsSavedAndKept() throws Exception {
        ProfileActivity profile = openProfile();
        click(profile, R.id.choose_logo);
        grantRequested(profile);
        // A 300x200 picture is cropped to 200x200, the length of its shorter side.
        pickImage(profile, 300, 200, Color.RED);
        Bitmap shown = ((BitmapDrawable) ((ImageView) profile.findViewById(R.id.logoIV)).getDrawable()).getBitmap();
        assertEquals(200, shown.getWidth());
        assertEquals(200, shown.getHeight());
        click(profile, R.id.save_profile);
        String logo = stored("USER_COMPANY_LOGO");
        assertFalse(logo.isEmpty());

        ProfileActivity again = openProfile();
        Bitmap reloaded = ((BitmapDrawable) ((ImageView) again.findViewById(R.id.logoIV)).getDrawable()).getBitmap();
        assertEquals(200, reloaded.getWidth());
        // The reloaded logo's centre pixel at (100, 100) is red, so the image itself survived
        // being stored and read back.
        assertEquals(Color.RED, reloaded.getPixel(100, 100));
        ((EditText) again.findViewById(R.id.name)).setText("New Name");
        click(again, R.id.save_profile);
        assertEquals("New Name", stored("USER_NAME"));
        // The text-only save writes the same logo string as before.
        assertEquals(logo, stored("USER_COMPANY_LOGO"));
    }

    // Job 4: Start designing opens the template chooser and leaves the saved profile
    @Test
    public void startDesigningOpensChooser() {
        ProfileActivity profile = openProfile();
        clickAndOpen(profile, profile.findViewById(R.id.start_designing), SetectTemplateActivity.class);
        assertTrue(profile.isFinishing());
    }
}
