package app.frame.common;

import android.view.View;

import com.velvebex.festivalphotoframe.Ladscape_Single_Activity;

/**
 * Makes a tapped text sticker the current one and shows the text panel in place of the sticker and
 * background panels.
 */
public class SelectTextStickerListener implements View.OnClickListener {
    public final Ladscape_Single_Activity activity;

    public SelectTextStickerListener(Ladscape_Single_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Attach only to TextSticker instances; any other view makes this cast throw.
        Ladscape_Single_Activity.textSticker = (Ladscape_Single_Activity.TextSticker) v;
        activity.selectedView = v;
        // These panels are static fields, so they must be set before any text sticker is tapped.
        Ladscape_Single_Activity.textstyle.setVisibility(View.VISIBLE);
        Ladscape_Single_Activity.sticker.setVisibility(View.GONE);
        Ladscape_Single_Activity.background.setVisibility(View.GONE);
    }
}
