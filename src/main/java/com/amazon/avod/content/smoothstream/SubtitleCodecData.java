/*
 * Describes subtitle samples as carrying no codec data, so both lookups yield null, and accepts
 * any sample as-is without reading the buffer, reporting the caller's expected size as its size.
 */
package com.amazon.avod.content.smoothstream;

import com.amazon.avod.content.ContentException;
import com.amazon.avod.content.smoothstream.manifest.QualityLevel;
import com.amazon.avod.playback.sampling.SampleCodecData;
import com.amazon.avod.playback.sampling.SampleType;

import java.net.URL;
import java.nio.ByteBuffer;

class SubtitleCodecData implements CodecData {
    @Override
    public SampleCodecData getSampleCodecData(final SmoothStreamingURI requestUri, final Fragment fragment) {
        return null;
    }

    @Override
    public SampleCodecData getSampleCodecData(final QualityLevel qualityLevel) {
        return null;
    }

    @Override
    public SampleType getSampleType() {
        return SampleType.SUBTITLE_SAMPLE;
    }

    @Override
    public long validateSample(final ByteBuffer buffer, final long expectedSampleSize, final URL url) throws ContentException {
        // The buffer is left untouched, so its position and limit stay as the caller set them.
        return expectedSampleSize;
    }
}
