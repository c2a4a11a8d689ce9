package com.velvebex.festivalphotoframe;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.velvebex.festivalphotoframe.Frame_Selection.FrameSelectionActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.time.Duration;

import mediastore.MediaStoreProvider;

/**
 * Drives the app the way a user does: from the home screen through the frame list to an editor,
 * picking photos through the content resolver.
 */
public class AppFlow {
    /**
     * Each served photo gets a fresh URI, so a later registration never replaces an earlier one.
     * The counter is static and runs on across tests.
     */
    private static int photoCount;

    /** Lets Glide, Picasso, AsyncTask and posted work finish. */
    public static void settle() throws InterruptedException {
        // Each round gives background threads real time, then runs the main looper's posted work:
        // about 300 ms real time and 600 ms looper time in all.
        for (int i = 0; i < 6; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** Starts the app at its launcher activity, with the media store stand-in in place. */
    public static StartActivity startApp() throws InterruptedException {
        // The provider is registered before launch so the start activity's queries reach it.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        settle();
        return start;
    }

    /** Starts the activity that the given one started last, which must be of the given class. */
    public static <T extends Activity> T follow(Activity from, Class<T> expected) throws InterruptedException {
        // This takes the intent off the queue. If nothing was started, the next line fails on
        // null.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        T next = Robolectric.buildActivity(expected, intent).setup().get();
        settle();
        return next;
    }

    /** Taps the frame list's row at the given adapter position (row 0 is the first title). */
    public static void tapRow(FrameSelectionActivity frames, int position) throws InterruptedException {
        RecyclerView list = frames.recyclerView;
        // Rows off screen have no holder, so the list scrolls and settles before the lookup.
        list.scrollToPosition(position);
        settle();
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.frame_image).performClick();
    }

    /** Home, Photo Frame tile, then the frame at the given row of the frame list. */
    public static <T extends Activity> T openFrame(int position, Class<T> editor) throws InterruptedException {
        StartActivity start = startApp();
        start.photoFrameLayout.performClick();
        FrameSelectionActivity frames = follow(start, FrameSelectionActivity.class);
        tapRow(frames, position);
        return follow(frames, editor);
    }

    /**
     * Serves a solid-colour PNG photo through the content resolver and returns its address; it can
     * be read again, as a gallery's can when a frame change loads it anew.
     */
    public static Uri servePhoto(Activity activity, int color, int width, int height) {
        Bitmap photo = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        photo.eraseColor(color);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // PNG is lossless, so the colour reads back exactly. The quality argument has no effect
        // for PNG.
        photo.compress(Bitmap.CompressFormat.PNG, 100, bytes);
        Uri uri = Uri.parse("content://photos/" + (++photoCount));
        byte[] png = bytes.toByteArray();
        // The supplier makes a new stream over the same bytes on every call, so the photo can be
        // read any number of times.
        shadowOf(activity.getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(png));
        return uri;
    }

    /** Taps a photo slot and answers the picker it opens with the given photo. */
    public static void pick(Activity activity, View slot, Uri photo) throws InterruptedException {
        slot.performClick();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        // Answers the latest picker request with RESULT_OK and the photo as its data.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(photo));
        settle();
    }

    /** The colour at the middle of a view as drawn on screen. */
    public static int pixelAtCentre(View view) {
        // The view must already be laid out; a zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new android.graphics.Canvas(bitmap));
        return bitmap.getPixel(view.getWidth() / 2, view.getHeight() / 2);
    }
}
