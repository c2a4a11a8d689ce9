package com.photoframe.common;

import android.content.DialogInterface;

import com.velvebex.festivalphotoframe.StartActivity;

/**
 * The back dialog's Later: closes the home screen, and so leaves the app.
 */
public class LaterDialogListener implements DialogInterface.OnClickListener {
    public final StartActivity activity;

    public LaterDialogListener(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is not checked, so this listener can be given to any button.
        activity.finish();
    }
}
