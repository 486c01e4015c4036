/*
 * Runs the graffiti name editor. A text from an opening dialog becomes one theme image per
 * character, and these images feed both the GraffitiView and a strip of LetterFragment tabs. The
 * user can then change shadow, background color, background asset or a cropped gallery image, and
 * the mask, and can layer text stickers, image stickers and vertically draggable tags over a
 * square canvas of AppState.screenSize. Results come back through onActivityResult from
 * TextActivity (908), StickerActivity (909), the gallery chooser (98) and the crop screen. A
 * rewarded video either unlocks a background position or removes the watermark, depending on
 * unlockPending at the time of the reward. SaveImageTask draws the graffiti image and a snapshot
 * of the sticker layer into one PNG and then hands its path to ShareActivity.
 */
package com.dorvorix.graffitieffectnameart.activities;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.graphics.Palette;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.dorvorix.graffitieffectnameart.R;
import com.dorvorix.graffitieffectnameart.adapters.BackgroundAdapter;
import com.dorvorix.graffitieffectnameart.fragments.LetterFragment;
import com.dorvorix.graffitieffectnameart.utils.AdsHandler;
import com.dorvorix.graffitieffectnameart.utils.AppState;
import com.dorvorix.graffitieffectnameart.utils.BitmapLoader;
import com.dorvorix.graffitieffectnameart.utils.RecyclerTouchListener;
import com.dorvorix.graffitieffectnameart.views.GraffitiView;
import com.gummybutton.GummyButton;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.rtugeek.android.colorseekbar.ColorSeekBar;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import libs.mjn.prettydialog.PrettyDialog;
import libs.mjn.prettydialog.PrettyDialogCallback;

import msl.sticker.view.ComponentInfo;
import msl.sticker.view.StickerView;
import msl.textmodule.TextInfo;
import msl.textmodule.TextStickerView;

/**
 * Listens for rewarded-ad events, sticker touch events and text-sticker callbacks. Every sticker
 * touch, rotate and scale callback here has an empty body, so those gestures need nothing from the
 * activity.
 */
public class EditorActivity extends AppCompatActivity implements RewardedVideoAdListener, StickerView.TouchEventListener, TextStickerView.TextCallback {
    /**
     * Holds the file names under the "backgrounds" asset folder, indexed by adapter position. It
     * stays null if the asset listing throws.
     */
    private String[] backgroundNames;

    private GraffitiView graffitiView;
    private SmartTabLayout tabLayout;
    private ViewPager viewPager;
    private GummyButton alphabetSettingsButton, shadowButton, backgroundButton;
    private GummyButton alphabetSettingsCloseButton, shadowCloseButton, backgroundCloseButton;
    private GummyButton galleryButton;
    /**
     * Holds the gap between the finger's raw Y and the dragged tag's top margin, taken at
     * ACTION_DOWN. Every tag's touch listener shares this one field.
     */
    private int dragOff_Y;
    private GummyButton addTextButton, addStickerButton, addTagButton;


    private RelativeLayout stickerLayout;
    private LinearLayout alphabetSettingsLayout, shadowLayout, backgroundLayout;
    private Animation slideUp, slideDown;
    private SeekBar shadowXSeekBar, shadowYSeekBar;
    private ColorSeekBar shadowColorSeekBar, backgroundColorSeekBar;
    private Switch maskSwitch;
    private FrameLayout mainFrameLayout;
    /**
     * Holds the text used when the opening dialog is cancelled, and the last text entered through
     * it.
     */
    private String text = "Love";
    // the first color callback of the background seek bar is ignored
    private Boolean editingText, skipBackgroundColorUpdate = true;
    // the text sticker whose edit was asked for last
    private TextStickerView editedTextView;
    /**
     * This value and the next few fields are the style defaults that openTextEditor sends to
     * TextActivity for a new text sticker.
     */
    private String fontName = "";
    private int textColor = Color.WHITE;
    private int textAlpha = 100;
    private int shadowColor = Color.BLACK;
    private int backgroundAlpha = 0;
    private float rotation = 0.0f;
    private RelativeLayout mainStickerLayout;
    private int backgroundColor = Color.BLACK;
    /**
     * "0" is the same default that onActivityResult uses when the result carries no bgDrawable.
     */
    private String backgroundDrawable = "0";
    private int shadowProgress = 0;
    private RecyclerView recyclerView;
    private BackgroundAdapter backgroundAdapter;
    /**
     * Holds the remove buttons of added tags, not the tags themselves. They are hidden before each
     * save so they don't show in the PNG. Removing a tag from the layout leaves its button in this
     * list.
     */
    private ArrayList<ImageView> tagViews = new ArrayList<>();
    /**
     * Lists the adapter positions that need a rewarded ad before they can be used. The list is
     * filled fresh in onCreate, so an unlock lasts only as long as this activity instance.
     */
    private ArrayList<Integer> lockedBackgroundIds = new ArrayList<>();

    /**
     * Holds the position of the locked background tapped last. onRewarded reads it to decide which
     * position to unlock.
     */
    private int selectedBackgroundIndex;
    private RewardedVideoAd rewardedAd;
    /**
     * unlockPending is true only while an ad started from the unlock dialog is pending.
     * watermarkRemoved is only ever set to true, so after the first watermark reward it stays
     * true.
     */
    private Boolean unlockPending = false, watermarkRemoved = false;
    private TextView waterMarkView;

    /**
     * Scales the color's existing alpha by the factor and keeps red, green and blue. For example,
     * opaque alpha 255 with factor 0.8 gives Math.round(204.0) = 204.
     */
    public static int withAlpha(int originalColor, float alpha) {
        int alpha1 = Math.round(Color.alpha(originalColor) * alpha);
        int red = Color.red(originalColor);
        int green = Color.green(originalColor);
        int blue = Color.blue(originalColor);

        return Color.argb(alpha1, red, green, blue);
    }

    /**
     * Multiplies by the system display density and truncates. At density 1.5, 140 dp gives 210 px,
     * and at density 2.75, 100 dp gives 275 px.
     */
    public static int dpToPx(Context context, int dp) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dp * density);
    }

    /**
     * Reads the image size with a bounds-only decode, then picks a scale so the longer side fits
     * AppState.screenSize, then asks BitmapLoader.load for a bitmap of that size. Images that
     * already fit keep scale 1.
     */
    private Bitmap loadScaledBitmap(Uri uri) {
        InputStream inputStream = null;
        try {
            inputStream = getContentResolver().openInputStream(uri);
        } catch (FileNotFoundException e) {
            e.printStackTrace();

        }
        float scale = 1.0f;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeStream only fills outWidth and outHeight and makes no
        // pixel bitmap.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(inputStream, null, options);
        int imageWidth = options.outWidth;
        int imageHeight = options.outHeight;
        try {
            inputStream = getContentResolver().openInputStream(uri);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // shrink so that the longer side fits the screen size
        if (imageWidth < imageHeight) {
            if (imageHeight > AppState.screenSize) {
                scale = (AppState.screenSize) / (imageHeight * 1.0f);
                Log.d("test", " if width " + AppState.screenSize + " imageHeight " + imageHeight + " scale " + scale);
            }
        } else {
            if (imageWidth > AppState.screenSize) {
                scale = (AppState.screenSize) / (imageWidth * 1.0f);
                Log.d("test", " else width " + AppState.screenSize + " imageWidth " + imageWidth + " scale " + scale);
            }
        }
        // Example: a 3000x4000 image with screenSize 1080 gives scale 1080/4000 = 0.27 and a
        // target of 810x1080. The int cast truncates fractional sizes.
        return BitmapLoader.load(this, uri, (int) (imageWidth * scale), (int) (imageHeight * scale));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editor);
        // Asks AdsHandler to fill the banner view in this layout.
        AdsHandler.instance.loadBanner((AdView) findViewById(R.id.adView));
        // These positions of the background list start locked. BackgroundAdapter receives the same
        // list, and onRewarded removes unlocked positions from it.
        lockedBackgroundIds.add(1);
        lockedBackgroundIds.add(4);
        lockedBackgroundIds.add(5);
        lockedBackgroundIds.add(7);
        lockedBackgroundIds.add(8);
        lockedBackgroundIds.add(10);
        lockedBackgroundIds.add(12);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.colorAccent));
        toolbar.setTitle("");
        toolbar.setSubtitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back_white);
        // The listener is set before the first load so that load failures and rewards reach this
        // activity's callbacks.
        rewardedAd = MobileAds.getRewardedVideoAdInstance(this);
        rewardedAd.setRewardedVideoAdListener(this);
        loadRewardedAd();
        slideUp = AnimationUtils.loadAnimation(this, R.anim.slide_up);
        slideDown = AnimationUtils.loadAnimation(this, R.anim.slide_down);

        // Each name is later loaded as "backgrounds/<name>" when an unlocked position is tapped.
        try {
            backgroundNames = getAssets().list("backgrounds");
        } catch (IOException e) {
            backgroundNames = null;
            e.printStackTrace();
        }
        graffitiView = findViewById(R.id.graffitiView);
        tabLayout = findViewById(R.id.viewpagertab);
        viewPager = findViewById(R.id.viewpager);
        alphabetSettingsButton = findViewById(R.id.btnAlphabetSettings);
        shadowButton = findViewById(R.id.btnShaddow);
        backgroundButton = findViewById(R.id.btnBackground);
        alphabetSettingsCloseButton = findViewById(R.id.btnAlphabetSettingsClose);
        shadowCloseButton = findViewById(R.id.btnShadowClose);
        backgroundCloseButton = findViewById(R.id.btnBackgroundClose);
        galleryButton = findViewById(R.id.btnGallery);
        addTextButton = findViewById(R.id.btnAddText);
        addStickerButton = findViewById(R.id.btnAddSticker);
        addTagButton = findViewById(R.id.btnAddTag);
        stickerLayout = findViewById(R.id.stickerLayout);
        alphabetSettingsLayout = findViewById(R.id.alphabetSettingsLayout);
        shadowLayout = findViewById(R.id.shadowLayout);
        backgroundLayout = findViewById(R.id.backgroundLayout);
        shadowXSeekBar = findViewById(R.id.shadowXSeekbar);
        shadowYSeekBar = findViewById(R.id.shadowYSeekbar);
        shadowColorSeekBar = findViewById(R.id.shadowColorSeekbar);
        backgroundColorSeekBar = findViewById(R.id.backgroundColorSeekbar);
        recyclerView = findViewById(R.id.recyclerBackground);
        maskSwitch = findViewById(R.id.maskSwich);
        mainFrameLayout = findViewById(R.id.mainFramelayout);
        mainStickerLayout = findViewById(R.id.mainStickerLayout);
        waterMarkView = findViewById(R.id.waterMark);


        // The graffiti view and both sticker layers are all sized to the same screenSize square.
        // At save time the snapshot of mainStickerLayout is scaled onto the graffiti image, so
        // both layers cover the same area.
        graffitiView.getLayoutParams().width = AppState.screenSize;
        graffitiView.getLayoutParams().height = AppState.screenSize;

        mainStickerLayout.getLayoutParams().width = AppState.screenSize;
        mainStickerLayout.getLayoutParams().height = AppState.screenSize;
        stickerLayout.getLayoutParams().width = AppState.screenSize;
        stickerLayout.getLayoutParams().height = AppState.screenSize;

        // The view is stored in AppState so code outside this activity can reach the same
        // instance.
        AppState.graffitiView = graffitiView;
        // The dialog cannot be cancelled, and it is the only place where LoadGraffitiTask starts,
        // so letters and tabs appear only after one of its buttons is pressed.
        showTextInputDialog();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        backgroundAdapter = new BackgroundAdapter(this, backgroundNames, lockedBackgroundIds);
        recyclerView.setAdapter(backgroundAdapter);
        // Background taps go through RecyclerTouchListener. Long presses do nothing.
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(this, recyclerView, new RecyclerTouchListener.OnItemClickListener() {
            @Override
            public void onClick(View view, int position) {
                // A position present in lockedBackgroundIds is locked. Tapping it offers a rewarded
                // ad, and only positions missing from the list load their asset directly.
                if (lockedBackgroundIds.contains(position)) {
                    // Keeps the tapped position for onRewarded, which runs later after the ad.
                    selectedBackgroundIndex = position;
                    PrettyDialog prettyDialog = new PrettyDialog(EditorActivity.this);
                    prettyDialog.setCancelable(true);
                    prettyDialog
                            .setTitle("Unlock Background!")
                            .setMessage("Watch A Video Ad to Temporarily Unlock This Background.")
                            .setIcon(R.drawable.pdlg_icon_info)
                            .setIconTint(R.color.pdlg_color_blue)
                            .addButton("Watch Video Ad", R.color.pdlg_color_white, R.color.pdlg_color_green, new PrettyDialogCallback() {
                                @Override
                                public void onClick() {
                                    // Set before showing so that onRewarded unlocks a background
                                    // instead of removing the watermark.
                                    unlockPending = true;
                                    if (rewardedAd.isLoaded()) {
                                        rewardedAd.show();
                                    } else {
                                        // When no ad is ready, a new load starts and the user sees
                                        // a connection message. No ad plays in that case.
                                        loadRewardedAd();
                                        Toast.makeText(EditorActivity.this, "No Internet Connection Found!", Toast.LENGTH_SHORT).show();
                                    }
                                    prettyDialog.dismiss();

                                }
                            })

                            .addButton("Cancel", R.color.pdlg_color_white, R.color.pdlg_color_red, new PrettyDialogCallback() {
                                @Override
                                public void onClick() {
                                    prettyDialog.dismiss();

                                }
                            })
                            .show();
                } else {
                    // Builds the asset path from the tapped position, so backgroundNames and the
                    // adapter must use the same order.
                    graffitiView.setBackgroundImageForGraffitiImage(AppState.loadBitmap(EditorActivity.this, "backgrounds/" + backgroundNames[position]));
                }
            }

            @Override
            public void onLongClick(View view, int position) {
            }
        }));
        // A tap on the frame outside any sticker hides every sticker's selection border.
        mainFrameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideAllBorders();
            }
        });
        addTextButton.setAction(new GummyButton.ActionListener() {
            @Override
            public void onAction(MotionEvent e) {
                openTextEditor();
            }
        });
        addStickerButton.setAction(new GummyButton.ActionListener() {
            @Override
            public void onAction(MotionEvent e) {
                // StickerActivity answers with request code 909 and the chosen sticker's id in
                // "sticker_id".
                startActivityForResult(new Intent(EditorActivity.this, StickerActivity.class), 909);
            }
        });
        addTagButton.setAction(new GummyButton.ActionListener() {
            @Override
            public void onAction(MotionEvent e) {
                showAddTagDialog();
            }
        });
        maskSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only passes the switch state to GraffitiView. The masking itself happens in that
                // view.
                graffitiView.setMaskEnabled(isChecked);
            }
        });
        galleryButton.setAction(new GummyButton.ActionListener() {
            @Override
            public void onAction(MotionEvent e) {
                pickImageFromGallery();
            }
        });
        backgroundButton.setAction(new GummyButton.ActionListener() {
            @Override
            public void onAction(MotionEvent e) {
                // Each open button shows its panel with the slide-up animation.
                backgroundLayout.setVisibility(View.VISIBLE);
                backgroundLayout.startAnimation(slideUp);
            }
        });
        backgroundCloseButton.setAction(new GummyButton.ActionListener() {
            @Override
            public void onAction(MotionEvent e) {
                // Each of the three close buttons hides its panel and then asks AdsHandler for an
                // interstitial.
                backgroundLayout.setVisibility(View.GONE);
                backgroundLayout.startAnimation(slideDown);
                AdsHandler.instance.showInterstitial();
            }
        });
        shadowButton.setAction(new GummyButton.ActionListener() {
            @Override
            public void onAction(MotionEvent e) {
                shadowLayout.setVisibility(View.VISIBLE);
                shadowLayout.startAnimation(slideUp);
            }
        });
        shadowCloseButton.setAction(new GummyButton.ActionListener() {
            @Override
            public void onAction(MotionEvent e) {
                shadowLayout.setVisibility(View.GONE);
                shadowLayout.startAnimation(slideDown);
                AdsHandler.instance.showInterstitial();

            }
        });
        alphabetSettingsButton.setAction(new GummyButton.ActionListener() {
            @Override
            public void onAction(MotionEvent e) {
                alphabetSettingsLayout.setVisibility(View.VISIBLE);
                alphabetSettingsLayout.startAnimation(slideUp);
            }
        });
        alphabetSettingsCloseButton.setAction(new GummyButton.ActionListener() {
            @Override
            public void onAction(MotionEvent e) {
                alphabetSettingsLayout.setVisibility(View.GONE);
                alphabetSettingsLayout.startAnimation(slideDown);
                AdsHandler.instance.showInterstitial();
            }
        });
        shadowXSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Shifts the progress so the offset can go negative: progress 0 gives -100,
                // progress 100 gives 0 and progress 150 gives +50. The Y bar below uses the same
                // mapping.
                graffitiView.setShadowXForGraffitiImage(progress - 100);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        shadowYSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                graffitiView.setShadowYForGraffitiImage(progress - 100);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        shadowColorSeekBar.setOnColorChangeListener(new ColorSeekBar.OnColorChangeListener() {
            @Override
            public void onColorChangeListener(int colorBarPosition, int alphaBarPosition, int color) {
                // Every color change from this bar goes straight to the graffiti shadow, including
                // the first one.
                graffitiView.setShadowColorForGraffitiImage(color);

            }
        });
        backgroundColorSeekBar.setOnColorChangeListener(new ColorSeekBar.OnColorChangeListener() {
            @Override
            public void onColorChangeListener(int colorBarPosition, int alphaBarPosition, int color) {
                if (!skipBackgroundColorUpdate) {
                    graffitiView.setBackgroundColorForGraffitiImage(color);
                }
                // The flag is cleared after every callback, so every color from the second
                // callback on is applied.
                skipBackgroundColorUpdate = false;
            }
        });
    }

    /**
     * Returns the swatch with the largest population. On a tie the earlier swatch stays. A null
     * palette or a palette with no swatches gives null.
     */
    private Palette.Swatch findLargestSwatch(Palette palette){
        Palette.Swatch currentSwatch = null;
        if (palette != null){
            for (Palette.Swatch swatch:palette.getSwatches()){
                if ((currentSwatch == null) || swatch.getPopulation() > currentSwatch.getPopulation()){
                    currentSwatch = swatch;
                }
            }
        }
        return currentSwatch;
    }

    /**
     * UCrop.getOutput gives the URI of the cropped file. That file is scaled down to the screen
     * size before it becomes the graffiti background.
     */
    private void handleCropResult(Intent result){
        final Uri resultUri = UCrop.getOutput(result);
        if (resultUri == null){
            Toast.makeText(EditorActivity.this,"Can not retrieve cropped image.",Toast.LENGTH_SHORT).show();
        } else {
            graffitiView.setBackgroundImageForGraffitiImage(loadScaledBitmap(resultUri));
        }
    }

    /**
     * Interpolates in ARGB space from one color to the other over 1500 ms and sets each frame's
     * value as the view's background.
     */
    private void animateBackgroundColor(TextView target,int from , int to){
        ValueAnimator animator = ValueAnimator.ofObject(new ArgbEvaluator(),from,to);
        animator.setDuration(1500);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                target.setBackgroundColor((Integer) valueAnimator.getAnimatedValue());
            }
        });
        animator.start();
    }

    /**
     * The animation always starts from the colorTag resource color, not from the view's current
     * background. It ends at the largest swatch with its alpha scaled to 0.8. Nothing changes when
     * no swatch is found.
     */
    private void applyPaletteBackground(TextView v , Palette palette){
        Palette.Swatch largestSwatch = findLargestSwatch(palette);
        if (largestSwatch != null){
            int currentColor = ContextCompat.getColor(this,R.color.colorTag);
            int adjustedColor = withAlpha(largestSwatch.getRgb(),0.8f);
            animateBackgroundColor(v,currentColor,adjustedColor);

        }
    }

    /**
     * Builds one pager tab per character and passes the same bitmaps to GraffitiView. For "Love"
     * the tabs are L, O, V, E, and the bundles carry 'l', 'o', 'v', 'e' with indexes 0 to 3.
     * letterBitmaps must have at least text.length() entries.
     */
    private void setupAlphabetTabs(String text, ArrayList<Bitmap> letterBitmaps) {
        // AppState.letterWidths and letterHeights are parallel lists indexed by letter position.
        // They are cleared first so a second run does not append to the old sizes.
        AppState.letterWidths.clear();
        AppState.letterHeights.clear();
        graffitiView.setGraffitiTextImages(letterBitmaps);
        pagerItems = new FragmentPagerItems(this);

        for (int i = 0; i < text.length(); i++) {
            Bundle bundle = new Bundle();
            bundle.putChar(AppState.CHAR_KEY, text.toLowerCase().charAt(i));
            bundle.putInt(AppState.INDEX_KEY, i);
            pagerItems.add(FragmentPagerItem.of("" + text.toUpperCase().charAt(i), LetterFragment.class, bundle));
            AppState.letterWidths.add(letterBitmaps.get(i).getWidth());
            AppState.letterHeights.add(letterBitmaps.get(i).getHeight());

        }

        // New item and adapter objects are made on every call and replace the pager's adapter.
        pagerAdapter = new FragmentPagerItemAdapter(getSupportFragmentManager(), pagerItems);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setViewPager(viewPager);

    }

    /**
     * Places a new image sticker at 100 dp from the top-left with a 140 dp square size and no
     * rotation. The path argument becomes the source type and id becomes the sticker id. The
     * onActivityResult caller passes "res_id" as the path and a null bitmap.
     */
    private void addStickerView(String path, String id, Bitmap bitmap) {

        ComponentInfo info = new ComponentInfo();
        info.setPosX(dpToPx(this, 100));
        info.setPosY(dpToPx(this, 100));
        info.setWidth(dpToPx(this, 140));
        info.setHeight(dpToPx(this, 140));
        info.setRotation(0f);
        info.setSourceType(path);
        info.setBitmap(bitmap);
        info.setColorName("white");
        info.setType("STICKER");
        info.setOpacity(100);
        info.setColor(0);
        info.setStickerId(id);
        info.setOrder(0);
        info.setCoordinates("0,0");

        StickerView sticker = new StickerView(this);
        // The sticker gets the full display size rather than the canvas size.
        sticker.setDisplaySize(getWindowManager().getDefaultDisplay().getWidth(), getWindowManager().getDefaultDisplay().getHeight());
        sticker.setComponentInfo(info);

        // generateViewId gives a unique id, so stickers added one after another don't share ids.
        sticker.setId(View.generateViewId());
        stickerLayout.addView(sticker);

        sticker.setTouchEventListener(this);
        // The new sticker starts selected. hideAllBorders clears the border later.
        sticker.setBorderVisibility(true);
    }

    /**
     * Loads "themes/<AppState.themeName>/<lowercase char>.png" once for each character, in order.
     * For "Love" the files are l.png, o.png, v.png and e.png. LoadGraffitiTask calls this off the
     * UI thread.
     */
    private ArrayList<Bitmap> loadLetterBitmaps(String text) {
        ArrayList<Bitmap> bitmaps = new ArrayList<>();
        for (int i = 0; i < text.length(); i++) {
            bitmaps.add(AppState.loadBitmap(this, "themes/" + AppState.themeName + "/" + text.toLowerCase().charAt(i) + ".png"));
        }

        return bitmaps;
    }


    /**
     * Crops to a 1:1 aspect ratio to match the square canvas. Every crop writes to the same
     * "SampleCropImage" cache file and so replaces the previous one.
     */
    private void startCrop(Uri uri) {
        UCrop.of(uri, Uri.fromFile(new File(getCacheDir(), "SampleCropImage")))
                .withAspectRatio(1f, 1f)
                .start(this);


    }

    @Override
    public void onBackPressed() {
        // Back always goes through the confirmation dialog first.
        showExitDialog();
    }

    private void showExitDialog() {
        final PrettyDialog prettyDialog = new PrettyDialog(EditorActivity.this);
        prettyDialog.setCancelable(true);
                                prettyDialog
                                .setTitle("Exit?")
                                .setMessage("All your progress will be lost. Do you want to continue?")
                                .setIcon(R.drawable.pdlg_icon_info)
                                .setIconTint(R.color.pdlg_color_blue)
                                .addButton("Exit", R.color.pdlg_color_white, R.color.pdlg_color_red, new PrettyDialogCallback() {
                                    @Override
                                    public void onClick() {
                                        // Calls the superclass's onBackPressed directly, because
                                        // calling this class's override would only open the dialog
                                        // again.
                                        EditorActivity.super.onBackPressed();
                                    }
                                })

                                .addButton("Cancel", R.color.pdlg_color_white, R.color.pdlg_color_green, new PrettyDialogCallback() {
                                    @Override
                                    public void onClick() {
                                        prettyDialog.dismiss();

                                    }
                                })
                                .show();
    }


    private void loadRewardedAd() {
        // The ad unit id comes from the "rewarded" string resource.
        rewardedAd.loadAd(getResources().getString(R.string.rewarded), new AdRequest.Builder().build());
    }


    @Override
    public void onRewardedVideoAdLoaded() {

    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
        // Asks for a new ad right away after any load failure, whatever the error code.
        loadRewardedAd();
    }

    // the reward either unlocks the chosen background or removes the watermark
    @Override
    public void onRewarded(RewardItem rewardItem) {
        if (unlockPending) {
            // Wrapping the position in Integer calls remove(Object), which removes the value.
            // remove(int) would remove by index instead: position 7 removes the value 7, not the
            // eighth element.
            lockedBackgroundIds.remove(new Integer(selectedBackgroundIndex));
            // Gives the adapter the shrunk list so the tapped position stops showing as locked.
            backgroundAdapter.setLockedItems(lockedBackgroundIds);
            Toast.makeText(EditorActivity.this, "Background Unlocked Temporarily!", Toast.LENGTH_SHORT).show();
        } else {
            waterMarkView.setVisibility(View.GONE);
            watermarkRemoved = true;
        }
        // Reset after every reward, so the next ad counts as a watermark ad unless the unlock
        // dialog sets the flag again.
        unlockPending = false;
    }

    @Override
    public void onRewardedVideoAdOpened() {

    }

    @Override
    public void onRewardedVideoStarted() {

    }

    @Override
    public void onRewardedVideoAdClosed() {
        // Starts loading the next ad on every close. The save runs only once a watermark reward
        // has been earned.
        loadRewardedAd();
        if (watermarkRemoved) {
            hideAllBorders();
            for (int i = 0; i < tagViews.size(); i++) {
                if (tagViews.get(i) != null) {
                    // INVISIBLE hides a tag's remove button but keeps its space in the layout.
                    tagViews.get(i).setVisibility(View.INVISIBLE);
                }
            }
            new SaveImageTask().execute();

        }
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    @Override
    public void onRewardedVideoCompleted() {

    }

    @Override
    protected void onDestroy() {
        // Releases the rewarded ad before the activity is torn down.
        rewardedAd.destroy(this);
        super.onDestroy();
    }

    @Override
    public void onTextSelected() {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 101 comes from pickImageFromGallery. When the permission is granted the picker
        // opens again. When it is denied nothing happens.
        switch (requestCode) {
            case 101:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    pickImageFromGallery();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    /**
     * When Android says a rationale should be shown, the permission is asked for only after Ok.
     * Cancel has a null listener and just closes the dialog.
     */
    protected void requestPermissionWithRationale(final String permission, final String rationale, final int requestCode) {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
            showAlertDialog("Permission Needed!", rationale,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(EditorActivity.this,
                                    new String[]{permission}, requestCode);
                        }
                    }, "Ok", null, "Cancel");
        } else {
            ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
        }
    }

    /**
     * Builds a two-button alert. A null listener makes its button simply dismiss the dialog.
     */
    protected void showAlertDialog(String title, String msg, DialogInterface.OnClickListener onPositiveButtonClick,
                                   String positiveText, DialogInterface.OnClickListener onNegativeButtonClick,
                                   String negativeText) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(msg);
        builder.setPositiveButton(positiveText, onPositiveButtonClick);
        builder.setNegativeButton(negativeText, onNegativeButtonClick);
        builder.show();
    }

    @Override
    public void onTouchDown(View view) {

    }

    @Override
    public void onTouchMove(View view) {

    }

    @Override
    public void onTouchUp(View view) {

    }

    @Override
    public void onRotateDown(View view) {

    }

    @Override
    public void onRotateMove(View view) {

    }

    @Override
    public void onRotateUp(View view) {

    }

    @Override
    public void onScaleDown(View view) {

    }

    @Override
    public void onScaleMove(View view) {

    }

    @Override
    public void onScaleUp(View view) {

    }

    /**
     * This writes the composed image as a PNG under AppState.folderName in external storage, has the media
     * scanner index it, then opens ShareActivity with the saved path.
     */
    private class SaveImageTask extends AsyncTask {
        /**
         * Set in doInBackground and read in onPostExecute, which uses it only when no exception
         * was returned.
         */
        File actualImagefile;

        @Override
        protected Object doInBackground(Object[] objects) {
            OutputStream fOut = null;
            try {
                // The output folder is AppState.folderName under the external storage root. It is
                // created if missing.
                File path = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + AppState.folderName + "/");
                if (!path.exists()) {
                    path.mkdirs();
                }
                // The file name comes from the current time to the second.
                String now = new SimpleDateFormat("dd_MM_yyyy_hh_mm_ss").format(System.currentTimeMillis());
                File imageFile = new File(path, now + ".png");
                actualImagefile = imageFile;

                imageFile.createNewFile();
                fOut = new FileOutputStream(imageFile);
                // The output is square, with its side set to the graffiti image width. The
                // graffiti image is drawn first, at the origin.
                Bitmap finalBitmap = Bitmap.createBitmap(graffitiView.getGraffitiImageWidth(), graffitiView.getGraffitiImageWidth(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(finalBitmap);
                canvas.drawBitmap(graffitiView.getFinalGraffitiImage(), 0, 0, null);

                // Takes a snapshot of the sticker layer, scales it to the same square without
                // filtering, and draws it on top so stickers, text and tags cover the graffiti.
                Bitmap tempbitmap = AppState.toBitmap(mainStickerLayout);
                Bitmap tempResizedbitmap = Bitmap.createScaledBitmap(tempbitmap, graffitiView.getGraffitiImageWidth(), graffitiView.getGraffitiImageWidth(), false);

                canvas.drawBitmap(tempResizedbitmap, 0, 0, null);

                // PNG is lossless, so the quality value of 100 does not change the output.
                finalBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                fOut.flush();
                fOut.close();

                MediaScannerConnection.scanFile(EditorActivity.this, new String[]{imageFile.getAbsolutePath()}, null, new MediaScannerConnection.MediaScannerConnectionClient() {
                    @Override
                    public void onMediaScannerConnected() {

                    }

                    @Override
                    public void onScanCompleted(String path, Uri uri) {

                    }
                });
            } catch (Exception e) {
                // Failures are logged here and returned, not rethrown, so onPostExecute runs in
                // every case and reports them.
                Log.e("saveToExternalStorage()", e.getMessage());
                if (fOut != null) {
                    try {
                        fOut.close();
                    } catch (IOException ignored) {
                    }
                }
                // Returning the exception instead of null is what tells onPostExecute that the
                // save failed.
                return e;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            // The progressDialog field is shared with LoadGraffitiTask. This task's own
            // onPreExecute created the instance dismissed here.
            progressDialog.dismiss();
            if (o != null) {
                Toast.makeText(EditorActivity.this, "Image Not Saved", Toast.LENGTH_SHORT).show();
                return;
            }
            // Runs a second media scan of the saved path after the write has succeeded.
            MediaScannerConnection.scanFile(EditorActivity.this, new String[]{actualImagefile.getAbsolutePath()}, null, new MediaScannerConnection.MediaScannerConnectionClient() {
            @Override
            public void onMediaScannerConnected() {

            }

            @Override
            public void onScanCompleted(String path, Uri uri) {

            }
        });
        Toast
                .makeText(EditorActivity.this, "Image Saved Successfully", Toast.LENGTH_SHORT)
                .show();
                // This finishes both the activity held in AppState.activity and this one,
                // so pressing back in the share screen returns to neither.
                startActivity(new Intent(EditorActivity.this, ShareActivity.class).putExtra("saved_path", actualImagefile.getAbsolutePath()));
                AppState.activity.finish();
                EditorActivity.this.finish();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(EditorActivity.this);
            progressDialog.setTitle("Please Wait");
            progressDialog.setMessage("Saving Image");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    /**
     * Clears the border of every text and image sticker in stickerLayout. Tags are inflated
     * layouts, not stickers, so they are skipped.
     */
    public void hideAllBorders() {
        int count = stickerLayout.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = stickerLayout.getChildAt(i);
            if (view instanceof TextStickerView) {
                ((TextStickerView) view).setBorderVisibility(false);
            }
            if (view instanceof StickerView) {
                ((StickerView) view).setBorderVisibility(false);
            }
        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    /**
     * This decodes the letter images in doInBackground and builds the letter tabs from them in
     * onPostExecute, on the UI thread, behind a non-cancelable progress dialog. It then refreshes
     * the graffiti image and tints the watermark from the first letter's colors.
     */
    private class LoadGraffitiTask extends AsyncTask<Void, Void, ArrayList<Bitmap>> {
        /**
         * Holds the text whose letters are loaded. onPostExecute uses it for the tab titles.
         */
        private String graffitiText;

        private LoadGraffitiTask(String graffitiText) {
            this.graffitiText = graffitiText;
        }

        @Override
        protected ArrayList<Bitmap> doInBackground(Void... voids) {
            // Only the asset decoding runs here, off the UI thread. All view work waits for
            // onPostExecute.
            return loadLetterBitmaps(graffitiText);
        }

        @Override
        protected void onPostExecute(ArrayList<Bitmap> letterBitmaps) {
            super.onPostExecute(letterBitmaps);
            progressDialog.dismiss();
            setupAlphabetTabs(graffitiText, letterBitmaps);
            graffitiView.refreshGraffitiImage();
            // Reads the first letter's colors. The text is never empty here, because the OK button
            // rejects empty input and Cancel uses the default text.
            Palette.Builder paletteBuilder = Palette.from(letterBitmaps.get(0));
            Palette palette = paletteBuilder.generate();
            applyPaletteBackground(waterMarkView,palette);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(EditorActivity.this);
            progressDialog.setTitle("Please Wait");
            progressDialog.setMessage("Loading Graffiti Editor");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }


    /**
     * Clearing editingText makes the result from TextActivity add a new text sticker. The extras
     * carry an empty text, the default style fields, a 100 dp start position and a 200 dp size.
     */
    private void openTextEditor() {
        editingText = false;
        Intent intent = new Intent(EditorActivity.this, TextActivity.class);
        Bundle bundle = new Bundle();
        bundle.putFloat("X", dpToPx(EditorActivity.this, 100));
        bundle.putFloat("Y", dpToPx(EditorActivity.this, 100));
        bundle.putInt("wi", dpToPx(EditorActivity.this, 200));
        bundle.putInt("he", dpToPx(EditorActivity.this, 200));
        bundle.putString("text", "");
        bundle.putString("fontName", fontName);
        bundle.putInt("tColor", textColor);
        bundle.putInt("tAlpha", textAlpha);
        bundle.putInt("shadowColor", shadowColor);
        bundle.putInt("shadowProg", shadowProgress);
        bundle.putString("bgDrawable", backgroundDrawable);
        bundle.putInt("bgColor", backgroundColor);
        bundle.putInt("bgAlpha", backgroundAlpha);
        bundle.putFloat("rotation", rotation);
        // Only a new text gets the "view" extra. onTextEdit does not send it.
        bundle.putString("view", "mosaic");

        intent.putExtras(bundle);
        startActivityForResult(intent, 908);
    }

    /**
     * Sends every field of the edited sticker's TextInfo so TextActivity opens with its current
     * state. The result returns under the same code, 908.
     */
    @Override
    public void onTextEdit() {
        editingText = true;

        // Each text sticker's callback records itself in editedTextView before calling this.
        TextInfo info = editedTextView.getTextInfo();

        Intent intent = new Intent(this, TextActivity.class);
        Bundle bundle = new Bundle();
        bundle.putFloat("X", info.getPosX());
        bundle.putFloat("Y", info.getPosY());
        bundle.putInt("wi", info.getWidth());
        bundle.putInt("he", info.getHeight());
        bundle.putString("text", info.getText());
        bundle.putString("fontName", info.getFontName());
        bundle.putInt("tColor", info.getTextColor());
        bundle.putInt("tAlpha", info.getTextAlpha());
        bundle.putInt("shadowColor", info.getShadowColor());
        bundle.putInt("shadowProg", info.getShadowProg());
        bundle.putString("bgDrawable", info.getBgDrawable());
        bundle.putInt("bgColor", info.getBgColor());
        bundle.putInt("bgAlpha", info.getBgAlpha());
        bundle.putFloat("rotation", info.getRotation());
        intent.putExtras(bundle);
        startActivityForResult(intent, 908);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with any other code, such as a cancelled picker, are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 908:
                    // Each key falls back to a default when missing. For example, a missing size
                    // gives 200 dp and a missing bgAlpha gives 255.
                    Bundle bundle = data.getExtras();
                    TextInfo info = new TextInfo();
                    info.setPosX(bundle.getFloat("X", 0));
                    info.setPosY(bundle.getFloat("Y", 0));
                    info.setWidth(bundle.getInt("wi", dpToPx(EditorActivity.this, 200)));
                    info.setHeight(bundle.getInt("he", dpToPx(EditorActivity.this, 200)));
                    info.setText(bundle.getString("text", ""));
                    info.setFontName(bundle.getString("fontName", ""));
                    info.setTextColor(bundle.getInt("tColor", Color.parseColor("#4149b6")));
                    info.setTextAlpha(bundle.getInt("tAlpha", 100));
                    info.setShadowColor(bundle.getInt("shadowColor", Color.parseColor("#7641b6")));
                    info.setShadowProg(bundle.getInt("shadowProg", 5));
                    info.setBgColor(bundle.getInt("bgColor", 0));
                    info.setBgDrawable(bundle.getString("bgDrawable", "0"));
                    info.setBgAlpha(bundle.getInt("bgAlpha", 255));
                    info.setRotation(bundle.getFloat("rotation", 0));

                    // onTextEdit sets editingText and openTextEditor clears it. The result
                    // therefore either replaces the info of the edited text sticker or adds a new
                    // text sticker on top.
                    if (editingText) {
                        editedTextView.setTextInfo(info);
                        editingText = false;
                        break;
                    }
                    hideAllBorders();
                    // The view is added to the layout before its info is set, and it ends up above
                    // all earlier layers.
                    final TextStickerView view = new TextStickerView(this);
                    stickerLayout.addView(view);
                    view.setTextInfo(info);
                    // The callback holds this view, so a later edit request records exactly this
                    // sticker in editedTextView.
                    view.setTextCallback(new TextStickerView.TextCallback() {
                        @Override
                        public void onTextSelected() {
                            EditorActivity.this.onTextSelected();
                        }

                        @Override
                        public void onTextEdit() {
                            editedTextView = view;
                            EditorActivity.this.onTextEdit();
                        }
                    });
                    view.setBorderVisibility(true);
                    break;

                case 909:

                    // The id read from "sticker_id" becomes the sticker id, with "res_id" as the
                    // source type and no bitmap.
                    String stickerPath = data.getStringExtra("sticker_id");
                    addStickerView("res_id", stickerPath, null);

                    break;

                case 98:
                    // A null URI means the chooser returned no image, so the crop step is skipped.
                    final Uri selectedUri = data.getData();
                    if (selectedUri != null) {
                        startCrop(selectedUri);
                    } else {
                        Toast.makeText(EditorActivity.this, "Can not retrieve selected image.", Toast.LENGTH_SHORT).show();
                    }
                    break;
                // start(activity) in startCrop uses UCrop's request code.
                case UCrop.REQUEST_CROP:
                    handleCropResult(data);
                    // An interstitial is requested after every successful crop.
                    AdsHandler.instance.showInterstitial();
                    break;
            }
        }
    }

    /**
     * Shows a dialog that turns the typed text into a tag view inside stickerLayout. Tapping
     * outside the dialog cancels it.
     */
    private void showAddTagDialog() {
        final Dialog dialog = new Dialog(EditorActivity.this);
        dialog.setContentView(R.layout.add_tag_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.setCancelable(true);

        final EditText editText = (EditText) dialog.findViewById(R.id.et_add_tag);

        GummyButton buttonAdd = (GummyButton) dialog.findViewById(R.id.gb_add_tag);
        GummyButton buttonCancel = (GummyButton) dialog.findViewById(R.id.gb_cancel_tag);

        buttonAdd.setAction(new GummyButton.ActionListener() {
            @Override
            public void onAction(MotionEvent e) {
                // Text that is empty after trimming is rejected and the dialog stays open.
                if (editText.getText().toString().trim().equals("")) {
                    Toast.makeText(EditorActivity.this, "Please Enter Some Text First", Toast.LENGTH_SHORT).show();
                } else {
                    dialog.dismiss();

                    LayoutInflater layoutInflater = LayoutInflater.from(EditorActivity.this);

                    // The tag is inflated with no parent and then added to stickerLayout at the
                    // end.
                    final View tagView = layoutInflater.inflate(R.layout.tag_view, null);

                    final RelativeLayout tagLayout = (RelativeLayout) tagView.findViewById(R.id.rl_tag_view);
                    TextView textView = (TextView) tagView.findViewById(R.id.tv_tag_view);
                    textView.setText(editText.getText().toString().trim());
                    ImageView removeButton = (ImageView) tagView.findViewById(R.id.iv_remove_tag);
                    // Keeps the remove button so saving can hide it. The tag text itself stays in
                    // the saved image.
                    tagViews.add(removeButton);
                    removeButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Removes the whole tag, not just the button.
                            stickerLayout.removeView(tagView);
                        }
                    });
                    // the tag can only be dragged vertically inside the canvas
                    textView.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View view, MotionEvent motionEvent) {
                            int x_cord = (int) motionEvent.getRawX();
                            int y_cord = (int) motionEvent.getRawY();

                            switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {

                                case MotionEvent.ACTION_DOWN:

                                    RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) tagLayout.getLayoutParams();
                                    // Keeps the finger's offset from the top margin so the tag
                                    // doesn't jump to the finger when the drag starts.
                                    dragOff_Y = y_cord - lParams.topMargin;

                                    break;

                                case MotionEvent.ACTION_MOVE:

                                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tagLayout.getLayoutParams();

                                    // Moves that would put the top at 0 or less, or put the top
                                    // plus 40 dp at or past screenSize, are ignored, and the tag
                                    // stays where it was. With screenSize 1080 and density 3, the
                                    // top margin can range from 1 to 959.
                                    if (y_cord - dragOff_Y > 0 && y_cord - dragOff_Y + dpToPx(EditorActivity.this, 40) < AppState.screenSize) {
                                        layoutParams.topMargin = y_cord - dragOff_Y;
                                        tagLayout.setLayoutParams(layoutParams);
                                    }
                                    break;

                            }

                            tagLayout.invalidate();
                            // Returning true consumes the gesture, so the following MOVE events
                            // reach this listener.
                            return true;
                        }
                    });
                    stickerLayout.addView(tagView);
                }

            }
        });
        buttonCancel.setAction(new GummyButton.ActionListener() {
            @Override
            public void onAction(MotionEvent e) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * On API 16 and above, opening the picker needs READ_EXTERNAL_STORAGE. Without it, a request
     * with code 101 is made and this method returns. onRequestPermissionsResult calls this method
     * again once the permission is granted.
     */
    private void pickImageFromGallery() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            if (ContextCompat.checkSelfPermission(EditorActivity.this, android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissionWithRationale(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                        "Storage read/write permission is needed to pick image from gallery and " +
                                "save your created image to gallery.", 101);
                return;
            }
        }
        // Asks for any openable image. On API 19 and above the choice is narrowed to JPEG and PNG.
        // The result arrives under code 98 and goes on to cropping.
        Intent galleryIntent = new Intent(Intent.ACTION_GET_CONTENT)
                .setType("image/*")
                .addCategory(Intent.CATEGORY_OPENABLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            galleryIntent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/jpeg", "image/png"});
        }
        startActivityForResult(Intent.createChooser(galleryIntent, "Select Picture"),
                98);
    }

    /**
     * These hold the pager's current items and adapter. setupAlphabetTabs replaces both on each
     * call.
     */
    private FragmentPagerItemAdapter pagerAdapter;
    private FragmentPagerItems pagerItems;
    /**
     * Shared by LoadGraffitiTask and SaveImageTask. Each task creates the dialog in onPreExecute
     * and dismisses it in onPostExecute.
     */
    private ProgressDialog progressDialog;

    /**
     * The dialog cannot be dismissed without a button. Cancel builds the graffiti from the current
     * text, "Love" at first. OK builds it from the typed text.
     */
    private void showTextInputDialog() {
        final Dialog dialog = new Dialog(EditorActivity.this);
        dialog.setContentView(R.layout.text_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.setCancelable(false);

        final EditText editText = (EditText) dialog.findViewById(R.id.et_enter_text);

        GummyButton buttonCancel = (GummyButton) dialog.findViewById(R.id.gb_cancel);
        GummyButton buttonOk = (GummyButton) dialog.findViewById(R.id.gb_ok);

        buttonCancel.setAction(new GummyButton.ActionListener() {
            @Override
            public void onAction(MotionEvent e) {
                dialog.dismiss();
                new LoadGraffitiTask(text).execute();
            }
        });
        buttonOk.setAction(new GummyButton.ActionListener() {
            @Override
            public void onAction(MotionEvent e) {
                // Only a zero-length entry is rejected. Whitespace-only text is accepted and loads
                // one image per character.
                if (editText.getText().toString() == null || editText.getText().toString().length() <= 0) {
                    Toast.makeText(EditorActivity.this, "Please insert some text!", Toast.LENGTH_SHORT).show();
                } else {
                    text = editText.getText().toString();
                    dialog.dismiss();
                    new LoadGraffitiTask(text).execute();
                }
            }
        });

        dialog.show();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.editor_activity_menu, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The toolbar's up arrow goes through the same exit confirmation as the back key.
        if (id == android.R.id.home) {
            onBackPressed();
        } else if (id == R.id.btnSave) {
            final PrettyDialog prettyDialog = new PrettyDialog(EditorActivity.this);
            prettyDialog.setCancelable(true);
            prettyDialog
                    .setTitle("Remove Watermark!")
                    .setMessage("Watch A Video Ad to remove watermark from the image or you can save with watermark")
                    .setIcon(R.drawable.pdlg_icon_info)
                    .setIconTint(R.color.pdlg_color_blue)
                    .addButton("Watch Video Ad", R.color.pdlg_color_white, R.color.pdlg_color_green, new PrettyDialogCallback() {
                        @Override
                        public void onClick() {
                            // Clearing unlockPending makes a reward from this dialog remove the
                            // watermark. The save then starts from onRewardedVideoAdClosed().
                            unlockPending = false;
                            if (rewardedAd.isLoaded()) {
                                rewardedAd.show();
                            } else {
                                loadRewardedAd();
                                Toast.makeText(EditorActivity.this, "No Internet Connection Found!", Toast.LENGTH_SHORT).show();
                            }
                            prettyDialog.dismiss();

                        }
                    })

                    .addButton("Save with watermark", R.color.pdlg_color_white, R.color.pdlg_color_red, new PrettyDialogCallback() {
                        @Override
                        public void onClick() {
                            prettyDialog.dismiss();
                            // The same hiding steps as in onRewardedVideoAdClosed(). Borders and
                            // tag remove buttons must be hidden before the sticker layer is
                            // snapshotted.
                            hideAllBorders();
                            for (int i = 0; i < tagViews.size(); i++) {
                                if (tagViews.get(i) != null) {
                                    tagViews.get(i).setVisibility(View.INVISIBLE);
                                }
                            }
                            new SaveImageTask().execute();
                        }
                    })
                    .show();

        }

        // Every menu item counts as handled, including ids not checked above.
        return true;
    }


}
