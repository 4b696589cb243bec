package com.amazon.avod.upgrade;

import com.amazon.avod.util.DLog;

import java.util.Collection;
import java.util.Locale;
import java.util.Objects;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * Implementation of UpgradeManager which will sequentially upgrade an object until it reaches its target version.
 */
public class SequentialUpgradeManager<T> implements UpgradeManager<T> {
    /**
     * Keyed by the version an action upgrades to; registering the same version again replaces the
     * earlier action.
     */
    private final SortedMap<Integer, UpgradeAction<? super T>> mSortedMap = new TreeMap<>();

    /**
     * Register an upgrade action and associate it with the target version which it will upgrade the object to.
     */
    public void register(final int toVersion, final UpgradeAction<? super T> upgradeAction) {
        Objects.requireNonNull(upgradeAction);
        mSortedMap.put(toVersion, upgradeAction);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void upgrade(final T upgradeObject, final int fromVersion, final int toVersion) {
        DLog.logf("Upgrading %s from %d to %d", upgradeObject, fromVersion, toVersion);

        // Equal versions are rejected too, so no-op upgrades must be filtered by the caller.
        if (fromVersion >= toVersion) {
            throw new IllegalStateException(
                    String.format(Locale.US, "fromVersion(%d) should be less than toVersion(%d)", fromVersion, toVersion));
        }

        // get all upgrades from the map that need to be applied
        final SortedMap<Integer, UpgradeAction<? super T>> subMap = mSortedMap.subMap(fromVersion, toVersion);
        // subMap includes fromVersion and excludes toVersion, so from 1 to 3 applies actions keyed
        // 1 and 2, in ascending order; versions with no action are skipped.
        final Collection<UpgradeAction<? super T>> upgradesToApply = subMap.values();

        for (final UpgradeAction<? super T> upgradeAction : upgradesToApply) {
            DLog.logf("Upgrading %s from %d to %d. Applying action [%s].", upgradeObject, fromVersion, toVersion, upgradeAction);

            // An exception here stops the loop, leaving the object partly upgraded.
            upgradeAction.applyUpgrade(upgradeObject);

            DLog.logf("Action [%s] complete.", upgradeAction);
        }
    }
}
