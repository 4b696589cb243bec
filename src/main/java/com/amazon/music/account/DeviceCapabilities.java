package com.amazon.music.account;

/**
 * device capabilities like number of authorized devices.
 */
public class DeviceCapabilities {
    private final int maxCatalogDeviceAuthorizations;

    private final String deviceLosingCatalogDeviceAuthorizationNextName;

    private final String deviceLosingCatalogDeviceAuthorizationNextId;

    /**
     * Construct a DeviceCapabilities object.
     *
     * @param maxCatalogDeviceAuthorizations Maximum number of authorized devices allowed for mse purchase.
     *
     * @param deviceLosingCatalogDeviceAuthorizationNextName Device name next in line to forfeit or deauth.
     *
     * @param deviceLosingCatalogDeviceAuthorizationNextId Device eid next in line to forfeit or deauth.
     */
    public DeviceCapabilities(int maxCatalogDeviceAuthorizations,
            String deviceLosingCatalogDeviceAuthorizationNextName,
            String deviceLosingCatalogDeviceAuthorizationNextId) {
        this.maxCatalogDeviceAuthorizations = maxCatalogDeviceAuthorizations;
        this.deviceLosingCatalogDeviceAuthorizationNextName = deviceLosingCatalogDeviceAuthorizationNextName;
        this.deviceLosingCatalogDeviceAuthorizationNextId = deviceLosingCatalogDeviceAuthorizationNextId;
    }

    /**
     * Determine if two objects are equal in a null-safe manner.
     *
     * @param a
     *            The first object to compare.
     * @param b
     *            The second object to compare.
     * @return Whether the two objects are equal.
     */
    private boolean equals(Object a, Object b) {
        // Two nulls count as equal, so a pair of absent names or ids does not make two objects
        // unequal.
        if (a == null && b == null) {
            return true;
        }
        if (a == null || b == null) {
            return false;
        }
        return a.equals(b);
    }

    /**
     * Generate a hash code based on the given objects.
     *
     * @param objects
     *            The objects from which to generate a hash code.
     * @return A hash code for the given objects.
     */
    private int hash(Object... objects) {
        // Standard 31-based hash. For example, with one null field the result is 31 * 1 + 0 = 31.
        // Null contributes 0, matching the null-safe equals.
        final int prime = 31;
        int result = 1;
        for (Object object : objects) {
            result = prime * result + ((object == null) ? 0 : object.hashCode());
        }
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // An exact class check, not instanceof, so a subclass instance is never equal to a plain
        // DeviceCapabilities.
        if (getClass() != obj.getClass()) {
            return false;
        }
        DeviceCapabilities other = (DeviceCapabilities) obj;
        // The int is autoboxed to Integer here, so value equality applies, not reference equality.
        if (!equals(maxCatalogDeviceAuthorizations , other.maxCatalogDeviceAuthorizations)) {
            return false;
        }
        if (!equals(deviceLosingCatalogDeviceAuthorizationNextName,
                other.deviceLosingCatalogDeviceAuthorizationNextName)) {
            return false;
        }
        if (!equals(deviceLosingCatalogDeviceAuthorizationNextId, other.deviceLosingCatalogDeviceAuthorizationNextId)) {
            return false;
        }
        return true;
    }

    /**
     * @return the DeviceLosingCatalogDeviceAuthorizationNextId.
     */
    public String getDeviceLosingCatalogDeviceAuthorizationNextId() {
        return deviceLosingCatalogDeviceAuthorizationNextId;
    }

    /**
     * @return the DeviceLosingCatalogDeviceAuthorizationNextName.
     */
    public String getDeviceLosingCatalogDeviceAuthorizationNextName() {
        return deviceLosingCatalogDeviceAuthorizationNextName;
    }

    /**
     * @return the MaxCatalogDeviceAuthorizations.
     */
    public int getMaxCatalogDeviceAuthorizations() {
        return maxCatalogDeviceAuthorizations;
    }

    @Override
    public int hashCode() {
        // Uses the same three fields as equals, which keeps the equals and hashCode contract.
        return hash(maxCatalogDeviceAuthorizations,
                deviceLosingCatalogDeviceAuthorizationNextName,
                deviceLosingCatalogDeviceAuthorizationNextId);
    }

}
