/*
 * Decides once per instance which external storage configuration the device has. The answer comes
 * from the platform API level plus a live write probe of the secondary volume. It is then cached,
 * so later getStorageConfiguration calls skip the probe and its directory I/O.
 */
package com.amazon.music.externalstorage;

import android.content.Context;
import android.os.Build;

import com.amazon.music.externalstorage.StorageLocationFileManager.StorageConfiguration;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Tells us the storage configuration ie indicates if SDCARD is supported.
 * SDCARD if supported has private and public storage locations.
 */
public class DeviceStorageConfiguration implements StorageConfigurationProvider {

    private static final Logger LOG = LoggerFactory.getLogger(DeviceStorageConfiguration.class);

    private final Context context;

    private StorageConfiguration storageConfiguration;

    // Media Type for which you want to check if external storage is supported. ex: Environment.DIRECTORY_MUSIC
    private final String mediaType;

    public DeviceStorageConfiguration(Context context, String mediaType) {
        this.context = context;
        this.mediaType = mediaType;
    }

    /**
     * Below KitKat no probe runs. From KitKat on, EXTERNAL_PUBLIC_SUPPORTED needs both Lollipop or
     * later and a write probe that succeeds in the secondary PUBLIC and PRIVATE directories. For
     * example, API 20 with a writable card gives EXTERNAL_PUBLIC_NOT_SUPPORTED.
     */
    private synchronized StorageConfiguration getDeviceStorageConfiguration() {
        StorageConfiguration configuration;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            configuration = StorageConfiguration.EXTERNAL_STORAGE_NOT_SUPPORTED;
        } else {
            boolean publicSupported = Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP ? false : true;
            boolean sdCardAvailable = StorageUtil.canDeviceWriteToSdCard(context, mediaType);
            if (publicSupported && sdCardAvailable) {
                configuration = StorageConfiguration.EXTERNAL_PUBLIC_SUPPORTED;
            } else {
                configuration = StorageConfiguration.EXTERNAL_PUBLIC_NOT_SUPPORTED;
            }
        }
        LOG.debug("getDeviceStorageConfiguration: " + configuration);

        return configuration;
    }

    @Override
    public com.amazon.music.externalstorage.StorageLocationFileManager.StorageConfiguration getStorageConfiguration() {
        // The first call stores the result and later calls return it, so a card inserted or
        // removed after that is not seen by this instance.
        if (storageConfiguration == null) {
            storageConfiguration = getDeviceStorageConfiguration();
        }
        return storageConfiguration;
    }
}
