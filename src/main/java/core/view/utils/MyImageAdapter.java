/*
 * Binds a list of ImageItem records to a RecyclerView. onCreateViewHolder inflates one
 * my_image_item row and ImageHolder keeps that row's album_image view. onBindViewHolder then has
 * Glide load the file at the item's data path into that view.
 */
package core.view.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.velvebex.festivalphotoframe.R;

import java.io.File;
import java.util.ArrayList;

/**
 * Shows the album's pictures, each loaded from its file path.
 */
public class MyImageAdapter extends RecyclerView.Adapter<MyImageAdapter.ImageHolder> {
    public final Context context;
    /**
     * Held by reference, not copied, and getItemCount reads its size on each call, so edits made
     * elsewhere show once the adapter is notified.
     */
    public final ArrayList<ImageItem> images;

    public MyImageAdapter(Context context, ArrayList<ImageItem> images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public ImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        return new ImageHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.my_image_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ImageHolder holder, int position) {
        // The position indexes images directly; loads use the constructor's context, not the
        // parent's.
        Glide.with(context).load(new File(images.get(position).data)).into(holder.imageView);
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    public static class ImageHolder extends RecyclerView.ViewHolder {
        public final ImageView imageView;

        public ImageHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.album_image);
        }
    }
}
