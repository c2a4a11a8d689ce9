/*
 * Tests for the landscape single-photo editor, opened from frame list row 25, which holds
 * landscape frame index 3 (single_03). Much of the state is read through static fields of
 * Ladscape_Single_Activity (photoView, the sticker and background panels, textSticker and
 * arrayListStickers) as well as through the editor instance that open() stores. Gestures, panel
 * clicks, text entry and saving go through the EditorSteps and AppFlow helpers, and each test
 * asserts on visibility, layout margins, pixel colours or the started intents. The save test also
 * checks that saving switches AppFonts.frameOrientation to "Landscape".
 */
package com.velvebex.festivalphotoframe;

import static com.velvebex.festivalphotoframe.EditorSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.velvebex.festivalphotoframe.Ladscape_Single_Activity.ImageSticker;
import com.velvebex.festivalphotoframe.Ladscape_Single_Activity.TextSticker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.editor.util.AppFonts;
import common.photo.util.FontCache;

/** The landscape editor, opened on frame single_03 (frame list row 25). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LandscapeEditorTest {
    /**
     * Set by open() at the start of each test.
     */
    private Ladscape_Single_Activity editor;

    private void open() throws InterruptedException {
        editor = AppFlow.openFrame(25, Ladscape_Single_Activity.class);
    }

    private void pickPhoto(int color) throws InterruptedException {
        // Serves a 346×216 photo filled with one colour and passes it to the editor through the
        // photo view's pick flow.
        AppFlow.pick(editor, Ladscape_Single_Activity.photoView, AppFlow.servePhoto(editor, color, 346, 216));
    }

    @Test
    public void opensTappedFrameAndPicksPhotoIntoItsSlot() throws Exception {
        open();
        assertEquals(centreColour(editor, R.drawable.single_03), AppFlow.pixelAtCentre(editor.imgframe));
        // assertSlot receives the frame's key "single_3", the frame view, the photo container and
        // the photo view.
        assertSlot(editor, "single_3", 0, editor.imgframe, editor.photoframes, Ladscape_Single_Activity.photoView);

        Ladscape_Single_Activity.photoView.performClick();
        ShadowActivity.IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
        // Request code 1 marks the photo-pick request.
        assertEquals(1, request.requestCode);
        // A cancelled result with null data must leave check false, so no photo is counted as set.
        shadowOf(editor).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        assertFalse(editor.check);

        // A successful pick sets check, and because the photo is a single colour, the centre pixel
        // of the photo view is red.
        pickPhoto(Color.RED);
        assertTrue(editor.check);
        assertEquals(Color.RED, AppFlow.pixelAtCentre(Ladscape_Single_Activity.photoView));
    }

    @Test
    public void photoDragsPinchScalesAndRotatesAndTouchHidesPanels() throws Exception {
        open();
        pickPhoto(Color.RED);
        // The sticker panel is opened first so the drag can show that touching the photo hides it.
        click(editor, R.id.button_sticker);
        View photo = Ladscape_Single_Activity.photoView;

        // The drag is expected to shift the photo by 30, 20 through translation, not layout, and
        // to hide the sticker panel.
        drag(photo);
        assertEquals(View.GONE, Ladscape_Single_Activity.sticker.getVisibility());
        assertEquals(30f, photo.getTranslationX(), 0.01f);
        assertEquals(20f, photo.getTranslationY(), 0.01f);
        // The pinch is expected to double the scale and turn the photo by 90 degrees.
        pinch(photo);
        assertEquals(2f, photo.getScaleX(), 0.01f);
        assertEquals(90f, photo.getRotation(), 0.01f);
        assertSqueezeStopsAtHalf(photo);
    }

    @Test
    public void quickDoubleTapPicksAgainButSingleOrSlowTapsDoNot() throws Exception {
        open();
        pickPhoto(Color.RED);
        View photo = Ladscape_Single_Activity.photoView;
        // Two taps far apart in time must not start a pick.
        assertTapsFarApartPickNothing(editor, photo);

        // A click and two taps whose times differ by 600 are too slow to count as a double tap, so
        // no pick request is queued.
        photo.performClick();
        tap(photo, 0);
        tap(photo, 600);
        assertNull(shadowOf(editor).getNextStartedActivityForResult());

        // Two taps at the same time form a double tap, which starts the pick request with code 1
        // again.
        tap(photo, 0);
        tap(photo, 0);
        ShadowActivity.IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(1, request.requestCode);
        shadowOf(editor).receiveResult(request.intent, Activity.RESULT_OK,
                new Intent().setData(AppFlow.servePhoto(editor, Color.BLUE, 346, 216)));
        // Settling lets the returned photo load before its centre pixel is read.
        AppFlow.settle();
        assertEquals(Color.BLUE, AppFlow.pixelAtCentre(Ladscape_Single_Activity.photoView));
    }

    @Test
    public void backgroundPanelChangesFrameAndKeepsPhoto() throws Exception {
        open();
        pickPhoto(Color.RED);
        click(editor, R.id.button_background);
        assertEquals(View.VISIBLE, Ladscape_Single_Activity.background.getVisibility());

        // Tapping background item 8 through its background_image view swaps the frame to
        // single_08.
        tapItem(Ladscape_Single_Activity.background, 8, R.id.background_image);
        assertEquals(centreColour(editor, R.drawable.single_08), AppFlow.pixelAtCentre(editor.imgframe));
        // frames_images still has one child, so the new frame replaces the old one instead of
        // stacking on it.
        assertEquals(1, editor.frames_images.getChildCount());
        // The slot is rebuilt for "single_8" while the picked red photo stays in it.
        assertSlot(editor, "single_8", 0, editor.imgframe, editor.photoframes, Ladscape_Single_Activity.photoView);
        assertEquals(Color.RED, AppFlow.pixelAtCentre(Ladscape_Single_Activity.photoView));
    }

    @Test
    public void stickerPanelAddsStickersThatSelectDragAndDelete() throws Exception {
        open();
        click(editor, R.id.button_sticker);
        assertEquals(View.VISIBLE, Ladscape_Single_Activity.sticker.getVisibility());
        // Each sticker row is tapped through its pip_tiny view.
        tapItem(Ladscape_Single_Activity.sticker, 0, R.id.pip_tiny);
        tapItem(Ladscape_Single_Activity.sticker, 1, R.id.pip_tiny);

        ImageSticker first = Ladscape_Single_Activity.arrayListStickers.get(0);
        ImageSticker second = Ladscape_Single_Activity.arrayListStickers.get(1);
        assertEquals(2, editor.flSticker.getChildCount());
        // Sticker ids count from 1 in the order the stickers are added, and the newest sticker
        // becomes selectedSticker.
        assertEquals(1, first.getId());
        assertEquals(2, second.getId());
        assertSame(second, editor.selectedSticker);

        // A touch selects by id: the second's handles hide.
        touch(first.clipArtView, MotionEvent.ACTION_DOWN, 10, 10);
        assertEquals(View.VISIBLE, first.deleteButton.getVisibility());
        assertEquals(View.INVISIBLE, second.deleteButton.getVisibility());
        // The move from 10,10 to 50,40 adds its delta to margins that start at 0,0, which gives
        // 40,30.
        touch(first.clipArtView, MotionEvent.ACTION_MOVE, 50, 40);
        assertEquals(40, first.layoutParams.leftMargin);
        assertEquals(30, first.layoutParams.topMargin);

        // Deleting the first sticker leaves only the second, now at child index 0.
        first.deleteButton.performClick();
        assertEquals(1, editor.flSticker.getChildCount());
        assertSame(second, editor.flSticker.getChildAt(0));
    }

    @Test
    public void textDialogAddsTextStickerThatTapSelects() throws Exception {
        open();
        click(editor, R.id.button_text);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // With the text field empty, the add button shows the "Add Text" toast and keeps the
        // dialog open.
        dialog.findViewById(R.id.addtext_btn).performClick();
        assertEquals("Add Text", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        ((EditText) dialog.findViewById(R.id.edit_add_Text)).setText("Hello");
        dialog.findViewById(R.id.addtext_btn).performClick();
        assertFalse(dialog.isShowing());
        // The static textSticker points at the text sticker that was added most recently.
        TextSticker hello = Ladscape_Single_Activity.textSticker;
        assertSame(hello, editor.flSticker.getChildAt(0));
        assertEquals("Hello", hello.textView.getText().toString());
        assertEquals(View.VISIBLE, Ladscape_Single_Activity.textstyle.getVisibility());

        addText(editor, "World");
        TextSticker world = Ladscape_Single_Activity.textSticker;
        click(editor, R.id.button_sticker); // hides the text panel
        // Touching Hello makes it current in both textSticker and selectedView, shows the text
        // panel again and hides the sticker panel.
        touch(hello.textView, MotionEvent.ACTION_DOWN, 10, 10);
        assertSame(hello, Ladscape_Single_Activity.textSticker);
        assertSame(hello, editor.selectedView);
        assertEquals(View.VISIBLE, Ladscape_Single_Activity.textstyle.getVisibility());
        assertEquals(View.GONE, Ladscape_Single_Activity.sticker.getVisibility());

        // World keeps its edit button while Hello is current; editing it changes World alone.
        assertEquals(View.VISIBLE, world.editTextButton.getVisibility());
        // textDialog opens the dialog from World's own edit button and enters "Bye".
        textDialog(world.editTextButton, "Bye");
        assertEquals("Bye", world.textView.getText().toString());
        assertEquals("Hello", hello.textView.getText().toString());
    }

    @Test
    public void fontListAndPaletteRestyleCurrentText() throws Exception {
        open();
        addText(editor, "Hello");
        // Settling binds the font list's holders so that row 2 can be tapped.
        AppFlow.settle();
        tapItem(editor.fontstyle, 2, R.id.tv_preview);
        assertEquals(2, editor.selectedFontPosition);
        // assertSame depends on FontCache handing back the same Typeface instance for the same
        // asset path.
        assertSame(FontCache.get(editor.assetsPathList.get(2), editor),
                Ladscape_Single_Activity.textSticker.textView.getTypeface());

        // Palette entry 2 stores its index and applies Color.parseColor of color_list entry 2 to
        // the current text.
        tapItem(editor.colorPalette, 2, R.id.color);
        assertEquals(2, editor.selectedColorIndex);
        assertEquals(Color.parseColor(editor.color_list.get(2)),
                Ladscape_Single_Activity.textSticker.textView.getCurrentTextColor());
    }

    @Test
    public void saveWritesScannedPngOfFramePhotoStickerAndTextAndOpensLandscapeAlbum() throws Exception {
        // The flag is set to the other value first so that the save must be what switches it to
        // "Landscape".
        AppFonts.frameOrientation = "Potrait";
        open();
        pickPhoto(Color.MAGENTA);
        // Adds a sticker and text, saves into StartActivity.landscapePath and returns the decoded
        // PNG, checked against frame single_03.
        Bitmap png = saveWithStickerAndText(editor, 120, StartActivity.landscapePath, R.drawable.single_03);
        assertEquals("Landscape", AppFonts.frameOrientation);
        assertEquals(Color.MAGENTA, png.getPixel(60, 270)); // lower left of the photo, below the text
    }

    @Test
    public void backKeyOpensFrameList() throws Exception {
        open();
        // The back key must lead back to the frame list.
        assertBackKeyOpensFrameList(editor);
    }
}
