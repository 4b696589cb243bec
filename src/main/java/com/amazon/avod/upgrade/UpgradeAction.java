package com.amazon.avod.upgrade;

/**
 * One step of an upgrade: brings an object (usually a database) from one version to the next.
 *
 * @param <T> the type of object upgraded.
 */
public interface UpgradeAction<T> {
    /**
     * Applies this step to the object.
     */
    void applyUpgrade(T upgradeObject);
}
