package com.amazon.avod.content.smoothstream;

import com.amazon.avod.content.ContentException;
import com.amazon.avod.media.framework.memory.DirectBuffer;

import java.nio.ByteBuffer;
import java.util.Collection;

import javax.annotation.Nonnull;

/**
 * Parses MP4 (fMP4) media fragments into {@link Fragment}s, telling listeners about the event messages ("emsg"
 * boxes) the fragments carry.
 */
public interface Mp4FragmentParser {
    /**
     * Told about the event messages of each parsed fragment that has any.
     */
    interface EventMessageListener {
        /**
         * Gets every event message of one fragment in a single call, not one call per message.
         */
        void onEventMessage(Collection<EventMessage> messages);
    }

    /**
     * Only fragments parsed after this call reach the listener. The listener must not be null.
     */
    void addEventMessageListener(@Nonnull EventMessageListener eventMessageListener);

    /**
     * Fragments parsed after this call no longer reach the listener. The listener must not be
     * null.
     */
    void removeEventMessageListener(@Nonnull EventMessageListener eventMessageListener);

    /**
     * Parses the fragment held by {@code buffer}.
     *
     * @throws ContentException when the data is not a valid fragment.
     */
    Fragment parse(ByteBuffer buffer, boolean validateSampleData) throws ContentException;

    /**
     * Parses the fragment in {@code length} bytes of {@code buffer} from {@code offset}, using {@code directBuffer}
     * for the sample data.
     */
    Fragment parse(byte[] buffer, int offset, int length, boolean validateSampleData, @Nonnull DirectBuffer directBuffer)
            throws ContentException;

    /**
     * Checks the fragment held by {@code buffer} without keeping the result.
     *
     * @return true when the fragment is valid.
     * @throws ContentException when it is not.
     */
    boolean validate(ByteBuffer buffer, boolean isAudio) throws ContentException;

    /**
     * Checks the fragment in {@code length} bytes of {@code buffer} from {@code offset}.
     */
    boolean validate(byte[] buffer, int offset, int length, boolean validateSampleData, boolean isAudio,
            @Nonnull DirectBuffer directBuffer) throws ContentException;

    /** Frees what the parser holds (native parser state). */
    void release();
}
