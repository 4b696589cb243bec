/*
 * Builds RedownloadStateEvaluator from the stored track's audio quality, the user's quality
 * preference, the encodings offered (null where none are listed) and a spatial-mode flag, then
 * checks the verdict of shouldRedownload for each case. No Android runtime is involved, so these
 * run as plain JUnit tests.
 */
package com.amazon.mp3.download.helper;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.amazon.digitalmusicplayback.PlayerAudioQuality;
import com.amazon.mp3.download.DownloadQualityPreferences;
import com.amazon.music.contentEncoding.ContentEncoding;

import java.util.Arrays;

import org.junit.Test;

/** Downloads: a stored track is fetched again when its quality no longer fits the preference. */
public class RedownloadStateEvaluatorTest {

    @Test
    public void unknownStoredQualityIsAlwaysRefetched() {
        // UNKNOWN stored quality forces a refetch even against the lowest preference.
        assertTrue(new RedownloadStateEvaluator(PlayerAudioQuality.UNKNOWN,
                DownloadQualityPreferences.LOW, null, false).shouldRedownload());
    }

    @Test
    public void storedQualityMustMatchThePreference() {
        assertFalse(new RedownloadStateEvaluator(PlayerAudioQuality.LOW,
                DownloadQualityPreferences.LOW, null, false).shouldRedownload());
        assertTrue(new RedownloadStateEvaluator(PlayerAudioQuality.LOW,
                DownloadQualityPreferences.HIGH, null, false).shouldRedownload());
    }

    @Test
    public void hdPreferenceIsMetByTheBestOfferedQualityWhenHdIsNotOffered() {
        // With no offered encodings listed, an HD preference is satisfied by a HIGH copy, so
        // nothing is fetched again.
        assertFalse(new RedownloadStateEvaluator(PlayerAudioQuality.HIGH,
                DownloadQualityPreferences.HD, null, false).shouldRedownload());
    }

    @Test
    public void spatialModeWantsAtmosWhereItIsOffered() {
        // Spatial mode on and DOLBY_ATMOS offered: a HIGH copy that matches a HIGH preference is
        // still fetched again.
        assertTrue(new RedownloadStateEvaluator(PlayerAudioQuality.HIGH, DownloadQualityPreferences.HIGH,
                Arrays.asList(ContentEncoding.DOLBY_ATMOS), true).shouldRedownload());
    }
}
