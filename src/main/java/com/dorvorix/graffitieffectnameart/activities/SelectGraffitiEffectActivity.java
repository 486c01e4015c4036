/*
 * Effect-picker screen. It lists the thumbnail file names under themes/thumbs in the app's assets
 * and shows them in a two-column grid through ThemeAdapter, which opens the editor when a cell is
 * tapped. It also loads a banner ad, sets up a toolbar with a back arrow, and stores itself in
 * AppState.activity.
 */
package com.dorvorix.graffitieffectnameart.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.google.android.gms.ads.AdView;
import com.dorvorix.graffitieffectnameart.R;
import com.dorvorix.graffitieffectnameart.adapters.ThemeAdapter;
import com.dorvorix.graffitieffectnameart.utils.AdsHandler;
import com.dorvorix.graffitieffectnameart.utils.AppState;

import java.io.IOException;

public class SelectGraffitiEffectActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    private ThemeAdapter themeAdapter;
    private String[] themeFiles;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_graffiti_effect);
        AdsHandler.instance.loadBanner((AdView) findViewById(R.id.adView));

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.colorAccent));
        toolbar.setTitle("");
        toolbar.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back_white);

        AppState.activity = this;

        try {
            // AssetManager.list returns bare names without the folder prefix, such as "brick.png".
            // ThemeAdapter adds the prefix back to load each image and strips the extension to get
            // the theme name.
            themeFiles = getAssets().list("themes/thumbs");
        } catch (IOException e) {
            // On a read failure the array is set to null and passed to the adapter as it is.
            themeFiles = null;
            e.printStackTrace();
        }

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        themeAdapter = new ThemeAdapter(this, themeFiles);
        // A span count of 2 lays the cells out two per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(themeAdapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the up arrow acts; every item is reported as handled.
        if (item.getItemId() == android.R.id.home)
            onBackPressed();

        return true;
    }
}
