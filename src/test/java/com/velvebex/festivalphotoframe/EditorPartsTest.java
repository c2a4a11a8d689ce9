package com.velvebex.festivalphotoframe;

import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static android.view.MotionEvent.ACTION_POINTER_DOWN;
import static android.view.MotionEvent.ACTION_POINTER_INDEX_SHIFT;
import static com.velvebex.festivalphotoframe.PortraitEditorTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.MotionEvent.PointerCoords;
import android.view.MotionEvent.PointerProperties;
import android.view.View;
import android.widget.ImageView;

import com.velvebex.festivalphotoframe.Frame_Selection.FrameSelectionActivity;
import com.velvebex.festivalphotoframe.autoresizetextsview.AutoResizeTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The editors' shared parts (issue 6), through the portrait editor: the two-finger gesture
 * (PotraitTouchListener, ScaleGestureDetector, Vector2D), AutoResizeTextView in a text sticker,
 * and BackPressHandler.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorPartsTest {

    @Test
    public void pinchScalesAndRotatesThePhoto() throws Exception {
        withPhoto();
        ImageView photo = Potrait_Activity.photoView;
        touch(photo, ACTION_DOWN, 100, 100);
        fingers(photo, ACTION_POINTER_DOWN | (1 << ACTION_POINTER_INDEX_SHIFT), 200, 100);
        fingers(photo, ACTION_MOVE, 100, 300); // span (100, 0) becomes (0, 200)
        assertEquals(2f, photo.getScaleX(), 0.01f);
        assertEquals(2f, photo.getScaleY(), 0.01f);
        assertEquals(90f, photo.getRotation(), 0.5f);
    }

    @Test
    public void longTextFitsItsStickerSmallerAndNeverAboveTheSetSize() throws Exception {
        Potrait_Activity editor = open();
        Potrait_Activity.TextStickerView sticker = addText(editor, "Hi");
        AutoResizeTextView text = sticker.textView;
        float shortSize = text.getTextSize();
        editText(sticker, "Happy anniversary to the two of you, with love from all of us");
        assertTrue(text.getTextSize() + " < " + shortSize, text.getTextSize() < shortSize);
        int room = text.getHeight() - text.getCompoundPaddingTop() - text.getCompoundPaddingBottom();
        assertTrue(text.getLayout().getHeight() + " <= " + room, text.getLayout().getHeight() <= room);

        text.setTextSize(20);
        editText(sticker, "Hi");
        assertEquals(20f * editor.getResources().getDisplayMetrics().scaledDensity, text.getTextSize(), 0.01f);
    }

    @Test
    public void backButtonAndBackKeyOpenTheFrameList() throws Exception {
        Potrait_Activity editor = open();
        editor.backButton.performClick();
        assertEquals(FrameSelectionActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
        editor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        editor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(FrameSelectionActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
    }

    /** Sends a two-finger event: finger 0 stays at (100, 100), finger 1 is at (x, y). */
    private static void fingers(View view, int action, float x, float y) {
        PointerProperties[] ids = {new PointerProperties(), new PointerProperties()};
        PointerCoords[] at = {new PointerCoords(), new PointerCoords()};
        ids[1].id = 1;
        at[0].setAxisValue(MotionEvent.AXIS_X, 100);
        at[0].setAxisValue(MotionEvent.AXIS_Y, 100);
        at[1].setAxisValue(MotionEvent.AXIS_X, x);
        at[1].setAxisValue(MotionEvent.AXIS_Y, y);
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
    }
}
