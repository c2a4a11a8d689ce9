/*
 * A tap stores the row in the activity's selectedFontIndex and refreshes the adapter so the
 * highlight moves. It then sets that row's font on the static currentTextSticker.
 */
package app.frames.helpers;

import android.view.View;

import com.velvebex.festivalphotoframe.Ladscape_Dual_Activity;

import common.photo.util.FontCache;

/**
 * Marks the tapped font as selected and sets it on the current text sticker.
 */
public class FontClickListener implements View.OnClickListener {
    public final Ladscape_Dual_Activity.FontAdapter adapter;
    public final int position;

    public FontClickListener(Ladscape_Dual_Activity.FontAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Ladscape_Dual_Activity activity = (Ladscape_Dual_Activity) v.getContext();
        activity.selectedFontIndex = position;
        adapter.notifyDataSetChanged();
        // FontCache loads each asset path once and returns null when it cannot, so setFont may
        // receive null.
        Ladscape_Dual_Activity.currentTextSticker.setFont(FontCache.get(adapter.fontPaths.get(position), activity));
    }
}
