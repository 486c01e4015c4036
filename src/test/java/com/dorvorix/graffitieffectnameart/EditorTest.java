/*
 * Opens the editor through UiSupport, types a name, then works its controls and checks the result
 * at pixel level on the bitmap GraffitiView last composed, plus the dialogs, toasts and started
 * activities that saving, cropping and locked backgrounds produce.
 */
package com.dorvorix.graffitieffectnameart;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Switch;

import com.dorvorix.graffitieffectnameart.activities.EditorActivity;
import com.dorvorix.graffitieffectnameart.activities.ShareActivity;
import com.dorvorix.graffitieffectnameart.utils.AppState;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.yalantis.ucrop.UCrop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static com.dorvorix.graffitieffectnameart.UiSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EditorTest {

    /**
     * Reads the cached composition, so every check sees the state after the last refresh.
     */
    private static Bitmap image() {
        return AppState.graffitiView.getFinalGraffitiImage();
    }

    private static int side() {
        return AppState.graffitiView.getGraffitiImageWidth();
    }

    /**
     * The top-left pixel of an asset, used as that asset's colour in the checks.
     */
    private static int asset(String path) {
        return AppState.loadBitmap(RuntimeEnvironment.getApplication(), path).getPixel(0, 0);
    }

    /**
     * Counts pixels of one colour along the middle row of the square; a wider letter covers more
     * of it.
     */
    private static int countInMiddleRow(int color) {
        int count = 0;
        for (int x = 0; x < side(); x++) {
            count += image().getPixel(x, side() / 2) == color ? 1 : 0;
        }
        return count;
    }

    private static String background(EditorActivity editor, int position) throws Exception {
        // Picks the file at that position in the backgrounds asset listing.
        return "backgrounds/" + editor.getAssets().list("backgrounds")[position];
    }

    @Test
    public void nameGivesOneTabPerLetterAndDrawsThem() throws Exception {
        EditorActivity editor = openEditor();
        // Opening the editor shows the interstitial toast.
        assertTrue(ShadowToast.showedToast("Interstitial ad"));
        EditText name = ShadowDialog.getLatestDialog().findViewById(R.id.et_enter_text);
        // The space and the digit are dropped from the typed name, and each page title is the
        // letter in upper case.
        enterName("A b2");
        assertEquals("Ab", name.getText().toString());
        ViewPager pager = editor.findViewById(R.id.viewpager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("A", pager.getAdapter().getPageTitle(0));
        assertEquals("B", pager.getAdapter().getPageTitle(1));
        // A is sampled a quarter of the way across the middle row and B three quarters across.
        assertEquals(asset("themes/" + AppState.themeName + "/a.png"), image().getPixel(side() / 4, side() / 2));
        assertEquals(asset("themes/" + AppState.themeName + "/b.png"), image().getPixel(side() * 3 / 4, side() / 2));
    }

    @Test
    public void emptyNameIsRefusedAndCancelKeepsLove() throws Exception {
        EditorActivity editor = openEditor();
        Dialog dialog = ShadowDialog.getLatestDialog();
        enterName("");
        assertEquals("Please insert some text!", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        // Cancel keeps the starting name, which gives four pages.
        tap(dialog.findViewById(R.id.gb_cancel));
        assertEquals(4, ((ViewPager) editor.findViewById(R.id.viewpager)).getAdapter().getCount());
    }

    @Test
    public void letterWidthBarWidensOnlyItsLetter() throws Exception {
        EditorActivity editor = openEditor();
        enterName("Ab");
        tap(editor.findViewById(R.id.btnAlphabetSettings));
        int a = asset("themes/" + AppState.themeName + "/a.png");
        int aBefore = countInMiddleRow(a);
        // The width as loaded, which LetterFragment treats as 100%.
        int loaded = AppState.letterWidths.get(0);
        FragmentPagerItemAdapter pages = (FragmentPagerItemAdapter) ((ViewPager) editor.findViewById(R.id.viewpager)).getAdapter();
        ((SeekBar) pages.getPage(0).getView().findViewById(R.id.widthSeekbar)).setProgress(200);
        // Progress 200 doubles that width; letter B's entry keeps its asset's width, since only
        // index 0 changed.
        assertEquals(2 * loaded, (int) AppState.letterWidths.get(0));
        assertTrue(countInMiddleRow(a) > aBefore);
        assertEquals(AppState.loadBitmap(editor, "themes/" + AppState.themeName + "/b.png").getWidth(), (int) AppState.letterWidths.get(1));
    }

    @Test
    public void shadowBarsOffsetAndColourTheShadow() throws Exception {
        EditorActivity editor = openEditor();
        enterName("Ab");
        tap(editor.findViewById(R.id.btnShaddow));
        // A point near the bottom edge, under the left letter, that only a shifted shadow reaches.
        int x = side() / 4, y = side() * 31 / 32;
        assertEquals(Color.TRANSPARENT, image().getPixel(x, y));
        ((SeekBar) editor.findViewById(R.id.shadowXSeekbar)).setProgress(150);
        ((SeekBar) editor.findViewById(R.id.shadowYSeekbar)).setProgress(150);
        // With the offsets raised, the default black shadow covers it; a tap at the right end of
        // the colour bar then makes it white.
        assertEquals(Color.BLACK, image().getPixel(x, y));
        View colours = editor.findViewById(R.id.shadowColorSeekbar);
        tap(colours, colours.getWidth(), 1);
        assertEquals(Color.WHITE, image().getPixel(x, y));
    }

    @Test
    public void backgroundColourImageAndMask() throws Exception {
        EditorActivity editor = openEditor();
        enterName("Ab");
        tap(editor.findViewById(R.id.btnBackground));
        // The background starts transparent; the right end of the colour bar gives white.
        assertEquals(Color.TRANSPARENT, image().getPixel(0, 0));
        View colours = editor.findViewById(R.id.backgroundColorSeekbar);
        tap(colours, colours.getWidth(), 1);
        assertEquals(Color.WHITE, image().getPixel(0, 0));
        tapItem((RecyclerView) editor.findViewById(R.id.recyclerBackground), 0);
        int free = asset(background(editor, 0));
        // Choosing the first background draws its image over the colour.
        assertEquals(free, image().getPixel(0, 0));
        ((Switch) editor.findViewById(R.id.maskSwich)).setChecked(true);
        // With the mask on, the corner is clear again while the letter area shows the background
        // image.
        assertEquals(Color.TRANSPARENT, image().getPixel(0, 0));
        assertEquals(free, image().getPixel(side() / 4, side() / 2));
    }

    @Test
    public void galleryPickIsCroppedIntoTheBackground() throws Exception {
        EditorActivity editor = openEditor();
        enterName("Ab");
        tap(editor.findViewById(R.id.btnBackground));
        tap(editor.findViewById(R.id.btnGallery));
        String read = Manifest.permission.READ_EXTERNAL_STORAGE;
        // The gallery button first asks for read access; granting it lets the editor start the
        // picker.
        assertEquals(read, shadowOf(editor).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(read);
        editor.onRequestPermissionsResult(101, new String[]{read}, new int[]{0});
        File picture = new File(editor.getCacheDir(), "picked.png");
        // A one-pixel magenta PNG serves as both the picked and the cropped image.
        Bitmap.createBitmap(new int[]{Color.MAGENTA}, 1, 1, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(picture));
        shadowOf(editor).receiveResult(forResult(editor, 98), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // Answering the pick must start uCrop's activity; its result with an output Uri becomes
        // the background, stretched over the square.
        Intent crop = forResult(editor, 69);
        assertEquals(UCrop.class.getPackage().getName() + ".UCropActivity", crop.getComponent().getClassName());
        shadowOf(editor).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, Uri.fromFile(picture)));
        assertEquals(Color.MAGENTA, image().getPixel(0, 0));
        // A crop result without an output Uri gives an error toast.
        shadowOf(editor).receiveResult(crop, Activity.RESULT_OK, new Intent());
        assertTrue(ShadowToast.showedToast("Can not retrieve cropped image."));
    }

    /**
     * Skips started activities until one carries the wanted request code; if none does, started
     * becomes null and the loop throws.
     */
    private static Intent forResult(Activity activity, int requestCode) {
        ShadowActivity.IntentForResult started;
        do {
            started = shadowOf(activity).getNextStartedActivityForResult();
        } while (started.requestCode != requestCode);
        return started.intent;
    }

    /**
     * Saving must end by starting ShareActivity, whose saved_path extra names the written file.
     */
    private static File savedFile(EditorActivity editor) {
        Intent share = started(editor);
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        return new File(share.getStringExtra("saved_path"));
    }

    @Test
    public void saveWithWatermarkWritesSquarePngAndOpensShare() throws Exception {
        EditorActivity editor = openEditor();
        enterName("Ab");
        File folder = new File(Environment.getExternalStorageDirectory(), AppState.folderName);
        // A plain file where the folder should be makes the save fail: the error toast shows and
        // the editor stays open.
        folder.createNewFile();
        shadowOf(editor).clickMenuItem(R.id.btnSave);
        press("Save with watermark");
        assertEquals("Image Not Saved", ShadowToast.getTextOfLatestToast());
        assertFalse(editor.isFinishing());
        folder.delete();
        shadowOf(editor).clickMenuItem(R.id.btnSave);
        press("Save with watermark");
        // Once that file is removed, saving writes a square PNG of the composed size into the
        // folder and finishes both the editor and AppState.activity.
        File saved = savedFile(editor);
        assertEquals(AppState.folderName, saved.getParentFile().getName());
        Bitmap png = BitmapFactory.decodeFile(saved.getPath());
        assertEquals(side(), png.getWidth());
        assertEquals(side(), png.getHeight());
        assertTrue(editor.isFinishing());
        assertTrue(AppState.activity.isFinishing());
    }

    @Test
    public void videoAdRemovesWatermarkThenSaves() throws Exception {
        EditorActivity editor = openEditor();
        enterName("Ab");
        shadowOf(editor).clickMenuItem(R.id.btnSave);
        press("Watch Video Ad");
        // The rewarded video hides the watermark view, and the save still happens.
        assertEquals(View.GONE, editor.findViewById(R.id.waterMark).getVisibility());
        assertTrue(savedFile(editor).exists());
    }

    @Test
    public void lockedBackgroundOpensAfterVideoAd() throws Exception {
        EditorActivity editor = openEditor();
        enterName("Ab");
        tap(editor.findViewById(R.id.btnBackground));
        RecyclerView list = editor.findViewById(R.id.recyclerBackground);
        // Item 1 is locked: tapping it asks for a video ad, and Cancel leaves the background
        // transparent and the lock shown.
        tapItem(list, 1);
        press("Cancel");
        tapItem(list, 1);
        assertEquals(View.VISIBLE, list.getLayoutManager().findViewByPosition(1).findViewById(R.id.lock).getVisibility());
        assertEquals(Color.TRANSPARENT, image().getPixel(0, 0));
        // Watching the ad unlocks it for now and hides the lock; only the next tap applies that
        // background.
        press("Watch Video Ad");
        assertTrue(ShadowToast.showedToast("Background Unlocked Temporarily!"));
        assertEquals(View.GONE, list.getLayoutManager().findViewByPosition(1).findViewById(R.id.lock).getVisibility());
        tapItem(list, 1);
        assertEquals(asset(background(editor, 1)), image().getPixel(0, 0));
    }

    @Test
    public void backAndUpAskBeforeLeaving() throws Exception {
        EditorActivity editor = openEditor();
        enterName("Ab");
        editor.onBackPressed();
        // Back and the toolbar's up arrow both ask with the Exit? dialog; Cancel stays, Exit
        // finishes.
        assertNotEquals(null, find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Exit?"));
        press("Cancel");
        assertFalse(editor.isFinishing());
        shadowOf(editor).clickMenuItem(android.R.id.home);
        press("Exit");
        assertTrue(editor.isFinishing());
    }
}
