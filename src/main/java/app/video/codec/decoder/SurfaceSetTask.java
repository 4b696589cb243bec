/*
 * Stores a resolution as the AsyncVideoDecoder's maxTrackResolution; SampleQueueTask passes that
 * field to startNewDecodingSession whenever it starts a new session.
 */
package app.video.codec.decoder;

import app.display.surface.Resolution;

/**
 * Runnable that updates the decoder's max track resolution.
 */
public final class SurfaceSetTask implements Runnable {

    public final AsyncVideoDecoder videoDecoder;
    public final Resolution renderer;

    public SurfaceSetTask(AsyncVideoDecoder asyncVideoDecoder, Resolution resolution) {
        videoDecoder = asyncVideoDecoder;
        renderer = resolution;
    }

    @Override
    public final void run() {
        videoDecoder.maxTrackResolution = renderer;
    }
}
