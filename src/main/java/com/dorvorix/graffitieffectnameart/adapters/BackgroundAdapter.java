/*
 * RecyclerView adapter that shows one background image from the assets backgrounds folder per file
 * name. Each item carries a lock badge when its position is in lockedItems. Every bind plays a
 * zoom-in animation, which is cleared when the item leaves the window so a recycled view does not
 * carry it over. setLockedItems swaps the locked list and rebinds every item.
 */
package com.dorvorix.graffitieffectnameart.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dorvorix.graffitieffectnameart.R;
import com.dorvorix.graffitieffectnameart.utils.AppState;

import java.util.ArrayList;

public class BackgroundAdapter extends RecyclerView.Adapter<BackgroundAdapter.BackgroundViewHolder> {

    private String[] backgroundFiles;
    private ArrayList<Integer> lockedItems;
    private Context context;

    /**
     * Holds the position bound most recently, set by animateItem; it is -1 before any bind.
     */
    private int selectedPosition = -1;

    public BackgroundAdapter(Context context, String[] backgroundFiles, ArrayList<Integer> lockedItems) {
        this.backgroundFiles = backgroundFiles;
        this.lockedItems = lockedItems;
        this.context = context;
    }

    @Override
    public BackgroundViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.background_item_view, null);
        return new BackgroundViewHolder(view);
    }

    @Override
    public void onViewDetachedFromWindow(BackgroundViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        holder.itemView.clearAnimation();
    }

    @Override
    public void onBindViewHolder(final BackgroundViewHolder holder, final int position) {
        // Disk caching is turned off for these asset images; centerCrop scales each one to fill
        // the thumbnail and trims the overflow.
        RequestOptions requestOptions = new RequestOptions();
        Glide.with(context)
                .load(AppState.assetUri(context, "backgrounds/"+backgroundFiles[position]))
                .apply(requestOptions.centerCrop().diskCacheStrategy(DiskCacheStrategy.NONE))
                .into(holder.thumbImage);

        // The int position is autoboxed and matched by value against the list entries, not used as
        // an index. With a list of [3, 7], the badge appears only at positions 3 and 7.
        holder.lockImage.setVisibility((lockedItems.contains(position)) ? View.VISIBLE : View.GONE);
        animateItem(holder.itemView, position);
    }

    private void animateItem(View view, int position) {
        // A new animation is loaded and started on each bind, so scrolling an item back into view
        // plays it again.
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.zoom_in);
        view.startAnimation(animation);
        selectedPosition = position;
    }

    @Override
    public int getItemCount() {
        return backgroundFiles.length;
    }

    public static class BackgroundViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbImage, lockImage;

        public BackgroundViewHolder(View view) {
            super(view);
            thumbImage = (ImageView) view.findViewById(R.id.bgThumb);
            lockImage = (ImageView) view.findViewById(R.id.lock);
        }
    }

    /**
     * Replaces the list and calls notifyDataSetChanged, so every visible item rebinds and checks
     * its badge again.
     */
    public void setLockedItems(ArrayList<Integer> lockedItems) {
        this.lockedItems = lockedItems;
        notifyDataSetChanged();
    }
}
