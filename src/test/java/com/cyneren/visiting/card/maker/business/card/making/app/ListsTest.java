/*
 * Checks the list screens reached from home: the template chooser, with and without native ads
 * mixed into its rows, the saved-templates screen, and the saved card images screen. Each test
 * starts at home, opens a screen with a button click, and inspects the RecyclerView's adapter and
 * rows through itemAt. Private lists such as adList and fileList are filled or read by reflection.
 * The saved-templates test drives the activity's lifecycle by hand with an ActivityController, so
 * it can leave the screen, work in the editor, and come back to the same instance.
 */
package com.cyneren.visiting.card.maker.business.card.making.app;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyneren.visiting.card.maker.business.card.making.app.activities.CardEditorActivity;
import com.cyneren.visiting.card.maker.business.card.making.app.activities.HomeActivity;
import com.cyneren.visiting.card.maker.business.card.making.app.activities.MyTemplateActivity;
import com.cyneren.visiting.card.maker.business.card.making.app.activities.SavedCardsActivity;
import com.cyneren.visiting.card.maker.business.card.making.app.activities.SetectTemplateActivity;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ListsTest extends AppTestBase {

    private static ImageView image(View row, int id) {
        return row.findViewById(id);
    }

    // Job 5: 20 templates with front and back previews; a tap opens the editor with that backgroundId
    @Test
    public void chooseTemplate() {
        HomeActivity home = startHome();
        SetectTemplateActivity chooser = clickAndOpen(home, home.findViewById(R.id.create_card),
                SetectTemplateActivity.class);
        RecyclerView list = chooser.findViewById(R.id.templates_recycler_view);
        assertEquals(20, list.getAdapter().getItemCount());
        for (int i = 0; i < 20; i++) {
            View row = itemAt(list, i);
            assertNotNull("front " + i, image(row, R.id.template_image).getDrawable());
            assertNotNull("back " + i, image(row, R.id.template_image_back).getDrawable());
        }
        // With no ads, row 13 is template 13, so the started intent must carry backgroundId 13;
        // the -1 default makes a missing extra fail.
        itemAt(list, 13).performClick();
        Intent intent = shadowOf(chooser).getNextStartedActivity();
        assertEquals(CardEditorActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(13, intent.getIntExtra("backgroundId", -1));
    }

    /** A loaded native ad, as the ads SDK hands it to the chooser. */
    private static class Ad extends UnifiedNativeAd {
        /**
         * Only the three texts the ad row shows are overridden.
         */
        public String getHeadline() { return "Headline"; }
        public String getBody() { return "Body"; }
        public String getCallToAction() { return "Install"; }
    }

    // Job 5 with native ads: once two are loaded they take rows 6, 13 and 20 as far as they go,
    // one alone waits for a second, and every template keeps a row of its own
    @Test
    public void adRowsLeaveEveryTemplateARow() {
        // Runs the same checks for one, two and four ads, each time on a new home and chooser.
        for (int ads : new int[]{1, 2, 4}) {
            HomeActivity home = startHome();
            SetectTemplateActivity chooser = clickAndOpen(home, home.findViewById(R.id.create_card),
                    SetectTemplateActivity.class);
            RecyclerView list = chooser.findViewById(R.id.templates_recycler_view);
            // Ads are put straight into the chooser's private adList and the adapter is told to
            // refresh, without any ad loading.
            List<UnifiedNativeAd> adList = field(chooser, "adList");
            for (int i = 0; i < ads; i++) {
                adList.add(new Ad());
            }
            list.getAdapter().notifyDataSetChanged();
            // Expected ad rows: 1 ad gives 0, 2 ads give 2, and 4 ads give min(4, 3) = 3, since
            // only rows 6, 13 and 20 take ads.
            int adRows = ads < 2 ? 0 : Math.min(ads, 3);
            int rows = list.getAdapter().getItemCount();
            assertEquals(20 + adRows, rows);
            Set<Integer> templates = new TreeSet<>();
            for (int row = 0; row < rows; row++) {
                View item = itemAt(list, row);
                // A row without template_image counts as an ad row. Its headline must be the
                // fake's and its index 6 mod 7; for example, with 4 ads the 23 rows hold ads at 6,
                // 13 and 20, leaving 20 template rows.
                if (item.findViewById(R.id.template_image) == null) {
                    assertEquals("Headline", ((TextView) item.findViewById(R.id.ad_headline)).getText().toString());
                    assertEquals(6, row % 7);
                    // Counts down so the check after the loop proves every expected ad row was
                    // met.
                    adRows--;
                    continue;
                }
                assertNotNull(ads + " ads, row " + row, image(item, R.id.template_image).getDrawable());
                item.performClick();
                // Clicking each template row and putting its backgroundId into a set shows that 20
                // distinct templates survive the ad rows, none skipped or repeated.
                templates.add(shadowOf(chooser).getNextStartedActivity().getIntExtra("backgroundId", -1));
            }
            assertEquals(0, adRows);
            assertEquals(20, templates.size());
        }
    }

    // Job 27: none saved shows no_template_saved; a template saved in the editor is listed with
    // its thumbnail and a tap reopens it; each return to the screen shows what is stored now
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void myTemplatesListsSavedTemplates() {
        HomeActivity home = startHome();
        home.findViewById(R.id.my_templates).performClick();
        // Built with a controller rather than opened directly, so the test can pause, stop and
        // later restart this same screen instance.
        ActivityController<MyTemplateActivity> controller = Robolectric.buildActivity(MyTemplateActivity.class,
                shadowOf(home).getNextStartedActivity()).setup();
        MyTemplateActivity screen = controller.get();
        View placeholder = screen.findViewById(R.id.no_template_saved);
        // Nothing is saved yet, so the no_template_saved placeholder must become visible.
        waitFor(() -> placeholder.getVisibility() == View.VISIBLE);

        // The screen is stopped while an editor opened on template 4 saves, then restarted; the
        // list must then hold the new template, which shows the screen reloads on return.
        controller.pause().stop();
        saveTemplate(openEditor(4));
        controller.restart().start().resume();
        RecyclerView list = screen.findViewById(R.id.my_templates_recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(View.GONE, placeholder.getVisibility());
        View row = itemAt(list, 0);
        assertNotNull(image(row, R.id.template_image).getDrawable());
        row.performClick();
        CardEditorActivity editor = open(screen, CardEditorActivity.class);
        Intent intent = editor.getIntent();
        assertTrue(intent.getBooleanExtra("isFromSaved", false));
        // themeId must be a positive stored id, and backgroundId the 4 the editor was opened with.
        assertTrue(intent.getLongExtra("themeId", -1) > 0);
        assertEquals(4, intent.getIntExtra("backgroundId", -1));

        controller.pause().stop();
        // Deletes from the reopened editor: the positive button of the alert deletes, and the
        // editor then finishes.
        click(editor, R.id.delete_template);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(editor::isFinishing);
        controller.restart().start().resume();
        waitFor(() -> placeholder.getVisibility() == View.VISIBLE);
        // idle(100) lets the list lay out after it empties, before its children are counted.
        idle(100);
        assertEquals(0, list.getChildCount());
    }

    // Job 28: read permission is asked, then only the front_card*.png files are listed, each
    // decoded from its file
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void savedCardsListsFrontImages() throws Exception {
        // A front and a back PNG are written under DCIM/VisitingCards before the screen opens;
        // only the front may be listed.
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "VisitingCards");
        folder.mkdirs();
        for (String name : new String[]{"front_card_x.png", "back_card_x.png"}) {
            try (FileOutputStream out = new FileOutputStream(new File(folder, name))) {
                // Each file is 40x20, so the shown bitmap's size proves it was decoded from the
                // file.
                Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        HomeActivity home = startHome();
        SavedCardsActivity screen = clickAndOpen(home, home.findViewById(R.id.saved_cards), SavedCardsActivity.class);
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                shadowOf(screen).getLastRequestedPermission().requestedPermissions);
        RecyclerView list = screen.findViewById(R.id.my_cards_recycler_view);
        // Until read permission is granted the list stays empty; granting fills it with the one
        // front file.
        assertEquals(0, list.getAdapter().getItemCount());
        grantRequested(screen);
        assertEquals(1, list.getAdapter().getItemCount());
        List<File> files = field(screen, "fileList");
        assertEquals("front_card_x.png", files.get(0).getName());
        Bitmap shown = ((BitmapDrawable) image(itemAt(list, 0), R.id.template_image).getDrawable()).getBitmap();
        assertEquals(40, shown.getWidth());
        assertEquals(20, shown.getHeight());
    }
}
