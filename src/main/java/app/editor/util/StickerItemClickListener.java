package app.editor.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.velvebex.festivalphotoframe.Potrait_Activity;

/**
 * Adds the tapped sticker to the portrait editor and selects it. The sticker's id is its 1-based
 * place in stickerViews, which its touch handling reads back.
 */
public class StickerItemClickListener implements View.OnClickListener {
    public final Potrait_Activity.StickerAdapter adapter;
    public final int position;

    public StickerItemClickListener(Potrait_Activity.StickerAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Potrait_Activity activity = (Potrait_Activity) adapter.context;
        // Decodes a new bitmap on every tap, so two taps give two separate stickers.
        Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), adapter.stickerIds[position]);
        Potrait_Activity.StickerView sticker = new Potrait_Activity.StickerView(activity, bitmap);
        activity.stickerLayer.addView(sticker);
        Potrait_Activity.stickerViews.add(sticker);
        // Set after the add, so the first sticker gets id 1 and the third gets id 3. Setting it
        // before the add would make every id one lower.
        sticker.setimageid(Potrait_Activity.stickerViews.size());
        activity.selectedSticker = sticker;
    }
}
