package msl.textmodule;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Stand-in for the msl text module (not served by any registry): a layer over its parent that
 * draws one text in its box with its colours, alpha, shadow and background, with a border while
 * selected. A tap selects it and brings it to the front, a double tap asks to edit it, dragging
 * moves it; touches outside the box pass to the views below.
 */
public class TextStickerView extends View {

    public interface TextCallback {
        void onTextSelected();

        void onTextEdit();
    }

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paint = new Paint();
    private final GestureDetector gestures;
    private TextInfo info;
    private TextCallback callback;
    private boolean borderVisible;
    private float lastX, lastY;

    public TextStickerView(Context context) {
        super(context);
        textPaint.setTextAlign(Paint.Align.CENTER);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                setBorderVisibility(true);
                bringToFront();
                if (callback != null) callback.onTextSelected();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (callback != null) callback.onTextEdit();
                return true;
            }
        });
    }

    public void setTextInfo(TextInfo info) {
        this.info = info;
        invalidate();
    }

    public TextInfo getTextInfo() {
        return info;
    }

    public void setTextCallback(TextCallback callback) {
        this.callback = callback;
    }

    public void setBorderVisibility(boolean visible) {
        borderVisible = visible;
        invalidate();
    }

    private RectF bounds() {
        return new RectF(info.getPosX(), info.getPosY(), info.getPosX() + info.getWidth(), info.getPosY() + info.getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (info == null) {
            return;
        }
        RectF bounds = bounds();
        canvas.save();
        canvas.rotate(info.getRotation(), bounds.centerX(), bounds.centerY());
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(info.getBgColor());
        paint.setAlpha(info.getBgAlpha());
        canvas.drawRect(bounds, paint);
        textPaint.setColor(info.getTextColor());
        textPaint.setAlpha(info.getTextAlpha() * 255 / 100);
        textPaint.setTextSize(bounds.height() / 4);
        textPaint.setShadowLayer(info.getShadowProg(), 2, 2, info.getShadowColor());
        canvas.drawText(info.getText(), bounds.centerX(), bounds.centerY() - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
        if (borderVisible) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.WHITE);
            canvas.drawRect(bounds, paint);
        }
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && (info == null || !bounds().contains(event.getX(), event.getY()))) {
            return false;
        }
        gestures.onTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            info.setPosX(info.getPosX() + event.getX() - lastX);
            info.setPosY(info.getPosY() + event.getY() - lastY);
            invalidate();
        }
        lastX = event.getX();
        lastY = event.getY();
        return true;
    }
}
