/*
 * Checks that SequentialUpgradeManager runs the registered per-version steps from the start
 * version up to the target in ascending order, and that it refuses a target lower than the start.
 * Each step here appends the version it upgrades to, so the list records which steps ran.
 */
package com.amazon.avod.upgrade;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Database upgrades run each registered step between the two versions, in order, and no other. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SequentialUpgradeManagerTest {
    @Test
    public void appliesOnlyTheStepsBetweenTheVersionsInOrder() {
        SequentialUpgradeManager<List<Integer>> manager = new SequentialUpgradeManager<>();
        // Steps are registered in descending order, from 4 down to 1, so an ascending result shows
        // that order comes from the version and not from registration.
        for (int version = 4; version >= 1; version--) {
            final int toVersion = version + 1;
            manager.register(version, db -> db.add(toVersion));
        }
        List<Integer> applied = new ArrayList<>();
        // From 2 to 4, the steps at 2 and 3 run and add 3 then 4; the steps at 1 and 4 are
        // skipped.
        manager.upgrade(applied, 2, 4);
        assertEquals(Arrays.asList(3, 4), applied);
    }

    @Test(expected = IllegalStateException.class)
    public void refusesToDowngrade() {
        new SequentialUpgradeManager<List<Integer>>().upgrade(new ArrayList<Integer>(), 3, 2);
    }
}
