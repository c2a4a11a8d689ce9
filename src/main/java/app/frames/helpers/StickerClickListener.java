package app.frames.helpers;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.velvebex.festivalphotoframe.Ladscape_Dual_Activity;

/**
 * Adds the tapped sticker to the two-photo editor and selects it. The sticker's id is its 1-based
 * place in stickers, which its touch handling reads back.
 */
public class StickerClickListener implements View.OnClickListener {
    public final Ladscape_Dual_Activity.StickerAdapter adapter;
    public final int position;

    public StickerClickListener(Ladscape_Dual_Activity.StickerAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Ladscape_Dual_Activity activity = (Ladscape_Dual_Activity) adapter.context;
        // position must be below stickerIds.length. A new bitmap is decoded on every tap, so two
        // taps give two separate stickers.
        Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), adapter.stickerIds[position]);
        Ladscape_Dual_Activity.StickerView sticker = new Ladscape_Dual_Activity.StickerView(activity, bitmap);
        activity.stickerLayout.addView(sticker);
        Ladscape_Dual_Activity.stickers.add(sticker);
        // Set after the add, so the first sticker gets id 1 and the third gets id 3. Setting it
        // before the add would make every id one lower.
        sticker.setimageid(Ladscape_Dual_Activity.stickers.size());
        activity.selectedSticker = sticker;
    }
}
