/*
 * Gallery of the user's saved images. Every time the screen resumes, a background task lists the
 * files in the app's folder on external storage, and a grid adapter shows them. Each cell opens
 * its image in ShareActivity, shares it through the system chooser, or deletes it after a
 * confirmation dialog. The task replaces savedPaths and installs a fresh adapter on the UI thread;
 * the cell callbacks read savedPaths at the moment they fire. A looping animation is shown only
 * when the folder yields no files, and a delete reruns the load so the grid refreshes.
 */
package com.dorvorix.graffitieffectnameart.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.airbnb.lottie.LottieAnimationView;
import com.google.android.gms.ads.AdView;
import com.dorvorix.graffitieffectnameart.R;
import com.dorvorix.graffitieffectnameart.utils.AdsHandler;
import com.dorvorix.graffitieffectnameart.utils.AppState;
import com.gummybutton.GummyButton;

import java.io.File;
import java.util.ArrayList;

import libs.mjn.prettydialog.PrettyDialog;

public class MyCreationActivity extends AppCompatActivity {

    private GridView photoGrid;
    private CreationAdapter adapter;
    private LinearLayout emptyLayout;
    private LottieAnimationView animationView;
    /**
     * Counts taps that open ShareActivity; it paces the interstitial ads shown from those taps.
     */
    private int shareCount = 0;

    /**
     * Read by the adapter. The load task builds a new list on the worker thread and puts it here on
     * the UI thread.
     */
    private ArrayList<String> savedPaths = new ArrayList<>();

    /**
     * Looks up the grid and empty-state views and starts the looping animation. It must run in
     * onCreate after setContentView, because the first load started from onResume uses emptyLayout
     * and photoGrid when it finishes.
     */
    private void initViews() {
        photoGrid = (GridView) findViewById(R.id.gv_my_photos);
        emptyLayout = (LinearLayout) findViewById(R.id.animationLayout);
        animationView = (LottieAnimationView) findViewById(R.id.animation_view);
        animationView.setAnimation("empty.json");
        animationView.loop(true);
        animationView.playAnimation();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_creation);
        AdsHandler.instance.loadBanner((AdView) findViewById(R.id.adView));

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.colorAccent));
        toolbar.setTitle("");
        toolbar.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back_white);

        initViews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the toolbar's up arrow does anything, and it goes through onBackPressed. Every item
        // returns true and so is marked as consumed.
        if (item.getItemId() == android.R.id.home)
            onBackPressed();

        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after onCreate and each return from
        // ShareActivity. Files added or removed elsewhere therefore show up without restarting the
        // screen.
        new LoadFilesTask().execute();

    }

    private class LoadFilesTask extends AsyncTask {

        private ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The non-cancellable dialog blocks interaction until onPostExecute dismisses it.
            progressDialog = new ProgressDialog(MyCreationActivity.this);
            progressDialog.setTitle("Loading");
            progressDialog.setMessage("Please Wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected Object doInBackground(Object[] objects) {

            // The folder is the external storage root plus AppState.folderName. listFiles returns
            // null when the folder is missing or unreadable, and the check below turns that case
            // into an empty list.
            File foldername = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + AppState.folderName + "/");

            File[] filenames = foldername.listFiles();

            ArrayList<String> paths = new ArrayList<>();

            // Every entry that listFiles returns is added, in the order the file system gives,
            // with no filtering by file type.
            if (filenames != null && filenames.length > 0) {
                for (int l = 0; l < filenames.length; l++) {
                    paths.add(filenames[l].getAbsolutePath());
                }
            }
            return paths;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);

            progressDialog.dismiss();
            savedPaths = (ArrayList<String>) o;
            // Zero paths shows the animation layout; one or more hides it with GONE so the grid
            // takes the space.
            emptyLayout.setVisibility(savedPaths != null && savedPaths.size() > 0 ? View.GONE : View.VISIBLE);
            // A brand-new adapter is set each time, so the grid rebuilds from its first position.
            adapter = new CreationAdapter();
            photoGrid.setAdapter(adapter);
        }
    }


    /**
     * Reads savedPaths on each call instead of holding its own copy, so its count always matches
     * the list the task delivered last.
     */
    private class CreationAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return savedPaths.size();
        }

        @Override
        public Object getItem(int position) {
            return savedPaths.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {

            // A view is inflated only when no recycled view is offered, but the holder is still
            // rebuilt with findViewById on every call.
            if (view == null)
                view = LayoutInflater.from(MyCreationActivity.this).inflate(R.layout.my_createtion_item, null);

            CreationViewHolder holder = new CreationViewHolder(view);
            Glide.with(MyCreationActivity.this).load(savedPaths.get(position)).into(holder.photoImage);

            // Each cell is a square sized from the screen width. On a 1080 px screen, 1080/2 = 540
            // minus 1080/15 = 72 gives 468 px per side.
            holder.container.getLayoutParams().width = (AppState.screenWidth / 2) - (AppState.screenWidth / 15);
            holder.container.getLayoutParams().height = (AppState.screenWidth / 2) - (AppState.screenWidth / 15);

            // The listeners are attached again on every bind, so a recycled view always acts on
            // its current position.
            holder.container.setAction(new GummyButton.ActionListener() {
                @Override
                public void onAction(MotionEvent e) {
                    startActivity(new Intent(MyCreationActivity.this, ShareActivity.class).putExtra("saved_path", savedPaths.get(position)));
                    // The check runs before the increment and shareCount starts at 0, so the
                    // interstitial shows on the first, third, fifth tap and so on.
                    if (shareCount % 2 == 0) {
                        AdsHandler.instance.showInterstitial();
                    }
                    shareCount++;
                }
            });

            holder.shareIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("image/jpeg");
                    shareIntent.putExtra(Intent.EXTRA_TEXT, "Created Using Graffiti Effect Name Art App. Create More With : https://play.google.com/store/apps/details?id=" + MyCreationActivity.this.getPackageName());
                    // The stream URI comes from AppState.sharedUri. The read-permission flag added
                    // below lets the receiving app open that URI.
                    shareIntent.putExtra(Intent.EXTRA_STREAM, AppState.sharedUri(MyCreationActivity.this, savedPaths.get(position)));
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(Intent.createChooser(shareIntent, "Share Image Using"));
                }
            });

            holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    final PrettyDialog dialog = new PrettyDialog(MyCreationActivity.this);

                    dialog.setTitle("Delete Image!");
                    dialog.setMessage("This action will delete selected image permanently. Are you sure you want to delete this image?");
                    dialog.setIcon(R.drawable.pdlg_icon_info);
                    dialog.setIconTint(R.color.pdlg_color_blue);
                    dialog.addButton("Delete", R.color.pdlg_color_white, R.color.pdlg_color_red, new libs.mjn.prettydialog.PrettyDialogCallback() {
                        @Override
                        public void onClick() {
                            dialog.dismiss();
                            String msg = "Image Not Found...";
                            // The path is read when Delete is confirmed. If the file is already
                            // gone, no delete or scan happens and the "not found" message is
                            // shown.
                            File fdeleted = new File(savedPaths.get(position));
                            if (fdeleted.exists()) {
                                fdeleted.delete();
                                // Scanning the deleted path lets the media store drop its entry.
                                // Both client callbacks are empty because nothing here waits on
                                // the result.
                                MediaScannerConnection.scanFile(MyCreationActivity.this, new String[]{savedPaths.get(position)}, null, new MediaScannerConnection.MediaScannerConnectionClient() {
                                    public void onMediaScannerConnected() {
                                    }

                                    public void onScanCompleted(String path, Uri uri) {
                                    }
                                });
                                msg = "Your Image Deleted Successfully";
                            }
                            Toast.makeText(MyCreationActivity.this, msg, Toast.LENGTH_SHORT).show();
                            // Calling onResume reruns LoadFilesTask, so the grid and the empty
                            // state reflect the deletion.
                            onResume();
                        }
                    });
                    dialog.addButton("Cancel", R.color.pdlg_color_white, R.color.pdlg_color_green, new libs.mjn.prettydialog.PrettyDialogCallback() {
                        @Override
                        public void onClick() {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();

                }
            });

            return view;
        }

        /**
         * Holds the four child views that are looked up from a cell.
         */
        public class CreationViewHolder {
            private ImageView deleteIcon;
            private ImageView shareIcon;
            private ImageView photoImage;
            private GummyButton container;

            public CreationViewHolder(View view) {
                deleteIcon = (ImageView) view.findViewById(R.id.iv_delete);
                shareIcon = (ImageView) view.findViewById(R.id.iv_share);
                photoImage = (ImageView) view.findViewById(R.id.iv_my_photos);
                container = (GummyButton) view.findViewById(R.id.cv_container);
            }
        }
    }
}
