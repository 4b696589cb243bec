/*
 * Checks VersionStringComparator's order on four pairs; only the sign of compare is asserted.
 */
package com.amazon.mp3.det;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Crash reports: versions compare by number per level, named levels rank below numbers and
 * a longer version with an equal prefix is newer.
 */
public class VersionStringComparatorTest {
    private final VersionStringComparator comparator = new VersionStringComparator();

    @Test
    public void versionsCompareLevelByLevel() {
        // 3 is below 14 as a number, though "3" sorts after "14" as text.
        assertTrue(comparator.compare("21.3", "21.14") < 0);
        assertTrue(comparator.compare("21.3a", "21.3") < 0);
        assertTrue(comparator.compare("21.3", "21.3.1") < 0);
        assertTrue(comparator.compare("22.0", "21.99") > 0);
    }
}
