package com.cyneren.visiting.card.maker.business.card.making.app;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.android.billingclient.api.BillingClient;
import com.cyneren.visiting.card.maker.business.card.making.app.activities.CardEditorActivity;
import com.cyneren.visiting.card.maker.business.card.making.app.activities.HomeActivity;
import com.cyneren.visiting.card.maker.business.card.making.app.activities.SetectTemplateActivity;
import com.cyneren.visiting.card.maker.business.card.making.app.database.LocalDatabase;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the app as a person would: from the launcher, through its buttons, lists, dialogs,
 * permission prompts, the image picker and touch gestures.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h731dp")
public abstract class AppTestBase {

    /**
     * Runs what the last step left on the main thread (ButterKnife re-enables clicks there, for the
     * whole process) and takes back any purchase a test set.
     */
    @After
    public void settle() {
        idle(0);
        BillingClient.setTestPurchases(Collections.emptyList());
    }

    /** Runs what is due on the main thread, and animations and timers for the given time. */
    protected static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Waits for background work (AsyncTask, Room) and its results on the main thread. */
    protected static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 1000; i++) {
            idle(10);
            if (done.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("timed out");
    }

    protected static HomeActivity startHome() {
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    /**
     * Clicks a view and lets the main thread run: ButterKnife's bindings take no further click
     * until the previous one's re-enable has run there.
     */
    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle(100);
    }

    /** Save > Save Template, waiting for the "Card Template Saved" toast. */
    protected static void saveTemplate(CardEditorActivity editor) {
        ShadowToast.reset();
        click(editor, R.id.save_card);
        ShadowDialog.getLatestDialog().findViewById(R.id.save_card_template).performClick();
        waitFor(() -> "Card Template Saved".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Runs a query of the app's database off the main thread, as Room demands. */
    protected static <T> T query(Function<LocalDatabase, T> query) throws InterruptedException {
        AtomicReference<T> result = new AtomicReference<>();
        Thread thread = new Thread(() -> result.set(query.apply(
                LocalDatabase.getInstance(RuntimeEnvironment.getApplication()))));
        thread.start();
        thread.join();
        return result.get();
    }

    /** Clicks a view and starts the screen that the click asked for. */
    protected static <T extends Activity> T clickAndOpen(Activity from, View view, Class<T> screen) {
        view.performClick();
        return open(from, screen);
    }

    protected static <T extends Activity> T open(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen was started", intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle(100);
        return activity;
    }

    /** Home > Create Card > the template at this position > the editor, with its views placed. */
    protected static CardEditorActivity openEditor(int template) {
        HomeActivity home = startHome();
        SetectTemplateActivity chooser = clickAndOpen(home, home.findViewById(R.id.create_card),
                SetectTemplateActivity.class);
        RecyclerView list = chooser.findViewById(R.id.templates_recycler_view);
        CardEditorActivity editor = clickAndOpen(chooser, itemAt(list, template), CardEditorActivity.class);
        List<?> front = field(editor, "saveViewsList");
        List<?> back = field(editor, "saveViewsListBack");
        waitFor(() -> front.size() + back.size() >= 11);
        return editor;
    }

    /** The list row at this position, scrolled into view. */
    protected static View itemAt(RecyclerView list, int position) {
        list.scrollToPosition(position);
        idle(500);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position + " not shown", holder);
        return holder.itemView;
    }

    /** Grants the permission the activity asked for last, as the user would at the prompt. */
    protected static void grantRequested(Activity activity) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertNotNull("no permission was asked for", request);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    /** Answers the image picker's pick intent with a picked image of this size and colour. */
    protected static void pickImage(Activity activity, int width, int height, int color) throws Exception {
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull("no picker was started", pick);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gallery.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        idle(100);
    }

    /** Sends one touch event with the given pointers (x, y pairs in screen pixels) to the window. */
    protected static void touch(Activity activity, long downTime, int action, float... xy) {
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, count, props,
                coords, 0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0);
        activity.getWindow().getDecorView().dispatchTouchEvent(event);
        event.recycle();
        idle(10);
    }

    /** One finger down on the view's centre, moved by (dx, dy), lifted: a drag, or a tap. */
    protected static void drag(Activity activity, View view, float dx, float dy) {
        float[] at = centre(view);
        long down = SystemClock.uptimeMillis();
        touch(activity, down, MotionEvent.ACTION_DOWN, at[0], at[1]);
        touch(activity, down, MotionEvent.ACTION_MOVE, at[0] + dx, at[1] + dy);
        touch(activity, down, MotionEvent.ACTION_UP, at[0] + dx, at[1] + dy);
    }

    /** One finger held on the view's centre past the long-press timeout, then lifted. */
    protected static void longPress(Activity activity, View view) {
        float[] at = centre(view);
        long down = SystemClock.uptimeMillis();
        touch(activity, down, MotionEvent.ACTION_DOWN, at[0], at[1]);
        idle(ViewConfiguration.getLongPressTimeout() + 100);
        touch(activity, down, MotionEvent.ACTION_UP, at[0], at[1]);
    }

    /** The screen centre of a view. */
    protected static float[] centre(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return new float[]{at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f};
    }

    @SuppressWarnings("unchecked")
    protected static <T> T field(Object owner, String name) {
        try {
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return (T) field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
