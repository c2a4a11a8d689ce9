/*
 * A tap stores the row in the activity's selectedColorIndex and refreshes the adapter so the
 * highlight moves. It then colours the static textSticker with that row's colour string.
 */
package app.frame.common;

import android.graphics.Color;
import android.view.View;

import com.velvebex.festivalphotoframe.Ladscape_Single_Activity;

/**
 * Marks the tapped colour as selected and gives it to the current text sticker.
 */
public class ColorClickListener implements View.OnClickListener {
    public final Ladscape_Single_Activity.ColorAdapter adapter;
    public final int position;

    public ColorClickListener(Ladscape_Single_Activity.ColorAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Ladscape_Single_Activity activity = (Ladscape_Single_Activity) v.getContext();
        activity.selectedColorIndex = position;
        adapter.notifyDataSetChanged();
        // Color.parseColor throws IllegalArgumentException for a string it cannot read, so each
        // colorsList entry must be in a form such as #RRGGBB.
        Ladscape_Single_Activity.textSticker.setColorText(Color.parseColor(adapter.colorsList.get(position)));
    }
}
