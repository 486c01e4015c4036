/*
 * Only View reads the layout attributes, so this stub ignores the colour and bar settings that the
 * real ColorSeekBar takes from them.
 */
package com.rtugeek.android.colorseekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Stand-in for the ColorSeekBar library (not served by any registry): a bar of colours. Touching
 * it picks the colour under the finger; the listener hears the starting colour once when it is
 * set, then every picked colour.
 */
public class ColorSeekBar extends View {

    public interface OnColorChangeListener {
        void onColorChangeListener(int colorBarPosition, int alphaBarPosition, int color);
    }

    private static final int MAX_POSITION = 100;
    private static final int[] COLORS = {Color.BLACK, Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA, Color.WHITE};

    private final Paint paint = new Paint();
    private OnColorChangeListener listener;
    private int position;

    public ColorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnColorChangeListener(OnColorChangeListener listener) {
        this.listener = listener;
        listener.onColorChangeListener(position, 0, colorAt(position));
    }

    private static int colorAt(int position) {
        float at = position * (COLORS.length - 1) / (float) MAX_POSITION;
        int i = Math.min((int) at, COLORS.length - 2);
        float f = at - i;
        int from = COLORS[i], to = COLORS[i + 1];
        return Color.rgb(Math.round(Color.red(from) + (Color.red(to) - Color.red(from)) * f),
                Math.round(Color.green(from) + (Color.green(to) - Color.green(from)) * f),
                Math.round(Color.blue(from) + (Color.blue(to) - Color.blue(from)) * f));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        position = Math.round(Math.max(0, Math.min(1, event.getX() / Math.max(1, getWidth()))) * MAX_POSITION);
        invalidate();
        if (listener != null) {
            listener.onColorChangeListener(position, 0, colorAt(position));
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setShader(new LinearGradient(0, 0, getWidth(), 0, COLORS, null, Shader.TileMode.CLAMP));
        canvas.drawRect(0, getHeight() / 4f, getWidth(), getHeight() * 3 / 4f, paint);
        paint.setShader(null);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(getWidth() * position / (float) MAX_POSITION, getHeight() / 2f, getHeight() / 2f, paint);
    }
}
