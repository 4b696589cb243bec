package com.amazon.avod.content.event;

import com.amazon.avod.content.ContentSessionType;
import com.amazon.avod.content.PlayableContent;
import com.amazon.avod.content.smoothstream.manifest.StreamIndex;

/**
 * The amount of media buffered ahead of playback changed for one stream.
 */
public class ContentEventBufferFullnessChanged extends ContentEventBase {
    private final long mBufferFullnessInNanos;
    private final StreamIndex mStream;

    /**
     * @param bufferFullnessInNanos how much of {@code stream} is buffered ahead of playback, in nanoseconds.
     */
    public ContentEventBufferFullnessChanged(final PlayableContent content, final ContentSessionType sessionType,
            final long bufferFullnessInNanos, final StreamIndex stream) {
        super(content, sessionType);
        // Fullness is for this stream alone, so audio and video arrive as separate events. For
        // example, 5 s buffered is 5_000_000_000 ns.
        mBufferFullnessInNanos = bufferFullnessInNanos;
        mStream = stream;
    }

    public long getBufferFullnessInNanos() {
        return mBufferFullnessInNanos;
    }

    public StreamIndex getStream() {
        return mStream;
    }
}
