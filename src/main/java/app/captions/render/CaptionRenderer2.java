package app.captions.render;

/**
 * Draws a single caption or clears the displayed text.
 */
public interface CaptionRenderer2 {
    void render(Caption caption);
    void clearText();
}
