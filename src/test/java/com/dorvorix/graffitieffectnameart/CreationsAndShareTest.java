/*
 * Writes real PNGs into the storage folder the app lists, opens My Creation or the share screen on
 * one of them, and checks the grid, the share intents and deletion, including the empty and
 * missing-file cases.
 */
package com.dorvorix.graffitieffectnameart;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.dorvorix.graffitieffectnameart.activities.MainActivity;
import com.dorvorix.graffitieffectnameart.activities.MyCreationActivity;
import com.dorvorix.graffitieffectnameart.activities.ShareActivity;
import com.dorvorix.graffitieffectnameart.utils.AppState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

import static com.dorvorix.graffitieffectnameart.UiSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CreationsAndShareTest {

    /**
     * Creates the app's folder under external storage when needed and returns the new file.
     */
    private static File saved(String name) throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), AppState.folderName);
        folder.mkdirs();
        File file = new File(folder, name);
        // Each file is an 8 x 8 transparent PNG, which assertStreamOpens recognises by its width.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(file));
        return file;
    }

    private static <T extends android.app.Activity> T open(Class<T> screen, File file) throws Exception {
        // FileProvider keeps its roots in a static cache, and each test has its own storage folder.
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
        // Screens find their file through the saved_path extra.
        return UiSupport.open(new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("saved_path", file.getPath()));
    }

    /** The stream of a sent share opens as the saved 8 px image through the app's provider. */
    private static void assertStreamOpens(Intent sent) throws Exception {
        Uri stream = sent.getParcelableExtra(Intent.EXTRA_STREAM);
        // A content Uri rather than a file Uri shows the share goes through FileProvider; decoding
        // it then proves the provider maps back to the saved file.
        assertEquals("content", stream.getScheme());
        assertEquals(8, BitmapFactory.decodeStream(RuntimeEnvironment.getApplication().getContentResolver().openInputStream(stream)).getWidth());
    }

    @Test
    public void creationsListSharesAndDeletesSavedImages() throws Exception {
        File first = saved("one.png"), second = saved("two.png");
        MyCreationActivity creations = open(MyCreationActivity.class, first);
        GridView grid = creations.findViewById(R.id.gv_my_photos);
        // Both saved files are listed, so the empty-state animation is hidden.
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals(View.GONE, creations.findViewById(R.id.animationLayout).getVisibility());
        View tile = grid.getAdapter().getView(0, null, grid);
        String path = (String) grid.getAdapter().getItem(0);
        // Tapping a tile must open ShareActivity on that tile's path and show the interstitial,
        // which the test sees as a toast.
        tap(tile.findViewById(R.id.cv_container));
        Intent share = started(creations);
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(path, share.getStringExtra("saved_path"));
        assertTrue(ShadowToast.showedToast("Interstitial ad"));
        tile.findViewById(R.id.iv_share).performClick();
        // The share button starts a chooser, whose EXTRA_INTENT is the share itself.
        assertStreamOpens(started(creations).getParcelableExtra(Intent.EXTRA_INTENT));
        tile.findViewById(R.id.iv_delete).performClick();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Delete").performClick();
        // Right after confirming, the grid still has two items; the removal only shows once the
        // main looper is idled.
        assertEquals(2, grid.getAdapter().getCount());
        idle();
        assertFalse(new File(path).exists());
        assertEquals("Your Image Deleted Successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(1, grid.getAdapter().getCount());
        // With both files gone, a new screen shows the empty-state animation.
        first.delete();
        second.delete();
        creations = open(MyCreationActivity.class, first);
        assertEquals(View.VISIBLE, creations.findViewById(R.id.animationLayout).getVisibility());
    }

    @Test
    public void shareScreenPreviewsSharesAndDeletes() throws Exception {
        // MainActivity is opened first because it sets AppState's sizes, which the preview checks
        // below rely on.
        UiSupport.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        File file = saved("shared.png");
        ShareActivity screen = open(ShareActivity.class, file);
        ImageView preview = screen.findViewById(R.id.iv_final_image);
        assertNotNull(preview.getDrawable());
        // The preview is laid out as an AppState.imageSize square.
        assertEquals(AppState.imageSize, preview.getWidth());
        assertEquals(AppState.imageSize, preview.getHeight());
        shadowOf(screen).clickMenuItem(R.id.btnShare);
        // Sharing from this screen also goes through a chooser, with text naming the app's
        // package.
        Intent sent = started(screen).getParcelableExtra(Intent.EXTRA_INTENT);
        assertStreamOpens(sent);
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains(screen.getPackageName()));
        shadowOf(screen).clickMenuItem(R.id.btnDelete);
        press("Delete");
        assertFalse(file.exists());
        assertEquals("Your Image Deleted Successfully", ShadowToast.getTextOfLatestToast());
        // A successful delete finishes the screen.
        assertTrue(screen.isFinishing());
        screen = open(ShareActivity.class, file);
        // The file is removed behind the screen's back, so deleting reports it missing and the
        // screen stays open.
        file.delete();
        shadowOf(screen).clickMenuItem(R.id.btnDelete);
        press("Delete");
        assertEquals("Image Not Found...", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }
}
