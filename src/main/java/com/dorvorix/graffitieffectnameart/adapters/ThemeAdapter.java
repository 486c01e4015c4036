/*
 * Grid adapter for the theme thumbnails. Each cell is sized to a square from the screen width and
 * loads its image from themes/thumbs in the assets. On tap it stores the theme name, without its
 * extension, in AppState.themeName, starts EditorActivity and shows an interstitial. The name is
 * written before startActivity, so it already holds the choice when the new activity is launched.
 */
package com.dorvorix.graffitieffectnameart.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dorvorix.graffitieffectnameart.R;
import com.dorvorix.graffitieffectnameart.activities.EditorActivity;
import com.dorvorix.graffitieffectnameart.utils.AdsHandler;
import com.dorvorix.graffitieffectnameart.utils.AppState;
import com.gummybutton.GummyButton;

public class ThemeAdapter extends RecyclerView.Adapter<ThemeAdapter.ThemeViewHolder> {

    private Context context;
    private String[] themeFiles;

    public ThemeAdapter(Context context, String[] themeFiles) {
        this.context = context;
        this.themeFiles = themeFiles;
    }

    @Override
    public ThemeViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflating with the parent and attachToRoot set to false resolves the item's XML layout
        // params against the RecyclerView without attaching the view twice.
        View view = LayoutInflater.from(context).inflate(R.layout.offline_theme_adapter, viewGroup,  false);
        return new ThemeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ThemeViewHolder holder, final int position) {

        // The cell is a square of half the width minus a fifteenth of it: on a 1080 px screen that
        // is 540 - 72 = 468 px per side.
        holder.card.getLayoutParams().width = (AppState.screenWidth / 2 ) - (AppState.screenWidth / 15);
        holder.card.getLayoutParams().height = (AppState.screenWidth / 2 ) - (AppState.screenWidth / 15);

        RequestOptions requestOptions = new RequestOptions();
        Glide.with(context)
                .load(AppState.assetUri(context, "themes/thumbs/" + themeFiles[position]))
                .apply(requestOptions.centerCrop().diskCacheStrategy(DiskCacheStrategy.NONE))
                .into(holder.thumbImage);

        // A new listener is attached on each bind with the final position captured then, so a
        // recycled holder always opens its current theme.
        holder.button.setAction(new GummyButton.ActionListener() {
            @Override
            public void onAction(MotionEvent event) {
                // Everything from the last dot on is cut off: "brick.png" gives "brick", and
                // "brick.wall.png" gives "brick.wall".
                AppState.themeName = themeFiles[position].substring(0, themeFiles[position].lastIndexOf("."));
                context.startActivity(new Intent(context, EditorActivity.class));
                // An interstitial is requested on every tap, right after the editor is started.
                AdsHandler.instance.showInterstitial();
            }
        });
    }

    @Override
    public int getItemCount() {
        return themeFiles.length;
    }

    public class ThemeViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbImage;
        public CardView card;
        public GummyButton button;

        public ThemeViewHolder(View view) {
            super(view);
            thumbImage = (ImageView) view.findViewById(R.id.thumb);
            card = (CardView) view.findViewById(R.id.mainCardView);
            button = (GummyButton)view.findViewById(R.id.btnTheme);
        }
    }
}
