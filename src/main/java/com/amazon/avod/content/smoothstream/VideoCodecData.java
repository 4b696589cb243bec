/*
 * Supplies video codec private data and checks that a length-prefixed video sample has the size it
 * will have once each NAL length field is replaced by a four-byte start code. The stream type is
 * fixed at construction from the four-character code, and it decides whether validation counts the
 * whole buffer (AV01) or walks the NAL records one by one. Codec data is parsed from a hex string
 * taken from either a fragment or a quality level, giving null when that string is null or empty.
 */
package com.amazon.avod.content.smoothstream;

import com.amazon.avod.content.ContentException;
import com.amazon.avod.content.smoothstream.manifest.QualityLevel;
import com.amazon.avod.media.ExternalFourCCMapper;
import com.amazon.avod.media.VideoStreamType;
import com.amazon.avod.playback.sampling.SampleCodecData;
import com.amazon.avod.playback.sampling.SampleType;
import com.google.common.base.Preconditions;
import com.google.common.base.Strings;

import java.net.URL;
import java.nio.ByteBuffer;
import java.util.Locale;

class VideoCodecData implements CodecData {

    private static final byte[] NAL_UNIT_PREFIX = {0, 0, 0, 1};
    /**
     * Set once in the constructor and never null, because a code the mapper cannot map fails the
     * constructor's null check.
     */
    private final VideoStreamType mVideoStreamType;

    public VideoCodecData(final String videoCodecFourCC) {
        Preconditions.checkNotNull(videoCodecFourCC, "fourCC");

        mVideoStreamType = Preconditions.checkNotNull(ExternalFourCCMapper.INSTANCE.mapVideoCodecToStreamType(videoCodecFourCC), "videoStreamType");
    }

    @Override
    public SampleCodecData getSampleCodecData(final SmoothStreamingURI requestUri, final Fragment fragment) {
        // Codec data carried with a fragment takes precedence here; the quality-level overload
        // below serves callers that only have the manifest entry.
        final String codecPrivateData = fragment.getCodecPrivateData();
        if (!Strings.isNullOrEmpty(codecPrivateData)) {
            return SampleCodecData.fromHexString(codecPrivateData);
        }
        return null;
    }

    @Override
    public SampleCodecData getSampleCodecData(final QualityLevel qualityLevel) {
        final String codecData = qualityLevel.getCodecData();
        if (!Strings.isNullOrEmpty(codecData)) {
            return SampleCodecData.fromHexString(codecData);
        }
        return null;
    }

    @Override
    public SampleType getSampleType() {
        return SampleType.VIDEO_SAMPLE;
    }

    @Override
    public long validateSample(final ByteBuffer buffer, final long expectedSampleSize, final URL url) throws ContentException {
        long copiedSize = 0;

        // AV01 does not contain NAL units
        if (mVideoStreamType == VideoStreamType.AV01) {
            // With no length fields to rewrite, the whole buffer up to its limit counts as the
            // sample size.
            copiedSize = buffer.limit();
        } else {
            // Each record is a 4-byte big-endian length followed by that many payload bytes; four
            // or fewer trailing bytes are left unread.
            while (buffer.remaining() > 4) {
                int nalLength = buffer.getInt();
                if (nalLength <= 0) {
                    throw new ContentException(ContentException.ContentError.CANNOT_WRITE_ADAPTED_SAMPLE,
                        String.format(Locale.US, "Read bogus NAL size from sample! %s", nalLength), null, url);
                }

                // NOTE: nalLength corresponds ONLY to the payload of the NAL unit (i.e. excludes the length of the length)
                copiedSize += NAL_UNIT_PREFIX.length + nalLength;

                // Checked against the expected size before the buffer bounds, so an oversized
                // running total is reported first.
                if (copiedSize > expectedSampleSize) {
                    throw new ContentException(ContentException.ContentError.CANNOT_WRITE_ADAPTED_SAMPLE,
                        String.format(Locale.US, "NAL copy exceeds sample size (size after copy = %d, max sample size = %d)",
                            copiedSize, expectedSampleSize), null, url);
                }

                // The length field has already been consumed, so remaining counts only payload
                // bytes still available.
                if (nalLength > buffer.remaining()) {
                    throw new ContentException(ContentException.ContentError.CANNOT_WRITE_ADAPTED_SAMPLE,
                        String.format(Locale.US, "NAL copy exceeds buffer size (NAL length = %d, src length = %d", nalLength, buffer.remaining()),
                        null, url);
                }

                // Skips the payload without copying it; only sizes are tallied.
                buffer.position(buffer.position() + nalLength);
            }
        }

        // Example: a 14-byte buffer with one NAL of length 10 gives 4 + 10 = 14, so an expected
        // size of 14 passes and 13 throws.
        if (copiedSize != expectedSampleSize) {
            throw new ContentException(ContentException.ContentError.CANNOT_WRITE_ADAPTED_SAMPLE,
                String.format(Locale.US, "Sample copy expected and actual size did not match (actual size = %d, expected size = %d)",
                    copiedSize, expectedSampleSize), null, url);
        }

        // Resets the position to zero so the caller can read the sample from its start after
        // validation.
        buffer.rewind();
        return copiedSize;
    }
}
