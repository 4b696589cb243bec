/*
 * Declares a caption controller that is started and stopped, takes renderers in and out, and
 * accepts DTVCC caption data.
 */
package app.captions.render;

import app.caption.render.DtvccCaptionData;

public interface CaptionController {
    void start();
    void addRenderer(CaptionRenderer captionRenderer);
    void submitCaptions(DtvccCaptionData dtvccCaptionData);
    void removeRenderer(CaptionRenderer captionRenderer);
    void stop();
}
