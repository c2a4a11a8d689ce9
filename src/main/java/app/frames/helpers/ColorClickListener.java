/*
 * A tap stores the row in the activity's selectedColor and refreshes the adapter so the highlight
 * moves. It then colours the static currentTextSticker with that row's colour string.
 */
package app.frames.helpers;

import android.graphics.Color;
import android.view.View;

import com.velvebex.festivalphotoframe.Ladscape_Dual_Activity;

/**
 * Marks the tapped colour as selected and gives it to the current text sticker.
 */
public class ColorClickListener implements View.OnClickListener {
    public final Ladscape_Dual_Activity.ColorAdapter adapter;
    public final int position;

    public ColorClickListener(Ladscape_Dual_Activity.ColorAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Ladscape_Dual_Activity activity = (Ladscape_Dual_Activity) v.getContext();
        activity.selectedColor = position;
        adapter.notifyDataSetChanged();
        // Color.parseColor throws IllegalArgumentException for a string it cannot read, so each
        // entry of colors must be in a form such as #RRGGBB.
        Ladscape_Dual_Activity.currentTextSticker.setColorText(Color.parseColor(adapter.colors.get(position)));
    }
}
