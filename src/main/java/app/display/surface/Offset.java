package app.display.surface;

/**
 * Scale values along the x and y axes.
 */
public final class Offset {

    /**
     * Scale factors for the x and y axes.
     */
    public final float scaleX;
    public final float scaleY;

    /**
     * @param scaleX x-axis contributor
     * @param scaleY y-axis contributor
     */
    public Offset(float scaleX, float scaleY) {
        this.scaleX = scaleX;
        this.scaleY = scaleY;
    }
}
