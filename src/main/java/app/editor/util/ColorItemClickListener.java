/*
 * A tap records the row as the activity's selected colour index and refreshes the adapter so the
 * highlight moves. It then colours the static current text sticker.
 */
package app.editor.util;

import android.graphics.Color;
import android.view.View;

import com.velvebex.festivalphotoframe.Potrait_Activity;

/**
 * Marks the tapped colour as selected and gives it to the current text sticker.
 */
public class ColorItemClickListener implements View.OnClickListener {
    public final Potrait_Activity.ColorAdapter adapter;
    public final int position;

    public ColorItemClickListener(Potrait_Activity.ColorAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Potrait_Activity activity = (Potrait_Activity) v.getContext();
        activity.selectedColorIndex = position;
        adapter.notifyDataSetChanged();
        // Color.parseColor throws IllegalArgumentException for a string it cannot read, so each
        // entry must be in a form such as #RRGGBB.
        Potrait_Activity.currentTextSticker.setColorText(Color.parseColor(adapter.colorHexes.get(position)));
    }
}
