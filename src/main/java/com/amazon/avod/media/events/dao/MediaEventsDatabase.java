/*
 * Defines the version-2, user-private mediaEvents database holding the event and report tables, as
 * a lazily created singleton. It also checks whether the disk holding its file has enough room.
 * The configured minimum and the file path are read once, on first use, and then reused.
 */
package com.amazon.avod.media.events.dao;

import com.amazon.avod.acos.StorageHelper;
import com.amazon.avod.db.ADatabaseInstance;
import com.amazon.avod.fileio.DiskUtils;
import com.amazon.avod.media.events.AloysiusConfig;
import com.amazon.avod.util.DLog;
import com.amazon.avod.util.DataUnit;

/**
 * Database holding the media event and media report tables.
 */
public class MediaEventsDatabase extends ADatabaseInstance {
    /**
     * These shared definitions are also registered by the version-1 database, so both versions
     * declare identical tables.
     */
    public static final MediaEventTable MEDIA_EVENT_TABLE = new MediaEventTable();
    public static final MediaReportTable MEDIA_REPORT_TABLE = new MediaReportTable();
    
    /**
     * Holder idiom: INSTANCE is built only when getInstance first touches this class, and class
     * initialisation guarantees a single construction.
     */
    private static final class SingletonHolder {
        static final MediaEventsDatabase INSTANCE = new MediaEventsDatabase();
    }

    private boolean mAreConfigsCached = false;
    private int mMinDiskSpaceMegabytesRequiredForAloysius;
    private String mMediaEventsDatabaseFilePath;
    
    private MediaEventsDatabase() {
        super("mediaEvents", 
                2,
                Scope.USER_PRIVATE);
        addTable(MEDIA_EVENT_TABLE);
        addTable(MEDIA_REPORT_TABLE);
    }

    /**
     * Once the flag is set, both values stay fixed for the singleton's lifetime, so later config
     * changes are not picked up.
     */
    private void cacheConfigs() {
        if (!mAreConfigsCached) {
            mMinDiskSpaceMegabytesRequiredForAloysius = AloysiusConfig.getInstance().getMinDiskSpaceMegabytesRequiredForAloysius();
            mMediaEventsDatabaseFilePath = getFilePath(StorageHelper.getInstance());
            mAreConfigsCached = true;
        }
    }
    
    /**
     * @return
     *      Singleton Instance of MediaEventsDatabase.
     */
    public static MediaEventsDatabase getInstance() {
        return SingletonHolder.INSTANCE;
    }
    
    /**
     * @return
     *      Available space on disk in megabytes, or the configured minimum if it cannot be determined.
     */
    public int getAvailableSpaceOnDiskMegabytes() {
        cacheConfigs();   

        try {
            final float availableSpaceInMegabytes = DataUnit.BYTES.toMegaBytes(DiskUtils.getDiskSpace(mMediaEventsDatabaseFilePath));
            // The cast truncates toward zero, so 511.9 MB becomes 511.
            return (int)availableSpaceInMegabytes;
        } catch (final Exception e) {
            DLog.exceptionf(e, "Exception trying to determine available space on disk");
            // Returning the minimum itself means hasSufficientDiskSpace reports true when the
            // space cannot be determined.
            return mMinDiskSpaceMegabytesRequiredForAloysius;
        }
    }

    /**
     * @return
     * true if the available disk space meets the configured minimum.
     */
    public boolean hasSufficientDiskSpace() {
        final int availableMBForAloysius = getAvailableSpaceOnDiskMegabytes();
        DLog.devf("MediaEventsDatabase availableMBForAloysius %d", availableMBForAloysius);
        // The minimum is populated here because getAvailableSpaceOnDiskMegabytes has already run
        // cacheConfigs.
        return availableMBForAloysius >= mMinDiskSpaceMegabytesRequiredForAloysius;
    }
}
