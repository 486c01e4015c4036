/*
 * Reads the whole image through the content resolver, then stretches it to the requested size
 * without keeping its aspect ratio.
 */
package com.dorvorix.graffitieffectnameart.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes a picked or cropped image.
 */
public class BitmapLoader {

    /** The image at uri scaled to width x height, or null when it can't be read. */
    public static Bitmap load(Context context, Uri uri, int width, int height) {
        Bitmap bitmap;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException | SecurityException e) {
            return null;
        }
        // Unreadable data gives a null bitmap, and a non-positive size would make
        // createScaledBitmap throw, so both cases return null instead.
        if (bitmap == null || width <= 0 || height <= 0) {
            return null;
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
