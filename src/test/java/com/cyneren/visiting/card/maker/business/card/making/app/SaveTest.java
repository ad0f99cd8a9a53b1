/*
 * Exercises the editor's output paths on real pixels: the preview dialog, saving the card as a
 * template in the database, saving both sides as PNG files under DCIM/VisitingCards, and sharing
 * them through a FileProvider. Before each test, storageAsOnADevice points external storage at
 * DCIM's parent and clears FileProvider's cache, so the files the editor writes and the URIs built
 * for sharing match. saveImages and saveAs run the Save Image flow and wait for the Card Saved
 * toast. Sharing expects the images to be saved first. The last test checks the transparent-edge
 * crop directly on small bitmaps.
 */
package com.cyneren.visiting.card.maker.business.card.making.app;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.cyneren.visiting.card.maker.business.card.making.app.activities.CardEditorActivity;
import com.cyneren.visiting.card.maker.business.card.making.app.dto.CardTemplate;
import com.cyneren.visiting.card.maker.business.card.making.app.dto.ViewInCard;
import com.cyneren.visiting.card.maker.business.card.making.app.editor.BitmapUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Preview, saving as template and as images, and sharing, from the editor (native pixels). */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SaveTest extends AppTestBase {

    /** The card image as the 180dp high canvas shows it: 700x400 scaled to 180 high. */
    private static final int CARD_W = 315, CARD_H = 180;

    private static File dcim() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
    }

    /**
     * Robolectric keeps DCIM out of its external storage root, where a device and FileProvider have
     * it; and FileProvider keeps the first root it saw, while each test has its own.
     */
    @Before
    public void storageAsOnADevice() throws Exception {
        // dcim() is read before the root changes, and its parent becomes the new external storage
        // root.
        ShadowEnvironment.setExternalStorageDirectory(dcim().getParentFile().toPath());
        // sCache is a private static field, so it is reached by reflection and read with a null
        // instance; clearing it makes FileProvider build its roots again from this test's storage.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** Types the name into the open file-name dialog and saves, waiting for both files. */
    private static void saveAs(String name) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.file_name)).setText(name);
        dialog.findViewById(R.id.save_file_name).performClick();
        // waitFor polls for the Card Saved toast instead of expecting saving to finish at once.
        waitFor(() -> "Card Saved".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Save > Save Image, granting write permission when asked, then saves under this name. */
    private static void saveImages(CardEditorActivity editor, String name) {
        click(editor, R.id.save_card);
        ShadowDialog.getLatestDialog().findViewById(R.id.save_card_image).performClick();
        // Permission is granted after the Save Image click, once the editor has requested it.
        grantRequested(editor);
        saveAs(name);
    }

    // Job 17
    @Test
    public void previewShowsBothSidesAndGoesOnToSaving() {
        CardEditorActivity editor = openEditor(0);
        // The preview is opened twice, and each pass ends on a different button, share_preview
        // then save_preview.
        for (int button : new int[]{R.id.share_preview, R.id.save_preview}) {
            click(editor, R.id.preview_card);
            // Waits for a dialog that contains front_preview, since the latest dialog may still be
            // another one.
            waitFor(() -> ShadowDialog.getLatestDialog() != null
                    && ShadowDialog.getLatestDialog().findViewById(R.id.front_preview) != null);
            Dialog preview = ShadowDialog.getLatestDialog();
            for (int side : new int[]{R.id.front_preview, R.id.back_preview}) {
                Bitmap bitmap = ((BitmapDrawable) ((ImageView) preview.findViewById(side)).getDrawable()).getBitmap();
                assertEquals(CARD_W, bitmap.getWidth());
                assertEquals(CARD_H, bitmap.getHeight());
                // 315 is 700 x 180 / 400, the card scaled to 180 high; a centre alpha of 255 shows
                // the side was drawn rather than left transparent.
                assertEquals(255, Color.alpha(bitmap.getPixel(CARD_W / 2, CARD_H / 2)));
            }
            preview.findViewById(button).performClick();
            if (button == R.id.share_preview) {
                // Only the share path is granted permission here before the name dialog is
                // checked.
                grantRequested(editor);
            }
            // Either button must lead to the file-name dialog, which is dismissed so the next pass
            // starts clean.
            assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.file_name));
            ShadowDialog.getLatestDialog().dismiss();
        }
    }

    // Job 18
    @Test
    public void saveAsTemplateStoresTemplateAndEveryView() throws Exception {
        CardEditorActivity editor = openEditor(0);
        // Both sides' records are copied before saving so each can be looked up by its id
        // afterwards.
        List<ViewInCard> views = new ArrayList<>(field(editor, "saveViewsList"));
        views.addAll(field(editor, "saveViewsListBack"));
        saveTemplate(editor);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.delete_template).getVisibility());
        List<CardTemplate> templates = query(db -> db.cardTemplateDAO().getAllTemplates());
        assertEquals(1, templates.size());
        CardTemplate template = templates.get(0);
        // The preview size is a quarter of the card with integer division: 315 / 4 = 78 and 180 /
        // 4 = 45.
        assertEquals(CARD_W / 4, template.getPreviewWidth());
        assertEquals(CARD_H / 4, template.getPreviewHeight());
        Bitmap thumbnail = BitmapFactory.decodeByteArray(template.getImage(), 0, template.getImage().length);
        assertEquals(CARD_W / 4, thumbnail.getWidth());
        // Rows are fetched by the template's id, and their count must equal the front plus back
        // records.
        List<ViewInCard> rows = query(db -> db.viewInCardDAO().getAllViewsWhereThemeEquals(template.id));
        assertEquals(views.size(), rows.size());
        for (ViewInCard view : views) {
            // Each record is marked saved, and its row, found by the same id, keeps its text and
            // side.
            assertTrue(view.isSaved());
            ViewInCard row = query(db -> db.viewInCardDAO().findById(view.getId()));
            assertEquals(view.getText(), row.getText());
            assertEquals(view.isFront(), row.isFront());
        }

        // "Card already Saved" once the template and the images are both up to date.
        saveImages(editor, "acme");
        click(editor, R.id.save_card);
        assertEquals("Card already Saved", ShadowToast.getTextOfLatestToast());
        // Saving again adds no second template.
        assertEquals(1, query(db -> db.cardTemplateDAO().getAllTemplates()).size());
    }

    // Job 19; backing out of the name dialog takes the progress overlay away
    @Test
    public void saveAsImagesWritesBothSidesThenShares() throws Exception {
        CardEditorActivity editor = openEditor(0);
        click(editor, R.id.save_card);
        ShadowDialog.getLatestDialog().findViewById(R.id.save_card_image).performClick();
        grantRequested(editor);
        // Backs out of the name dialog; idle(0) runs posted work, after which the progress overlay
        // must be hidden.
        ShadowDialog.getLatestDialog().onBackPressed();
        idle(0);
        assertEquals(View.GONE, editor.findViewById(R.id.progress_layout).getVisibility());
        click(editor, R.id.save_card);
        ShadowDialog.getLatestDialog().findViewById(R.id.save_card_image).performClick();
        // Saving with an empty name is refused with a toast, and the dialog is still there for
        // saveAs.
        ShadowDialog.getLatestDialog().findViewById(R.id.save_file_name).performClick();
        assertEquals("Enter file name before saving", ShadowToast.getTextOfLatestToast());
        saveAs("acme");
        for (String side : new String[]{"front", "back"}) {
            Bitmap saved;
            // Files are named side_card_name.png under DCIM/VisitingCards, and each must be the
            // full 315x180 card.
            try (FileInputStream in = new FileInputStream(new File(dcim(), "VisitingCards/" + side + "_card_acme.png"))) {
                saved = BitmapFactory.decodeStream(in);
            }
            assertEquals(CARD_W, saved.getWidth());
            assertEquals(CARD_H, saved.getHeight());
        }
        // Saving images goes on to a chooser that wraps an ACTION_SEND_MULTIPLE intent.
        Intent chooser = shadowOf(editor).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SEND_MULTIPLE,
                chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getAction());
    }

    // Job 20
    @Test
    public void shareNeedsSavedImagesAndSharesBothFiles() {
        CardEditorActivity editor = openEditor(0);
        // Before any images are saved, sharing only shows a toast.
        click(editor, R.id.share_card_bottom);
        assertEquals("Save Image Before Sharing", ShadowToast.getTextOfLatestToast());
        saveImages(editor, "acme");
        // Takes the chooser that saving started off the queue, so the next read gets the one
        // started by share_card_bottom.
        shadowOf(editor).getNextStartedActivity();
        click(editor, R.id.share_card_bottom);
        Intent send = shadowOf(editor).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        List<Uri> uris = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(2, uris.size());
        for (int i = 0; i < 2; i++) {
            Uri uri = uris.get(i);
            assertEquals("content", uri.getScheme());
            // Each URI is a content URI from the app's FileProvider authority, front file first,
            // then back.
            assertEquals(editor.getPackageName() + ".my.package.name.provider", uri.getAuthority());
            assertTrue(uri.getPath().endsWith((i == 0 ? "front" : "back") + "_card_acme.png"));
        }
    }

    // Jobs 17, 19: the saved capture is cropped to its opaque pixels, the last column and row kept.
    @Test
    public void removeTransparencyKeepsInclusiveBounds() {
        // A transparent 6x5 bitmap with one red pixel at (2, 1) crops to 1x1.
        Bitmap bitmap = Bitmap.createBitmap(6, 5, Bitmap.Config.ARGB_8888);
        bitmap.setPixel(2, 1, Color.RED);
        Bitmap one = BitmapUtil.removeTransparency(bitmap);
        assertEquals(1, one.getWidth());
        assertEquals(1, one.getHeight());
        assertEquals(Color.RED, one.getPixel(0, 0));
        // Adding blue at (4, 3) makes the bounds x 2 to 4 and y 1 to 3, so 3x3 with blue at (4-2,
        // 3-1) = (2, 2); exclusive bounds would give 2x2 and lose it.
        bitmap.setPixel(4, 3, Color.BLUE);
        Bitmap two = BitmapUtil.removeTransparency(bitmap);
        assertEquals(3, two.getWidth());
        assertEquals(3, two.getHeight());
        assertEquals(Color.BLUE, two.getPixel(2, 2));
    }
}
