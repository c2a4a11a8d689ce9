/*
 * Static fields that any screen reads or writes directly, with no accessors or locking, so every
 * screen sees the same values for the life of the process. The arrays hold drawable resource ids:
 * an index into one picks a picture, and the array's length limits which indexes are valid.
 */
package app.editor.util;

import android.graphics.Typeface;

import com.velvebex.festivalphotoframe.R;

/**
 * Values shared by the screens: the button font, the orientation of the last saved picture (the
 * album opens that tab first) and the sticker and frame pictures, in the frame list's order.
 */
public class AppFonts {
    /**
     * Null until some code assigns it.
     */
    public static Typeface buttonTypeface;
    /**
     * Starts as "Potrait", so any code comparing against it must use that exact spelling.
     */
    public static String frameOrientation = "Potrait";

    public static int[] stickerIds = {
            R.drawable.sticker_01, R.drawable.sticker_02, R.drawable.sticker_03, R.drawable.sticker_04
    };

    /**
     * Twenty entries, as many as the 0-19 id range the frame list gives portrait frames.
     */
    public static int[] backgroundIds = {
            R.drawable.annivrsary_potrait00, R.drawable.annivrsary_potrait01, R.drawable.annivrsary_potrait02, R.drawable.annivrsary_potrait03, R.drawable.annivrsary_potrait04,
            R.drawable.annivrsary_potrait05, R.drawable.annivrsary_potrait06, R.drawable.annivrsary_potrait07, R.drawable.annivrsary_potrait08, R.drawable.annivrsary_potrait09,
            R.drawable.annivrsary_potrait10, R.drawable.annivrsary_potrait11, R.drawable.annivrsary_potrait12, R.drawable.annivrsary_potrait13, R.drawable.annivrsary_potrait14,
            R.drawable.annivrsary_potrait15, R.drawable.annivrsary_potrait16, R.drawable.annivrsary_potrait17, R.drawable.annivrsary_potrait18, R.drawable.annivrsary_potrait19
    };

    /**
     * Ten entries, matching the landscape id range 20-29.
     */
    public static int[] frameImages = {
            R.drawable.single_00, R.drawable.single_01, R.drawable.single_02, R.drawable.single_03, R.drawable.single_04,
            R.drawable.single_05, R.drawable.single_06, R.drawable.single_07, R.drawable.single_08, R.drawable.single_09
    };

    /**
     * Twenty entries, matching the dual id range 30-49.
     */
    public static int[] frameResources = {
            R.drawable.anniversary_dual00, R.drawable.anniversary_dual01, R.drawable.anniversary_dual02, R.drawable.anniversary_dual03, R.drawable.anniversary_dual04,
            R.drawable.anniversary_dual05, R.drawable.anniversary_dual06, R.drawable.anniversary_dual07, R.drawable.anniversary_dual08, R.drawable.anniversary_dual09,
            R.drawable.anniversary_dual10, R.drawable.anniversary_dual11, R.drawable.anniversary_dual12, R.drawable.anniversary_dual13, R.drawable.anniversary_dual14,
            R.drawable.anniversary_dual15, R.drawable.anniversary_dual16, R.drawable.anniversary_dual17, R.drawable.anniversary_dual18, R.drawable.anniversary_dual19
    };
}
