/*
 * Checks how AudioFormats maps the playback engine's sample formats to android.media.AudioFormat
 * encodings, and how its PCM and MPEG-H checks classify formats. Robolectric supplies the Android
 * constants these comparisons use.
 */
package com.amazon.digitalmusicplayback.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.amazon.digitalmusicplayback.AudioSampleFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AudioFormatsTest {

    @Test
    public void engineSampleFormatsMapToAndroidEncodings() {
        assertEquals(android.media.AudioFormat.ENCODING_PCM_16BIT,
                AudioFormats.toAndroidEncoding(AudioSampleFormat.SAMPLEFORMATS16));
        assertEquals(android.media.AudioFormat.ENCODING_E_AC3,
                AudioFormats.toAndroidEncoding(AudioSampleFormat.COMPRESSED_EAC3));
        // 8-bit planar has no Android encoding
        assertEquals(0, AudioFormats.toAndroidEncoding(AudioSampleFormat.SAMPLEFORMATU8P));
    }

    @Test
    public void compressedFormatsAreNotPcmAndOnlyMpeghIsMpegh() {
        assertTrue(AudioFormats.isPCM(AudioSampleFormat.SAMPLEFORMATFLOAT));
        // EAC3 JOC is a compressed format, so it is expected not to count as PCM.
        assertFalse(AudioFormats.isPCM(AudioSampleFormat.COMPRESSED_EAC3_JOC));
        // MPEG-H LC3 counts as MPEG-H, while EAC3 does not.
        assertTrue(AudioFormats.isMPEGH(AudioSampleFormat.COMPRESSED_MPEGH_LC3));
        assertFalse(AudioFormats.isMPEGH(AudioSampleFormat.COMPRESSED_EAC3));
    }
}
