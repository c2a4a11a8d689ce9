package app.editor.util;

import android.view.View;

import com.velvebex.festivalphotoframe.Potrait_Activity;

/**
 * Makes a tapped text sticker the current one and shows the text panel in place of the sticker and
 * background panels.
 */
public class TextSelectListener implements View.OnClickListener {
    public final Potrait_Activity activity;

    public TextSelectListener(Potrait_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Attach only to TextStickerView instances; any other view makes this cast throw.
        Potrait_Activity.currentTextSticker = (Potrait_Activity.TextStickerView) v;
        activity.selectedView = v;
        // These panels are static, so they must be set before any text sticker is tapped.
        Potrait_Activity.fontLayout.setVisibility(View.VISIBLE);
        Potrait_Activity.stickerRecycler.setVisibility(View.GONE);
        Potrait_Activity.backgroundRecycler.setVisibility(View.GONE);
    }
}
