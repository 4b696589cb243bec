/*
 * Measures free and total storage, decides whether the data partition is low or full, and posts or
 * cancels one storage warning notification to match. Static helpers read the /data partition,
 * using StatFs for the threshold checks and File.getUsableSpace for the logged MB figures, and
 * updateNotification compares free bytes against 70 MB and 5 MB to choose low, full or neither.
 * getInstance picks a subclass: one that calls hidden Environment methods by reflection when all
 * three lookups succeed at class load, otherwise a default whose internal-storage calls always
 * throw DeviceNotAvailableException. The instance availability checks query a fresh getInstance()
 * result rather than the receiver.
 */
package com.amazon.mp3.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteFullException;
import android.os.Environment;
import android.os.StatFs;
import android.text.format.Formatter;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.activity.BaseActivity;
import com.amazon.mp3.activity.SQLErrorDialog;
import com.amazon.mp3.intents.PendingIntentUtil;
import com.amazon.mp3.library.activity.LibraryActivityFactory;
import com.amazon.mp3.service.ComponentCheckService;
import com.amazon.mp4.R;
import com.amazon.music.externalstorage.StorageLocationFileManager;

import java.io.File;
import java.lang.reflect.Method;

public abstract class StorageInfo {
    private static final String LOGTAG = StorageInfo.class.getSimpleName();
    private static final String TAG = StorageInfo.class.getSimpleName();

    protected StorageInfo() {
    }

    /**
     * Only SQLiteFullException produces false. Any other exception is logged and the method still
     * returns true, so the result means the open was not refused for lack of space.
     */
    public static boolean canOpenDatabase(Context context) {
        boolean canOpenDatabase = true;

        try {
            // The database is opened read-write and closed at once; only whether opening throws
            // matters.
            final SQLiteDatabase db = SQLiteDatabase.openDatabase(context.getDatabasePath("CirrusMediaSource.db").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
            db.close();
        } catch (Exception e) {
            if (e instanceof SQLiteFullException) {
                Log.error(TAG, "Ran into SQLiteFullException", e);
                canOpenDatabase = false;
            } else {
                Log.error(TAG, "Ran into unknown exception", e);
            }
        }

        return canOpenDatabase;
    }

    /**
     * Bytes become whole megabytes by truncating integer division. For example, 1,572,864 bytes
     * (1.5 MB) gives 1. A null argument throws on unboxing.
     */
    public static long convertBytesToMB(Long value) {
        return value / 1024L / 1024L;
    }

    /**
     * Builds the single notification used for both the low and full states. Tapping it opens the
     * library home, clears activities above it, reuses an existing top instance and dismisses the
     * notification.
     */
    private static Notification createDiskLowNotification(Context context) {
        final Intent intent = LibraryActivityFactory.getLibraryHomeStartIntent(context.getApplicationContext());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // Request code 0 combined with FLAG_UPDATE_CURRENT makes repeated calls update one shared
        // PendingIntent instead of creating new ones.
        final PendingIntent pendingIntent = PendingIntentUtil.INSTANCE.getActivity(
                context,
                0,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT,
                true
        );

        final String title = context.getString(R.string.dmusic_lowspace_notification_title);
        final Notification.Builder builder = new Notification.Builder(context)
        .setContentIntent(pendingIntent)
        .setTicker(title)
        .setContentTitle(title)
        .setContentText(context.getString(ResourceUtil.getLowspaceNotificationDescStringId()))
        .setSmallIcon(ResourceUtil.getWarningNotificationIconId())
        .setAutoCancel(true)
        .setWhen(System.currentTimeMillis());

        return builder.getNotification();
    }

    public static void createSQLOutOfSpaceDialog(final Context context) {
        context.startActivity(SQLErrorDialog.getStartIntent(context, R.string.dmusic_storage_check_title, R.string.dmusic_storage_check_description));
    }

    /**
     * Reports usable space in the preferred public music directory, truncated to whole megabytes.
     */
    public static long getExternalStorageMBAvailable(final Context context) {
        final StorageLocationFileManager fileManager = StorageLocationFileManager.create(context, Environment.DIRECTORY_MUSIC);
        final File extStoreDir = fileManager.getPreferredStorageDirectory(StorageLocationFileManager.Visibility.PUBLIC);

        return extStoreDir.getUsableSpace() / 1024L / 1024L;
    }

    /**
     * Returns the state of external storage.
     *
     * @return the current state of external storage
     */
    private String getExternalStorageState() throws DeviceNotAvailableException, NullPointerException {
        // Neither subclass overrides this, so the external state always comes straight from
        // Environment. The declared exceptions let isExternalStorageAvailable catch both cases.
        return Environment.getExternalStorageState();
    }

    /**
     * Returns the disk space available on the internal storage partition.
     *
     * @return The disk space available in bytes.
     */
    private static long getFreeSpace() {
        // Counts only the blocks available to apps. For example, 1,000 blocks of 4,096 bytes give
        // 4,096,000 bytes, and the product is computed in long.
        final String internalPath = Environment.getDataDirectory().getAbsolutePath();
        final StatFs statFs = new StatFs(internalPath);
        final long blocks = statFs.getAvailableBlocks();
        final long blockSize = statFs.getBlockSize();
        final long freeSpace = blocks * blockSize;

        return freeSpace;
    }

    /**
     * Returns an instance of StorageInfo which is specific to the currently
     * running hardware.
     *
     * @return an instance of StorageInfo which is specific to the currently
     *         running hardware.
     */
    public static StorageInfo getInstance() {
        // Calling isCurrentDeviceSupported loads the nested class, which runs its reflective
        // lookups first.
        if (HtcWithInternalStorageInfo.isCurrentDeviceSupported()) {
            return new HtcWithInternalStorageInfo();
        } else {
            return new DefaultStorageInfo();
        }
    }

    /**
     * Returns the disk space available on the data partition.
     *
     * @return The disk space available in MB.
     */
    public static long getInternalStorageMBAvailable() {
        // This figure comes from getUsableSpace and is separate from the StatFs figure that the
        // low and full thresholds use.
        final File filesDir = new File(Environment.getDataDirectory().getAbsolutePath());
        return filesDir.getUsableSpace() / 1024L / 1024L;
    }

    /**
     * Both hide methods cancel id 1005, the same id the show methods post under, so either hide
     * call removes whichever notification is currently shown.
     */
    public static void hideDiskFullNotification(final Context context) {
        BaseActivity.setFullMemory(StorageInfo.class, false);
        final NotificationManager notificationMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        try {
            // A failed cancel is logged and not rethrown, so the BaseActivity flag stays cleared
            // either way.
            notificationMgr.cancel(1005);
        } catch (Exception e) {
            Log.warning(LOGTAG,"Could not cancel notification: ", e);
        }
    }

    public static void hideDiskLowNotification(Context context) {
        BaseActivity.setLowMemory(StorageInfo.class, false);
        NotificationManager notificationMgr = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);

        try
        {
            notificationMgr.cancel(1005);
        }
        catch (Exception e)
        {
            Log.warning(LOGTAG,"Could not cancel notification: ", e);
        }
    }

    /**
     * megaBytes is widened to long before the multiply, so large thresholds do not overflow int.
     * For example, 70 becomes 73,400,320 bytes.
     */
    public static boolean isDataPartitionBelowAmount(final int megaBytes) {
        final long bytesForMb = 1024L * 1024L;
        return getFreeSpace() < megaBytes * bytesForMb;
    }

    public static boolean isDataPartitionFull() {
        return StorageInfo.isDataPartitionBelowAmount(5);
    }

    public static boolean isDataPartitionLow() {
        return StorageInfo.isDataPartitionBelowAmount(70);
    }

    public static void logStorageDebugInfo(final Context context) {
        final long availableInternalStorage = StorageInfo.getInternalStorageMBAvailable();
        final long availableExternalStorage = StorageInfo.getExternalStorageMBAvailable(context);

        Log.info(TAG, "%d MB usable on /data | %d MB usable for download",
                availableInternalStorage, availableExternalStorage);
    }

    /**
     * Posting under the shared id replaces any low-space notification. ComponentCheckService is
     * stopped as well.
     */
    public static void showDiskFullNotification(Context context) {
        BaseActivity.setFullMemory(StorageInfo.class, true);
        final NotificationManager notificationMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationMgr.notify(1005, createDiskLowNotification(context));
        context.stopService(new Intent(context, ComponentCheckService.class));
    }

    /**
     * The low state uses the same notification content and id as the full state, so only the
     * BaseActivity flag tells the two apart.
     */
    public static void showDiskLowNotification(Context context) {
        BaseActivity.setLowMemory(StorageInfo.class, true);
        final NotificationManager notificationMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationMgr.notify(1005, createDiskLowNotification(context));
        context.stopService(new Intent(context, ComponentCheckService.class));
    }

    /**
     * This only ever shows the notification and never hides it; clearing is left to
     * updateNotification.
     */
    public static void showNotificationIfDiskFull(final Context context) {
        if (StorageInfo.isDataPartitionFull()) {
            StorageInfo.showDiskFullNotification(context);
        }
    }
    /**
     * Free space under 5 MB shows the full state. From 5 MB up to 70 MB the full state is hidden
     * and then the low state is shown, an order that matters because both share id 1005 and hiding
     * after showing would cancel the new notification. At 70 MB or more both are hidden. For
     * example, 30 MB free is low but not full, so the second branch runs.
     */
    public static void updateNotification(final Context context) {
        if (StorageInfo.isDataPartitionLow()) {
            if (StorageInfo.isDataPartitionFull()) {
                StorageInfo.showDiskFullNotification(context);
            } else {
                StorageInfo.hideDiskFullNotification(context);
                StorageInfo.showDiskLowNotification(context);
            }
        } else {
            StorageInfo.hideDiskFullNotification(context);
            StorageInfo.hideDiskLowNotification(context);
        }
    }


    /**
     * Returns the directory on the external storage.
     *
     * @return
     * @throw DeviceNotAvailableException
     */
    public File getExternalStorageDirectory() throws DeviceNotAvailableException {
        // This is the base implementation and no subclass overrides it.
        return Environment.getExternalStorageDirectory();
    }

    /**
     * Returns the directory on the internal storage.
     *
     * @return
     * @throw DeviceNotAvailableException
     */
    public abstract File getInternalStorageDirectory() throws DeviceNotAvailableException;

    /**
     * Returns the state of internal storage.
     *
     * @return the current state of internal storage.
     */
    protected abstract String getInternalStorageState() throws DeviceNotAvailableException;

    /**
     * Returns the total size of the internal storage (/data) partition
     *
     * @return the total size of internal storage partition
     */
    public long getTotalInternalStorageMB() {
        // Converts the total byte size of /data into truncated megabytes.
        final long totalSpace = Environment.getDataDirectory().getTotalSpace();
        return StorageInfo.convertBytesToMB(totalSpace);
    }

    /**
     * Returns the total size in MB of the partition holding the given path
     *
     * @return the total size of the partition in MB
     */
    public Long getTotalSpaceFromPathMB(final File partition) {
        // File.getTotalSpace returns 0 when the path names no partition, for example when the
        // directory does not exist yet. That is why a zero result triggers the fallbacks below.
        Long total = partition.getTotalSpace();

        if (total == 0) {
            // Create the folder if it doesn't exist, then retry.
            if(!partition.exists()){
                boolean ret = partition.mkdirs();
                Log.warning(TAG,"Directory "+ partition.getPath()+" created successfully: "+ret);
            }

            total = partition.getTotalSpace();
        }

        // If the value is still zero after the directory was created, the total is taken from
        // FileUtil instead. The value stays in bytes until the conversion below.
        if (total == 0) {
            total = FileUtil.getTotalSpace(partition);
            final String size = Formatter.formatShortFileSize(AmazonApplication.getContext(), total);
            Log.warning(TAG, "File.freeSpace returned 0, trying FileUtil.getFreeSpace via StatFs: " + size);
        }

        total = StorageInfo.convertBytesToMB(total);

        return total;
    }

    /**
     * An exiting application reports unavailable without querying storage. Only MEDIA_MOUNTED
     * counts as available, so a read-only mount returns false. A NullPointerException while
     * reading the state is also treated as unavailable.
     */
    public final boolean isExternalStorageAvailable() {
        boolean available = true;
        try {
            available = !(AmazonApplication.isExiting());
            if( available ) {
                final String externalStorageState = getInstance().getExternalStorageState();
                available = Environment.MEDIA_MOUNTED.equals(externalStorageState);
            }
        } catch (DeviceNotAvailableException e) {
            available = false;
        } catch (NullPointerException e) {
            // Treated as unavailable
            available = false;
        }

        return available;
    }

    /**
     * With the default subclass, getInternalStorageState always throws, so this returns true only
     * when the reflective subclass was chosen and it reports MEDIA_MOUNTED.
     */
    public final boolean isInternalStorageAvailable() {
        boolean available;
        try {
            available = !(AmazonApplication.isExiting());
            if( available ) {
                final String internalStorageState = getInstance().getInternalStorageState();
                available = Environment.MEDIA_MOUNTED.equals(internalStorageState);
            }
        } catch (DeviceNotAvailableException e) {
            available = false;
        }

        return available;
    }

    /**
     * The constructors are package-private, so only code in this package creates the exception;
     * the second one keeps the reflective failure as its cause.
     */
    public static class DeviceNotAvailableException extends Exception {
        DeviceNotAvailableException() {
            super();
        }

        DeviceNotAvailableException(Exception cause) {
            super(cause);
        }
    }

    /**
     * A version of StorageInfo which is used for the Default Android devices.
     */
    private static class DefaultStorageInfo extends StorageInfo {
        /**
         * Default devices have no separate internal storage here, so both methods always throw.
         */
        public File getInternalStorageDirectory() throws DeviceNotAvailableException {
            throw new DeviceNotAvailableException();
        }

        protected String getInternalStorageState() throws DeviceNotAvailableException {
            throw new DeviceNotAvailableException();
        }
    }

    /**
     * A version of StorageInfo which is used for HTC devices with phone storage.
     */
    private static class HtcWithInternalStorageInfo extends StorageInfo {
        /**
         * Each of the three fields stays null if its lookup fails.
         */
        private static Method sGetSupportedStorages;
        private static Method sGetPhoneStorageState;
        private static Method sGetPhoneStorageDirectory;

        static
        {
            // These methods may not exist on some devices.
            // Cache these methods and carefully handle cases when they don't exist.
            try {
                // The lookups run in order, so the first missing method skips the rest. Any method
                // found before it stays cached, which is why isCurrentDeviceSupported requires all
                // three.
                sGetSupportedStorages = Environment.class.getMethod("getSupportedStorages");
                sGetPhoneStorageState = Environment.class.getMethod("getPhoneStorageState");
                sGetPhoneStorageDirectory = Environment.class.getMethod("getPhoneStorageDirectory");
            } catch (NoSuchMethodException e) {
                // If the methods aren't found then this really isn't the device we're looking for.
            }
        }

        public static boolean isCurrentDeviceSupported() {
            return ((sGetSupportedStorages != null) && (sGetPhoneStorageState != null) &&
                    (sGetPhoneStorageDirectory != null));
        }

        public File getInternalStorageDirectory() throws DeviceNotAvailableException {
            try {
                // These are static methods, so they are invoked with a null receiver. Any failure,
                // including a bad cast, is wrapped in DeviceNotAvailableException.
                return (File)sGetPhoneStorageDirectory.invoke(null);
            } catch (Exception e) {
                throw new DeviceNotAvailableException(e);
            }
        }

        protected String getInternalStorageState() throws DeviceNotAvailableException {
            try {
                return (String)sGetPhoneStorageState.invoke(null);
            } catch (Exception e) {
                throw new DeviceNotAvailableException(e);
            }
        }
    }

}
