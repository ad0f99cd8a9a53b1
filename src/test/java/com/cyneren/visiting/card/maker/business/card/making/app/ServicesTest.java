/*
 * Robolectric tests of how the app uses the stubbed services. Analytics is checked through the
 * lines the FirebaseAnalytics stub writes to the log, and ads through the banner's child views.
 * Billing is steered by the purchases a test hands to BillingClient.setTestPurchases and checked
 * through the IS_ADS_DISABLED preference. Screens are opened and clicked through AppTestBase
 * helpers.
 */
package com.cyneren.visiting.card.maker.business.card.making.app;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.cyneren.visiting.card.maker.business.card.making.app.activities.CardEditingActivity;
import com.cyneren.visiting.card.maker.business.card.making.app.activities.CardEditorActivity;
import com.cyneren.visiting.card.maker.business.card.making.app.activities.HomeActivity;
import com.cyneren.visiting.card.maker.business.card.making.app.activities.ProfileActivity;
import com.cyneren.visiting.card.maker.business.card.making.app.activities.SetectTemplateActivity;
import com.cyneren.visiting.card.maker.business.card.making.app.helpers.SharedPrefHelper;

import ja.burhanrashid52.photoeditor.PhotoEditorView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ServicesTest extends AppTestBase {

    /**
     * Reads the preference the app is expected to write when ads are removed; a flag never written
     * reads as false.
     */
    private static boolean adsDisabled() {
        return SharedPrefHelper.readBoolean(RuntimeEnvironment.getApplication(), "IS_ADS_DISABLED", false);
    }

    /**
     * Matches by substring over every line logged under the stub's tag, so an event name contained
     * in another event's name or params would also match.
     */
    private static boolean logged(String event) {
        return ShadowLog.getLogsForTag("FirebaseAnalytics").stream().anyMatch(log -> log.msg.contains(event));
    }

    /**
     * Starts a fresh home screen on each call, so the banner is built from the preference as it
     * stands at that moment.
     */
    private static View chooserBanner() {
        HomeActivity home = startHome();
        return clickAndOpen(home, home.findViewById(R.id.create_card), SetectTemplateActivity.class)
                .findViewById(R.id.baner_Admob);
    }

    // Job 30: screens send their analytics events; the banner is shown but no ad ever fills
    @Test
    public void analyticsAreLoggedAndNoAdFills() {
        HomeActivity home = startHome();
        clickAndOpen(home, home.findViewById(R.id.profile), ProfileActivity.class);
        assertTrue(logged("Profile_Screen"));
        // No ad stub ever adds a view, so the banner must be visible yet have no children.
        ViewGroup banner = (ViewGroup) chooserBanner();
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(0, banner.getChildCount());
    }

    // Job 26: No ads answered unpaid leaves ads on and tells the user; a paid answer removes the ads
    @Test
    public void removeAdsThroughBilling() {
        // No test purchases are set here, so the stub's purchase flow answers ITEM_UNAVAILABLE,
        // which must leave the flag false and show the failure toast.
        CardEditorActivity editor = openEditor(0);
        click(editor, R.id.no_ads);
        assertTrue(logged("No_Ads_Editing"));
        assertEquals("Purchase not completed", ShadowToast.getTextOfLatestToast());
        assertFalse(adsDisabled());

        // From now on the stub's purchase flow answers OK, but only if the app asks for the sku
        // remove_ads.
        BillingClient.setTestPurchases(Collections.singletonList(new Purchase("remove_ads")));
        click(editor, R.id.no_ads);
        assertEquals("Ads removed", ShadowToast.getTextOfLatestToast());
        assertTrue(adsDisabled());
        // Proves the flag reaches another screen: a chooser opened after the purchase hides its
        // banner.
        assertEquals(View.GONE, chooserBanner().getVisibility());
    }

    // Job 26: a remove-ads purchase owned from before is restored when the editor starts
    @Test
    public void ownedPurchaseIsRestored() {
        // queryPurchases now reports remove_ads as owned, so merely opening the editor must set
        // the flag, with no click.
        BillingClient.setTestPurchases(Collections.singletonList(new Purchase("remove_ads")));
        openEditor(0);
        assertTrue(adsDisabled());
    }

    // Job 29: Home > Sample Editor shows card_example with "Example Text" added through
    // PhotoEditor in the accent colour; a long press on the text logs its place on screen
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void sampleEditorAddsExampleText() {
        HomeActivity home = startHome();
        CardEditingActivity activity = clickAndOpen(home, home.findViewById(R.id.sample_editor),
                CardEditingActivity.class);
        PhotoEditorView view = activity.findViewById(R.id.photoEditorView);
        assertEquals(R.drawable.card_example, shadowOf(view.getSource().getDrawable()).getCreatedFromResId());
        // The stub's addText appends to the PhotoEditorView after its source ImageView, so the
        // newest text is the last child.
        View added = view.getChildAt(view.getChildCount() - 1);
        assertEquals("Example Text", ((TextView) added).getText().toString());
        assertEquals(0xFFFF4081, ((TextView) added).getCurrentTextColor());

        // The stub's long-click listener calls the app's onEditTextChangeListener, where the app
        // is expected to log exactly one "x:y" line under the tag "position".
        longPress(activity, added);
        int[] place = new int[2];
        added.getLocationOnScreen(place);
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("position");
        assertEquals(1, logs.size());
        assertEquals(place[0] + ":" + place[1], logs.get(0).msg);
    }
}
