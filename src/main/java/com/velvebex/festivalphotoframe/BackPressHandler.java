package com.velvebex.festivalphotoframe;

import android.app.Activity;
import android.content.Intent;

import com.velvebex.festivalphotoframe.Frame_Selection.FrameSelectionActivity;

/**
 * Back in the editors: opens the frame list.
 */
public class BackPressHandler {
    public static void handle(Activity activity) {
        // The editor is not finished here; it stays on the back stack unless the caller finishes
        // it.
        activity.startActivity(new Intent(activity, FrameSelectionActivity.class));
    }
}
