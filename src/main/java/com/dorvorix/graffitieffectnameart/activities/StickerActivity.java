/*
 * Presents sticker images bundled in the app's assets as a five-column grid, with a horizontal row
 * of category icons above it. Tapping a sticker returns its asset path to the caller as the
 * "sticker_id" result extra. onCreate sets up the toolbar and calls setupRecyclerViews, which
 * fills categoryIcons and each per-category path list from an assets subfolder, then shows the
 * smiley list first. Both adapters are inner classes that read the activity's lists directly; a
 * category tap builds a new StickerListAdapter over the chosen list and installs it on the grid.
 */
package com.dorvorix.graffitieffectnameart.activities;

import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdView;
import com.dorvorix.graffitieffectnameart.R;
import com.dorvorix.graffitieffectnameart.utils.AdsHandler;
import com.gummybutton.GummyButton;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class StickerActivity extends AppCompatActivity {
    private RecyclerView stickerRecyclerView;
    private RecyclerView categoryRecyclerView;
    private StickerCategoryAdapter categoryAdapter;
    private StickerListAdapter stickerAdapter;
    /**
     * Index n in this list is the tab position that the switch in bindCategoryViewHolder maps to a
     * sticker list, so reordering icons changes which list each tab opens.
     */
    private ArrayList<Integer> categoryIcons = new ArrayList();
    private ArrayList<String> smileyStickers = new ArrayList();
    private ArrayList<String> animalStickers = new ArrayList();
    private ArrayList<String> loveStickers = new ArrayList();
    private ArrayList<String> heartStickers = new ArrayList();
    private ArrayList<String> smiley2Stickers = new ArrayList();
    private ArrayList<String> comicStickers = new ArrayList();
    private ArrayList<String> smiley3Stickers = new ArrayList();
    private ArrayList<String> celebrationStickers = new ArrayList();
    private ArrayList<String> category8Stickers = new ArrayList();
    private ArrayList<String> category9Stickers = new ArrayList();
    private ArrayList<String> category10Stickers = new ArrayList();
    private ArrayList<String> category11Stickers = new ArrayList();

    private void setupRecyclerViews() {
        this.stickerRecyclerView = (RecyclerView) findViewById(R.id.rv_sticker);
        // 5 columns. The view holder sizes each cell to width / 5 to match.
        this.stickerRecyclerView.setLayoutManager(new GridLayoutManager(this, 5, GridLayoutManager.VERTICAL, false));
        this.categoryRecyclerView = (RecyclerView) findViewById(R.id.rv_sticker_category);
        // A single scrolling row of category tabs.
        this.categoryRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // The lists are filled before the adapters are built, so the first layout pass already
        // sees the full item counts.
        loadCategoryIcons();
        loadSmileyStickers();
        loadAnimalStickers();
        loadLoveStickers();
        loadHeartStickers();
        loadSmiley2Stickers();
        loadComicStickers();
        loadSmiley3Stickers();
        loadCelebrationStickers();
        this.categoryAdapter = new StickerCategoryAdapter();
        this.categoryRecyclerView.setAdapter(this.categoryAdapter);
        // The grid starts on the smiley list, the same list the default case maps to tab position
        // 0.
        this.stickerAdapter = new StickerListAdapter(smileyStickers);
        this.stickerRecyclerView.setAdapter(this.stickerAdapter);
    }

    /**
     * Each name from AssetManager.list is prefixed with dirName and "/" so it opens from the
     * assets root; for example, dirName "stickers/heart" and file "h1.png" give
     * "stickers/heart/h1.png". A folder with no entries adds nothing. On IOException the trace is
     * printed and the list keeps whatever was added before the failure.
     */
    private void loadStickerList(String dirName, ArrayList<String> list) {
        AssetManager assets = getAssets();
        try {
            String[] fileNames = assets.list(dirName);
            if (fileNames != null && fileNames.length > 0) {
                for (int i = 0; i < fileNames.length; i++) {
                    list.add(dirName + "/" + fileNames[i]);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Eight icons, one per tab; their positions 0 to 7 select the smiley, animal, love, heart,
     * smiley2, comic, smiley3 and celebration lists in that order.
     */
    private void loadCategoryIcons() {
        this.categoryIcons.clear();
        this.categoryIcons.add(R.drawable.smiley1);
        this.categoryIcons.add(R.drawable.animal_37);
        this.categoryIcons.add(R.drawable.mix1_27);
        this.categoryIcons.add(R.drawable.mix1_20);
        this.categoryIcons.add(R.drawable.mix2_1);
        this.categoryIcons.add(R.drawable.mix2_68);
        this.categoryIcons.add(R.drawable.mix2_13);
        this.categoryIcons.add(R.drawable.time_18);
    }

    /**
     * Each loader clears its list first, so calling it again does not duplicate entries.
     */
    private void loadSmileyStickers() {
        this.smileyStickers.clear();
        loadStickerList("stickers/smiley",smileyStickers);
    }

    private void loadAnimalStickers() {
        this.animalStickers.clear();
        loadStickerList("stickers/animal", animalStickers);
    }

    private void loadLoveStickers() {
        this.loveStickers.clear();
        loadStickerList("stickers/love",loveStickers);
    }

    private void loadHeartStickers() {
        this.heartStickers.clear();
        loadStickerList("stickers/heart", heartStickers);
    }

    private void loadSmiley2Stickers() {
        this.smiley2Stickers.clear();
        loadStickerList("stickers/smiley2",smiley2Stickers);
    }

    private void loadComicStickers() {
        this.comicStickers.clear();
        loadStickerList("stickers/comic", comicStickers);
    }

    private void loadSmiley3Stickers() {
        this.smiley3Stickers.clear();
        loadStickerList("stickers/smiley3",smiley3Stickers);
    }

    private void loadCelebrationStickers() {
        this.celebrationStickers.clear();
        loadStickerList("stickers/celebration",celebrationStickers);
    }

    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * The banner and toolbar lookups need setContentView to have run first; setupRecyclerViews
     * runs last, once the views exist.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sticker);
        AdsHandler.instance.loadBanner((AdView) findViewById(R.id.adView));
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.colorAccent));
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back_white);
        setupRecyclerViews();
    }

    /**
     * Only the home item is handled, yet true is returned for any item.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    /**
     * Shows one list of asset paths. It keeps a reference to the activity's list, not a copy, so
     * the field initializer is replaced by the constructor argument.
     */
    private class StickerListAdapter extends RecyclerView.Adapter {
        private ArrayList<String> stickerPaths = new ArrayList();

        public class StickerItemViewHolder extends RecyclerView.ViewHolder {
            private ImageView stickerImage;

            public StickerItemViewHolder(View view) {
                super(view);
                this.stickerImage = (ImageView) view.findViewById(R.id.iv_sticker_list_item);
                // Each cell is a square of one fifth of the screen width to match the five grid
                // columns; for example, a 1080 px wide display gives 216 x 216 px cells.
                int width = getWindowManager().getDefaultDisplay().getWidth();
                this.stickerImage.getLayoutParams().width = width / 5;
                this.stickerImage.getLayoutParams().height = width / 5;
            }
        }

        public StickerListAdapter(ArrayList<String> stickerPaths) {
            this.stickerPaths = stickerPaths;
        }

        /**
         * try-with-resources closes the asset stream even when decoding fails. An IOException
         * yields null, and decodeStream also returns null for data it cannot decode; either way
         * the cell shows no image.
         */
        public Bitmap loadBitmap(String fileName) {
            AssetManager assets = getAssets();
            try (InputStream stream = assets.open(fileName)) {
                return BitmapFactory.decodeStream(stream);
            } catch (IOException e) {
                return null;
            }
        }

        public StickerItemViewHolder createStickerViewHolder(ViewGroup parent, int viewType) {
            // The item layout is inflated with no parent, so its root layout parameters are not
            // resolved against the grid.
            return new StickerItemViewHolder(LayoutInflater.from(StickerActivity.this).inflate(R.layout.sticker_list_item, null));
        }

        /**
         * The bitmap is decoded from assets on the main thread every time a cell is bound,
         * including on scroll-back. The click listener captures this bind's position, so the
         * returned path is the sticker currently shown in that cell.
         */
        public void bindStickerViewHolder(final StickerItemViewHolder stickerItemViewHolder, final int position) {
            stickerItemViewHolder.stickerImage.setImageBitmap(loadBitmap(this.stickerPaths.get(position)));
            stickerItemViewHolder.stickerImage.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("sticker_id", StickerListAdapter.this.stickerPaths.get(position));
                    // The interstitial is requested after finish() is called.
                    StickerActivity.this.setResult(RESULT_OK, returnIntent);
                    StickerActivity.this.finish();
                    AdsHandler.instance.showInterstitial();
                }
            });
        }

        public int getItemCount() {
            return this.stickerPaths.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindStickerViewHolder((StickerItemViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createStickerViewHolder( parent,  viewType);
        }
    }

    /**
     * One tab per entry in categoryIcons. A tap replaces the grid's adapter rather than changing
     * the list inside the current one.
     */
    private class StickerCategoryAdapter extends RecyclerView.Adapter {

        public class CategoryViewHolder extends RecyclerView.ViewHolder {
            private ImageView categoryImage;
            private GummyButton categoryButton;

            public CategoryViewHolder(View view) {
                super(view);
                this.categoryImage = (ImageView) view.findViewById(R.id.civ_sticker_category_item);
                this.categoryButton = (GummyButton) view.findViewById(R.id.btn_sticker_category_item);
            }
        }

        public CategoryViewHolder createCategoryViewHolder(ViewGroup parent, int viewType) {
            return new CategoryViewHolder(LayoutInflater.from(StickerActivity.this).inflate(R.layout.sticker_category_item, null));
        }

        public void bindCategoryViewHolder(final CategoryViewHolder categoryViewHolder, final int position) {
            // Glide loads the drawable resource id from categoryIcons into the round icon view.
            Glide.with(StickerActivity.this).load(categoryIcons.get(position)).into(categoryViewHolder.categoryImage);
            // The GummyButton overlay receives the tap and reports it through its ActionListener.
            categoryViewHolder.categoryButton.setAction(new GummyButton.ActionListener() {
                public void onAction(MotionEvent motionEvent) {
                    // Swap the sticker grid to the list of the tapped category
                    switch (position) {
                        case 1:
                            stickerAdapter = new StickerListAdapter(animalStickers);
                            break;
                        case 2:
                            stickerAdapter = new StickerListAdapter(loveStickers);
                            break;
                        case 3:
                            stickerAdapter = new StickerListAdapter(heartStickers);
                            break;
                        case 4:
                            stickerAdapter = new StickerListAdapter(smiley2Stickers);
                            break;
                        case 5:
                            stickerAdapter = new StickerListAdapter(comicStickers);
                            break;
                        case 6:
                            stickerAdapter = new StickerListAdapter(smiley3Stickers);
                            break;
                        case 7:
                            stickerAdapter = new StickerListAdapter(celebrationStickers);
                            break;
                        case 8:
                            stickerAdapter = new StickerListAdapter(category8Stickers);
                            break;
                        case 9:
                            stickerAdapter = new StickerListAdapter(category9Stickers);
                            break;
                        case 10:
                            stickerAdapter = new StickerListAdapter(category10Stickers);
                            break;
                        case 11:
                            stickerAdapter = new StickerListAdapter(category11Stickers);
                            break;
                        // Position 0 falls through to here and shows the smiley list.
                        default:
                            stickerAdapter = new StickerListAdapter(smileyStickers);
                            break;
                    }
                    // setAdapter swaps the grid to the new list and rebinds all visible cells from
                    // it.
                    stickerRecyclerView.setAdapter(stickerAdapter);
                    stickerAdapter.notifyDataSetChanged();
                }
            });
        }

        /**
         * The tab count follows categoryIcons, which loadCategoryIcons fills with eight entries.
         */
        public int getItemCount() {
            return categoryIcons.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindCategoryViewHolder((CategoryViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createCategoryViewHolder( parent,  viewType);
        }
    }
}
