/*
 * Chooses, once per process, the token service and data store the rest of the code uses, based on
 * what the device supports, and hands them out through a lazily built singleton. getInstance
 * builds it with double-checked locking on the volatile instance field, and getStorage returns the
 * chosen store.
 */
package com.amazon.identity.auth.device;

import android.content.Context;

public final class AuthServiceLocator {
    public static volatile AuthServiceLocator instance;
    public DeviceInfoService tokenService;
    public DataStore storage;

    public AuthServiceLocator(Context context) {
        // Checks run in order: device-info service plus account support, then isDcpDevice, then
        // isLegacyDevice, else DeviceConfig with StoreFactory storage. If the service is enabled
        // but the account is unsupported, true still reaches AccountDataStore.
        final boolean canUseDeviceInfo = DeviceCheckUtil.isEnabled(context, DeviceInfoSource.SERVICE_NAME);
        if (canUseDeviceInfo && DeviceCheckUtil.isAccountSupported(context)) {
            tokenService = new DeviceConfig(context);
            storage = new DeviceInfoDataStore(new DeviceInfoSource(AmazonAppContext.of(context)), context);
            return;
        }
        if (DeviceCheckUtil.isDcpDevice(context)) {
            final AccountDataStore dcpStore = AccountDataStore.getInstance(context, canUseDeviceInfo);
            tokenService = dcpStore.createStoreAdapter();
            storage = dcpStore;
        } else if (DeviceCheckUtil.isLegacyDevice(context)) {
            tokenService = new LegacyStoreFactory.LegacyStoreAdapter(context);
            storage = StoreFactory.create(context);
        } else {
            tokenService = new DeviceConfig(context);
            storage = StoreFactory.create(context);
        }
    }

    public static DataStore getStorage(final Context context) {
        return getInstance(context).storage;
    }

    public static AuthServiceLocator getInstance(final Context context) {
        // Only the first Context ever passed builds the locator, and later calls with any other
        // Context get that same instance.
        if (instance == null) {
            synchronized (AuthServiceLocator.class) {
                if (instance == null) {
                    instance = new AuthServiceLocator(context);
                }
            }
        }
        return instance;
    }
}
