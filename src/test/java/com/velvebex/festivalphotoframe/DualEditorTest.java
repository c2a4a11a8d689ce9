/*
 * Drives the two-photo editor end to end through AppFlow and EditorSteps. Each test opens the
 * frame from the home screen. Most tests fill both slots through the picker, then act on one slot,
 * a panel or a sticker. The assertions read pixels as drawn, layout params and the editor's public
 * or static fields. The checks cover that each slot keeps its own photo and transform, that frame
 * changes keep the photos, and that saving produces a PNG in the dual album folder.
 */
package com.velvebex.festivalphotoframe;

import static com.velvebex.festivalphotoframe.EditorSteps.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

import com.velvebex.festivalphotoframe.Ladscape_Dual_Activity.StickerView;
import com.velvebex.festivalphotoframe.Ladscape_Dual_Activity.TextSticker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import app.editor.util.AppFonts;
import common.photo.util.FontCache;

/** The two-photo editor, opened on frame anniversary_dual02 (frame list row 35). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DualEditorTest {
    private Ladscape_Dual_Activity editor;

    /**
     * The slot views come from a static array, so they belong to whichever dual editor was opened
     * last.
     */
    private static View slot(int i) {
        return Ladscape_Dual_Activity.frameImageViews[i];
    }

    private void open() throws InterruptedException {
        // openFrame starts the app, taps the Photo Frame tile and taps this row. It fails unless
        // the started activity is Ladscape_Dual_Activity.
        editor = AppFlow.openFrame(35, Ladscape_Dual_Activity.class);
    }

    /** Fills slot 0 with magenta and slot 1 with cyan. */
    private void pickPhotos() throws InterruptedException {
        // Each pick taps the slot, answers the picker it opened with RESULT_OK and the served
        // 120x290 PNG, then settles so the image load finishes before any pixel checks.
        AppFlow.pick(editor, slot(0), AppFlow.servePhoto(editor, Color.MAGENTA, 120, 290));
        AppFlow.pick(editor, slot(1), AppFlow.servePhoto(editor, Color.CYAN, 120, 290));
    }

    private void assertPhotos() {
        // Checks both the per-slot filled flags and the drawn centre pixel, so a photo counts only
        // if it is flagged and also on screen.
        assertArrayEquals(new boolean[] {true, true}, editor.imageFilled);
        assertEquals(Color.MAGENTA, AppFlow.pixelAtCentre(slot(0)));
        assertEquals(Color.CYAN, AppFlow.pixelAtCentre(slot(1)));
    }

    @Test
    public void opensTappedFrameAndEachSlotPicksItsOwnPhoto() throws Exception {
        open();
        assertEquals(centreColour(editor, R.drawable.anniversary_dual02), AppFlow.pixelAtCentre(editor.frameImage));
        assertEquals(2, Ladscape_Dual_Activity.frameImageViews.length);
        for (int j = 0; j < 2; j++) {
            // The JSON key "dual_2" names this frame's slot rectangles; each one's margins and
            // photo size must equal its design values scaled to the shown frame size.
            assertSlot(editor, "dual_2", j, editor.frameImage, editor.imageContainers[j], slot(j));
        }

        // The slot is the request code; a result without a photo is refused.
        slot(1).performClick();
        ShadowActivity.IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(1, request.requestCode);
        slot(0).performClick();
        request = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(0, request.requestCode);
        // The empty Intent carries no data URI, so the editor must toast and leave both slots
        // unfilled.
        shadowOf(editor).receiveResult(request.intent, Activity.RESULT_OK, new Intent());
        assertEquals("select another image", ShadowToast.getTextOfLatestToast());
        assertArrayEquals(new boolean[] {false, false}, editor.imageFilled);

        pickPhotos();
        assertPhotos();
        // Drains the queued picker requests first, so the null below shows that a single tap on a
        // filled slot starts no picker.
        forgetStartedRequests(editor);
        slot(0).performClick();
        assertNull(shadowOf(editor).getNextStartedActivityForResult());
    }

    @Test
    public void photoDragsPinchScalesAndRotatesInItsOwnSlot() throws Exception {
        open();
        pickPhotos();
        click(editor, R.id.button_background);
        // Dragging from (100,100) to (130,120) moves the photo by 130 - 100 = 30 in x, and it also
        // closes the open background panel.
        drag(slot(1));
        assertEquals(View.GONE, Ladscape_Dual_Activity.backgroundRecycler.getVisibility());
        assertEquals(30f, slot(1).getTranslationX(), 0.01f);
        // The second finger's span goes from (150-100, 0) = (50,0) to (0, 200-100) = (0,100). That
        // doubles the length and turns it 90 degrees clockwise, so scale becomes 2 and rotation
        // 90.
        pinch(slot(1));
        assertEquals(2f, slot(1).getScaleX(), 0.01f);
        assertEquals(90f, slot(1).getRotation(), 0.01f);
        // Slot 0 must keep its identity transform, so the gesture applies to the touched slot
        // only.
        assertEquals(0f, slot(0).getTranslationX(), 0.01f);
        assertEquals(1f, slot(0).getScaleX(), 0.01f);
        // The photo is at scale 2 here; a span squeezed from 160 to 20 would fall well below the
        // 0.5 floor that the helper asserts.
        assertSqueezeStopsAtHalf(slot(1));
    }

    @Test
    public void bothPhotosStayWhenBackgroundPanelChangesFrame() throws Exception {
        open();
        pickPhotos();
        click(editor, R.id.button_background);
        // Row 5 of the background panel switches to anniversary_dual05. Exactly two slot children
        // must remain, and slot 1 must match the "dual_5" rectangle, with both photos still drawn.
        tapItem(Ladscape_Dual_Activity.backgroundRecycler, 5, R.id.background_image);
        assertEquals(centreColour(editor, R.drawable.anniversary_dual05), AppFlow.pixelAtCentre(editor.frameImage));
        assertEquals(2, editor.framesLayout.getChildCount());
        assertSlot(editor, "dual_5", 1, editor.frameImage, editor.imageContainers[1], slot(1));
        assertPhotos();
    }

    @Test
    public void quickDoubleTapOnFilledSlotPicksForThatSlot() throws Exception {
        open();
        pickPhotos();
        // The helper taps twice 600 ms apart, expects no picker, then waits another 600 ms so its
        // taps cannot pair with the next two.
        assertTapsFarApartPickNothing(editor, slot(1));
        // Two zero-hold taps in quick succession count as a double tap, which opens the picker for
        // slot 1 even though the slot is filled.
        tap(slot(1), 0);
        tap(slot(1), 0);
        ShadowActivity.IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(1, request.requestCode);
        shadowOf(editor).receiveResult(request.intent, Activity.RESULT_OK,
                new Intent().setData(AppFlow.servePhoto(editor, Color.YELLOW, 120, 290)));
        AppFlow.settle();
        // Only slot 1 takes the yellow photo; slot 0 keeps magenta.
        assertEquals(Color.YELLOW, AppFlow.pixelAtCentre(slot(1)));
        assertEquals(Color.MAGENTA, AppFlow.pixelAtCentre(slot(0)));
    }

    @Test
    public void stickerPanelAddsNumberedStickersThatDragAndDelete() throws Exception {
        open();
        click(editor, R.id.button_sticker);
        // Each tap on a row's pip_tiny view adds one sticker; their ids number from 1 in order of
        // adding, and the latest one becomes selected.
        tapItem(Ladscape_Dual_Activity.stickerRecycler, 0, R.id.pip_tiny);
        tapItem(Ladscape_Dual_Activity.stickerRecycler, 1, R.id.pip_tiny);
        StickerView first = Ladscape_Dual_Activity.stickers.get(0);
        assertEquals(2, editor.stickerLayout.getChildCount());
        assertEquals(1, first.getId());
        assertEquals(2, Ladscape_Dual_Activity.stickers.get(1).getId());
        assertSame(Ladscape_Dual_Activity.stickers.get(1), editor.selectedSticker);

        touch(first.clipArtView, MotionEvent.ACTION_DOWN, 10, 10);
        // The finger moves 50 - 10 = 40 px in x, and the test expects that as the first sticker's
        // left margin.
        touch(first.clipArtView, MotionEvent.ACTION_MOVE, 50, 40);
        assertEquals(40, first.layoutParams.leftMargin);
        // Deleting the first sticker removes only it from the layer.
        first.deleteButton.performClick();
        assertEquals(1, editor.stickerLayout.getChildCount());
    }

    @Test
    public void textStickerTapSelectsItAndFontAndPaletteRestyleIt() throws Exception {
        open();
        addText(editor, "Hello");
        // currentTextSticker is static and points to the text sticker added last, so it is read
        // right after each add.
        TextSticker hello = Ladscape_Dual_Activity.currentTextSticker;
        assertEquals("Hello", hello.textView.getText().toString());
        addText(editor, "World");
        TextSticker world = Ladscape_Dual_Activity.currentTextSticker;
        // Hiding the text panel first means the touch below must bring the font panel back by
        // itself.
        click(editor, R.id.button_sticker); // hides the text panel
        touch(hello.textView, MotionEvent.ACTION_DOWN, 10, 10);
        assertSame(hello, Ladscape_Dual_Activity.currentTextSticker);
        assertSame(hello, editor.activeView);
        assertEquals(View.VISIBLE, Ladscape_Dual_Activity.fontLayout.getVisibility());
        assertEquals(View.GONE, Ladscape_Dual_Activity.stickerRecycler.getVisibility());

        AppFlow.settle();
        tapItem(editor.fontRecycler, 1, R.id.tv_preview);
        assertEquals(1, editor.selectedFontIndex);
        // Compared by identity: the sticker's typeface must be the very instance FontCache returns
        // for font path 1.
        assertSame(FontCache.get(editor.fontPaths.get(1), editor), hello.textView.getTypeface());
        tapItem(editor.colorRecycler, 3, R.id.color);
        assertEquals(3, editor.selectedColor);
        // colorList holds colour strings, so the expected text colour is parsed the same way.
        assertEquals(Color.parseColor(editor.colorList.get(3)), hello.textView.getCurrentTextColor());

        // World keeps its edit button while Hello is current; editing it changes World alone.
        assertEquals(View.VISIBLE, world.editButton.getVisibility());
        // World's own edit button reopens the dialog, and the new text replaces World's text while
        // Hello, the current sticker, is left alone.
        textDialog(world.editButton, "Bye");
        assertEquals("Bye", world.textView.getText().toString());
        assertEquals("Hello", hello.textView.getText().toString());
    }

    @Test
    public void saveWritesScannedPngOfFrameBothPhotosStickerAndTextAndOpensDualAlbum() throws Exception {
        // Starts from a different orientation value, so reading "Dual" afterwards shows that the
        // save itself set it.
        AppFonts.frameOrientation = "Potrait";
        open();
        pickPhotos();
        // The sticker is dragged to x = 60, y = 222 before saving into the dual folder. The helper
        // checks that drawing stayed on the main thread, the album opened and the file was
        // scanned.
        Bitmap png = saveWithStickerAndText(editor, 60, StartActivity.dualPath, R.drawable.anniversary_dual02);
        assertEquals("Dual", AppFonts.frameOrientation);
        // Left and right of the saved image must show slot 0's magenta and slot 1's cyan.
        assertEquals(Color.MAGENTA, png.getPixel(40, 240)); // below the text, beside the sticker
        assertEquals(Color.CYAN, png.getPixel(285, 240));
    }

    @Test
    public void backKeyOpensFrameList() throws Exception {
        open();
        // Back key down then up must start the frame list.
        assertBackKeyOpensFrameList(editor);
    }
}
