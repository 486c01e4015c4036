package msl.sticker.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for the msl sticker module (not served by any registry): a layer over its parent that
 * draws one picture at its position, size, rotation and opacity, with a border while selected.
 * Dragging the picture moves it; touches outside it pass to the views below.
 */
public class StickerView extends View {

    public interface TouchEventListener {
        void onTouchDown(View view);

        void onTouchMove(View view);

        void onTouchUp(View view);

        void onRotateDown(View view);

        void onRotateMove(View view);

        void onRotateUp(View view);

        void onScaleDown(View view);

        void onScaleMove(View view);

        void onScaleUp(View view);
    }

    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint borderPaint = new Paint();
    private ComponentInfo info;
    private Bitmap bitmap;
    private TouchEventListener listener;
    private boolean borderVisible;
    private int displayWidth, displayHeight;
    private float lastX, lastY;

    public StickerView(Context context) {
        super(context);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(3);
        borderPaint.setColor(Color.WHITE);
    }

    /** Dragging keeps the picture's corner inside this size. */
    public void setDisplaySize(int width, int height) {
        displayWidth = width;
        displayHeight = height;
    }

    public void setComponentInfo(ComponentInfo info) {
        this.info = info;
        bitmap = info.bitmap;
        if (bitmap == null && info.stickerId != null) {
            try (InputStream in = getContext().getAssets().open(info.stickerId)) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (IOException e) {
                bitmap = null;
            }
        }
        invalidate();
    }

    public void setTouchEventListener(TouchEventListener listener) {
        this.listener = listener;
    }

    public void setBorderVisibility(boolean visible) {
        borderVisible = visible;
        invalidate();
    }

    private RectF bounds() {
        return new RectF(info.posX, info.posY, info.posX + info.width, info.posY + info.height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (info == null) {
            return;
        }
        RectF bounds = bounds();
        canvas.save();
        canvas.rotate(info.rotation, bounds.centerX(), bounds.centerY());
        if (bitmap != null) {
            paint.setAlpha(info.opacity * 255 / 100);
            canvas.drawBitmap(bitmap, null, bounds, paint);
        }
        if (borderVisible) {
            canvas.drawRect(bounds, borderPaint);
        }
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (info == null || !bounds().contains(event.getX(), event.getY())) {
                    return false;
                }
                setBorderVisibility(true);
                if (listener != null) listener.onTouchDown(this);
                break;
            case MotionEvent.ACTION_MOVE:
                info.posX = Math.max(0, Math.min(displayWidth, info.posX + event.getX() - lastX));
                info.posY = Math.max(0, Math.min(displayHeight, info.posY + event.getY() - lastY));
                invalidate();
                if (listener != null) listener.onTouchMove(this);
                break;
            case MotionEvent.ACTION_UP:
                if (listener != null) listener.onTouchUp(this);
                break;
        }
        lastX = event.getX();
        lastY = event.getY();
        return true;
    }
}
