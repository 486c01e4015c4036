/*
 * Every setter stores one input and calls refreshGraffitiImage, which renders a new square bitmap
 * into graffitiImage and invalidates; onDraw only stretches that cached bitmap, so drawing never
 * recomposes. Letter sizes come from the shared AppState lists, so LetterFragment changes them
 * there and calls refreshGraffitiImage directly.
 */
package com.dorvorix.graffitieffectnameart.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.dorvorix.graffitieffectnameart.utils.AppState;

import java.util.ArrayList;

/**
 * Composes the graffiti image, a square AppState.screenSize wide, and shows it: the background
 * (colour, then image), the letters' shadow and the letters of the typed name in a row, scaled to
 * fit and centred. With the mask on, the background shows only inside the letters. Every setter
 * composes the image again.
 */
public class GraffitiView extends View {
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    /**
     * The caller's list is kept as given, not copied.
     */
    private ArrayList<Bitmap> letters = new ArrayList<>();
    private int shadowX, shadowY;
    private int shadowColor = Color.BLACK;
    private int backgroundColor = Color.TRANSPARENT;
    private Bitmap backgroundImage;
    private boolean maskEnabled;
    private Bitmap graffitiImage;

    public GraffitiView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGraffitiTextImages(ArrayList<Bitmap> letters) {
        this.letters = letters;
        refreshGraffitiImage();
    }

    public void setShadowXForGraffitiImage(int shadowX) {
        this.shadowX = shadowX;
        refreshGraffitiImage();
    }

    public void setShadowYForGraffitiImage(int shadowY) {
        this.shadowY = shadowY;
        refreshGraffitiImage();
    }

    public void setShadowColorForGraffitiImage(int shadowColor) {
        this.shadowColor = shadowColor;
        refreshGraffitiImage();
    }

    public void setBackgroundColorForGraffitiImage(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        refreshGraffitiImage();
    }

    public void setBackgroundImageForGraffitiImage(Bitmap backgroundImage) {
        this.backgroundImage = backgroundImage;
        refreshGraffitiImage();
    }

    public void setMaskEnabled(boolean maskEnabled) {
        this.maskEnabled = maskEnabled;
        refreshGraffitiImage();
    }

    public int getGraffitiImageWidth() {
        return AppState.screenSize;
    }

    public Bitmap getFinalGraffitiImage() {
        return graffitiImage;
    }

    public void refreshGraffitiImage() {
        int side = getGraffitiImageWidth();
        // AppState.screenSize must be positive before the first refresh, since createBitmap
        // refuses a zero side.
        Bitmap image = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(image);
        // The letter layer is built once and drawn last, so the letters sit above the shadow.
        Bitmap letterLayer = drawLetters(side, null);
        if (maskEnabled) {
            // SRC_ATOP keeps the letters' alpha, so the background replaces letter pixels and
            // never shows outside them; the main canvas then stays transparent there.
            drawBackground(new Canvas(letterLayer), side, PorterDuff.Mode.SRC_ATOP);
        } else {
            drawBackground(canvas, side, PorterDuff.Mode.SRC_OVER);
        }
        // A second letter layer, tinted with SRC_IN, takes shadowColor while keeping each letter's
        // alpha and is offset by shadowX and shadowY.
        canvas.drawBitmap(drawLetters(side, new PorterDuffColorFilter(shadowColor, PorterDuff.Mode.SRC_IN)), shadowX, shadowY, null);
        canvas.drawBitmap(letterLayer, 0, 0, null);
        graffitiImage = image;
        invalidate();
    }

    private void drawBackground(Canvas canvas, int side, PorterDuff.Mode mode) {
        // The colour goes first and the image over it, both with the same mode; a null image
        // leaves only the colour.
        canvas.drawColor(backgroundColor, mode);
        if (backgroundImage != null) {
            Paint imagePaint = new Paint(Paint.FILTER_BITMAP_FLAG);
            imagePaint.setXfermode(new PorterDuffXfermode(mode));
            // The image is stretched over the whole square whatever its own size.
            canvas.drawBitmap(backgroundImage, null, new Rect(0, 0, side, side), imagePaint);
        }
    }

    /** The letters at their sizes in AppState (their own until it holds them), in one colour when filtered. */
    private Bitmap drawLetters(int side, ColorFilter filter) {
        Bitmap layer = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(layer);
        Paint letterPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
        letterPaint.setColorFilter(filter);
        int rowWidth = 0, rowHeight = 0;
        // With no letters both loops draw nothing and the scale is never used.
        for (int i = 0; i < letters.size(); i++) {
            rowWidth += letterWidth(i);
            rowHeight = Math.max(rowHeight, letterHeight(i));
        }
        // One scale for every letter fits the whole row in the square: widths 300 and 200, heights
        // 250 and 200, and side 1000 give rowWidth 500, rowHeight 250 and scale min(2, 4) = 2.
        float scale = Math.min(side / (float) rowWidth, side / (float) rowHeight);
        // Centres the row: here left = (1000 - 1000) / 2 = 0; each letter is then centred
        // vertically on its own, so the tops are 250 and 300.
        float left = (side - rowWidth * scale) / 2;
        for (int i = 0; i < letters.size(); i++) {
            float top = (side - letterHeight(i) * scale) / 2;
            RectF bounds = new RectF(left, top, left + letterWidth(i) * scale, top + letterHeight(i) * scale);
            canvas.drawBitmap(letters.get(i), null, bounds, letterPaint);
            left = bounds.right;
        }
        return layer;
    }

    private int letterWidth(int i) {
        // Falls back to the bitmap's own width when AppState has no entry for this index yet.
        return i < AppState.letterWidths.size() ? AppState.letterWidths.get(i) : letters.get(i).getWidth();
    }

    private int letterHeight(int i) {
        return i < AppState.letterHeights.size() ? AppState.letterHeights.get(i) : letters.get(i).getHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn before the first refresh; after it, the square image is stretched to
        // the view's bounds with bitmap filtering.
        if (graffitiImage != null) {
            canvas.drawBitmap(graffitiImage, null, new Rect(0, 0, getWidth(), getHeight()), paint);
        }
    }
}
