/*
 * Tests for the album screen, opened from the home screen's My Album tile. openAlbum writes
 * solid-colour PNGs after the app starts and before the tile is clicked: two into the portrait
 * folder and one into the landscape folder. The tabs should then list 2, 1 and no pictures, and
 * the dual tab shows the empty-state view. AppFonts.frameOrientation is set before opening to
 * choose which tab is selected first.
 */
package com.velvebex.festivalphotoframe;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.velvebex.festivalphotoframe.Frame_Selection.FrameSelectionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import app.editor.util.AppFonts;

/** The album, opened from the home screen's My Album tile over pictures saved in the tab folders. */
@RunWith(RobolectricTestRunner.class)
public class MyImageActivityTest {

    @Test
    public void eachTabListsItsFolderTwoARowWithSpacingOrShowsEmptyState() throws Exception {
        // "Potrait" selects the portrait tab first, so the two portrait files are listed.
        AppFonts.frameOrientation = "Potrait";
        MyImageActivity album = openAlbum();
        assertListed(album, 2);
        GridLayoutManager grid = (GridLayoutManager) album.imageRecycler.getLayoutManager();
        assertEquals(2, grid.getSpanCount());
        // Two children with the same top sit in one row, and the gap between them equals the
        // spacing dimension in pixels.
        View first = album.imageRecycler.getChildAt(0), second = album.imageRecycler.getChildAt(1);
        assertEquals(first.getTop(), second.getTop());
        assertEquals(album.getResources().getDimensionPixelSize(R.dimen.spacing), second.getLeft() - first.getRight());

        album.landscapeTab.performClick();
        AppFlow.settle();
        assertListed(album, 1);

        // No file is written to the dual folder, so the list is hidden and no_data_relative is
        // shown.
        album.dualTab.performClick();
        AppFlow.settle();
        assertEquals(View.GONE, album.imageRecycler.getVisibility());
        assertEquals(View.VISIBLE, album.findViewById(R.id.no_data_relative).getVisibility());
    }

    @Test
    public void firstTabFollowsOrientationOfLastSave() throws Exception {
        // "Landscape" marks the landscape tab as selected (bg_white_main_stroke with black text),
        // while the portrait tab gets bg_white_main_stroke1 with the primary colour.
        AppFonts.frameOrientation = "Landscape";
        MyImageActivity album = openAlbum();
        assertEquals(R.drawable.bg_white_main_stroke, shadowOf(album.landscapeTab.getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.bg_white_main_stroke1, shadowOf(album.portraitTab.getBackground()).getCreatedFromResId());
        assertEquals(album.getColor(R.color.gnt_black), album.landscapeTab.getCurrentTextColor());
        assertEquals(album.getColor(R.color.colorPrimary), album.portraitTab.getCurrentTextColor());
        // The one landscape file is listed.
        assertListed(album, 1);
    }

    @Test
    public void addButtonOpensFrameListAndBackOpensHome() throws Exception {
        MyImageActivity album = openAlbum();
        album.addButton.performClick();
        // The add button opens the frame list and the back button opens the home screen.
        AppFlow.follow(album, FrameSelectionActivity.class);
        album.backButton.performClick();
        AppFlow.follow(album, StartActivity.class);
    }

    /** Starts the app, saves two portrait and one landscape picture, then taps My Album. */
    private static MyImageActivity openAlbum() throws Exception {
        StartActivity start = AppFlow.startApp();
        // The files are written before the tile is clicked, so they already exist when the album
        // reads its folders.
        savePng(StartActivity.portraitDir, "portrait_a.png", Color.RED);
        savePng(StartActivity.portraitDir, "portrait_b.png", Color.GREEN);
        savePng(StartActivity.landscapePath, "landscape_a.png", Color.BLUE);
        start.myAlbumLayout.performClick();
        return AppFlow.follow(start, MyImageActivity.class);
    }

    private static void savePng(String dir, String name, int color) throws IOException {
        // mkdirs creates any missing parent folders; its result is ignored because the folder may
        // already exist.
        new File(dir).mkdirs();
        Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        picture.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
            // PNG is lossless and ignores the quality value; try-with-resources closes the stream
            // even when compress throws.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * A listed tab shows the recycler, hides the empty-state view and has exactly count adapter
     * items.
     */
    private static void assertListed(MyImageActivity album, int count) {
        assertEquals(View.VISIBLE, album.imageRecycler.getVisibility());
        assertEquals(View.GONE, album.findViewById(R.id.no_data_relative).getVisibility());
        assertEquals(count, album.imageRecycler.getAdapter().getItemCount());
    }
}
