/*
 * Robolectric tests that enter the frame list from the home screen and check its grid, its
 * navigation and its store link. Each test reaches the list through openFrameList, which starts
 * the app, clicks the Photo Frame tile and follows the activity that click started. The grid test
 * walks all 53 adapter rows, which are three full-width title rows and 50 frame rows whose ids run
 * 0 to 49 and whose drawables line up with three AppFonts arrays. The tap test checks that a row's
 * FRAME_INDEX extra and the editor's visible frame agree, comparing centre pixels under native
 * graphics.
 */
package com.velvebex.festivalphotoframe;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.photoframe.common.frames.FrameAdapter;
import com.photoframe.common.frames.FrameItem;
import com.velvebex.festivalphotoframe.Frame_Selection.FrameSelectionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import app.editor.util.AppFonts;

/** The frame list, reached from the home screen's Photo Frame tile. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FrameSelectionActivityTest {

    @Test
    public void gridShowsTitlesAndFramesInOrderTitlesSpanningBothColumns() throws Exception {
        FrameSelectionActivity frames = openFrameList();
        FrameAdapter adapter = (FrameAdapter) frames.recyclerView.getAdapter();
        GridLayoutManager grid = (GridLayoutManager) frames.recyclerView.getLayoutManager();
        // 53 rows are 3 titles plus 50 frames: title 0, portrait frames in rows 1 to 20, title 21,
        // landscape frames in rows 22 to 31, title 32 and dual frames in rows 33 to 52.
        assertEquals(53, adapter.getItemCount());
        assertEquals(2, grid.getSpanCount());
        String[] titles = {"Portrait Photo Frame", "Landscape Photo Frame", "Dual Photo Frame"};
        int[] titleRows = {0, 21, 32};
        for (int i = 0; i < 3; i++) {
            assertEquals(FrameAdapter.TYPE_TITLE, adapter.getItemViewType(titleRows[i]));
            assertEquals(2, grid.getSpanSizeLookup().getSpanSize(titleRows[i]));
            // rowView scrolls first so that a bound holder exists for the title row before its
            // text is read.
            assertEquals(titles[i], ((TextView) rowView(frames, titleRows[i]).findViewById(R.id.category_title)).getText());
        }
        // id counts only frame rows, so row r maps to r-1 before the second title, r-2 before the
        // third and r-3 after it; for example, row 26 gives id 24.
        int id = 0;
        for (int row = 0; row < 53; row++) {
            if (row == 0 || row == 21 || row == 32) continue;
            assertEquals(1, grid.getSpanSizeLookup().getSpanSize(row));
            FrameItem item = (FrameItem) adapter.rows.get(row);
            assertEquals(id, item.id);
            // The editors show the frame of that place in AppFonts' arrays.
            int[] editorFrames = id < 20 ? AppFonts.backgroundIds : id < 30 ? AppFonts.frameImages : AppFonts.frameResources;
            // The index is the id within its group: id 7 reads backgroundIds[7], id 24 reads
            // frameImages[4] and id 42 reads frameResources[12].
            assertEquals(editorFrames[id < 20 ? id : id < 30 ? id - 20 : id - 30], item.drawable);
            id++;
        }
        // An id of 50 after the loop shows that exactly 50 frame rows were checked.
        assertEquals(50, id);
    }

    @Test
    public void tappedFrameOpensItsEditorShowingThatFrame() throws Exception {
        FrameSelectionActivity frames = openFrameList();
        // Row 8 holds id 7, so the portrait editor gets extra 7; row 26 is the fifth landscape
        // frame (extra 4) and row 45 is dual frame 12.
        Potrait_Activity portrait = tapFrame(frames, 8, Potrait_Activity.class, 7);
        assertShows(portrait.frameImage, R.drawable.annivrsary_potrait07);
        Ladscape_Single_Activity single = tapFrame(frames, 26, Ladscape_Single_Activity.class, 4);
        assertShows(single.imgframe, R.drawable.single_04);
        Ladscape_Dual_Activity dual = tapFrame(frames, 45, Ladscape_Dual_Activity.class, 12);
        assertShows(dual.frameImage, R.drawable.anniversary_dual12);
    }

    @Test
    public void backButtonAndBackKeyOpenHome() throws Exception {
        FrameSelectionActivity frames = openFrameList();
        frames.backButton.performClick();
        AppFlow.follow(frames, StartActivity.class);
        // The back key is sent as a press followed by a release, and the second follow checks the
        // start that this pair causes.
        frames.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        frames.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        AppFlow.follow(frames, StartActivity.class);
    }

    @Test
    public void rateUsOpensStorePage() throws Exception {
        FrameSelectionActivity frames = openFrameList();
        frames.rateUsButton.performClick();
        // getNextStartedActivity hands back the intent that Robolectric recorded when rateUsButton
        // started an activity.
        Intent market = shadowOf(frames).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.example.greetingapp", market.getDataString());
    }

    /**
     * Starts the app, clicks the Photo Frame tile and returns the frame list that was started.
     */
    private static FrameSelectionActivity openFrameList() throws InterruptedException {
        StartActivity start = AppFlow.startApp();
        start.photoFrameLayout.performClick();
        return AppFlow.follow(start, FrameSelectionActivity.class);
    }

    private static View rowView(FrameSelectionActivity frames, int position) throws InterruptedException {
        // A RecyclerView binds holders only for positions on screen, so the row is scrolled into
        // view and layout is settled; without this, findViewHolderForAdapterPosition can return
        // null.
        frames.recyclerView.scrollToPosition(position);
        AppFlow.settle();
        return frames.recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps a frame row, checks the extra the editor gets and starts the editor with it. */
    private static <T extends Activity> T tapFrame(FrameSelectionActivity frames, int row, Class<T> editor,
                                                   int index) throws InterruptedException {
        AppFlow.tapRow(frames, row);
        // peekNextStartedActivity leaves the intent queued, so follow can still launch the editor
        // from it after its extra is checked.
        Intent intent = shadowOf(frames).peekNextStartedActivity();
        assertEquals(index, intent.getIntExtra(FrameSelectionActivity.FRAME_INDEX, -1));
        return AppFlow.follow(frames, editor);
    }

    /**
     * Compares the centre pixel of the decoded drawable with the view's centre pixel, as hex
     * strings so that a failure shows readable ARGB values.
     */
    private static void assertShows(View frameView, int drawable) {
        Bitmap expected = BitmapFactory.decodeResource(frameView.getResources(), drawable);
        assertEquals(Integer.toHexString(expected.getPixel(expected.getWidth() / 2, expected.getHeight() / 2)),
                Integer.toHexString(AppFlow.pixelAtCentre(frameView)));
    }
}
