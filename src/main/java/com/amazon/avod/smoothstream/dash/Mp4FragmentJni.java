package com.amazon.avod.smoothstream.dash;

import com.amazon.avod.content.ContentException;
import com.amazon.avod.content.smoothstream.EventMessage;
import com.amazon.avod.content.smoothstream.Fragment;
import com.amazon.avod.media.framework.libraries.PlaybackNativeLibrariesLoader;
import com.amazon.avod.media.framework.memory.DirectBuffer;
import com.amazon.avod.playback.drm.EncryptedBufferRegion;
import com.amazon.avod.playback.sampling.SampleEncryptionInfo;
import com.amazon.avod.util.DLog;
import com.google.common.base.Preconditions;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;

/**
 * This class provides the capability of parsing fragmented MP4, e.g. empty moov + moof + mdat.
 * This is achieved through a JNI layer. The native library is checked on the first parse call.
 */
public class Mp4FragmentJni {

    //initialization state variables
    private boolean mInitialized = false;

    /**
     * All native calls go through this one lock, so only one thread at a time uses the native
     * parser state.
     */
    private final Object mSyncObject = new Object();

    //libraryloader
    private final PlaybackNativeLibrariesLoader mLibraryLoader;

    /**
     * Construct a Mp4FragmentJni.
     *
     * @param nativeLibrariesLoader
     *          {@link PlaybackNativeLibrariesLoader}
     */
    public Mp4FragmentJni(final PlaybackNativeLibrariesLoader nativeLibrariesLoader) {
        mLibraryLoader = Preconditions.checkNotNull(nativeLibrariesLoader);
    }

    //native methods
    private static native void parse(final ByteBuffer mp4Data, final int size,
                                     final boolean startsSegment, final int prefixTrackId) throws ContentException;

    private static native int getSampleCount(final ByteBuffer mp4Data, final int size,
                                             final int trackId);

    private static native boolean isSampleRandomAccessPoint(final ByteBuffer mp4Data,
                                                            final int size, final int trackId, final int sampleIndex);

    private static native ByteBuffer getSampleData(final ByteBuffer mp4Data, final int size,
                                                   final int trackId, final int sampleIndex);

    private static native long getPresentationTime(final ByteBuffer mp4Data, final int size,
                                                   final int trackId, final int sampleIndex);

    private static native long getSampleDuration(final ByteBuffer mp4Data, final int size,
                                                 final int trackId, final int sampleIndex);

    private static native int getSampleSize(final ByteBuffer mp4Data, final int size,
                                            final int trackId, final int sampleIndex);

    private static native ByteBuffer getSampleEncryptionInfo(final ByteBuffer mp4Data,
                                                             final int size, final int trackId, final int sampleIndex);

    private static native String getCodecPrivateData(final ByteBuffer mp4Data, final int size,
                                                     final boolean isLegacyStream, final int prefixTrackId);

    private static native String getNativeCodeCompileTime();

    private static native String getNativeLibraryVersion();

    private static native ByteBuffer getPssh(final ByteBuffer mp4Data, final int size,
                                             final boolean startsSegment, final int trackId);

    private static native EventMessage[] getEventMessages(final ByteBuffer mp4Data, final int size,
                                                          final int trackId);

    private static native long getFragmentPresentationTime(final ByteBuffer mp4Data, final int size,
                                                           final int trackId);

    /**
     * @param sampleAuxiliaryInformation raw AuxiliaryInformation received from native parser,
     *                                   holding {@link SampleEncryptionInfo} contents
     * @return {@link SampleEncryptionInfo} which holds encryption metadata
     */
    private static SampleEncryptionInfo createSampleEncryptionInfo(final ByteBuffer sampleAuxiliaryInformation) {
        ((Buffer) sampleAuxiliaryInformation).rewind();
        int rawAuxiliaryInfoSize = sampleAuxiliaryInformation.capacity();

        byte[] initializationVector = new byte[8];
        int initializationVectorLength = 0;
        EncryptedBufferRegion[] encryptedRegions = new EncryptedBufferRegion[0];

        // Retrieve IVs for samples.
        sampleAuxiliaryInformation.get(initializationVector);

        // Reverse the byte order of the 8 byte IV.
        initializationVectorLength = initializationVector.length;
        int i, length;
        byte temp;
        // Swaps bytes from both ends toward the middle: bytes 0..7 become 7..0, four swaps in all.
        for (i = 0, length = initializationVectorLength / 2; i < length; i++) {
            temp = initializationVector[i];
            initializationVector[i] = initializationVector[initializationVectorLength - i - 1];
            initializationVector[initializationVectorLength - i - 1] = temp;
        }

        // Retrieve subsample info for samples.
        if (rawAuxiliaryInfoSize > initializationVectorLength && sampleAuxiliaryInformation.remaining() >= 2) {
            // Use 0xffff mask to emulate 'unsigned short'.
            int subSampleCount = sampleAuxiliaryInformation.getShort() & 0xffff;
            // Each subsample entry holds an unsigned short and an int (6 bytes).
            final int availableSubSampleCount = sampleAuxiliaryInformation.remaining() / 6;
            // A count larger than the bytes can hold is cut down, so the loop never reads past the
            // end of the buffer. Example: 20 bytes left hold only 3 entries.
            if (subSampleCount > availableSubSampleCount) {
                DLog.warnf("Subsample count %s exceeds the %s entries present in the auxiliary information",
                        subSampleCount, availableSubSampleCount);
                subSampleCount = availableSubSampleCount;
            }
            encryptedRegions = new EncryptedBufferRegion[subSampleCount];
            int unencryptedRegionOffset = 0;
            for (int subSampleIndex = 0; subSampleIndex < subSampleCount; ++subSampleIndex) {
                // Use 0xffff mask to emulate 'unsigned short'.
                int unencryptedSize = sampleAuxiliaryInformation.getShort() & 0xffff;
                int encryptedSize = sampleAuxiliaryInformation.getInt();
                // Each region's offset is the running total of all earlier clear and encrypted
                // bytes plus this entry's clear bytes. Example: entries (10,100) then (5,50) give
                // regions at offsets 10 and 115.
                unencryptedRegionOffset += unencryptedSize;
                EncryptedBufferRegion encryptedBufferRegion = new EncryptedBufferRegion(unencryptedRegionOffset, encryptedSize);
                unencryptedRegionOffset += encryptedSize;
                encryptedRegions[subSampleIndex] = encryptedBufferRegion;
            }
        }

        return new SampleEncryptionInfo(encryptedRegions, initializationVector, initializationVectorLength);
    }

    private void initialize() throws ContentException {
        // verify successful native library loading before calling native library to avoid crash.
        if (!mLibraryLoader.waitForInitialization()) {
            throw new ContentException(ContentException.ContentError.ERROR_LOADING_NATIVE_LIBRARIES,
                                       "Failed to load the playback native libraries!");
        }

        // Native calls are made only after the loader reports success, because calling an unloaded
        // library would crash instead of throwing.
        final String libVersion = getNativeLibraryVersion();
        DLog.logf("%s library: version %s, compile time %s", "AIVDash",
                  libVersion, getNativeCodeCompileTime());

        // Check to see if the library version matches the version the Java from this app
        // expects. If it doesn't match, this could cause crashes, so prevent the app from
        // running.
        Preconditions.checkState(libVersion.equals("1.8"),
                                 "FATAL DEPLOYMENT ERROR: This AIV app is built to run with version %s of the lib%s.so library, "
                                 + "but version %s was found on this device", "1.8",
                                 "AIVDash", libVersion);

        mInitialized = true;
    }

    public Collection<EventMessage> getEventMessages(final ByteBuffer buffer, final int index) {
        synchronized (mSyncObject) {
            // Every accessor passes buffer.limit() as the data size, so the buffer must be the
            // same one given to parse, with its limit unchanged.
            Preconditions.checkNotNull(buffer, "Need to call parse function first.");
            EventMessage[] eventMessages = getEventMessages(buffer, buffer.limit(), index);
            if (eventMessages == null) {
                return Collections.emptyList();
            } else {
                return Arrays.asList(eventMessages);
            }
        }
    }

    public String getCodecPrivateData(final ByteBuffer buffer, final boolean isLegacy, final int index) {
        synchronized (mSyncObject) {
            Preconditions.checkNotNull(buffer, "Need to call parse function first.");
            // Bit 0 of the track id is always set before the call, so even ids are raised by one.
            return getCodecPrivateData(buffer, buffer.limit(), isLegacy, index | 1);
        }
    }

    public SampleEncryptionInfo getEncryptionInfo(final ByteBuffer buffer, final int trackId, final int index) {
        synchronized (mSyncObject) {
            Preconditions.checkNotNull(buffer, "Need to call parse function first.");
            ByteBuffer mp4Buffer = getSampleEncryptionInfo(buffer, buffer.limit(), trackId, index);
            return mp4Buffer == null ? null : createSampleEncryptionInfo(mp4Buffer);
        }
    }

    public long getFragmentPresentationTime(final ByteBuffer buffer, final int prefixTrackId) {
        synchronized (mSyncObject) {
            Preconditions.checkNotNull(buffer, "Need to call parse function first.");
            return getFragmentPresentationTime(/* mp4Data */buffer, /* size */buffer.limit(), /* prefixTrackId */prefixTrackId);
        }
    }

    public long getPresentationTime(final ByteBuffer buffer, final int trackId, final int index) {
        synchronized (mSyncObject) {
            Preconditions.checkNotNull(buffer, "Need to call parse function first.");
            return getPresentationTime(/* mp4Data */buffer, /* size */buffer.limit(), /* trackId */trackId, /* sampleIndex */index);
        }
    }

    public ByteBuffer getPssh(final ByteBuffer buffer, final boolean startsSegment, final int trackId) {
        synchronized (mSyncObject) {
            Preconditions.checkNotNull(buffer, "Need to call parse function first.");
            return getPssh(/* mp4Data */buffer, buffer.limit(), startsSegment, trackId);
        }
    }

    public int getSampleCount(final ByteBuffer buffer, final int trackId) {
        synchronized (mSyncObject) {
            Preconditions.checkNotNull(buffer, "Need to call parse function first.");
            return getSampleCount(/* mp4Data */buffer, /* size */buffer.limit(), /* trackId */trackId);
        }
    }

    public ByteBuffer getSampleData(final ByteBuffer buffer, final int trackId, final int index) {
        synchronized (mSyncObject) {
            Preconditions.checkNotNull(buffer, "Need to call parse function first.");
            return getSampleData(/* mp4Data */buffer, /* size */buffer.limit(), /* trackId */trackId, /* sampleIndex */index);
        }
    }

    public long getSampleDuration(final ByteBuffer buffer, final int trackId, final int index) {
        synchronized (mSyncObject) {
            Preconditions.checkNotNull(buffer, "Need to call parse function first.");
            return getSampleDuration(/* mp4Data */buffer, /* size */buffer.limit(), /* trackId */trackId, /* sampleIndex */index);
        }
    }

    public int getSampleSize(final ByteBuffer buffer, final int trackId, final int index) {
        synchronized (mSyncObject) {
            Preconditions.checkNotNull(buffer, "Need to call parse function first.");
            return getSampleSize(/* mp4Data */buffer, /* size */buffer.limit(), /* trackId */trackId, /* sampleIndex */index);
        }
    }

    /**
     * Parses mp4 fragment data and returns a parsed {@link Fragment}.
     *
     * @param nativeBuffer           nativeBuffer {@link DirectBuffer} The source used to load data into the JNI layer.
     * @param streamStartsSegment    True if this media stream should start playback at the start of a content segment, false if
     *                               it should start at a frame boundary.
     * @param qualityLevelDitoId     dito id of the quality level this sample should be associated
     * @param shouldManageBufferLife should the buffer be released by the mp4fragmentjni or someone else.
     * @return a parsed {@link Fragment}
     * @throws ContentException
     *             if the native libraries could not be loaded or parsing fails.
     */
    public Fragment parse(final DirectBuffer nativeBuffer, final boolean streamStartsSegment,
                          final int qualityLevelDitoId, final boolean shouldManageBufferLife) throws ContentException {
        Preconditions.checkNotNull(nativeBuffer, "DirectBuffer can not be null");
        synchronized (mSyncObject) {
            // The native library is loaded and checked lazily on the first parse, inside the lock,
            // so only one thread runs it.
            if (!mInitialized) {
                initialize();
            }
            ByteBuffer mp4Buffer = nativeBuffer.getByteBufferForReading();
            // The native parse runs before the DashFragment is built, since the fragment reads its
            // samples back through this object's accessors.
            parse(mp4Buffer, mp4Buffer.limit(), streamStartsSegment, qualityLevelDitoId);
            return new DashFragment(this, mp4Buffer, streamStartsSegment, qualityLevelDitoId,
                    nativeBuffer, shouldManageBufferLife).initialize();
        }
    }

    /**
     * @param nativeBuffer           buffer holding the mp4 fragment data
     */
    public Fragment parse(final ByteBuffer nativeBuffer, final boolean streamStartsSegment, final int qualityLevelDitoId,
                          final boolean shouldManageBufferLife) throws ContentException {
        Preconditions.checkNotNull(nativeBuffer, "ByteBuffer can not be null");
        synchronized (mSyncObject) {
            if (!mInitialized) {
                initialize();
            }
            parse(nativeBuffer, nativeBuffer.limit(), streamStartsSegment, qualityLevelDitoId);
            // No DirectBuffer is passed here, so the fragment has none to release.
            return new DashFragment(this, nativeBuffer, streamStartsSegment, qualityLevelDitoId, null, shouldManageBufferLife).initialize();
        }
    }

    public void release() {
    }

    public void releaseFragment() {
    }

    /**
     * Copies a non-direct byte buffer into a newly allocated direct buffer.
     *
     * @param byteBuffer original tmp/buffer that came across
     * @return direct buffer if it is a non-direct buffer, otherwise original byteBuffer
     */
    public static ByteBuffer getDirectByteBuffer(final ByteBuffer byteBuffer) {
        if (byteBuffer == null || byteBuffer.isDirect()) {
            return byteBuffer;
        }
        // Copies from the source's position to its limit into a direct buffer of the source's full
        // capacity. The source's position moves to its limit, and the result's position sits at
        // the end of the copied bytes, so flip it before reading.
        final ByteBuffer byteBufDirect = ByteBuffer.allocateDirect(byteBuffer.capacity());
        byteBufDirect.put(byteBuffer);
        return byteBufDirect;
    }
}
