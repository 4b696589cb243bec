/*
 * Captures a snapshot of device state for MTS events at construction: charging and battery level,
 * Wi-Fi and background-data status, and the size and free space of the preferred public music
 * storage and the stream cache. All getters return these stored values, so a new instance is
 * needed to get fresh readings.
 */
package com.amazon.mp3.service.metrics.mts;

import static com.amazon.music.externalstorage.StorageLocationFileManager.Visibility.PUBLIC;

import android.content.Context;
import android.os.Environment;

import com.amazon.mp3.playback.service.streaming.StreamCache;
import com.amazon.mp3.util.ConnectivityUtil;
import com.amazon.mp3.util.DeviceUtil;
import com.amazon.music.externalstorage.StorageLocationFileManager;
import com.amazon.music.metrics.mts.event.definition.deviceInfo.DeviceInfoProvider;

import java.io.File;

public class MusicDeviceInfoProvider implements DeviceInfoProvider {

    private static final String TAG = "MusicDeviceInfoProvider";

    private final float mTotalDiskGb;
    private final float mTotalStreamingCacheGb;
    private final float mRemainingDiskGb;
    private final float mRemainingStreamingCacheGb;
    private final int mBatteryPercentage;
    private final boolean mIsCharging;
    private final boolean mIsWifiConnected;
    private final boolean mIsBackgroundRefreshEnabled;

    public MusicDeviceInfoProvider(Context context) {
        // One gigabyte here is 2^30 = 1073741824 bytes. For example, 34359738368 bytes divided by
        // this gives 32.0.
        final double gigaByte = Math.pow(2, 30);
        StorageLocationFileManager fileManager = StorageLocationFileManager.create(context, Environment.DIRECTORY_MUSIC);
        mIsCharging = DeviceUtil.isCharging(context);
        mBatteryPercentage = DeviceUtil.getBatteryPercentage(context);
        // Unlike the battery calls, these connectivity checks take no context.
        mIsWifiConnected = ConnectivityUtil.isWifiConnected();
        mIsBackgroundRefreshEnabled = ConnectivityUtil.isBackgroundDataEnabled();
        // Dividing by a double keeps the fraction before the cast to float. For example,
        // 5368709120 free bytes gives 5.0, and 1610612736 gives 1.5.
        mTotalDiskGb = (float) (getTotalSpace(fileManager, context) / gigaByte);
        mRemainingDiskGb = (float) (getFreeSpace(fileManager, context) / gigaByte);
        // Both cache figures come from the StreamCache instance for this context and use the same
        // 2^30 divisor.
        mTotalStreamingCacheGb = (float) (StreamCache.getInstance(context).getMaxCacheSize() / gigaByte);
        mRemainingStreamingCacheGb = (float) (StreamCache.getInstance(context).getRemainingCacheSize() / gigaByte);
    }

    /**
     * Both space helpers look up the preferred public directory again, so the total and free
     * figures could come from different directories if the preference changed between the two
     * calls. The context parameter is not used.
     */
    private long getFreeSpace(StorageLocationFileManager fileManager, Context context) {
        File preferredDir = fileManager.getPreferredStorageDirectory(PUBLIC);
        return preferredDir.getFreeSpace();
    }

    private long getTotalSpace(StorageLocationFileManager fileManager, Context context) {
        File preferredDir = fileManager.getPreferredStorageDirectory(PUBLIC);
        return preferredDir.getTotalSpace();
    }

    @Override
    public int getBatteryPercentage() {
        return mBatteryPercentage;
    }

    @Override
    public float getRemainingDiskGb() {
        return mRemainingDiskGb;
    }

    @Override
    public float getRemainingStreamingCacheGb() {
        return mRemainingStreamingCacheGb;
    }

    @Override
    public float getTotalDiskGb() {
        return mTotalDiskGb;
    }

    @Override
    public float getTotalStreamingCacheGb() {
        return mTotalStreamingCacheGb;
    }

    @Override
    public boolean isBackgroundAppRefreshEnabled() {
        return mIsBackgroundRefreshEnabled;
    }

    @Override
    public boolean isCharging() {
        return mIsCharging;
    }

    @Override
    public boolean isWifiConnected() {
        return mIsWifiConnected;
    }
}
