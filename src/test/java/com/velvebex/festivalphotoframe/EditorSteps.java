package com.velvebex.festivalphotoframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.velvebex.festivalphotoframe.Frame_Selection.FrameSelectionActivity;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Scanner;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/** Steps shared by the two landscape editors' tests: panel taps, touches, photos and pixels. */
final class EditorSteps {
    /** Taps the given view of a panel's row. */
    static void tapItem(RecyclerView list, int position, int viewId) throws InterruptedException {
        list.scrollToPosition(position);
        AppFlow.settle();
        // The click comes after the scroll has settled, and the settle after the click lets its
        // effects finish.
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(viewId).performClick();
        AppFlow.settle();
    }

    static void click(Activity editor, int id) {
        editor.findViewById(id).performClick();
    }

    /** Toolbar Text button, then the dialog's add button with the given text. */
    static void addText(Activity editor, String text) {
        textDialog(editor.findViewById(R.id.button_text), text);
    }

    /** Taps a button that opens the text dialog (Text, or a sticker's edit), then its add button with the given text. */
    static void textDialog(View opener, String text) {
        opener.performClick();
        // The latest dialog is the one the tap just opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_add_Text)).setText(text);
        dialog.findViewById(R.id.addtext_btn).performClick();
    }

    static void forgetStartedRequests(Activity activity) {
        while (shadowOf(activity).getNextStartedActivityForResult() != null) ;
    }

    static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // downTime and eventTime are the same, with one pointer and no meta state.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        // The event is recycled after dispatch, so views must not keep it.
        event.recycle();
    }

    /** A tap held for the given time. */
    static void tap(View view, long holdMillis) throws InterruptedException {
        touch(view, MotionEvent.ACTION_DOWN, 100, 100);
        Thread.sleep(holdMillis);
        touch(view, MotionEvent.ACTION_UP, 100, 100);
    }

    /** One finger from (100,100) to (130,120). */
    static void drag(View view) {
        touch(view, MotionEvent.ACTION_DOWN, 100, 100);
        touch(view, MotionEvent.ACTION_MOVE, 130, 120);
        touch(view, MotionEvent.ACTION_UP, 130, 120);
    }

    /** A second finger, 50 px right of the first, moves to 100 px below it: span doubled, turned 90°. */
    static void pinch(View view) {
        // Span length goes 50 → 100 (scale 2), and direction goes 0° → 90°.
        pinch(view, 150, 100, 100, 200);
    }

    /** The first finger stays at (100,100); a second one goes down at (x0,y0) and moves to (x1,y1). */
    static void pinch(View view, float x0, float y0, float x1, float y1) {
        // Pointer index 1 goes into the action bits, so POINTER_DOWN and POINTER_UP refer to the
        // second finger.
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        touch(view, MotionEvent.ACTION_DOWN, 100, 100);
        twoFingers(view, MotionEvent.ACTION_POINTER_DOWN | second, x0, y0);
        twoFingers(view, MotionEvent.ACTION_MOVE, x1, y1);
        // The second finger lifts first, so the gesture ends on POINTER_UP before the final UP.
        twoFingers(view, MotionEvent.ACTION_POINTER_UP | second, x1, y1);
        touch(view, MotionEvent.ACTION_UP, 100, 100);
    }

    /** A pinch from a 160 px span to 20 px: an eighth, which stops at the smallest scale of 0.5. */
    static void assertSqueezeStopsAtHalf(View photo) {
        // 20 / 160 = 0.125, with no turn. The photo should stop at 0.5.
        pinch(photo, 260, 100, 120, 100);
        assertEquals(0.5f, photo.getScaleX(), 0.01f);
    }

    /** Two quick taps too far apart in time pick nothing. */
    static void assertTapsFarApartPickNothing(Activity editor, View photo) throws InterruptedException {
        forgetStartedRequests(editor);
        tap(photo, 0);
        // The second sleep keeps the next tap in the test from pairing with this one.
        Thread.sleep(600);
        tap(photo, 0);
        assertNull(shadowOf(editor).getNextStartedActivityForResult());
        Thread.sleep(600);
    }

    /** Adds a one-pixel view to the editor's sticker layer that notes the threads it is drawn on. */
    static Set<Thread> drawThreads(Activity editor) {
        // A concurrent set, because onDraw may run on any thread.
        Set<Thread> threads = ConcurrentHashMap.newKeySet();
        ((ViewGroup) editor.findViewById(R.id.flSticker)).addView(new View(editor) {
            @Override
            protected void onDraw(Canvas canvas) {
                threads.add(Thread.currentThread());
            }
        }, new ViewGroup.LayoutParams(1, 1));
        return threads;
    }

    /** A two-finger event: finger 0 at (100,100), finger 1 at (x1,y1). */
    static void twoFingers(View view, int action, float x1, float y1) {
        MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        // Pointer 0 keeps the default id 0, and pointer 1 gets id 1.
        ids[1].id = 1;
        MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        at[0].x = at[0].y = 100;
        at[1].x = x1;
        at[1].y = y1;
        long now = SystemClock.uptimeMillis();
        // Two pointers, precision 1 in x and y, and zero for the remaining fields.
        MotionEvent event = MotionEvent.obtain(now, now, action, 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Slot j's place and size are its JSON design rectangle scaled to the shown frame. */
    static void assertSlot(Activity editor, String key, int j, View frame, View box, View photo) throws Exception {
        // The "\\A" delimiter makes the whole asset one token.
        JSONObject slot = new JSONObject(new Scanner(editor.getAssets().open("anniversary_frame.json")).useDelimiter("\\A").next())
                .getJSONObject("dimensions").getJSONArray(key).getJSONObject(j);
        int sx = frame.getWidth(), fw = slot.getInt("Frame_Width"), sy = frame.getHeight(), fh = slot.getInt("Frame_Height");
        FrameLayout.LayoutParams at = (FrameLayout.LayoutParams) box.getLayoutParams();
        // Integer division truncates. Example: x=50 in a 1000-wide design shown 300 wide gives 15.
        assertEquals(slot.getInt("x") * sx / fw, at.leftMargin);
        assertEquals(slot.getInt("y") * sy / fh, at.topMargin);
        assertEquals(slot.getInt("w") * sx / fw, photo.getWidth());
        assertEquals(slot.getInt("h") * sy / fh, photo.getHeight());
    }

    static int centreColour(Activity activity, int drawable) {
        Bitmap picture = BitmapFactory.decodeResource(activity.getResources(), drawable);
        return picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2);
    }

    /** Adds sticker_01 and drags it to (x, 222), adds the black text "Hi" near the top and saves;
     *  the album opens and the one PNG saved into the folder shows the frame, sticker and text. */
    static Bitmap saveWithStickerAndText(Activity editor, int x, String folder, int frame) throws Exception {
        Set<Thread> drawn = drawThreads(editor);
        click(editor, R.id.button_sticker);
        tapItem(editor.findViewById(R.id.sticker_recycler_view), 0, R.id.pip_tiny);
        ViewGroup layer = editor.findViewById(R.id.flSticker);
        View sticker = layer.getChildAt(layer.getChildCount() - 1);
        // The sticker is dragged by (x, 222) from a down point at (0,0).
        touch(sticker.findViewById(R.id.clipart), MotionEvent.ACTION_DOWN, 0, 0);
        touch(sticker.findViewById(R.id.clipart), MotionEvent.ACTION_MOVE, x, 222);
        addText(editor, "Hi");
        AppFlow.settle();
        click(editor, R.id.button_save);
        AppFlow.settle();

        // The saved image must be drawn on the main thread only.
        assertEquals(Collections.singleton(Looper.getMainLooper().getThread()), drawn);
        assertEquals(MyImageActivity.class.getName(),
                shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
        File[] saved = new File(folder).listFiles();
        assertEquals(1, saved.length);
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved[0].getPath()));
        byte[] bytes = Files.readAllBytes(saved[0].toPath());
        Bitmap png = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        // Near the bottom-left corner the saved image must show the frame's colour.
        assertEquals(centreColour(editor, frame), png.getPixel(5, png.getHeight() - 5));
        assertEquals(centreColour(editor, R.drawable.sticker_01),
                png.getPixel(sticker.getLeft() + sticker.getWidth() / 2, sticker.getTop() + sticker.getHeight() / 2));
        // More than 500 black pixels are taken as the text "Hi" having been drawn.
        assertTrue(count(png, Color.BLACK) > 500);
        return png;
    }

    static void assertBackKeyOpensFrameList(Activity editor) {
        // The key is sent both down and up, as a real key press is.
        editor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        editor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(FrameSelectionActivity.class.getName(),
                shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
    }

    static int count(Bitmap bitmap, int colour) {
        int n = 0;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                if (bitmap.getPixel(x, y) == colour) n++;
            }
        }
        return n;
    }
}
