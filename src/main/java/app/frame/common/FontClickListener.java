/*
 * A tap stores the row in the activity's selectedFontPosition and refreshes the adapter so the
 * highlight moves. It then sets that row's font on the static textSticker.
 */
package app.frame.common;

import android.view.View;

import com.velvebex.festivalphotoframe.Ladscape_Single_Activity;

import common.photo.util.FontCache;

/**
 * Marks the tapped font as selected and sets it on the current text sticker.
 */
public class FontClickListener implements View.OnClickListener {
    public final Ladscape_Single_Activity.FontAdapter adapter;
    public final int position;

    public FontClickListener(Ladscape_Single_Activity.FontAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Ladscape_Single_Activity activity = (Ladscape_Single_Activity) v.getContext();
        activity.selectedFontPosition = position;
        adapter.notifyDataSetChanged();
        // FontCache loads each asset path once and returns null when it cannot, so setFont may
        // receive null.
        Ladscape_Single_Activity.textSticker.setFont(FontCache.get(adapter.stringList.get(position), activity));
    }
}
