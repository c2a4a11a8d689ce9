package com.photoframe.common;

import android.content.DialogInterface;

import com.velvebex.festivalphotoframe.StartActivity;

/**
 * The back dialog's Rate: does what the home screen's Rate Us tile does.
 */
public class RateDialogListener implements DialogInterface.OnClickListener {
    public final StartActivity activity;

    public RateDialogListener(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // performClick runs the tile's own listener, so the dialog and the tile always do the same
        // thing. which is not checked.
        activity.rateUsLayout.performClick();
    }
}
