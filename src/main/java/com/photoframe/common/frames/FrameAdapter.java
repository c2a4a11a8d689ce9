/*
 * Callers fill categories and itemsByCategory, then call load. load flattens them into rows, each
 * category followed by its frames, gives the grid a span lookup and attaches this adapter. View
 * type, count and binding all read rows by position, so rows decides what shows. A tap on a
 * frame's picture hands that FrameItem to the listener.
 */
package com.photoframe.common.frames;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velvebex.festivalphotoframe.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Shows the categories' titles and frames in a grid of spanCount columns, each title taking a
 * whole row, in the order the categories were put.
 */
public class FrameAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int TYPE_TITLE = 0;
    public static final int TYPE_FRAME = 1;

    /**
     * Insertion order sets the order of sections; putting an existing title again replaces its
     * category but keeps its place.
     */
    public final LinkedHashMap<String, FrameCategory> categories = new LinkedHashMap<>();
    /**
     * FrameCategory does not override equals, so lookups need the very instance stored in
     * categories.
     */
    public final LinkedHashMap<FrameCategory, List<FrameItem>> itemsByCategory = new LinkedHashMap<>();
    /**
     * Holds FrameCategory and FrameItem objects mixed; load rebuilds it.
     */
    public final List<Object> rows = new ArrayList<>();
    public final Context context;
    public final RecyclerView recyclerView;
    public final FrameCategoryListener listener;
    public final int spanCount;

    public FrameAdapter(Context context, RecyclerView recyclerView, FrameCategoryListener listener, int spanCount) {
        this.context = context;
        this.recyclerView = recyclerView;
        this.listener = listener;
        this.spanCount = spanCount;
    }

    public void load() {
        rows.clear();
        for (FrameCategory category : categories.values()) {
            rows.add(category);
            // Every category must have a list here; a missing one passes null to addAll, which
            // throws NullPointerException.
            rows.addAll(itemsByCategory.get(category));
        }
        GridLayoutManager layoutManager = new GridLayoutManager(context, spanCount);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Titles take all spanCount cells, so each sits on its own row. For example, with
                // spanCount 3 and rows [title, f1, f2, f3, f4], f1-f3 fill one row, f4 sits alone,
                // and the next title starts a new row.
                return getItemViewType(position) == TYPE_TITLE ? spanCount : 1;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        // load clears rows and makes a new layout manager on each call, so calling it again after
        // the maps change rebuilds the whole list.
        recyclerView.setAdapter(this);
    }

    @Override
    public int getItemViewType(int position) {
        return rows.get(position) instanceof FrameCategory ? TYPE_TITLE : TYPE_FRAME;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_TITLE) {
            return new TitleHolder(inflater.inflate(R.layout.frame_category_title, parent, false));
        }
        return new FrameHolder(inflater.inflate(R.layout.frame_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object row = rows.get(position);
        // The holder's class follows the view type from getItemViewType, so the casts of row agree
        // with it.
        if (holder instanceof TitleHolder) {
            ((TitleHolder) holder).title.setText(((FrameCategory) row).title);
        } else {
            final FrameItem item = (FrameItem) row;
            FrameHolder frameHolder = (FrameHolder) holder;
            frameHolder.image.setImageResource(item.drawable);
            // A new listener is set on each bind, replacing the one left from the holder's
            // previous row.
            frameHolder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onFrameSelected(item);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    public static class TitleHolder extends RecyclerView.ViewHolder {
        public final TextView title;

        public TitleHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.category_title);
        }
    }

    public static class FrameHolder extends RecyclerView.ViewHolder {
        public final ImageView image;

        public FrameHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.frame_image);
        }
    }
}
