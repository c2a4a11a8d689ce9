package app.frames.helpers;

import android.view.View;

import com.velvebex.festivalphotoframe.Ladscape_Dual_Activity;

/**
 * Makes a tapped text sticker the current one and shows the text panel in place of the sticker and
 * background panels.
 */
public class TextStickerClickListener implements View.OnClickListener {
    public final Ladscape_Dual_Activity activity;

    public TextStickerClickListener(Ladscape_Dual_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Attach only to TextSticker instances; any other view makes this cast throw.
        Ladscape_Dual_Activity.currentTextSticker = (Ladscape_Dual_Activity.TextSticker) v;
        activity.activeView = v;
        // These panels are static fields, so they must be set before any text sticker is tapped.
        Ladscape_Dual_Activity.fontLayout.setVisibility(View.VISIBLE);
        Ladscape_Dual_Activity.stickerRecycler.setVisibility(View.GONE);
        Ladscape_Dual_Activity.backgroundRecycler.setVisibility(View.GONE);
    }
}
