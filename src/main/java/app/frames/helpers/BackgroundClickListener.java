/*
 * One instance is made per row. A tap casts the adapter's context to Ladscape_Dual_Activity and
 * passes the stored row number to its loadFrame, so that adapter's context must be that activity.
 */
package app.frames.helpers;

import android.view.View;

import com.velvebex.festivalphotoframe.Ladscape_Dual_Activity;

/**
 * Loads the tapped frame of the two-photo editor's background panel.
 */
public class BackgroundClickListener implements View.OnClickListener {
    public final Ladscape_Dual_Activity.BackgroundAdapter adapter;
    public final int position;

    public BackgroundClickListener(Ladscape_Dual_Activity.BackgroundAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        ((Ladscape_Dual_Activity) adapter.context).loadFrame(position);
    }
}
