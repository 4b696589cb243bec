// Stand-in for the MAP sign-in library (com.amazon.identity), which no registry serves:
// names of the signed-in customer's attributes, one set per calling package.
package com.amazon.identity.auth.device.api;

public final class CustomerAttributeKeys {
    private CustomerAttributeKeys() {
    }

    public static String getUserNameKeyForPackage(final String packageName) {
        return "com.amazon.dcp.sso.property.username." + packageName;
    }

    public static String getDsnKeyForPackage(final String packageName) {
        return "com.amazon.dcp.sso.token.device.deviceserialname." + packageName;
    }

    public static String getDeviceTypeKeyForPackage(final String packageName) {
        return "com.amazon.dcp.sso.token.device.devicetype." + packageName;
    }
}
