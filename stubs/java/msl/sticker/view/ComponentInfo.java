package msl.sticker.view;

import android.graphics.Bitmap;

/** Stand-in for the msl sticker module (not served by any registry): what a sticker shows. */
public class ComponentInfo {
    float posX, posY, rotation;
    int width, height, opacity, color, order;
    String sourceType, colorName, type, stickerId, coordinates;
    Bitmap bitmap;

    public void setPosX(float posX) {
        this.posX = posX;
    }

    public void setPosY(float posY) {
        this.posY = posY;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setColorName(String colorName) {
        this.colorName = colorName;
    }

    public void setType(String type) {
        this.type = type;
    }

    /** Percent, 0 to 100. */
    public void setOpacity(int opacity) {
        this.opacity = opacity;
    }

    public void setColor(int color) {
        this.color = color;
    }

    /** The asset path of the picture, drawn when no bitmap is set. */
    public void setStickerId(String stickerId) {
        this.stickerId = stickerId;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setCoordinates(String coordinates) {
        this.coordinates = coordinates;
    }
}
