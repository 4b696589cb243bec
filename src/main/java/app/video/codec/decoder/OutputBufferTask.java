/*
 * Hands one decoded codec output buffer to a FrameRenderer by queueing it as a DecodedBuffer at
 * the tail of the renderer's pending list, then triggering processing.
 */
package app.video.codec.decoder;

import android.media.MediaCodec;

public final class OutputBufferTask implements Runnable {
    public final FrameRenderer owner;
    public final MediaCodec codec;
    public final int index;
    public final MediaCodec.BufferInfo info;
    public final AsyncVideoDecoder.FrameDisplayParams listener;

    public OutputBufferTask(FrameRenderer videoRenderer, MediaCodec mediaCodec,
                     int bufferIndex, MediaCodec.BufferInfo bufferInfo, AsyncVideoDecoder.FrameDisplayParams callback) {
        owner = videoRenderer;
        codec = mediaCodec;
        index = bufferIndex;
        info = bufferInfo;
        listener = callback;
    }

    @Override
    public final void run() {
        // The append is made under the list's own lock, and processPendingBuffers is called only
        // after that lock is released.
        synchronized (owner.pendingBuffers) {
            owner.pendingBuffers.addLast(new FrameRenderer.DecodedBuffer(codec, index, info, listener));
        }
        owner.processPendingBuffers();
    }
}
