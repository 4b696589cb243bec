/*
 * A width and height in pixels that implementations report, with toString redeclared.
 */
package app.display.surface;

/**
 * Specifies the resolution of an object, e.g. the maximum track resolution for the decoder.
 */
public interface Resolution {
    /**
     * Width in pixels.
     */
    int getWidth();

    int getHeight();

    @Override
    String toString();
}
