/*
 * Drives the card editor with simulated touches and button clicks, then checks two things: the
 * views on screen, and the editor's private lists. Those lists are addedViews, which holds the
 * views, and saveViewsList, which holds their ViewInCard records; both are read by reflection
 * through field. Gestures are built from raw MotionEvents sent with touch, with one shared down
 * time per gesture. Each test starts from its own openEditor(0) call, and the last one also
 * switches sides with change_back_side.
 */
package com.cyneren.visiting.card.maker.business.card.making.app;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.cyneren.visiting.card.maker.business.card.making.app.activities.CardEditorActivity;
import com.cyneren.visiting.card.maker.business.card.making.app.dto.ViewInCard;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Touch gestures on the card's views, removing them, and leaving the editor. */
public class GestureTest extends AppTestBase {

    /**
     * Action code for a second finger going down: pointer index 1 is packed into the bits above
     * ACTION_POINTER_INDEX_SHIFT, so the event names pointer 1, not pointer 0, as the one that
     * changed.
     */
    private static final int POINTER_DOWN = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
    /**
     * Same packing for the second finger lifting; without the shifted index the code would name
     * pointer 0.
     */
    private static final int POINTER_UP = MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);

    /**
     * Sends a down and an up at the view's centre with one down time, then idles 500 ms so
     * whatever the tap posts has run before the caller asserts.
     */
    private static void tap(CardEditorActivity editor, View view) {
        float[] at = centre(view);
        long down = SystemClock.uptimeMillis();
        touch(editor, down, MotionEvent.ACTION_DOWN, at[0], at[1]);
        touch(editor, down, MotionEvent.ACTION_UP, at[0], at[1]);
        idle(500);
    }

    /**
     * Compares the view's on-screen top-left from getLocationOnScreen with the saved x and y,
     * within half a pixel, since the screen location is whole pixels and the saved values are
     * floats.
     */
    private static void assertSavedAt(View view, ViewInCard saved) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        assertEquals(at[0], saved.getPositionX(), 0.5f);
        assertEquals(at[1], saved.getPositionY(), 0.5f);
    }

    // Job 12: a drag, then a pinch and twist, change an added icon; each gesture's end saves it.
    @Test
    public void dragPinchAndTwist() {
        CardEditorActivity editor = openEditor(0);
        click(editor, R.id.add_icon_to_card);
        idle(400);
        itemAt(editor.findViewById(R.id.add_items_to_card_rv), 0).performClick();
        // The new icon and its record are taken as the last entry of each list, so adding an item
        // must append to both.
        List<View> views = field(editor, "addedViews");
        List<ViewInCard> savedViews = field(editor, "saveViewsList");
        View icon = views.get(views.size() - 1);
        ViewInCard saved = savedViews.get(savedViews.size() - 1);
        idle(100);

        // A drag of (40, 30) must show up exactly as the view's translation, and the saved
        // position must follow the view.
        drag(editor, icon, 40, 30);
        assertEquals(40, icon.getTranslationX(), 0.01f);
        assertEquals(30, icon.getTranslationY(), 0.01f);
        assertSavedAt(icon, saved);

        // The second finger goes from 15 px right of the first to 30 px below it: twice the span,
        // turned a quarter clockwise.
        float[] p = centre(icon);
        // Every event of the two-finger gesture shares this down time so they read as one gesture.
        long down = SystemClock.uptimeMillis();
        touch(editor, down, MotionEvent.ACTION_DOWN, p[0], p[1]);
        touch(editor, down, POINTER_DOWN, p[0], p[1], p[0] + 15, p[1]);
        touch(editor, down, MotionEvent.ACTION_MOVE, p[0], p[1], p[0], p[1] + 30);
        // While both fingers are still down the saved scale is still 1; the record changes only
        // once the gesture ends.
        assertEquals(1, saved.getScaleX(), 0.01f);
        touch(editor, down, POINTER_UP, p[0], p[1], p[0], p[1] + 30);
        touch(editor, down, MotionEvent.ACTION_UP, p[0], p[1]);
        // Span goes from 15 to 30, so scale is 30 / 15 = 2; the finger vector goes from (15, 0) at
        // 0 degrees to (0, 30) at 90 degrees with y pointing down, so rotation is 90.
        assertEquals(2, icon.getScaleX(), 0.01f);
        assertEquals(2, icon.getScaleY(), 0.01f);
        assertEquals(90, icon.getRotation(), 0.5f);
        assertEquals(2, saved.getScaleX(), 0.01f);
        assertEquals(2, saved.getScaleY(), 0.01f);
        // The saved record holds the rotation as deltaAngle.
        assertEquals(90, saved.getDeltaAngle(), 0.5f);
        assertSavedAt(icon, saved);
    }

    // Job 13: a tap toggles border and close icon; close removes the view and its description.
    @Test
    public void tapSelectsAndCloseRemoves() {
        CardEditorActivity editor = openEditor(0);
        List<View> views = field(editor, "addedViews");
        List<ViewInCard> savedViews = field(editor, "saveViewsList");
        // t0.json's tag line, the last text on the front, which no later view covers.
        View tagLine = views.get(3);
        View border = tagLine.findViewById(R.id.frmBorder);
        View close = tagLine.findViewById(R.id.imgPhotoEditorClose);
        // Taps toggle selection: the first shows the border and close icon, the second clears the
        // background and hides close, and the third shows close again so it can be clicked.
        tap(editor, tagLine);
        assertNotNull(border.getBackground());
        assertEquals(View.VISIBLE, close.getVisibility());
        tap(editor, tagLine);
        assertNull(border.getBackground());
        assertEquals(View.GONE, close.getVisibility());
        tap(editor, tagLine);
        assertEquals(View.VISIBLE, close.getVisibility());

        // The expected list is copied and trimmed before closing, so the check proves that only
        // the tag line's record at index 3 goes and the others keep their order.
        List<ViewInCard> expected = new ArrayList<>(savedViews);
        expected.remove(3);
        close.performClick();
        // Closing must detach the view from its parent and drop it from addedViews, not only
        // remove its record.
        assertNull(tagLine.getParent());
        assertFalse(views.contains(tagLine));
        assertEquals(expected, savedViews);
    }

    // Job 21: Exit or Back on a card with views asks first; the dialog's Exit leaves.
    @Test
    public void exitAsksWhenTheCardHasViews() {
        CardEditorActivity editor = openEditor(0);
        click(editor, R.id.exit_card);
        // This first dialog is dismissed, so the isShowing check after Back can only pass if Back
        // shows a dialog again.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(editor.isFinishing());
        dialog.dismiss();

        editor.onBackPressed();
        dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(editor.isFinishing());
        // Only the dialog's exit_editing button finishes the editor; until then isFinishing stays
        // false.
        dialog.findViewById(R.id.exit_editing).performClick();
        assertTrue(editor.isFinishing());
    }

    // Jobs 13, 21: closing every view on both sides empties the card, which Exit leaves at once.
    @Test
    public void emptyCardExitsAtOnce() {
        CardEditorActivity editor = openEditor(0);
        for (String side : new String[]{"addedViews", "addedViewsBack"}) {
            // Each side's list is copied first because closing a view removes it from that very
            // list, which would change it mid-loop.
            for (View view : new ArrayList<View>(field(editor, side))) {
                view.findViewById(R.id.imgPhotoEditorClose).performClick();
            }
            // Switches sides after each pass, so the back views are closed after the first switch
            // and the side is switched twice in all.
            click(editor, R.id.change_back_side);
        }
        assertTrue(((List<?>) field(editor, "saveViewsList")).isEmpty());
        assertTrue(((List<?>) field(editor, "saveViewsListBack")).isEmpty());
        // The back container keeps one child after every view is closed, so the check is for 1,
        // not 0.
        assertEquals(1, ((ViewGroup) editor.findViewById(R.id.card_editor_view_back)).getChildCount());
        click(editor, R.id.exit_card);
        // With nothing on the card, Exit shows no dialog at all and the editor finishes at once.
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(editor.isFinishing());
    }
}
