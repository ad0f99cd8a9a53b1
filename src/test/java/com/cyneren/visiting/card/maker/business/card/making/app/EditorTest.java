/*
 * Tests the card editor by driving it through the helpers in AppTestBase, the same way a user
 * would. Each test opens a new card, usually from template 0, and presses the editor's buttons,
 * list rows, dialogs and gestures. It then checks three things together: the views on the two
 * PhotoEditorView sides, the editor's private lists of added views, and the ViewInCard
 * descriptions it keeps for saving. The private lists are read through reflection with field(), so
 * a test fails if one of these fields is renamed.
 */
package com.cyneren.visiting.card.maker.business.card.making.app;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyneren.visiting.card.maker.business.card.making.app.activities.CardEditorActivity;
import com.cyneren.visiting.card.maker.business.card.making.app.activities.HomeActivity;
import com.cyneren.visiting.card.maker.business.card.making.app.activities.ProfileActivity;
import com.cyneren.visiting.card.maker.business.card.making.app.adapters.IconsAdapter;
import com.cyneren.visiting.card.maker.business.card.making.app.adapters.ShapesAdapter;
import com.cyneren.visiting.card.maker.business.card.making.app.dto.ViewInCard;
import com.cyneren.visiting.card.maker.business.card.making.app.editor.PhotoEditorView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The editor's own buttons on a new card: template, text, icons, shapes, images, sides, lists. */
public class EditorTest extends AppTestBase {

    /** Opens one of the editor's lists with its button, once the list has slid in. */
    private static RecyclerView openList(CardEditorActivity editor, int button) {
        // The click alone idles only 100 ms; the extra 400 ms lets the list's slide-in finish
        // before its visibility is checked.
        click(editor, button);
        idle(400);
        // Every list button shares this one RecyclerView, so the adapter shows which list is open.
        RecyclerView list = editor.findViewById(R.id.add_items_to_card_rv);
        assertEquals(View.VISIBLE, list.getVisibility());
        return list;
    }

    /** Types a text into the add-text row and adds it. */
    private static void addText(CardEditorActivity editor, String text) {
        click(editor, R.id.add_text_to_card);
        // Waits for the text row to appear before its EditText is filled.
        idle(400);
        ((EditText) editor.findViewById(R.id.add_edit_text_view)).setText(text);
        // Pressing the icon submits whatever the EditText holds, which includes an empty string;
        // addTextToEitherSide relies on this.
        click(editor, R.id.add_text_icon);
        idle(400);
    }

    private static <T> T last(List<T> list) {
        // An empty list throws here, which fails the test, because list.get(-1) is out of range.
        return list.get(list.size() - 1);
    }

    // Job 6: a new card gets the template's backgrounds, profile texts, logo slot and placement.
    @Test
    public void templateFillsTheCardFromTheProfile() {
        HomeActivity home = startHome();
        ProfileActivity profile = clickAndOpen(home, home.findViewById(R.id.profile), ProfileActivity.class);
        ((EditText) profile.findViewById(R.id.name)).setText("Ada Lovelace");
        click(profile, R.id.save_profile);
        // Checked straight after the click, so the profile save and its toast happen on the main
        // thread during the click.
        assertEquals("Profile Saved Successfully.", ShadowToast.getTextOfLatestToast());

        // The profile is saved first so that the template's name entry takes its text from the
        // stored profile.
        CardEditorActivity editor = openEditor(0);
        PhotoEditorView front = editor.findViewById(R.id.card_editor_view);
        PhotoEditorView back = editor.findViewById(R.id.card_editor_view_back);
        assertNotNull(front.getSource().getDrawable());
        assertNotNull(back.getSource().getDrawable());
        // t0.json: 5 entries on the front (4 texts, the logo), 7 on the back (the logo, 6 texts).
        List<View> frontViews = field(editor, "addedViews");
        List<View> backViews = field(editor, "addedViewsBack");
        List<ViewInCard> frontSaved = field(editor, "saveViewsList");
        assertEquals(5, frontSaved.size());
        assertEquals(7, ((List<?>) field(editor, "saveViewsListBack")).size());
        // Each added view must sit directly inside the card side it belongs to.
        for (View view : frontViews) {
            assertSame(front, view.getParent());
        }
        for (View view : backViews) {
            assertSame(back, view.getParent());
        }
        View name = frontViews.get(0);
        assertEquals("Ada Lovelace", ((TextView) name.findViewById(R.id.tvPhotoEditorText)).getText().toString());
        assertEquals("Ada Lovelace", frontSaved.get(0).getText());
        assertEquals(Color.parseColor("#A8CEFA"), ((TextView) name.findViewById(R.id.tvPhotoEditorText)).getCurrentTextColor());
        // The template's scale is applied to the view itself, not to its text size.
        assertEquals(1.4f, name.getScaleX(), 0.001f);
        View phone = backViews.get(1);
        assertEquals("+98 76543210", ((TextView) phone.findViewById(R.id.tvPhotoEditorText)).getText().toString());
        Drawable logo = ((ImageView) frontViews.get(4).findViewById(R.id.imgPhotoEditorImage)).getDrawable();
        // Robolectric's shadow records the resource the drawable was built from, which identifies
        // the default logo.
        assertEquals(R.drawable.logo_basic, shadowOf(logo).getCreatedFromResId());
        // Placed at positionY percent of the card height: name 20, phone 8.
        int height = front.getSource().getHeight();
        // Integer arithmetic truncates. For example, a card 573 px high gives 573*20/100 = 114 for
        // the name.
        assertEquals(height * 20 / 100, ((RelativeLayout.LayoutParams) name.getLayoutParams()).topMargin);
        assertEquals(height * 8 / 100, ((RelativeLayout.LayoutParams) phone.getLayoutParams()).topMargin);
    }

    // Job 7: typed text is added white and centred on the shown side; empty text is refused.
    @Test
    public void addTextToEitherSide() {
        CardEditorActivity editor = openEditor(0);
        PhotoEditorView front = editor.findViewById(R.id.card_editor_view);
        addText(editor, "");
        assertEquals("Please write some text first.", ShadowToast.getTextOfLatestToast());
        // The card holds one child besides its added views (865 counts 1 + 4). Five here means the
        // refused empty text added nothing.
        assertEquals(5, front.getChildCount() - 1);

        ((EditText) editor.findViewById(R.id.add_edit_text_view)).setText("Hello");
        click(editor, R.id.add_text_icon);
        idle(400);
        assertEquals(View.GONE, editor.findViewById(R.id.add_text_to_card_layout).getVisibility());
        View added = last(field(editor, "addedViews"));
        TextView text = added.findViewById(R.id.tvPhotoEditorText);
        assertSame(front, added.getParent());
        assertEquals("Hello", text.getText().toString());
        assertEquals(Color.WHITE, text.getCurrentTextColor());
        float[] at = centre(added);
        float[] card = centre(front);
        // A 1 px tolerance absorbs the rounding of integer layout positions against the float
        // centres.
        assertEquals(card[0], at[0], 1);
        assertEquals(card[1], at[1], 1);
        ViewInCard saved = last(field(editor, "saveViewsList"));
        assertEquals("Hello", saved.getText());
        // The colour is stored as lower-case hex text, and white gives "#ffffff".
        assertEquals("#ffffff", saved.getTintColor());

        // After the flip the next added text goes to the back side and into the back lists.
        click(editor, R.id.change_back_side);
        addText(editor, "Back");
        View addedBack = last(field(editor, "addedViewsBack"));
        assertSame(editor.findViewById(R.id.card_editor_view_back), addedBack.getParent());
        ViewInCard savedBack = last(field(editor, "saveViewsListBack"));
        assertEquals("Back", savedBack.getText());
        // The description records its side, and the back side gives false.
        assertFalse(savedBack.isFront());
    }

    // Job 8: a long press opens the change-text dialog; new text and a picked colour are kept.
    @Test
    public void longPressEditsTextAndColour() {
        CardEditorActivity editor = openEditor(0);
        addText(editor, "Hello");
        View added = last(field(editor, "addedViews"));
        // The press is held past the long-press timeout, which opens the change-text dialog
        // instead of starting a drag.
        longPress(editor, added);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        EditText input = dialog.findViewById(R.id.change_text_et);
        // The dialog starts with the view's current text.
        assertEquals("Hello", input.getText().toString());
        input.setText("Bye");
        View picker = dialog.findViewById(R.id.colorPicker);
        // The left edge half way down is pure red.
        long down = SystemClock.uptimeMillis();
        MotionEvent pick = MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 0, picker.getHeight() / 2f, 0);
        // The down event goes to the picker itself, not through the window, so only the picker
        // sees it.
        picker.dispatchTouchEvent(pick);
        pick.recycle();
        // Confirming applies both the new text and the picked colour, then dismisses the dialog.
        dialog.findViewById(R.id.change_text).performClick();

        assertFalse(dialog.isShowing());
        TextView text = added.findViewById(R.id.tvPhotoEditorText);
        assertEquals("Bye", text.getText().toString());
        assertEquals(Color.RED, text.getCurrentTextColor());
        ViewInCard saved = last(field(editor, "saveViewsList"));
        assertEquals("Bye", saved.getText());
        // The stored colour string is parsed back so the test does not depend on how it is
        // spelled.
        assertEquals(Color.RED, Color.parseColor(saved.getTintColor()));
    }

    // Job 9: the icon list (40) opens, a tap adds that icon, the button closes the list again.
    @Test
    public void addIcon() {
        CardEditorActivity editor = openEditor(0);
        RecyclerView list = openList(editor, R.id.add_icon_to_card);
        assertTrue(list.getAdapter() instanceof IconsAdapter);
        assertEquals(40, list.getAdapter().getItemCount());
        // The last row, 39, is scrolled into view first; a view holder exists only for rows on
        // screen.
        itemAt(list, 39).performClick();
        View added = last(field(editor, "addedViews"));
        assertSame(editor.findViewById(R.id.card_editor_view), added.getParent());
        assertNotNull(((ImageView) added.findViewById(R.id.imgPhotoEditorImage)).getDrawable());
        ViewInCard saved = last(field(editor, "saveViewsList"));
        // Icons are described as view type 2, with their row position as the icon id.
        assertEquals(2, saved.getViewType());
        assertEquals(39, saved.getIconId());

        // The same button closes the list when it is open.
        click(editor, R.id.add_icon_to_card);
        idle(400);
        assertEquals(View.GONE, list.getVisibility());
    }

    // Job 10: the shape list (132) opens and a tap adds that shape.
    @Test
    public void addShape() {
        CardEditorActivity editor = openEditor(0);
        RecyclerView list = openList(editor, R.id.add_logos_to_card);
        assertTrue(list.getAdapter() instanceof ShapesAdapter);
        assertEquals(132, list.getAdapter().getItemCount());
        itemAt(list, 131).performClick();
        View added = last(field(editor, "addedViews"));
        assertNotNull(((ImageView) added.findViewById(R.id.imgPhotoEditorImage)).getDrawable());
        ViewInCard saved = last(field(editor, "saveViewsList"));
        // Shapes use view type 3, with the row position as the shape id.
        assertEquals(3, saved.getViewType());
        assertEquals(131, saved.getShapeId());
    }

    // Job 11: read permission, the picker, a 1:1 crop; the image is added with its file kept.
    @Test
    public void addImageFromGallery() throws Exception {
        CardEditorActivity editor = openEditor(0);
        click(editor, R.id.add_logo_to_card);
        // The editor asks for read permission before it starts the picker, so the grant must come
        // first.
        grantRequested(editor);
        // The 300 by 200 blue image comes back as the picker's result.
        pickImage(editor, 300, 200, Color.BLUE);

        View added = last(field(editor, "addedViews"));
        Bitmap shown = ((BitmapDrawable) ((ImageView) added.findViewById(R.id.imgPhotoEditorImage)).getDrawable()).getBitmap();
        // The 1:1 crop keeps the shorter side, so 300x200 becomes 200x200.
        assertEquals(200, shown.getWidth());
        assertEquals(200, shown.getHeight());
        ViewInCard saved = last(field(editor, "saveViewsList"));
        assertEquals(1, saved.getViewType());
        // Images use view type 1 and keep a file path; the file on disk is checked as well as the
        // shown bitmap.
        File file = new File(saved.getImagePath());
        assertTrue(file.exists());
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        // A bounds-only decode reads the stored size without loading the pixels.
        BitmapFactory.decodeFile(file.getPath(), bounds);
        assertEquals(200, bounds.outWidth);
        assertEquals(200, bounds.outHeight);
    }

    // Job 14: Flip swaps the shown side and its label.
    @Test
    public void flipSide() {
        CardEditorActivity editor = openEditor(0);
        View front = editor.findViewById(R.id.card_editor_view);
        View back = editor.findViewById(R.id.card_editor_view_back);
        TextView label = editor.findViewById(R.id.flip_side_text);
        // The label names the side a flip would show, not the side on screen now.
        assertEquals("back side", label.getText().toString());
        click(editor, R.id.change_back_side);
        // Flipping hides the other side as GONE, not INVISIBLE.
        assertEquals(View.GONE, front.getVisibility());
        assertEquals(View.VISIBLE, back.getVisibility());
        assertEquals("front side", label.getText().toString());
        click(editor, R.id.change_back_side);
        assertEquals(View.VISIBLE, front.getVisibility());
        assertEquals(View.GONE, back.getVisibility());
        assertEquals("back side", label.getText().toString());
    }

    // Job 15: a background row swaps both images; views and their descriptions stay.
    @Test
    public void changeBackgroundKeepsViews() {
        CardEditorActivity editor = openEditor(0);
        PhotoEditorView front = editor.findViewById(R.id.card_editor_view);
        PhotoEditorView back = editor.findViewById(R.id.card_editor_view_back);
        Drawable oldFront = front.getSource().getDrawable();
        Drawable oldBack = back.getSource().getDrawable();
        // These are copies, taken before the change, so the later comparisons are made against the
        // contents as they were before.
        List<View> views = new ArrayList<>(field(editor, "addedViews"));
        List<ViewInCard> saved = new ArrayList<>(field(editor, "saveViewsList"));

        // Row 5 of the background list is tapped; both sides change from this one row.
        itemAt(openList(editor, R.id.change_bg_of_card), 5).performClick();
        idle(100);
        assertNotSame(oldFront, front.getSource().getDrawable());
        assertNotSame(oldBack, back.getSource().getDrawable());
        // field() returns a boxed Integer here, which the cast unboxes for the int comparison.
        assertEquals(5, (int) field(editor, "backgroundId"));
        // List equality compares element by element, in order, so the same view objects must
        // remain.
        assertEquals(views, field(editor, "addedViews"));
        assertEquals(saved, field(editor, "saveViewsList"));
        // The back side keeps its 7 descriptions from t0.json.
        assertEquals(7, ((List<?>) field(editor, "saveViewsListBack")).size());
        for (View view : views) {
            assertSame(front, view.getParent());
        }
    }

    // Job 16: a template row clears every view, shows the front and loads that template.
    @Test
    public void changeTemplateReloads() {
        CardEditorActivity editor = openEditor(0);
        addText(editor, "Extra");
        View extra = last(field(editor, "addedViews"));
        // Flipping first shows that a template change brings the front back whatever side is
        // shown.
        click(editor, R.id.change_back_side);

        itemAt(openList(editor, R.id.change_template), 1).performClick();
        // These lists are read before the wait, and the lambda polls their size, so the test needs
        // the editor to refill these same list objects.
        List<ViewInCard> front = field(editor, "saveViewsList");
        List<ViewInCard> back = field(editor, "saveViewsListBack");
        // t1.json gives 4 + 7 = 11 entries, so the wait ends once every entry of the new template
        // is loaded.
        waitFor(() -> front.size() + back.size() >= 11);
        // The extra idle lets the views placed after the lists fill up settle before they are
        // counted.
        idle(500);
        // t1.json: 4 entries on the front, 7 on the back.
        assertEquals(4, front.size());
        assertEquals(7, back.size());
        assertEquals(1, (int) field(editor, "backgroundId"));
        // A null parent shows that the text added earlier was removed from the card.
        assertNull(extra.getParent());
        PhotoEditorView frontView = editor.findViewById(R.id.card_editor_view);
        assertEquals(View.VISIBLE, frontView.getVisibility());
        // After the reload the back side is INVISIBLE, not the GONE that a flip sets.
        assertEquals(View.INVISIBLE, editor.findViewById(R.id.card_editor_view_back).getVisibility());
        // The front holds one child besides its views, plus one view for each of the 4 front
        // entries.
        assertEquals(1 + 4, frontView.getChildCount());
    }

    // Job 24: Tips opens the tips dialog and its button closes it.
    @Test
    public void tipsOpenAndClose() {
        CardEditorActivity editor = openEditor(0);
        click(editor, R.id.tips_icon);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog's own close button dismisses it; dismissing does not go through the activity.
        dialog.findViewById(R.id.close_dialog).performClick();
        assertFalse(dialog.isShowing());
    }

    // Job 25: Rate us opens this app's store page.
    @Test
    public void rateUsOpensStorePage() {
        CardEditorActivity editor = openEditor(0);
        click(editor, R.id.rate_us);
        // The first intent is the market link. The browser link is used only when no activity can
        // handle it, which does not happen here.
        Intent intent = shadowOf(editor).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=" + editor.getPackageName(), intent.getDataString());
    }
}
