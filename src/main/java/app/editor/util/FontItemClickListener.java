/*
 * A tap records the row as the activity's selected font index and refreshes the adapter so the
 * highlight moves. It then sets that row's font on the static current text sticker.
 */
package app.editor.util;

import android.view.View;

import com.velvebex.festivalphotoframe.Potrait_Activity;

import common.photo.util.FontCache;

/**
 * Marks the tapped font as selected and sets it on the current text sticker.
 */
public class FontItemClickListener implements View.OnClickListener {
    public final Potrait_Activity.FontAdapter adapter;
    public final int position;

    public FontItemClickListener(Potrait_Activity.FontAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Potrait_Activity activity = (Potrait_Activity) v.getContext();
        activity.selectedFontIndex = position;
        adapter.notifyDataSetChanged();
        // FontCache loads each asset path once and returns null when it cannot, so setFont may
        // receive null.
        Potrait_Activity.currentTextSticker.setFont(FontCache.get(adapter.fontPaths.get(position), activity));
    }
}
