/*
 * Turns Smooth Streaming manifest bytes into a Manifest through the native parser. parse first
 * makes sure the native libraries loaded, then gets a manifest handle from JNI. RubyManifest
 * copies the duration, time scale, protection data and streams from that handle when it is
 * constructed. Each stream is built as a RubyStreamIndex that receives the manifest's time scale.
 */
package com.amazon.avod.playback.smoothstream.rubymanifestparser;

import com.amazon.avod.content.ContentException;
import com.amazon.avod.media.framework.error.MediaException;
import com.amazon.avod.media.framework.libraries.PlaybackNativeLibrariesLoader;
import com.amazon.avod.playback.smoothstream.Manifest;
import com.amazon.avod.playback.smoothstream.ManifestParser;
import com.amazon.avod.playback.smoothstream.ProtectionHeader;
import com.amazon.avod.playback.smoothstream.StreamIndex;
import com.google.common.base.Preconditions;

import javax.annotation.Nonnull;

/**
 * {@link ManifestParser} that parses Smooth Streaming manifests with the native parser of the
 * playback native libraries.
 */
public class RubyManifestParser implements ManifestParser {

    private final PlaybackNativeLibrariesLoader mLibrariesLoader;
    private final RubyManifestParserJni mJni;

    public RubyManifestParser(@Nonnull final PlaybackNativeLibrariesLoader librariesLoader) {
        this(librariesLoader, new RubyManifestParserJni());
    }

    RubyManifestParser(@Nonnull final PlaybackNativeLibrariesLoader librariesLoader, @Nonnull final RubyManifestParserJni jni) {
        mLibrariesLoader = Preconditions.checkNotNull(librariesLoader, "librariesLoader");
        mJni = Preconditions.checkNotNull(jni, "jni");
    }

    @Override
    public Manifest parse(final byte[] data, final int offset, final int length) throws MediaException {
        // If waitForInitialization reports failure, parsing stops with
        // ERROR_LOADING_NATIVE_LIBRARIES before any native method is called.
        if (!mLibrariesLoader.waitForInitialization()) {
            throw new ContentException(ContentException.ContentError.ERROR_LOADING_NATIVE_LIBRARIES,
                    "Failed to load the playback native libraries!");
        }
        final long manifestHandle = mJni.parse(data, offset, length);
        // A handle of 0 means the bytes could not be parsed. It becomes FAILED_TO_PARSE_MANIFEST
        // instead of being handed on to the metadata calls.
        if (manifestHandle == 0) {
            throw new ContentException(ContentException.ContentError.FAILED_TO_PARSE_MANIFEST,
                    "The native parser could not read the manifest");
        }
        return new RubyManifest(manifestHandle, mJni);
    }

    /**
     * Manifest read from the native parser.
     */
    private static final class RubyManifest implements Manifest {
        private final long mDuration;
        private final long mTimeScale;
        private final ProtectionHeader mProtectionHeader;
        private final StreamIndex[] mStreams;

        /**
         * All values are read in the constructor, so the getters below never call native code.
         */
        RubyManifest(final long manifestHandle, final RubyManifestParserJni jni) {
            final long[] metaData = jni.getManifestMetaData(manifestHandle);
            mDuration = metaData[0];
            mTimeScale = metaData[1];

            final String protectionData = jni.getProtectionData(manifestHandle);
            // For clear content the native side returns null and the header stays null. Otherwise
            // the lambda implements ProtectionHeader by returning the protection data string.
            mProtectionHeader = protectionData == null ? null : () -> protectionData;

            // The array gets one slot per native stream. With 0 streams it is empty and the loop
            // does not run.
            mStreams = new StreamIndex[jni.getNumStreams(manifestHandle)];
            for (int i = 0; i < mStreams.length; i++) {
                mStreams[i] = new RubyStreamIndex(jni.getStreamHandleAtIndex(manifestHandle, i), jni, mTimeScale);
            }
        }

        @Override
        public StreamIndex[] getAvailableStreams() {
            // Returns the internal array itself, so changes a caller makes to its slots are seen
            // by every later caller.
            return mStreams;
        }

        @Override
        public long getDuration() {
            return mDuration;
        }

        @Override
        public long getTimeScale() {
            return mTimeScale;
        }

        @Override
        public ProtectionHeader getProtectionHeader() {
            return mProtectionHeader;
        }
    }
}
