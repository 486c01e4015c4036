/*
 * Shows a saved image file whose path arrives in the "saved_path" intent extra, and lets the user
 * share it or delete it from the toolbar menu. onCreate reads the path first and then calls
 * loadPreviewImage, which decodes that file into a square preview. Both menu actions reuse the
 * same imagePath field: share builds a send intent around a content Uri for it, and delete asks
 * for confirmation, removes the file, asks the media scanner to rescan the path and then closes
 * the screen.
 */
package com.dorvorix.graffitieffectnameart.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;
import com.dorvorix.graffitieffectnameart.R;
import com.dorvorix.graffitieffectnameart.utils.AdsHandler;
import com.dorvorix.graffitieffectnameart.utils.AppState;

import java.io.File;

import libs.mjn.prettydialog.PrettyDialog;
import libs.mjn.prettydialog.PrettyDialogCallback;

public class ShareActivity extends AppCompatActivity {
    /**
     * Set once in onCreate before any menu item can be chosen; it is null if the caller did not
     * supply the extra.
     */
    private String imagePath;
    private ImageView previewImage;

    /**
     * Must run after setContentView and after imagePath is set. Width and height both take
     * AppState.imageSize, so the preview is always square. BitmapFactory.decodeFile returns null
     * for a missing or unreadable file, and setImageBitmap(null) leaves the view with no image.
     */
    private void loadPreviewImage() {
        previewImage = findViewById(R.id.iv_final_image);
        previewImage.getLayoutParams().width = AppState.imageSize;
        previewImage.getLayoutParams().height = AppState.imageSize;
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
        previewImage.setImageBitmap(bitmap);
    }

    /**
     * Both the toolbar home button and a completed delete come through here, so finish() is the
     * single exit path for the screen.
     */
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_share);
        AdsHandler.instance.loadBanner((AdView) findViewById(R.id.adView));
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.colorAccent));
        toolbar.setTitle("");
        toolbar.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back_white);
        // The key must match the one the launching screen puts on the intent.
        imagePath = getIntent().getStringExtra("saved_path");
        loadPreviewImage();
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.share_activity_menu, menu);
        return true;
    }

    /**
     * Returns true for every item id, including ids that match no case.
     */
    public boolean onOptionsItemSelected(final MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.btnDelete:
                // Declared final so both button callbacks below can dismiss the same dialog
                // instance.
                final PrettyDialog dialog = new PrettyDialog(this);
                dialog.setTitle("Delete Image!");
                dialog.setMessage("This action will delete selected image permanently. Are you sure you want to delete this image?");
                dialog.setIcon(R.drawable.pdlg_icon_info);
                dialog.setIconTint(R.color.pdlg_color_blue);
                dialog.addButton("Delete", R.color.pdlg_color_white, R.color.pdlg_color_red, new PrettyDialogCallback() {
                    public void onClick() {
                        dialog.dismiss();
                        File file = new File(imagePath);
                        // If the file is already gone, the else path only shows a toast and the
                        // screen stays open.
                        if (file.exists()) {
                            file.delete();
                            // Rescanning the deleted path lets the system media index notice the
                            // file is gone. Both callbacks are empty, so nothing waits for the
                            // scan to finish before the toast and close.
                            MediaScannerConnection.scanFile(ShareActivity.this, new String[]{imagePath}, null, new MediaScannerConnection.MediaScannerConnectionClient() {
                                public void onMediaScannerConnected() {
                                }

                                public void onScanCompleted(String path, Uri uri) {
                                }
                            });
                            Toast.makeText(ShareActivity.this, "Your Image Deleted Successfully", Toast.LENGTH_SHORT).show();
                            onBackPressed();
                            return;
                        }
                        Toast.makeText(ShareActivity.this, "Image Not Found...", Toast.LENGTH_SHORT).show();
                    }
                });
                dialog.addButton("Cancel", R.color.pdlg_color_white, R.color.pdlg_color_green, new PrettyDialogCallback() {
                    public void onClick() {
                        dialog.dismiss();
                    }
                });
                dialog.show();
                break;
            case R.id.btnShare:
                // A plain send intent with JPEG type, a text line and the image stream, offered
                // through the system chooser so the user picks the receiving app.
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("image/jpeg");
                intent.putExtra(Intent.EXTRA_TEXT, "Created Using Graffiti Effect Name Art App. Create More With : https://play.google.com/store/apps/details?id=" + getPackageName());
                // The stream extra is the saved file's content Uri from the app's FileProvider.
                intent.putExtra(Intent.EXTRA_STREAM, AppState.sharedUri(ShareActivity.this, imagePath));
                // Lets the receiving app open the content Uri without holding storage permission
                // itself.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(intent, "Share Image Using"));
                break;
        }
        return true;
    }
}
