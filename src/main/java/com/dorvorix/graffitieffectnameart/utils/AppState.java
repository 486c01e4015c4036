/*
 * Static fields carry data between screens without intents: display sizes, the chosen theme, the
 * editor's GraffitiView and the per-letter sizes that GraffitiView and LetterFragment both read
 * and write; the helpers open assets, share saved files and snapshot views.
 */
package com.dorvorix.graffitieffectnameart.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.view.View;

import com.dorvorix.graffitieffectnameart.views.GraffitiView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * State shared by the screens, and the asset and bitmap helpers they use.
 */
public class AppState {
    /** Arguments of a LetterFragment: its letter and its index in the typed name. */
    public static final String CHAR_KEY = "char", INDEX_KEY = "index";

    /** Display size, set by MainActivity; screenSize is the editor's square canvas, imageSize the share preview. */
    public static int screenWidth, screenHeight, screenSize, imageSize;
    /** Folder under external storage that saved images go to and My Creation lists. */
    public static String folderName = "GraffitiNameArt";
    /** Theme picked in the theme grid: the folder under assets/themes holding its letters. */
    public static String themeName;
    /** The theme grid, finished once an image is saved. */
    public static Activity activity;
    /**
     * The editor's view, which LetterFragment and the tests redraw and read through; null until it
     * is set.
     */
    public static GraffitiView graffitiView;
    /** Drawn size of each letter of the typed name, by index. */
    public static ArrayList<Integer> letterWidths = new ArrayList<>(), letterHeights = new ArrayList<>();

    public static Uri assetUri(Context context, String path) {
        return Uri.parse("file:///android_asset/" + path);
    }

    /** The content Uri, from the app's FileProvider, that shares a saved image with other apps. */
    public static Uri sharedUri(Context context, String path) {
        // The authority is the package name plus ".provider"; the file must lie under a path that
        // provider declares, or getUriForFile throws IllegalArgumentException.
        return FileProvider.getUriForFile(context, context.getPackageName() + ".provider", new File(path));
    }

    public static Bitmap loadBitmap(Context context, String assetPath) {
        // The stream is closed on every path; a missing asset gives null, as can data
        // BitmapFactory cannot decode.
        try (InputStream in = context.getAssets().open(assetPath)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }

    /** Draws the view, at its laid-out size, into a new bitmap. */
    public static Bitmap toBitmap(View view) {
        // The view must be laid out first: a zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
