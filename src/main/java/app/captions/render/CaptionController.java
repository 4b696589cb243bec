package app.captions.render;

import app.caption.render.DtvccCaptionData;

/**
 * Starts and stops caption output and manages attached renderers.
 */
public interface CaptionController {
    void start2();
    void addRenderer(CaptionRenderer2 captionRenderer2);
    void submitCaptions(DtvccCaptionData dtvccCaptionData);
    void removeRenderer(CaptionRenderer2 captionRenderer2);
    void stop();
}
