/*
 * Exercises, through the portrait editor, the parts the editors share. A raw two-finger gesture
 * must turn into scale and rotation on the photo. A text sticker's text must shrink to fit long
 * text and grow back no larger than the size set. The back button and back key must both lead to
 * the frame list. The open, withPhoto, addText and editText steps come from PortraitEditorTest.
 */
package com.velvebex.festivalphotoframe;

import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static android.view.MotionEvent.ACTION_POINTER_DOWN;
import static android.view.MotionEvent.ACTION_POINTER_INDEX_SHIFT;
import static com.velvebex.festivalphotoframe.EditorSteps.assertBackKeyOpensFrameList;
import static com.velvebex.festivalphotoframe.EditorSteps.touch;
import static com.velvebex.festivalphotoframe.EditorSteps.twoFingers;
import static com.velvebex.festivalphotoframe.PortraitEditorTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;

import com.velvebex.festivalphotoframe.Frame_Selection.FrameSelectionActivity;
import com.velvebex.festivalphotoframe.autoresizetextsview.AutoResizeTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The editors' shared parts, through the portrait editor: the two-finger gesture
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
        // Pointer index 1 goes down at (200,100), so the starting span is (100,0) with length 100.
        twoFingers(photo, ACTION_POINTER_DOWN | (1 << ACTION_POINTER_INDEX_SHIFT), 200, 100);
        twoFingers(photo, ACTION_MOVE, 100, 300); // span (100, 0) becomes (0, 200)
        // The span moves to (0,200): length 200 / 100 = 2 on both axes, and atan2 gives 90 - 0 =
        // 90 degrees, checked to within half a degree.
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
        // The long text must end smaller than the short one's size, and its layout must fit the
        // height left after compound padding.
        assertTrue(text.getTextSize() + " < " + shortSize, text.getTextSize() < shortSize);
        int room = text.getHeight() - text.getCompoundPaddingTop() - text.getCompoundPaddingBottom();
        assertTrue(text.getLayout().getHeight() + " <= " + room, text.getLayout().getHeight() <= room);

        // setTextSize takes sp while getTextSize reports px, so after going back to "Hi" the size
        // must return to 20 times scaledDensity and not rise above it.
        text.setTextSize(20);
        editText(sticker, "Hi");
        assertEquals(20f * editor.getResources().getDisplayMetrics().scaledDensity, text.getTextSize(), 0.01f);
    }

    @Test
    public void backButtonAndBackKeyOpenTheFrameList() throws Exception {
        Potrait_Activity editor = open();
        // The on-screen back button and the back key must each start FrameSelectionActivity.
        editor.backButton.performClick();
        assertEquals(FrameSelectionActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
        assertBackKeyOpensFrameList(editor);
    }

}
