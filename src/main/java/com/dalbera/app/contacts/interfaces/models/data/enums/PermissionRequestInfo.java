/*
 * Describes runtime permission requests: each constant bundles a request code, a short name, the
 * platform permissions to request, a metric key and an optional feature, and two lookups find a
 * constant by name or by request code.
 */
package com.dalbera.app.contacts.interfaces.models.data.enums;

import android.Manifest;

public enum PermissionRequestInfo {
    READ_CONTACTS(1000, "contacts", new String[]{Manifest.permission.READ_CONTACTS}, "permissions.contacts");

    public final String name;
    public final int requestCode;
    public final String metric;
    public final String feature;
    public final String[] permissions;

    /**
     * Delegates with a null feature, so READ_CONTACTS ends up with feature null.
     */
    PermissionRequestInfo(final int requestCode, final String name, final String[] permissions,
                          final String metric) {
        this(requestCode, name, permissions, metric, null);
    }

    PermissionRequestInfo(final int requestCode, final String name, final String[] permissions,
                          final String metric, final String feature) {
        this.name = name;
        this.requestCode = requestCode;
        this.permissions = permissions;
        this.metric = metric;
        this.feature = feature;
    }

    /**
     * Lowercases the input before comparing, so "CONTACTS" resolves to READ_CONTACTS; a null or
     * unmatched name throws IllegalArgumentException instead of returning null.
     */
    public static PermissionRequestInfo byName(String name) {
        if (name == null) {
            throw new IllegalArgumentException("Invalid permission name. The permission name is null.");
        }
        name = name.toLowerCase();
        for (final PermissionRequestInfo permissionInfo: PermissionRequestInfo.values()) {
            if (name.equals(permissionInfo.name)) {
                return permissionInfo;
            }
        }
        throw new IllegalArgumentException("Invalid permission name. No RequestInfo found for: " + name);
    }

    /**
     * Unlike byName, an unmatched code returns null, so 1000 gives READ_CONTACTS and any other
     * code gives null.
     */
    public static PermissionRequestInfo byRequestCode(final int requestCode) {
        for (final PermissionRequestInfo permissionInfo: PermissionRequestInfo.values()) {
            if (requestCode == permissionInfo.requestCode) {
                return permissionInfo;
            }
        }
        return null;
    }
}
