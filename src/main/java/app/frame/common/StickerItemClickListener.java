package app.frame.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.velvebex.festivalphotoframe.Ladscape_Single_Activity;

/**
 * Adds the tapped sticker to the landscape editor and selects it. The sticker's id is its 1-based
 * place in arrayListStickers, which its touch handling reads back.
 */
public class StickerItemClickListener implements View.OnClickListener {
    public final Ladscape_Single_Activity.StickerAdapter adapter;
    public final int position;

    public StickerItemClickListener(Ladscape_Single_Activity.StickerAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Ladscape_Single_Activity activity = (Ladscape_Single_Activity) adapter.context;
        // position must be below imageResIds.length. A new bitmap is decoded on every tap, so two
        // taps give two separate stickers.
        Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), adapter.imageResIds[position]);
        Ladscape_Single_Activity.ImageSticker sticker = new Ladscape_Single_Activity.ImageSticker(activity, bitmap);
        activity.flSticker.addView(sticker);
        Ladscape_Single_Activity.arrayListStickers.add(sticker);
        // Set after the add, so the first sticker gets id 1 and the third gets id 3. Setting it
        // before the add would make every id one lower.
        sticker.setimageid(Ladscape_Single_Activity.arrayListStickers.size());
        activity.selectedSticker = sticker;
    }
}
