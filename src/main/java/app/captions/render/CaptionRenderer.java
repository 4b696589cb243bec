/*
 * Declares a target that draws one Caption or clears its shown text.
 */
package app.captions.render;

public interface CaptionRenderer {
    void render(Caption caption);
    void clearText();
}
