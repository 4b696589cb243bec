/*
 * Checks that loggers obtained through SLF4J's LoggerFactory follow AmazonMusicMarketLogger's
 * levels even when those levels change after the logger was obtained. A per-tag map overrides the
 * system level by logger name.
 */
package org.slf4j.impl;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.amazon.music.logger.AmazonMusicMarketLogger;

import org.junit.After;
import org.junit.Test;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.util.Collections;

/** The app's SLF4J binding follows the log levels AmazonMusicMarketLogger is given. */
public class AmazonMusicMarketLoggerBindingTest {

    @After
    public void restoreLevels() {
        // The levels are static, so resetting them keeps this test's settings out of other tests.
        AmazonMusicMarketLogger.setLogLevelTagMap(null);
        AmazonMusicMarketLogger.setSystemLogLevel("WARN");
    }

    @Test
    public void levelChangesReachLoggersAlreadyHandedOut() {
        AmazonMusicMarketLogger.setSystemLogLevel("WARN");
        final Logger playback = LoggerFactory.getLogger("PlaybackService");
        final Logger other = LoggerFactory.getLogger("OtherService");
        assertFalse(playback.isInfoEnabled());

        AmazonMusicMarketLogger.setLogLevelTagMap(Collections.singletonMap("PlaybackService", "DEBUG"));

        assertTrue(playback.isDebugEnabled());
        // OtherService has no entry in the tag map, so it stays at the WARN system level.
        assertFalse(other.isInfoEnabled());
        assertTrue(other.isWarnEnabled());
    }
}
