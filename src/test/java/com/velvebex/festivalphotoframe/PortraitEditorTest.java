/*
 * Tests for the portrait editor, opened from frame list row 8, which is portrait frame 7
 * (AppFonts.backgroundIds[7]). Static helpers build up the state: open, withPhoto, addSticker and
 * addText each drive the real UI through AppFlow and EditorSteps and return what the editor
 * exposes, which is often a static field of Potrait_Activity. tap, drag and turnQuarter send DOWN,
 * MOVE and UP events through EditorSteps.touch, and sticker geometry is read from RelativeLayout
 * margins. save checks which threads drew, clicks save and returns the single file written to
 * StartActivity.portraitDir, which the PNG checks then decode.
 */
package com.velvebex.festivalphotoframe;

import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static android.view.MotionEvent.ACTION_UP;
import static android.view.View.GONE;
import static android.view.View.INVISIBLE;
import static android.view.View.VISIBLE;
import static com.velvebex.festivalphotoframe.EditorSteps.centreColour;
import static com.velvebex.festivalphotoframe.EditorSteps.touch;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velvebex.festivalphotoframe.Potrait_Activity.StickerView;
import com.velvebex.festivalphotoframe.Potrait_Activity.TextStickerView;

import app.editor.util.AppFonts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.Set;

/** The portrait editor, opened from the frame list's row 8 (frame 7). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PortraitEditorTest {
    /**
     * Picked photos are filled with this one colour, so any pixel inside the photo shows it.
     */
    static final int PHOTO = Color.YELLOW;

    @Test
    public void pickedPhotoShowsInTheSlotAndACancelledPickChangesNothing() throws Exception {
        Potrait_Activity editor = open();
        // The photo click starts a chooser that wraps an ACTION_GET_CONTENT intent, which picker
        // unwraps; a cancelled result leaves photoSet false.
        Potrait_Activity.photoView.performClick();
        ShadowActivity.IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker(request.intent).getAction());
        shadowOf(editor).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        assertFalse(editor.photoSet);

        AppFlow.pick(editor, Potrait_Activity.photoView, AppFlow.servePhoto(editor, PHOTO, 200, 300));
        assertEquals(PHOTO, AppFlow.pixelAtCentre(Potrait_Activity.photoView));
    }

    @Test
    public void oneFingerDragsThePhoto() throws Exception {
        withPhoto();
        ImageView photo = Potrait_Activity.photoView;
        // Dragging from 50,50 to 80,90 moves the photo by its translation, 30 across and 40 down.
        drag(photo, 50, 50, 80, 90);
        assertEquals(30f, photo.getTranslationX(), 0.01f);
        assertEquals(40f, photo.getTranslationY(), 0.01f);
    }

    @Test
    public void quickDoubleTapPicksAgain() throws Exception {
        Potrait_Activity editor = withPhoto();
        EditorSteps.assertTapsFarApartPickNothing(editor, Potrait_Activity.photoView);
        tap(Potrait_Activity.photoView);
        // peek leaves any queued request in place; after one tap, either nothing is queued or the
        // queued request is not the pick request (code 1).
        ShadowActivity.IntentForResult last = shadowOf(editor).peekNextStartedActivityForResult();
        assertTrue("one tap opens nothing", last == null || last.requestCode != 1);
        // A second tap within the double-tap window opens the chooser.
        tap(Potrait_Activity.photoView);
        ShadowActivity.IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker(request.intent).getAction());
        Uri blue = AppFlow.servePhoto(editor, Color.BLUE, 200, 300);
        shadowOf(editor).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(blue));
        AppFlow.settle();
        assertEquals(Color.BLUE, AppFlow.pixelAtCentre(Potrait_Activity.photoView));
    }

    @Test
    public void backgroundPanelChangesTheFrameAndKeepsThePhoto() throws Exception {
        Potrait_Activity editor = withPhoto();
        // The background button toggles the panel; settling binds its rows before item 0 is
        // clicked.
        editor.backgroundButton.performClick();
        AppFlow.settle();
        assertEquals(VISIBLE, Potrait_Activity.backgroundRecycler.getVisibility());
        item(Potrait_Activity.backgroundRecycler, 0).performClick();
        AppFlow.settle();
        // Item 0 shows backgroundIds[0] while the yellow photo stays.
        assertEquals(centreColour(editor, AppFonts.backgroundIds[0]), AppFlow.pixelAtCentre(editor.frameImage));
        assertEquals(PHOTO, AppFlow.pixelAtCentre(Potrait_Activity.photoView));
        // A second click on the same button hides the panel.
        editor.backgroundButton.performClick();
        assertEquals(GONE, Potrait_Activity.backgroundRecycler.getVisibility());
    }

    @Test
    public void stickerPanelAddsASelectedSticker() throws Exception {
        Potrait_Activity editor = open();
        StickerView sticker = addSticker(editor, 0);
        assertSame(editor.stickerLayer, sticker.getParent());
        // The static stickerViews list holds exactly this sticker, and its id starts at 1.
        assertEquals(Arrays.asList(sticker), Potrait_Activity.stickerViews);
        assertEquals(1, sticker.getId());
        // The reference colour is pixel (60,60) of the decoded sticker image, compared with the
        // centre of the clip-art view.
        int picture = BitmapFactory.decodeResource(editor.getResources(), AppFonts.stickerIds[0]).getPixel(60, 60);
        assertEquals(picture, AppFlow.pixelAtCentre(sticker.clipartView));
        // The sticker button toggles, so this click closes the panel that addSticker opened.
        editor.stickerButton.performClick();
        assertEquals(GONE, Potrait_Activity.stickerRecycler.getVisibility());
    }

    @Test
    public void touchingAStickerShowsOnlyItsControlsAndThePhotoHidesThem() throws Exception {
        Potrait_Activity editor = withPhoto();
        StickerView first = addSticker(editor, 0);
        StickerView second = addSticker(editor, 1);
        assertEquals(2, second.getId());
        // Touching a sticker shows only its own handles; touching the photo hides all handles and
        // closes the sticker panel.
        tap(first.clipartView);
        assertEquals(VISIBLE, first.deleteButton.getVisibility());
        assertEquals(INVISIBLE, second.deleteButton.getVisibility());
        tap(second.clipartView);
        assertEquals(INVISIBLE, first.scaleButton.getVisibility());
        assertEquals(VISIBLE, second.scaleButton.getVisibility());
        tap(Potrait_Activity.photoView);
        assertEquals(INVISIBLE, second.rotateButton.getVisibility());
        assertEquals(GONE, Potrait_Activity.stickerRecycler.getVisibility());
    }

    @Test
    public void stickerDragsButNotPastTheLayerEdge() throws Exception {
        StickerView sticker = addSticker(open(), 0);
        // Dragging from 100,100 to 150,170 moves the margins from 0,0 to 50,70.
        drag(sticker.clipartView, 100, 100, 150, 170);
        assertEquals("50,70", topLeft(sticker));
        // A move of 1900 would take the sticker past the layer's edge, so the whole move is
        // refused and the margins stay at 50,70 rather than stopping at the edge.
        drag(sticker.clipartView, 100, 100, 2000, 2000);
        assertEquals("50,70", topLeft(sticker));
    }

    @Test
    public void stickerScaleHandleGrowsItButNotBelowItsMinimum() throws Exception {
        StickerView sticker = addSticker(open(), 0);
        // The laid-out width before the drag is compared with the layout-param width after it.
        int width = sticker.getWidth();
        drag(sticker.scaleButton, 200, 200, 240, 240);
        int grown = margins(sticker).width;
        assertTrue(grown > width);
        // Height follows width, so the sticker stays square as it grows.
        assertEquals(grown, margins(sticker).height);
        // Dragging the handle back by 200 would take the sticker under its minimum size, so the
        // width stays at grown.
        drag(sticker.scaleButton, 200, 200, 0, 0);
        assertEquals(grown, margins(sticker).width);
    }

    @Test
    public void stickerRotateHandleTurnsIt() throws Exception {
        StickerView sticker = addSticker(open(), 0);
        turnQuarter(sticker.rotateButton, sticker);
        assertEquals(90f, sticker.getRotation(), 0.01f);
    }

    @Test
    public void stickerDeleteHandleRemovesIt() throws Exception {
        Potrait_Activity editor = open();
        StickerView sticker = addSticker(editor, 0);
        sticker.deleteButton.performClick();
        // indexOfChild returns -1 once the sticker has left the layer.
        assertEquals(-1, editor.stickerLayer.indexOfChild(sticker));
    }

    @Test
    public void addTextDialogRejectsEmptyInputAndCancelAddsNothing() throws Exception {
        Potrait_Activity editor = open();
        editor.textButton.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // With the field empty, the add button shows the toast and keeps the dialog open; cancel
        // then closes it without adding a child.
        dialog.findViewById(R.id.addtext_btn).performClick();
        assertEquals("Add Text", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.cancel_btn).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(0, editor.stickerLayer.getChildCount());
    }

    @Test
    public void textIsAddedAsATextSticker() throws Exception {
        Potrait_Activity editor = open();
        TextStickerView text = addText(editor, "Happy Day");
        assertSame(editor.stickerLayer, text.getParent());
        assertEquals("Happy Day", text.textView.getText().toString());
        // Adding text opens the font panel and closes the dialog.
        assertEquals(VISIBLE, Potrait_Activity.fontLayout.getVisibility());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void textStickerDrags() throws Exception {
        TextStickerView text = addText(open(), "Hi");
        // Dragging from 100,100 to 130,150 gives margins of 30,50.
        drag(text.textView, 100, 100, 130, 150);
        assertEquals("30,50", topLeft(text));
    }

    @Test
    public void textStickerZoomButtonWidensIt() throws Exception {
        TextStickerView text = addText(open(), "Hi");
        int width = text.getWidth();
        // A 40 px horizontal drag of the zoom handle widens the sticker by 80, twice the distance
        // moved.
        drag(text.zoomButton, 300, 300, 340, 300);
        assertEquals(width + 80, margins(text).width);
    }

    @Test
    public void textStickerRotates() throws Exception {
        TextStickerView text = addText(open(), "Hi");
        turnQuarter(text.rotateButton, text);
        assertEquals(90f, text.getRotation(), 0.01f);
    }

    @Test
    public void textStickerEditsItsText() throws Exception {
        Potrait_Activity editor = open();
        TextStickerView first = addText(editor, "First");
        TextStickerView text = addText(editor, "Hi");
        // Tapping the first sticker makes it current while the second keeps its edit button.
        tap(first.textView);
        // The second keeps its edit button while the first is current; editing changes it alone.
        assertEquals(VISIBLE, text.editButton.getVisibility());
        editText(text, "Bye");
        assertEquals("Bye", text.textView.getText().toString());
        assertEquals("First", first.textView.getText().toString());
        // The edit dialog closes once the new text is applied.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void textStickerCloses() throws Exception {
        Potrait_Activity editor = open();
        TextStickerView text = addText(editor, "Hi");
        text.closeButton.performClick();
        assertEquals(-1, editor.stickerLayer.indexOfChild(text));
    }

    @Test
    public void touchedTextStickerIsTheOneThePanelRestyles() throws Exception {
        Potrait_Activity editor = open();
        TextStickerView first = addText(editor, "One");
        TextStickerView second = addText(editor, "Two");
        // The sticker panel is opened first so the test can show that touching the text closes it.
        editor.stickerButton.performClick();
        tap(first.textView);
        assertSame(first, Potrait_Activity.currentTextSticker);
        assertEquals(VISIBLE, Potrait_Activity.fontLayout.getVisibility());
        assertEquals(GONE, Potrait_Activity.stickerRecycler.getVisibility());
        AppFlow.settle();
        // Only the current sticker takes colour 2; the other keeps list entry 0, the starting
        // colour.
        item(editor.colorRecycler, 2).findViewById(R.id.color).performClick();
        assertEquals(Color.parseColor(editor.colorList.get(2)), first.textView.getCurrentTextColor());
        assertEquals(Color.parseColor(editor.colorList.get(0)), second.textView.getCurrentTextColor());
    }

    @Test
    public void styleButtonsSetTheTypefaceStyle() throws Exception {
        Potrait_Activity editor = open();
        TextView view = addText(editor, "Hi").textView;
        // style combines the typeface style with fake bold and skew, so each button can be checked
        // whichever way it applies its style.
        editor.normalButton.performClick();
        assertEquals(Typeface.NORMAL, style(view));
        editor.boldButton.performClick();
        assertEquals(Typeface.BOLD, style(view));
        editor.italicButton.performClick();
        assertEquals(Typeface.ITALIC, style(view));
        editor.boldItalicButton.performClick();
        assertEquals(Typeface.BOLD_ITALIC, style(view));
    }

    @Test
    public void alignButtonsSetTheGravity() throws Exception {
        Potrait_Activity editor = open();
        TextView view = addText(editor, "Hi").textView;
        editor.alignLeftButton.performClick();
        // Masking with HORIZONTAL_GRAVITY_MASK ignores any vertical gravity bits.
        assertEquals(Gravity.LEFT, view.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        editor.alignRightButton.performClick();
        assertEquals(Gravity.RIGHT, view.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        editor.alignCenterButton.performClick();
        assertEquals(Gravity.CENTER_HORIZONTAL, view.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
    }

    @Test
    public void fontListSetsAndMarksTheFont() throws Exception {
        Potrait_Activity editor = open();
        TextView view = addText(editor, "Hi").textView;
        Typeface first = view.getTypeface();
        item(editor.fontRecycler, 1).performClick();
        AppFlow.settle();
        // Choosing font row 1 puts a different Typeface on the text.
        assertNotSame(first, view.getTypeface());
        // The chosen row loses its plain ColorDrawable background, while the unchosen row 0 keeps
        // one.
        assertFalse(item(editor.fontRecycler, 1).getBackground() instanceof ColorDrawable);
        assertTrue(item(editor.fontRecycler, 0).getBackground() instanceof ColorDrawable);
    }

    @Test
    public void colourPaletteSetsAndMarksTheColour() throws Exception {
        Potrait_Activity editor = open();
        TextView view = addText(editor, "Hi").textView;
        item(editor.colorRecycler, 2).findViewById(R.id.color).performClick();
        AppFlow.settle();
        assertEquals(Color.parseColor(editor.colorList.get(2)), view.getCurrentTextColor());
        // Only the chosen colour shows its pressed_btn mark.
        assertEquals(VISIBLE, item(editor.colorRecycler, 2).findViewById(R.id.pressed_btn).getVisibility());
        assertEquals(GONE, item(editor.colorRecycler, 0).findViewById(R.id.pressed_btn).getVisibility());
    }

    @Test
    public void saveWritesAScannedPngAndOpensThePortraitAlbum() throws Exception {
        Potrait_Activity editor = withPhoto();
        // The flag is set to "Landscape" first so that the save must be what switches it back to
        // "Potrait".
        AppFonts.frameOrientation = "Landscape";
        File saved = save(editor);
        assertTrue(saved.getName().endsWith(".png"));
        // The saved path must appear among the paths given to MediaScannerConnection.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved.getPath()));
        Intent album = shadowOf(editor).getNextStartedActivity();
        assertEquals(MyImageActivity.class.getName(), album.getComponent().getClassName());
        assertEquals("Potrait", AppFonts.frameOrientation);
    }

    @Test
    public void savedPngShowsFramePhotoStickerAndText() throws Exception {
        Potrait_Activity editor = withPhoto();
        TextStickerView text = addText(editor, "Hi");
        StickerView sticker = addSticker(editor, 0);
        View slot = (View) Potrait_Activity.photoView.getParent(); // placed on the frame, photo at its 0,0
        int stickerColour = AppFlow.pixelAtCentre(sticker.clipartView);

        Bitmap png = BitmapFactory.decodeStream(new FileInputStream(save(editor)));
        // A pixel 3 px in from the bottom-right corner shows frame 7's background, because row 8
        // opens backgroundIds[7].
        assertEquals(centreColour(editor, AppFonts.backgroundIds[7]), png.getPixel(png.getWidth() - 3, png.getHeight() - 3));
        // 10 px above the slot's bottom, at its horizontal middle, the PNG shows the yellow photo.
        assertEquals(PHOTO, png.getPixel(slot.getLeft() + slot.getWidth() / 2, slot.getBottom() - 10));
        assertEquals(stickerColour, png.getPixel(sticker.getLeft() + sticker.getWidth() / 2, sticker.getTop() + sticker.getHeight() / 2));
        // Counts pixels inside the text's bounds, clipped to the PNG size, that exactly match the
        // text colour; more than 50 shows the text was drawn.
        int textPixels = 0;
        for (int x = text.getLeft(); x < Math.min(text.getRight(), png.getWidth()); x++)
            for (int y = text.getTop(); y < Math.min(text.getBottom(), png.getHeight()); y++)
                if (png.getPixel(x, y) == text.textView.getCurrentTextColor()) textPixels++;
        assertTrue("text pixels: " + textPixels, textPixels > 50);
    }

    /**
     * Row 8 holds portrait frame 7.
     */
    static Potrait_Activity open() throws InterruptedException {
        return AppFlow.openFrame(8, Potrait_Activity.class);
    }

    /** The editor with a picked photo. */
    static Potrait_Activity withPhoto() throws InterruptedException {
        Potrait_Activity editor = open();
        AppFlow.pick(editor, Potrait_Activity.photoView, AppFlow.servePhoto(editor, PHOTO, 200, 300));
        return editor;
    }

    static StickerView addSticker(Potrait_Activity editor, int position) throws InterruptedException {
        // The sticker button toggles the panel, so it is clicked only when the panel is hidden;
        // otherwise the click would close it.
        if (Potrait_Activity.stickerRecycler.getVisibility() != VISIBLE) editor.stickerButton.performClick();
        AppFlow.settle();
        item(Potrait_Activity.stickerRecycler, position).performClick();
        AppFlow.settle();
        // The new sticker becomes selectedSticker, so that field returns it.
        return editor.selectedSticker;
    }

    static TextStickerView addText(Potrait_Activity editor, String text) throws InterruptedException {
        // The add-text dialog is answered and currentTextSticker points at the new sticker.
        editor.textButton.performClick();
        answer(ShadowDialog.getLatestDialog(), text);
        return Potrait_Activity.currentTextSticker;
    }

    static void editText(TextStickerView sticker, String text) throws InterruptedException {
        sticker.editButton.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The edit dialog must open with the sticker's current text already filled in.
        assertEquals(sticker.textView.getText().toString(),
                ((EditText) dialog.findViewById(R.id.edit_add_Text)).getText().toString());
        answer(dialog, text);
    }

    static void answer(Dialog dialog, String text) throws InterruptedException {
        ((EditText) dialog.findViewById(R.id.edit_add_Text)).setText(text);
        dialog.findViewById(R.id.addtext_btn).performClick();
        AppFlow.settle();
    }

    static void tap(View view) {
        // A press and release at 20,20 in the view's own coordinates, with no settle afterwards.
        touch(view, ACTION_DOWN, 20, 20);
        touch(view, ACTION_UP, 20, 20);
    }

    /**
     * Sends down, move and up events, then settles so that margin changes are laid out before they
     * are read.
     */
    static void drag(View view, float fromX, float fromY, float toX, float toY) throws InterruptedException {
        touch(view, ACTION_DOWN, fromX, fromY);
        touch(view, ACTION_MOVE, toX, toY);
        touch(view, ACTION_UP, toX, toY);
        AppFlow.settle();
    }

    /** Drags a rotate handle a quarter turn clockwise around the sticker's centre (raw coordinates). */
    static void turnQuarter(View handle, View sticker) throws InterruptedException {
        // The centre is the layer's screen position plus the margins plus half the size; the
        // handle moves from 100 px right of the centre to 100 px below it, a 90° clockwise turn
        // because screen y grows downward.
        int[] layer = new int[2];
        ((View) sticker.getParent()).getLocationOnScreen(layer);
        RelativeLayout.LayoutParams lp = margins(sticker);
        int cx = layer[0] + lp.leftMargin + sticker.getWidth() / 2, cy = layer[1] + lp.topMargin + sticker.getHeight() / 2;
        drag(handle, cx + 100, cy, cx, cy + 100);
    }

    static RelativeLayout.LayoutParams margins(View view) {
        // Sticker geometry is held in RelativeLayout margins, so the cast expects a RelativeLayout
        // parent.
        return (RelativeLayout.LayoutParams) view.getLayoutParams();
    }

    static String topLeft(View view) {
        // Returns "left,top" so that one assertEquals checks both margins.
        return margins(view).leftMargin + "," + margins(view).topMargin;
    }

    static View item(RecyclerView list, int position) {
        // Returns null's holder only for bound rows; callers settle first so the position is on
        // screen.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static Intent picker(Intent chooser) {
        // The pick intent is wrapped in an ACTION_CHOOSER intent, and the real intent travels in
        // EXTRA_INTENT.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    /** The style the text is drawn with: the typeface's own plus fake bold and skew. */
    static int style(TextView view) {
        // A null typeface counts as NORMAL.
        int style = view.getTypeface() == null ? Typeface.NORMAL : view.getTypeface().getStyle();
        if (view.getPaint().isFakeBoldText()) style |= Typeface.BOLD;
        if (view.getPaint().getTextSkewX() != 0) style |= Typeface.ITALIC;
        return style;
    }

    /** Saves and returns the one file written (each test has its own external storage). */
    static File save(Potrait_Activity editor) throws InterruptedException {
        // drawThreads collects the threads that draw the editor, and after saving the set must
        // hold only the main looper's thread.
        Set<Thread> drawn = EditorSteps.drawThreads(editor);
        AppFlow.settle();
        editor.saveButton.performClick();
        AppFlow.settle();
        // The second settle runs work that was queued while the first one ran.
        AppFlow.settle();
        assertEquals(Collections.singleton(Looper.getMainLooper().getThread()), drawn);
        File[] files = new File(StartActivity.portraitDir).listFiles();
        // Each test has its own external storage, so exactly one file means this save wrote it.
        assertEquals(1, files.length);
        return files[0];
    }
}
