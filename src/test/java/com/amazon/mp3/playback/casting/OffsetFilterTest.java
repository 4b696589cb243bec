/*
 * Replaces the shared Clock before each test with one fixed at 100000 and resets it after, so
 * OffsetFilter measures every sample against that constant. Each test feeds remote samples and
 * then reads back the corrected value for a remote time of 1000.
 */
package com.amazon.mp3.playback.casting;

import static org.junit.Assert.assertEquals;

import com.amazon.music.media.playback.util.Clock;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Casting: remote timestamps are aligned to the local clock by the smallest offset seen. */
public class OffsetFilterTest {

    private static final long NOW = 100_000L;

    @Before
    public void fixClock() {
        Clock.setClock(new Clock() {
            @Override
            public long getTime() {
                return NOW;
            }
        });
    }

    @After
    public void restoreClock() {
        // Reset after each test so that the fixed clock set above is not left in place for later
        // tests that read Clock.getClock().
        Clock.setClock(null);
    }

    @Test
    public void keepsTheSmallestOffset() {
        // Samples 300, 40 and 120 below now give offsets 300, 40 and 120. The smallest, 40, is
        // added, so 1000 becomes 1040, and the order of arrival does not matter.
        OffsetFilter filter = new OffsetFilter(Clock.getClock());
        filter.addTimeSample(NOW - 300);
        filter.addTimeSample(NOW - 40);
        filter.addTimeSample(NOW - 120);
        assertEquals(1040, filter.getTime(1000));
    }

    @Test
    public void clocksThatDisagreeGetNoCorrection() {
        OffsetFilter filter = new OffsetFilter(Clock.getClock());
        // One sample is behind the local clock and one ahead, giving offsets of 300 and -50. With
        // offsets of both signs no correction is applied, so 1000 comes back unchanged rather than
        // 950.
        filter.addTimeSample(NOW - 300);
        filter.addTimeSample(NOW + 50);
        assertEquals(1000, filter.getTime(1000));
    }
}
