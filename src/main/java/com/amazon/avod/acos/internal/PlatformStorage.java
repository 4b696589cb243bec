package com.amazon.avod.acos.internal;

import com.amazon.avod.acos.StorageHelper;

import java.io.File;

/**
 * Provides abstract file access. 
 */
public interface PlatformStorage {
    /**
     * Returns the generic application persistent data directory. 
     * @return directory where this application can persist data.
     */
    public File getGeneralFileDir();
    
    /**
     * Returns the root application persistent data directory.
     * @return root directory where this application can persist data.
     */
    public File getGeneralFileRootDir();


    /**
     * Returns a directory where global files can be stored.
     * @return global directory where this application can persist data.
     */
    public File getGlobalFileDir();
    
    /**
     * Returns the directory for playback downloads. 
     * @return playback download directory.
     */
    public File getInternalPlaybackDownloadDir();

    /**
     * Returns the application persistent data directory for downloading
     * @return Directory where this application can persist download data.
     */
    public File getInternalDownloadDir();

    /**
     * Checks whether there is enough space to store the passed in number of bytes in the passed in location.
     * @param dataSizeNeeded the number of bytes required to be available for storage.
     * @return true if space constraint is satisfied.
     */
    public boolean requestStorage(final long dataSizeNeeded, StorageHelper.StorageLocation location);
    
    /**
     * Takes in a Runnable and runs it in following situations
     *     (a) if the user has deleted the app data
     *     (b) if the user has uninstalled the app and re-installed the app.
     * 
     * @param runnable Task to run when it is determined that the application has been 
     *     uninstalled or cleared data'd. 
     */
    public void runIfClearedDataOnAppStartup(Runnable runnable);
}
