package com.amazon.avod.content.smoothstream;

import com.amazon.avod.content.ContentException;
import com.amazon.avod.content.smoothstream.manifest.QualityLevel;
import com.amazon.avod.playback.sampling.SampleCodecData;
import com.amazon.avod.playback.sampling.SampleType;

import java.net.URL;
import java.nio.ByteBuffer;

/**
 * The codec knowledge of one kind of stream (audio, video or subtitles): the codec data its decoder needs
 * and the check of its downloaded samples.
 */
interface CodecData {
    /**
     * @return the codec data of the fragment at requestUri, or null when none can be found.
     */
    SampleCodecData getSampleCodecData(SmoothStreamingURI requestUri, Fragment fragment);

    /**
     * @return the codec data the manifest gives for the quality level, or null when it gives none.
     */
    SampleCodecData getSampleCodecData(QualityLevel qualityLevel);

    /**
     * The kind of samples this codec knowledge is for, which must match the stream whose samples
     * are checked and whose codec data is handed out.
     */
    SampleType getSampleType();

    /**
     * Checks a downloaded sample.
     *
     * @return the validated size of the sample in bytes.
     */
    long validateSample(ByteBuffer buffer, long expectedSampleSize, URL url) throws ContentException;
}
