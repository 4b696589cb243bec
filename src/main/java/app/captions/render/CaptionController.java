package app.captions.render;

import app.caption.render.DtvccCaptionData;

/**
 * Starts and stops caption output and manages attached renderers.
 */
public interface CaptionController {
    void start();
    void attachRenderer(CaptionRenderer2 captionRenderer2);
    void setListener(DtvccCaptionData dtvccCaptionData);
    void detachRenderer(CaptionRenderer2 captionRenderer2);
    void stop();
}
