/*
 * One instance is made per row. A tap casts the adapter's context to Potrait_Activity and passes
 * the stored row number to its loadFrame, so that adapter's context must be that activity.
 */
package app.editor.util;

import android.view.View;

import com.velvebex.festivalphotoframe.Potrait_Activity;

/**
 * Loads the tapped frame of the portrait editor's background panel.
 */
public class BackgroundItemClickListener implements View.OnClickListener {
    public final Potrait_Activity.BackgroundAdapter adapter;
    public final int position;

    public BackgroundItemClickListener(Potrait_Activity.BackgroundAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        ((Potrait_Activity) adapter.context).loadFrame(position);
    }
}
