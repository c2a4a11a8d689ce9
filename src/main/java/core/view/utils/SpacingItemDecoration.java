package core.view.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Keeps the given spacing between the album's items: half of it on each side of every item.
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    public final int spacing;

    public SpacingItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int half = spacing / 2;
        // For odd spacing the extra pixel goes right and bottom. Spacing 5 gives 2 and 3, so
        // adjacent items are still 5 apart.
        outRect.set(half, half, spacing - half, spacing - half);
    }
}
