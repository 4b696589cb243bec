package com.amazon.alexa.voice.core.processor.superbowl;

import com.amazon.alexa.voice.core.AudioSource;
import com.amazon.alexa.voice.core.audio.StreamAudioSource;

import java.io.ByteArrayInputStream;

/**
 * Binary content (audio) attached to a response of the voice service, referred to by its
 * Content-ID. The bytes are a slice of the response body.
 */
public final class Content {
    private final String id;
    private final byte[] data;
    private final int offset;
    private final int size;

    public Content(String id, byte[] data, int offset, int size) {
        this.id = id;
        // The array is shared, not copied; only bytes offset to offset+size-1 belong to this
        // content.
        this.data = data;
        this.offset = offset;
        this.size = size;
    }

    public String id() {
        return id;
    }

    public byte[] data() {
        return data;
    }

    public int offset() {
        return offset;
    }

    public int size() {
        return size;
    }

    /** A new source that reads the content from its start. */
    public AudioSource audioSource() {
        // Each call opens a new stream, e.g. offset 100 and size 50 read bytes 100 to 149 of the
        // body.
        return new StreamAudioSource(new ByteArrayInputStream(data, offset, size));
    }
}
