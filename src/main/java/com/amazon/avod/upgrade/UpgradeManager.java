package com.amazon.avod.upgrade;

/**
 * Upgrades an object from one version to another.
 *
 * @param <T> the type of object upgraded.
 */
public interface UpgradeManager<T> {
    /**
     * Upgrades upgradeObject from fromVersion to toVersion.
     */
    void upgrade(T upgradeObject, int fromVersion, int toVersion);
}
