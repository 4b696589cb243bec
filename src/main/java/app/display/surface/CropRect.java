package app.display.surface;

/**
 * Crop multipliers for the left, top, right and bottom edges of a video.
 */
public final class CropRect {
    /**
     * Multipliers, not pixel values.
     */
    public final float cropBottom;
    public final float cropLeft;
    public final float cropRight;
    public final float cropTop;

    /**
     * @param left left position multiplier
     * @param top top position multiplier
     * @param right right position multiplier
     * @param bottom bottom position multiplier
     */
    public CropRect(float left, float top, float right, float bottom) {
        this.cropLeft = left;
        this.cropTop = top;
        this.cropRight = right;
        this.cropBottom = bottom;
    }
}
