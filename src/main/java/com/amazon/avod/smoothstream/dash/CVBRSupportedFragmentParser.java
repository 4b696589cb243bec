/*
 * Parses MP4 fragments through a native Mp4FragmentJni wrapper and passes any event messages in
 * each parsed fragment to the registered listeners. The parser flags and the signed composition
 * time offset setting are read from the config once, at construction, and sent with every parse.
 * Byte-array input is first copied into a DirectBuffer supplied by the caller, and that buffer is
 * parsed; ByteBuffer input goes straight to the native parser. Every native call, release
 * included, runs under one lock, so parses on one instance never overlap each other or a release.
 */
package com.amazon.avod.smoothstream.dash;

import com.amazon.avod.content.ContentException;
import com.amazon.avod.content.config.SmoothStreamingPlaybackConfig;
import com.amazon.avod.content.smoothstream.EventMessage;
import com.amazon.avod.content.smoothstream.Fragment;
import com.amazon.avod.content.smoothstream.Mp4FragmentParser;
import com.amazon.avod.media.framework.libraries.PlaybackNativeLibrariesLoader;
import com.amazon.avod.media.framework.memory.DirectBuffer;
import com.google.common.base.Preconditions;

import java.nio.ByteBuffer;
import java.util.Collection;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.annotation.Nonnull;

/**
 * A class which parses mp4 fragments from a stream.
 */
public class CVBRSupportedFragmentParser implements Mp4FragmentParser {
    private final Object mSyncObj = new Object();
    private final Collection<Mp4FragmentParser.EventMessageListener> mListeners = new CopyOnWriteArrayList<>();
    private final Mp4FragmentJni mFragmentJni;
    private final int mDashParserFlags;
    private final boolean mShouldSupportSignedCompositionTimeOffset;

    public CVBRSupportedFragmentParser(@Nonnull final PlaybackNativeLibrariesLoader nativeLibrariesLoader,
                               @Nonnull final SmoothStreamingPlaybackConfig config) {
        this(new Mp4FragmentJni(nativeLibrariesLoader), config);
    }

    CVBRSupportedFragmentParser(@Nonnull Mp4FragmentJni mp4FragmentJni, @Nonnull SmoothStreamingPlaybackConfig config) {
        mFragmentJni = Preconditions.checkNotNull(mp4FragmentJni, "mp4FragmentJni");
        mDashParserFlags = Preconditions.checkNotNull(config, "config").getDashParserFlags();
        mShouldSupportSignedCompositionTimeOffset = config.shouldSupportSignedCompositionTimeOffset();
    }

    /**
     * Listeners run only when the fragment has at least one event message. Each listener gets the
     * whole collection in a single call, on the parsing thread, while the lock is held.
     */
    private Fragment handleEmsg(@Nonnull final Fragment fragment) {
        Collection<EventMessage> eventMessages = fragment.getEventMessages();

        if (!eventMessages.isEmpty()) {
            for (Mp4FragmentParser.EventMessageListener listener : mListeners) {
                listener.onEventMessage(eventMessages);
            }
        }

        // The fragment is returned for future use
        return fragment;
    }

    /**
     * The copy into the direct buffer happens inside the lock, so two byte-array parses on this
     * instance cannot interleave their writes into a shared DirectBuffer.
     */
    private Fragment parseInternal(byte[] buffer, int offset, int length, boolean validateSampleData,
                                   @Nonnull final DirectBuffer directBuffer) throws ContentException {
        synchronized (mSyncObj) {
            // The capacity requested covers the length bytes that are written starting
            // from offset.
            directBuffer.ensureCapacity(length);
            // If offset plus length runs past the end of the source array, put throws
            // IndexOutOfBoundsException and nothing reaches the native parser.
            directBuffer.getByteBufferForWriting().put(buffer, offset, length);
            return handleEmsg(mFragmentJni.parse(directBuffer, validateSampleData, mDashParserFlags, mShouldSupportSignedCompositionTimeOffset));
        }
    }

    @Override
    public void addEventMessageListener(@Nonnull final Mp4FragmentParser.EventMessageListener eventMessageListener) {
        // Use CopyOnWriteArrayList for safe modification during iterations
        mListeners.add(Preconditions.checkNotNull(eventMessageListener, "listener"));
    }

    @Override
    public Fragment parse(final ByteBuffer buffer, boolean validateSampleData) throws ContentException {
        synchronized (mSyncObj) {
            return handleEmsg(mFragmentJni.parse(buffer, validateSampleData,
                                                 mDashParserFlags,
                                                 mShouldSupportSignedCompositionTimeOffset));
        }
    }

    @Override
    public Fragment parse(byte[] buffer, int offset, int length, boolean validateSampleData,
                          @Nonnull final DirectBuffer directBuffer) throws ContentException {
        return parseInternal(buffer, offset, length, validateSampleData, directBuffer);
    }

    @Override
    public void release() {
        synchronized (mSyncObj) {
            // Because release takes the same lock as parse, the native wrapper is never released
            // in the middle of a parse on this instance.
            mFragmentJni.release();
        }
    }

    @Override
    public void removeEventMessageListener(@Nonnull final Mp4FragmentParser.EventMessageListener eventMessageListener) {
        mListeners.remove(Preconditions.checkNotNull(eventMessageListener, "listener"));
    }

    @Override
    public boolean validate(final ByteBuffer buffer, final boolean isAudio) throws ContentException {
        // Same as parse, but this time, we don't keep the parse object
        synchronized (mSyncObj) {
            // The fragment is dropped after its event messages reach the listeners. A bad fragment
            // shows up only as a thrown ContentException, so a normal return is always true.
            handleEmsg(mFragmentJni.parse(buffer, isAudio, mDashParserFlags, mShouldSupportSignedCompositionTimeOffset));
            return true;
        }
    }

    @Override
    public boolean validate(byte[] buffer, int offset, int length, boolean validateSampleData, boolean isAudio, 
            @Nonnull final DirectBuffer directBuffer)
            throws ContentException {
        // The byte-array form also returns true whenever parsing does not throw, and it still
        // copies the bytes into directBuffer first.
        parseInternal(buffer, offset, length, isAudio, directBuffer);
        return true;
    }
}
