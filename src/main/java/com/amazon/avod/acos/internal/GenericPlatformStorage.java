package com.amazon.avod.acos.internal;

import android.content.Context;

import com.amazon.avod.acos.StorageHelper;
import com.amazon.avod.util.DLog;
import com.google.common.base.Preconditions;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

/**
 * Generic implementation of {@link PlatformStorage}
 */
public class GenericPlatformStorage implements PlatformStorage {
    
    private final Context mContext;
    private final File mGeneralFileDir;
    private final File mGlobalFileDir;
    private final boolean mWasClearDataInvoked;

    /**
     * The sentinel check runs once here, so the flag reflects this process's startup;
     * mGeneralFileDir must already be set because getSentinelFile reads it.
     */
    private GenericPlatformStorage(final Context context) {
        mContext = context; 
        mGeneralFileDir = context.getFilesDir();
        mGlobalFileDir = new File(mGeneralFileDir.getAbsolutePath() + File.separator + "global");
        mWasClearDataInvoked = checkForSentinelFile();
    }

    /**
     * Checks that the sentinel file exists.  If the file doesn't exist, this method creates the file
     * @return true if the sentinel file didn't exist and was created, false otherwise.
     */
    private boolean checkForSentinelFile() {
        // The sentinel lives in the files dir, so it disappears whenever app data is cleared or
        // the app is reinstalled, which is what makes its absence meaningful.
        final File file = getSentinelFile();
        if (!file.exists()) {
            try {
                if (!file.createNewFile()) {
                    throw new IOException("Could not create file");
                }
                return true;
            } catch (final IOException e) {
                DLog.errorf("Could not create file %s. It is unsafe to clear shared storage without this sentinel.",
                        file.toString());
            }
        }
        return false;
    }

    /**
     * Creates and fully initializes a new PlatformStorage object.  
     * @param context Generic context for this application.
     * @return a fully realized and ready to use PlatformStorage.
     */
    public static PlatformStorage createPlatformStorage(final Context context) {
        Preconditions.checkNotNull(context, "context");
        final PlatformStorage platformStorage = new GenericPlatformStorage(context);
        // Every directory is created before the object is handed out; a failure throws and no
        // storage object is returned.
        ensureFolderState(platformStorage.getGeneralFileDir());
        ensureFolderState(platformStorage.getGlobalFileDir());
        ensureFolderState(platformStorage.getInternalDownloadDir());
        ensureFolderState(platformStorage.getInternalPlaybackDownloadDir());
        return platformStorage;
    }
    
    /**
     * Ensures that the specified directory exists.  This method will create the directory
     * if it doesn't already exist. 
     * @param fileDir Directory in question.
     * @return The directory 
     */
    private static File ensureFolderState(final File fileDir) {
        Preconditions.checkNotNull(fileDir, "fileDir");
        // An existing directory is accepted as is; mkdirs also creates missing parents, such as
        // files dir for downloads.
        if (!fileDir.exists() && !fileDir.mkdirs()) {
            throw new RuntimeException(String.format(Locale.US, "Failed to create folder %s", fileDir.getName()));
        }
        return fileDir;
    }
    
    /**
     * Gets a reference to the sentinel file.  This file may not exist.
     * @return file handle to the sentinel file.
     */
    private File getSentinelFile() {
        final String path = getGeneralFileDir().getAbsolutePath() + File.separator + "clearDataSentinel";
        final File file = new File(path);
        return file;
    }

    @Override
    public File getGeneralFileDir() {
        return mGeneralFileDir;
    }

    @Override
    public File getGeneralFileRootDir() {
        // One level above the files dir, so this can be null if the files dir has no parent.
        return getGeneralFileDir().getParentFile();
    }

    @Override
    public File getGlobalFileDir() {
        return mGlobalFileDir;
    }

    @Override
    public File getInternalDownloadDir() {
        return new File(getGeneralFileDir(), "downloads");
    }

    @Override
    public File getInternalPlaybackDownloadDir() {
        return new File(getGeneralFileDir(), "playback_downloads");
    }
    
    @Override
    public boolean requestStorage(final long dataSizeNeeded, final StorageHelper.StorageLocation location) {
        // Always reports that the space constraint is not satisfied, whatever the size or
        // location.
        return false;
    }
    
    @Override
    public void runIfClearedDataOnAppStartup(final Runnable runnable) {
        // Runs synchronously on the caller's thread, and only when the sentinel was newly created
        // during construction.
        if (mWasClearDataInvoked) {
            runnable.run();
        }
    }

}
