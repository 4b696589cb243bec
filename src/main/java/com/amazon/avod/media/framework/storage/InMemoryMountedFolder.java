package com.amazon.avod.media.framework.storage;

import android.content.Context;
import android.os.storage.StorageManager;

import com.amazon.avod.util.DLog;
import com.google.common.base.Preconditions;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.reflect.Method;
import java.util.Locale;

/**
 * Mounts and unmounts a tmpfs folder, using StorageManager functions looked up by reflection
 * when they are available.
 */
public class InMemoryMountedFolder {

    private static final Method MOUNT_TMPFS_METHOD;
    private static final Method UNMOUNT_TMPFS_METHOD;

    private final StorageManager mStorageManager;
    private final Object mSyncObject = new Object();
    /**
     * Set true even when mounting fails, so later mount calls do nothing until unmount.
     */
    private boolean mPathIsMounted = false;
    private String mPath;

    static {
        // Looked up once per class load; a null method disables mount or unmount for every
        // instance.
        MOUNT_TMPFS_METHOD = getMountTmpfsMethod();
        UNMOUNT_TMPFS_METHOD = getUnmountTmpfsMethod();
    }

    /**
     * Constructs an instance of a tmpfs mounted folder helper.
     *
     * @param context Context used to retrieve the storage manager.
     */
    public InMemoryMountedFolder(final Context context) {
        Preconditions.checkNotNull(context);
        DLog.logf("Retrieving the storage manager from storage service");
        mStorageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
        if (mStorageManager == null) {
             DLog.warnf("Failed to retrieve an instance of the storage manager. " +
                 "Tmpfs optimization is not supported or disabled");
        } else {
             DLog.logf("Successfully retrieved an instance of the storage manager");
        }
    }

    private static void ensurePathExists(final String path) throws FileNotFoundException {
         /* Create tmpfs mount path, if it doesn't already exist */
         final File pathDirectory = new File(path);
         if (!pathDirectory.exists()) {
             if (!pathDirectory.mkdirs()) {
                 final String errorMessage = String.format(Locale.US, "Could not create all subdirectories for %s", path);
                 DLog.errorf(errorMessage);
                 throw new FileNotFoundException(errorMessage);
             }
         }
    }

    private static Method getMountTmpfsMethod() {
        Method mountTmpfsMethod = null;
        try {
            // Found by reflection because the method is not part of the public StorageManager API;
            // any lookup failure just means it is unavailable.
            mountTmpfsMethod = StorageManager.class.
                getMethod("mountTmpfs", String.class, int.class);
        } catch (Exception e) {
            mountTmpfsMethod = null;
        }
        if (mountTmpfsMethod != null) {
            DLog.logf("Function mountTmpfs available for InMemoryMappedFolder");
        } else {
            DLog.logf("Function mountTmpfs not available for InMemoryMappedFolder");
        }

        return mountTmpfsMethod;
    }

    private static Method getUnmountTmpfsMethod() {
        Method unmountTmpfsMethod = null;
        try {
            unmountTmpfsMethod = StorageManager.class.
                getMethod("unMountTmpfs", String.class);
        } catch (final Exception e) {
            unmountTmpfsMethod = null;
        }

        if (unmountTmpfsMethod != null) {
            DLog.logf("Function unMountTmpfs available for InMemoryMappedFolder");
        } else {
            DLog.logf("Function unMountTmpfs not available for InMemoryMappedFolder");
        }

        return unmountTmpfsMethod;
    }

    /**
     * Mounts tmpfs folder specified by path, if it is not mounted.
     *
     * @param path The path to the tmpfs mounted folder that we need to create or wipe.
     * @param sizeMb size of tmpfs folder in Mb.
     */
    public void mount(final String path, final int sizeMb) {
        synchronized (mSyncObject) {
            // Returning here gives no signal, so callers cannot tell an unsupported device from
            // success.
            if (mStorageManager == null ||
                MOUNT_TMPFS_METHOD == null ||
                mPathIsMounted) {
                /* Unable to manage tmpfs mounted folder */
                return;
            }

            // Argument checks run only after the early return, so bad arguments pass unnoticed
            // when tmpfs is unavailable or already mounted.
            mPath = Preconditions.checkNotNull(path, "path");
            Preconditions.checkArgument(sizeMb > 0, "size_mb");

            try {
                ensurePathExists(path);
                // Errors from creating the path or from the invoke are logged and swallowed.
                MOUNT_TMPFS_METHOD.invoke(mStorageManager, path, sizeMb);
            } catch (final Exception e) {
                DLog.exceptionf(e);
            }

            mPathIsMounted = true;
        }
    }

    /**
     * Unmounts tmpfs folder, if it is mounted.
     */
    public void unmount() {
        synchronized (mSyncObject) {
            if (mStorageManager == null ||
                UNMOUNT_TMPFS_METHOD == null ||
                !mPathIsMounted) {
                /* Unable to manage tmpfs mounted folder */
                return;
            }

            // This holds because mPath is set before mPathIsMounted becomes true, and both change
            // only under the lock.
            Preconditions.checkState(mPath != null, "path");

            try {
                UNMOUNT_TMPFS_METHOD.invoke(mStorageManager, mPath);
            } catch (final Exception e) {
                DLog.exceptionf(e);
            }

            // Cleared even if the unmount call failed, which allows a later remount attempt.
            mPathIsMounted = false;
        }
    }
}
