package com.amazon.music.media.playback;

import com.amazon.digitalmusicplayback.AudioFormat;

import java.nio.ByteBuffer;
import java.util.ArrayList;

/**
 * A frame is delivered as a list of buffers together with its audio format.
 */
public interface OnFrameChangedListener {
    /**
     * Called when the next frame is ready.
     * @param format the audio format of the frame data.
     * @param frame the frame data buffers.
     */
    public void frameReady(int rotation, int width, final AudioFormat format, final ArrayList<ByteBuffer> frame);
}
