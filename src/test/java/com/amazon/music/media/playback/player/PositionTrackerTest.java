/*
 * Drives PositionTracker with a hand-set clock so that positions can be checked exactly. The
 * position is the start position plus elapsed clock time times the run speed, and it stops moving
 * while paused. Clock.setClock swaps a global time source, so each test installs it and the @After
 * hook resets it with null.
 */
package com.amazon.music.media.playback.player;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.amazon.music.media.playback.util.Clock;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Playback: the stream position follows the clock at the run speed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PositionTrackerTest {

    /**
     * A one-element array lets the anonymous clock read a value that the tests change after the
     * clock is created.
     */
    private final long[] time = {100_000L};

    private final Clock testClock = new Clock() {
        @Override
        public long getTime() {
            return time[0];
        }
    };

    @After
    public void restoreClock() {
        Clock.setClock(null);
    }

    @Test
    public void positionAdvancesWithSpeedAndFreezesOnPause() {
        Clock.setClock(testClock);
        PositionTracker tracker = new PositionTracker();
        tracker.start(10_000L);
        time[0] += 2_000L;
        assertEquals(12_000L, tracker.getCurrentPosition());

        tracker.setRunSpeed(2.0f);
        time[0] += 1_000L;
        // A speed change rebases the position. The first 2,000 ms at speed 1 gave 12,000, and the
        // next 1,000 ms at 2.0 add 2,000, giving 14,000 rather than 10,000 + 3,000 × 2 = 16,000.
        assertEquals(14_000L, tracker.getCurrentPosition());

        tracker.pause();
        time[0] += 5_000L;
        assertEquals(14_000L, tracker.getCurrentPosition());
    }

    @Test
    public void alertFiresOncePositionIsPassed() {
        Clock.setClock(testClock);
        PositionTracker tracker = new PositionTracker();
        final int[] fired = {0};
        tracker.pause(0L);
        tracker.alertAtPosition(1_000L, () -> fired[0]++);
        time[0] += 5_000L;
        tracker.setPosition(1_500L);
        // Setting the position from 0 to 1,500 passes 1,000, so the alert fires exactly once even
        // though playback never ran.
        assertEquals(1, fired[0]);
    }
}
