/*
 * Home screen that loads a banner ad, stores the display size in the shared AppState fields and
 * wires three buttons: one opens the effect picker, one opens the saved-creations gallery and one
 * shows a popup menu. The menu rates the app, shares it, opens the developer's store listing or
 * opens a privacy-policy web page. The two web-backed entries first ask AdsHandler whether a
 * connection exists and show a short toast when it reports none. The screen width stored here is
 * what ThemeAdapter and the gallery grid later use to size their square cells.
 */
package com.dorvorix.graffitieffectnameart.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.PopupMenu;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;
import com.dorvorix.graffitieffectnameart.R;
import com.dorvorix.graffitieffectnameart.utils.AdsHandler;
import com.dorvorix.graffitieffectnameart.utils.AppState;
import com.gummybutton.GummyButton;

public class MainActivity extends AppCompatActivity {

    private GummyButton createButton, creationButton, moreButton;

    /**
     * Shares the app as a picture plus text. The splash drawable is decoded and inserted into the
     * device's image store, and the content URI string that insertImage returns becomes the stream
     * extra. The text is the tellafriend string with the package name appended.
     */
    private void shareApp() {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        shareIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.tellafriend) + getPackageName());
        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), BitmapFactory.decodeResource(getResources(), R.drawable.splash), "Graffiti Effect Name Art", null)));
        startActivity(Intent.createChooser(shareIntent, "Share using"));
    }

    /**
     * Opens the developer's store page in whatever app handles the link. If no app can handle it,
     * the ActivityNotFoundException is caught and a long toast is shown instead of letting the
     * activity crash.
     */
    private void openDeveloperPage() {
        Uri uri = Uri.parse("https://play.google.com/store/apps/developer?id=Example+Developer");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Builds the store details link from this app's own package name, so the same code works under
     * any application id.
     */
    public void openAppPage() {
        Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName() + "&hl=en");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // NEW_TASK together with CLEAR_TASK launches the store page in its own task and clears any
        // existing task for it, rather than stacking it on this activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        AdsHandler.instance.loadBanner((AdView) findViewById(R.id.adView));

        // Metrics are read once, here. screenSize and imageSize both take the pixel width, so a
        // 1080x1920 display gives 1080 for both and 1920 for screenHeight.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        AppState.screenHeight = displayMetrics.heightPixels;
        AppState.screenWidth = displayMetrics.widthPixels;
        AppState.screenSize = AppState.imageSize = displayMetrics.widthPixels;


        createButton = (GummyButton) findViewById(R.id.btnCreate);
        creationButton = (GummyButton) findViewById(R.id.btnCreation);
        moreButton = (GummyButton) findViewById(R.id.btnMore);

        // GummyButton reports taps through setAction with the touch event instead of a click
        // listener; none of these handlers reads the event.
        createButton.setAction(new GummyButton.ActionListener() {
            @Override
            public void onAction(MotionEvent e) {
                startActivity(new Intent(MainActivity.this, SelectGraffitiEffectActivity.class));
            }
        });

        creationButton.setAction(new GummyButton.ActionListener() {
            @Override
            public void onAction(MotionEvent e) {
                startActivity(new Intent(MainActivity.this, MyCreationActivity.class));
            }
        });

        moreButton.setAction(new GummyButton.ActionListener() {
            @Override
            public void onAction(MotionEvent e) {
                // A new menu is inflated on every tap, anchored to the more button.
                PopupMenu popupMenu = new PopupMenu(MainActivity.this, moreButton);
                popupMenu.getMenuInflater().inflate(R.menu.main_menu, popupMenu.getMenu());
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        switch (menuItem.getItemId()) {
                            case R.id.rate:
                                openAppPage();
                                return true;

                            case R.id.share:
                                shareApp();
                                return true;

                            // For more and privacy_policy, a false connection check breaks out of
                            // the switch to reach the toast below; a true check returns before the
                            // toast.
                            case R.id.more:

                                if (AdsHandler.instance.isConnected()) {
                                    openDeveloperPage();
                                    return true;
                                }
                                break;

                            case R.id.privacy_policy:

                                if (AdsHandler.instance.isConnected()) {
                                    startActivity(new Intent(getApplicationContext(), WebActivity.class));
                                    return true;
                                }
                                break;

                            // Unknown item ids are consumed silently, with no toast.
                            default:
                                return true;
                        }
                        // Only the break statements of the two connection-gated cases lead here.
                        Toast.makeText(MainActivity.this, "No Internet Connection..", Toast.LENGTH_SHORT).show();
                        return true;
                    }
                });
                popupMenu.show();

            }
        });


    }
}
