/*
 * Robolectric tests drive StartActivity by clicking its tile layouts and answering its back-press
 * dialog, then check what each action started. Each test gets its own activity from
 * AppFlow.startApp and reads started intents back through the activity's shadow, which hands them
 * out in start order. The helpers at the end hold the rate-us tile and the dialog's positive
 * button to one store-page check, and the feedback tile and the negative button to one email
 * check.
 */
package com.velvebex.festivalphotoframe;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.velvebex.festivalphotoframe.Frame_Selection.FrameSelectionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The home screen's actions, tapped the way a user taps them. */
@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {
    private static final String STORE = "https://play.google.com/store/apps/details?id=com.example.greetingapp";

    @Test
    public void tilesOpenFrameListAndAlbum() throws Exception {
        StartActivity start = AppFlow.startApp();
        start.photoFrameLayout.performClick();
        AppFlow.follow(start, FrameSelectionActivity.class);
        start.myAlbumLayout.performClick();
        AppFlow.follow(start, MyImageActivity.class);
    }

    @Test
    public void rateUsOpensStorePageOrToastsWithoutStore() throws Exception {
        StartActivity start = AppFlow.startApp();
        start.rateUsLayout.performClick();
        assertStorePage(shadowOf(start).getNextStartedActivity());

        // From here on, the shadow application refuses any intent that no installed activity
        // resolves, so the next ACTION_VIEW throws ActivityNotFoundException and the activity is
        // expected to answer with this exact toast, leading space included.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        start.rateUsLayout.performClick();
        assertEquals(" unable to find market app", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareAppSendsShareTextWithStoreLink() throws Exception {
        StartActivity start = AppFlow.startApp();
        start.shareAppLayout.performClick();
        Intent share = shadowOf(start).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        // Only the tail is pinned, so any share message may come before the newline and the store
        // link.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("\n" + STORE));
    }

    @Test
    public void feedbackOpensEmailChooserWithDeviceDetails() throws Exception {
        StartActivity start = AppFlow.startApp();
        start.feedbackLayout.performClick();
        assertFeedbackChooser(shadowOf(start).getNextStartedActivity());
    }

    @Test
    public void backShowsDialogWhoseButtonsAct() throws Exception {
        StartActivity start = AppFlow.startApp();
        AlertDialog dialog = backDialog(start);
        assertEquals(start.getString(R.string.app_name), shadowOf(dialog).getTitle().toString());
        assertEquals(start.getString(R.string.rate_app_message), shadowOf(dialog).getMessage().toString());

        // Each button press closes the dialog, so backDialog reopens it before the next press; the
        // neutral button goes last because it leaves the activity finishing.
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertStorePage(shadowOf(start).getNextStartedActivity());
        press(backDialog(start), DialogInterface.BUTTON_NEGATIVE);
        assertFeedbackChooser(shadowOf(start).getNextStartedActivity());
        press(backDialog(start), DialogInterface.BUTTON_NEUTRAL);
        assertTrue(start.isFinishing());
    }

    @Test
    public void unfilledNativeAdHidesPlaceholder() throws Exception {
        StartActivity start = AppFlow.startApp();
        assertEquals(View.GONE, start.findViewById(R.id.fl_adplaceholder).getVisibility());
    }

    private static AlertDialog backDialog(StartActivity start) {
        start.onBackPressed();
        // The latest dialog is the one onBackPressed just built, and the isShowing check fails the
        // test if back left no dialog up.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static void press(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        // AlertDialog delivers a button click as a message to the main looper, so the listener
        // runs and starts its intent only once the looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void assertStorePage(Intent intent) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(STORE, intent.getDataString());
    }

    private static void assertFeedbackChooser(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The typed getParcelableExtra overload needs API 33 or later in the Robolectric run.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("message/rfc822", mail.getType());
        assertArrayEquals(new String[]{"support@photo-frames.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Feedback for Anniversary Photo Frame: ", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        // Only the version line of the device details is checked.
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains(" App Version: 1.0\n"));
    }
}
