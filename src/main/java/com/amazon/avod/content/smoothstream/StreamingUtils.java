package com.amazon.avod.content.smoothstream;

import com.amazon.avod.content.ContentException;
import com.amazon.avod.content.config.SmoothStreamingPlaybackConfig;
import com.amazon.avod.content.smoothstream.manifest.ProtectionHeader;
import com.amazon.avod.content.smoothstream.manifest.RefreshableManifest;
import com.amazon.avod.content.smoothstream.manifest.StreamIndex;
import com.amazon.avod.playback.drm.DrmScheme;
import com.amazon.avod.util.DLog;
import com.google.common.base.Preconditions;
import com.google.common.io.BaseEncoding;

import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * Utility methods to assist with smooth streaming
 */
public class StreamingUtils {

    /**
     * Each key ID in a version 1 box is 16 bytes, so the KID count is multiplied by this to skip
     * the KID list.
     */
    private static final int BYTE_SIZE = 16;
    private static final int PSSH_BOX_VERSION = 8;
    private static final int PSSH_ID = 4;
    private static final int PSSH_BOX_KID_COUNT = 28;
    private static final int PSSH_BOX_SIZE_START = 32;
    /**
     * Offset 36 is where the KID list begins in a version 1 box: the KID count at 28 plus two
     * further 4-byte fields.
     */
    private static final int PSSH_BOX_KID_START = 28 + PSSH_ID + 4;

    //Get the actual pssh payload, while stripping off any wrapper around it
    public static byte[] getPssh(final byte[] data) {
        //version 0 or 1 datatypes determined by 9th byte
        boolean isVersion0 = data[PSSH_BOX_VERSION] == 0;
        //0-> 32 bits
        //1-> start of kids count
        int psshStart = isVersion0 ? PSSH_BOX_SIZE_START  : (PSSH_BOX_KID_START + (ByteBuffer.wrap(data).getInt(PSSH_BOX_KID_COUNT) * BYTE_SIZE));
        // The payload runs to the end of the input; psshStart past data.length makes copyOfRange
        // throw, and the manifest caller catches that and falls back to the original header.
        byte[] outData = Arrays.copyOfRange(data, psshStart, data.length);
        return outData;
    }

    //Returns the protection header with its pssh box reduced to the payload, or the original header if it is proprietary or malformed.
    public static ProtectionHeader getPsshPayloadFromManifest(final RefreshableManifest manifest) {
        // Decode, proprietary check and stripping run inside the try so that any malformed input
        // yields the unmodified header instead of an exception.
        final ProtectionHeader protectionHeader = manifest.getProtectionHeader();

        try {
            final byte[] pssh = BaseEncoding.base64().decode(protectionHeader.getBase64EncodedData());
            if (isAmazonProprietary(pssh)) {
                DLog.devf("acme propreitary pssh");
                return protectionHeader;
            }
            final byte [] strippedPssh = getPssh(pssh);
            final String encodedPssh = BaseEncoding.base64().encode(strippedPssh);
            DLog.devf("Pssh Payload after adjusting the pssh box from manifest %s", encodedPssh);
            // The wrapper changes only the encoded data and keeps the original DRM scheme.
            final ProtectionHeader adjustedHeader = new ProtectionHeader() {
                @Override
                public String getBase64EncodedData() {
                    return encodedPssh;
                }

                @Override
                public DrmScheme getDrmScheme() {
                    return protectionHeader.getDrmScheme();
                }
            };
            DLog.devf("Dash Compliant full pssh box");
            return adjustedHeader;
        } catch (IllegalArgumentException | NullPointerException | ArrayIndexOutOfBoundsException e) {
            return protectionHeader;
        }
    }

    /**
     * Data counts as proprietary unless it is a well-formed box: at least 8 bytes, the
     * four-character type at bytes 4-7, and a big-endian size at byte 0 equal to the whole array
     * length.
     */
    public static boolean isAmazonProprietary(byte[] data) {
        final ByteBuffer buf = ByteBuffer.wrap(data);
        final int size = data.length;
        if (size < 8) { return true; }
        if (data[4] != 0x70) { return true; }
        if (data[5] != 0x73) { return true; }
        if (data[6] != 0x73) { return true; }
        if (data[7] != 0x68) { return true; }
        // A size field that disagrees with the array length, such as trailing or truncated data,
        // also counts as proprietary.
        if (size != buf.getInt(0)) { return true;}
        return false;
    }

    /**
     * Snaps the time to a video chunk start and, when audio boundary correction is on, moves it so
     * that audio and video both have data there; an index that runs out of range becomes a
     * ContentException.
     */
    public static long resolveTimeToVideoStreamBoundary(long timeNanos, final StreamIndex videoStreamIndex, final StreamIndex audioStreamIndex) throws ContentException {
        Preconditions.checkNotNull(videoStreamIndex, "videoStreamIndex");
        Preconditions.checkNotNull(audioStreamIndex, "audioStreamIndex");
        try {
            int chunkIndex = videoStreamIndex.getChunkIndexFromNanos(timeNanos);
            long resolvedTimeNanos = videoStreamIndex.getChunkTimeInNanos(chunkIndex);

            if (SmoothStreamingPlaybackConfig.INSTANCE.shouldCorrectAudioStreamBoundaries()) {
                // Video and audio stream durations may overlap. If the video stream starts before the audio then
                // increment the chunk index until we get > the start of the audio.
                while (resolvedTimeNanos < audioStreamIndex.getStreamStartTimestampNanos()) {
                    DLog.devf("StreamingUtils: incrementing chunkindex due to audio stream start out of bounds");
                    chunkIndex++;
                    resolvedTimeNanos = videoStreamIndex.getChunkTimeInNanos(chunkIndex);
                }

                // If the audio stream starts before the video stream then increment the chunk index until we get > the start of the video
                while (audioStreamIndex.getChunkTimeInNanos(audioStreamIndex.getChunkIndexFromNanos(resolvedTimeNanos)) < videoStreamIndex.getStreamStartTimestampNanos()) {
                    DLog.devf("StreamingUtils: incrementing chunkindex due to video stream start out of bounds");
                    chunkIndex++;
                    resolvedTimeNanos = videoStreamIndex.getChunkTimeInNanos(chunkIndex);
                }

                // If the audio stream ends before the video stream then decrement the chunk index until we get back <= the end of the audio stream
                while (videoStreamIndex.getChunkTimeInNanos(chunkIndex) > audioStreamIndex.getStreamEndTimestampNanos()) {
                    DLog.devf("StreamingUtils: decrementing chunkindex due to audio stream start out of bounds");
                    chunkIndex--;
                    resolvedTimeNanos = videoStreamIndex.getChunkTimeInNanos(chunkIndex);
                }
            }
            return resolvedTimeNanos;

        } catch (IndexOutOfBoundsException e) {
            // ContentException is given a single space when the index exception has no message.
            throw new ContentException(ContentException.ContentError.VIDEOSTREAM_BOUNDARY_NOT_IN_RANGE, e.getMessage() == null ? " " : e.getMessage());
        }
    }
}
