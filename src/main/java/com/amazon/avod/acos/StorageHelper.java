package com.amazon.avod.acos;

import android.content.Context;
import android.os.StatFs;

import com.amazon.avod.acos.internal.GenericPlatformStorage;
import com.amazon.avod.acos.internal.PlatformStorage;
import com.amazon.avod.acos.internal.StructStatProxy;
import com.amazon.avod.fileio.DiskUtils;
import com.amazon.avod.fileio.ExternalStorageStatusChangeListener;
import com.amazon.avod.fileio.ExternalStorageStatusChangeReceiver;
import com.amazon.avod.perf.Profiler;
import com.amazon.avod.perf.TraceKey;
import com.amazon.avod.threading.ExecutorBuilder;
import com.amazon.avod.threading.ScheduledExecutorBuilder;
import com.amazon.avod.util.DLog;
import com.amazon.avod.util.InitializationLatch;
import com.amazon.avod.util.Preconditions2;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableSet;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * A utility class for getting the internal and external storage paths.
 */
public class StorageHelper {
    /**
     * @return true if the SD card slot was detected, false otherwise.
     */
    public boolean isSDCardSlotPresent() {
        mInitializationLatch.checkInitialized();
        synchronized (mExternalStorageStateLock) {
            return mIsSDCardSlotPresent;
        }
    }

    /**
     * @return the internal download path.
     */
    public File getInternalDownloadDir() {
        mInitializationLatch.checkInitialized();
        return mPlatformStorage.getInternalDownloadDir();
    }

    /**
     * @return the internal playback download path.
     */
    public File getInternalPlaybackDownloadDir() {
        mInitializationLatch.checkInitialized();
        return mPlatformStorage.getInternalPlaybackDownloadDir();
    }
    
    /**
     * @return the File representing a shared directory that resides on the device's internal storage only, and
     *         is not associated with a device account, Android user ID, or any other identifying information.  This
     *         directory is local to each platform and can be written to by all callers.  This File will
     *         not be cleared when the client app stops and restarts.  As such, this directory should be used to store
     *         resources that need to persist across app runs.
     */
    public File getGlobalSharedDir() {
        mInitializationLatch.checkInitialized();
        return mPlatformStorage.getGlobalFileDir();
    }

    /**
     * @return the File representing a general use directory that resides on the device's internal storage only.  This
     *         File will not be cleared when the client app stops and restarts.  As such, this directory should be used
     *         to store retrievable resources that need to persist across app runs.  If any internal sub-sections of
     *         this directory require more specific handling, such as synchronizing access across multiple accounts,
     *         they should request the general use directory and do that handling in the file names they use.  Or,
     *         if such synchronization is generic and useful, add the functionality to
     *         {@link PlatformStorage}.
     */
    public File getGeneralFileDir() {
        mInitializationLatch.checkInitialized();
        return mPlatformStorage.getGeneralFileDir();
    }

    /**
     * @return the external download path if the device is ready for that.
     */
    public Optional<File> getExternalDownloadDir() {
        mInitializationLatch.checkInitialized();
        synchronized (mExternalStorageStateLock) {
            return mExternalStoragePaths.getExternalStorageDownloadPath();
        }
    }

    /**
     * @return the external playback download path if the device is ready for that.
     */
    public Optional<File> getExternalPlaybackDownloadDir() {
        mInitializationLatch.checkInitialized();
        synchronized (mExternalStorageStateLock) {
            return mExternalStoragePaths.getExternalStoragePlaybackDownloadPath();
        }
    }
    
    /**
     * @return the external path if the device is ready for that.
     */
    public Optional<File> getExternalStoragePath() {
        mInitializationLatch.checkInitialized();
        synchronized (mExternalStorageStateLock) {
            return mExternalStoragePaths.getExternalStoragePath();
        }
    }
    
    /**
     * @return the writable external path if the device is ready for that.
     */
    public Optional<File> getExternalStoragePathIfWritable() {
        mInitializationLatch.checkInitialized();
        synchronized (mExternalStorageStateLock) {
            return mExternalStoragePaths.getExternalStoragePathIfWritable();
        }
    }
    
    /**
     * @return the available storage for the passed in file's associated file system in bytes. 
     */
    public long getAvailableStorageInBytes(final File file) {
        mInitializationLatch.checkInitialized();
        Preconditions.checkNotNull(file, "file");
        
        final String filePath = file.getAbsolutePath();
        try {
            StatFs localStatFs = new StatFs(filePath);
                
            // The cast widens to long before multiplying, so a large block count times block size
            // cannot overflow int; e.g. 3,000,000 blocks of 4096 bytes is about 12 GB, far beyond
            // Integer.MAX_VALUE.
            return localStatFs.getAvailableBlocks() * (long) localStatFs.getBlockSize();
        } catch (final IllegalArgumentException exception) {
            DLog.warnf("StorageHelper: Someone has removed/unmounted the storage medium: %s",
              DLog.maskString(file.getAbsolutePath()));
            return 0;
        }
    }
    
    /**
     * Attempts to delete the given directory and all of it's content if it exists.
     * The deletion is done asynchronously on a background thread.
     * 
     * @param dir File on the internal storage of this device.
     */
    private void clearTrashBin(final File dir) {
        mInitializationLatch.checkInitialized();
        Preconditions.checkNotNull(dir, "trashBin");

        final File[] listOfFiles = dir.listFiles();
        
        // A null listing means the directory is missing or unreadable, and an empty one needs no
        // work; neither schedules a background task.
        if (listOfFiles == null || listOfFiles.length == 0) {
            return;
        }
        
        // The listing is copied into an immutable set so the background task works on a fixed
        // snapshot, independent of later changes to the directory.
        final ImmutableSet<File> filesToDelete = ImmutableSet.copyOf(listOfFiles);
        
        // Clears the folders in a separate thread so that it won't block the caller.
        mClearTrashBinExecutor.execute(new DeleteTask(filesToDelete));
    }

    /**
     * Disable the media scanner to prevent files associated with the given root
     * folder from being accidentally reported to the media library interface.
     * This operation is idempotent.
     * 
     * @param dir File representing a directory which should be made not-media.
     */
    public void disableMediaScanning(final File dir) {
        // Only checkStarted is required here because initialize calls this before the latch
        // completes, on the general file root directory.
        mInitializationLatch.checkStarted();
        if (dir == null) {
            return;
        }
        boolean isCreated = false;
        final File testerFile = new File(dir, ".nomedia");
        // An existing marker file leaves isCreated false, which takes the "already disabled" log
        // branch below; this is what makes repeated calls idempotent.
        if (!testerFile.exists()) {
            try {
                isCreated = testerFile.createNewFile();
                if (!isCreated) {
                    DLog.warnf("StorageHelper: Could not disable media scanner for: %s",
                        DLog.maskString(dir.getAbsolutePath()));
                    return;
                }
            } catch (final IOException e) {
                DLog.warnf("StorageHelper: Could not disable media scanner for: %s (%s)",
                        DLog.maskString(dir.getAbsolutePath()), e.getMessage());
                return;
            }
        }
        
        if (isCreated) {
            DLog.logf("StorageHelper: Disabled media scanner for: %s", DLog.maskString(dir.getAbsolutePath()));
        } else {
            DLog.devf("StorageHelper: Media scanner was already disabled for: %s",
                    DLog.maskString(dir.getAbsolutePath()));
        }
    }
    
    /**
     * If we are unable to determine the External Storage Status after this number
     * of tries, we stop making further calls.
     */
    private static final int MAX_EXTERNAL_STORAGE_RETRIES = 10;
    
    /**
     * Delay in Milliseconds between retries for Discover Storage process.
     */
    private static final long EXTERNAL_STORAGE_RETRY_DELAY_MS = TimeUnit.SECONDS.toMillis(1);
    
    /**
     * Gets the singular instance of this StorageHelper.
     * 
     * @return a StorageHelper instance.
     */
    public static StorageHelper getInstance() {
        return Holder.sInstance;
    }
    
    /**
     * Run the specified {@link Runnable} if application data has been cleared on this App
     * startup.
     * @param runnable the Runnable to run.
     */
    public void runIfClearedDataOnAppStartup(final Runnable runnable) {
        mInitializationLatch.checkInitialized();
        Preconditions.checkNotNull(runnable, "runnable");
        
        mPlatformStorage.runIfClearedDataOnAppStartup(runnable);
    }
    
    /**
     * Initializes the StorageHelper.
     */
    public void initialize(final Context context, final SecondaryStorageUtils secondaryStorageUtils,
            final boolean isForceSdCardFailureEnabled) {
        Preconditions.checkNotNull(context, "context");
        mSecondaryStorageUtils = Preconditions.checkNotNull(secondaryStorageUtils, "secondaryStorageUtils");

        // initialization starts
        mInitializationLatch.start(20, TimeUnit.SECONDS);
        
        mPlatformStorage = GenericPlatformStorage.createPlatformStorage(context);
        // This runs before the latch completes, which is why disableMediaScanning checks only that
        // initialization has started.
        disableMediaScanning(mPlatformStorage.getGeneralFileRootDir());
        
        synchronized (mExternalStorageStateLock) {
            // resolve SD card at init time if slot is there
            mIsSDCardSlotPresent = mSecondaryStorageUtils.isSDCardSlotPresent();
    
            mExternalStoragePaths = new ExternalStoragePaths(isForceSdCardFailureEnabled);
            // Without a slot, the state is forced to UNAVAILABLE so isExternalStorageStateKnown
            // reports true immediately instead of waiting on discovery.
            if (!mIsSDCardSlotPresent) {
                mExternalStoragePaths.updateStateToUnavailable();
            }
            DLog.logf("StorageHelper: An SD card slot has %s",
                    mIsSDCardSlotPresent ? "been detected" : "not been detected yet");
        }

        // initialize the receiver for monitoring the state of the SD card
        mExternalStorageStatusChangeReceiver = new ExternalStorageStatusChangeReceiver();
        // The receiver is registered before initializeExternalStorage adds its listener, so
        // initializeExternalStorage must not be called before initialize.
        mExternalStorageStatusChangeReceiver.register(context);
        
        // A single thread serializes discovery tasks, so two attempts never update the paths
        // concurrently.
        mDiscoverExternalStorageExecutor = ScheduledExecutorBuilder.newBuilderFor(this, "DiscoverExternalStorage")
                .withFixedThreadPoolSize(1).withProfilerTraceLevel(Profiler.TraceLevel.INFO).build();
        
        mClearTrashBinExecutor = ExecutorBuilder.newBuilderFor(this, "clearTrashBin").withFixedThreadPoolSize(1)
                .withProfilerTraceLevel(Profiler.TraceLevel.INFO).allowCoreThreadExpiry().build();
        
        // initialization completes
        mInitializationLatch.complete();
        
        // After we complete the initialization, perform further checks in background asynchronously.
        
        clearTrashBin(new File(getInternalRootDir(), TRASH_BIN_DIR));
        
        synchronized (mExternalStorageStateLock) {
            // The first task is stored but not run; it uses the no-retry constructor and is
            // started only by initializeExternalStorage.
            mDiscoverSdCardStatusTask = Optional.of(new DiscoverSdCardStatusTask());
        }
    }
    
    /**
     * initializes the StorageHelper external files (running SD card discover logic). This leaves a
     * delay in startup and is performed in background to avoid compromising overall startup delay.
     */
    public void initializeExternalStorage() {
        // use timeout to guard overall startup time.
        mExternalStorageInitializationLatch.start(30, TimeUnit.SECONDS);
        // The listener is attached before the stored task is run, so a mount event during
        // discovery cancels and replaces that task rather than being missed.
        mExternalStorageStatusChangeReceiver.addExternalStorageStatusChangeListener(new ExternalStorageListener());
        final DiscoverSdCardStatusTask discoverTask;
        synchronized (mExternalStorageStateLock) {
            // The task is read under the lock because a mount or unmount event may already have
            // replaced or cleared it.
            discoverTask = mDiscoverSdCardStatusTask.orNull();
        }
        if (discoverTask != null) {
            // Discovery only queues work on the executor, so the latch below completes without
            // waiting for the SD card to be probed.
            mDiscoverExternalStorageExecutor.execute(discoverTask);
        }

        // external storage init completes
        mExternalStorageInitializationLatch.complete();
    }
    
    /**
     * TEst if external storage state has been properly determined.
     * @return true if external storage state is known (both absent and mounted are known state)
     */
    public boolean isExternalStorageStateKnown() {
        mInitializationLatch.checkInitialized();
        synchronized (mExternalStorageStateLock) {
            return mExternalStoragePaths.getState() != ExternalStoragePaths.ExternalStorageState.UNKNOWN;
        }
    }
    
    /**
     * A object that tries to determine the SD card status on a separate
     * thread.
     */
    final class DiscoverSdCardStatusTask implements Runnable {
        // Guarded by mExternalStorageStateLock.
        private boolean mCancelled = false;
        private final boolean mShouldRetry;
        private final int mCurrentTry;
        
        /**
         * Class constructor for a single attempt without retries.
         */
        public DiscoverSdCardStatusTask() {
            mShouldRetry = false;
            mCurrentTry = 0;
        }
        
        /**
         * Class constructor that sets the TRY count.
         */
        public DiscoverSdCardStatusTask(final int currentTry) {
            mShouldRetry = true;
            mCurrentTry = currentTry;
        }
        
        /**
         * Schedule the next try if this task hasn't been cancelled.
         */
        private void scheduleNextRetry() {
            final DiscoverSdCardStatusTask task;
            synchronized (mExternalStorageStateLock) {
                if (mCancelled) {
                    return;
                }
                // Each retry is a new task with the count raised by one and retry enabled; it
                // replaces the stored task so a later listener event cancels the current attempt.
                task = new DiscoverSdCardStatusTask(mCurrentTry + 1);
                mDiscoverSdCardStatusTask = Optional.of(task);
            }

            // Scheduling happens outside the lock, so the lock is never held while submitting to
            // the executor.
            mDiscoverExternalStorageExecutor.schedule(task, EXTERNAL_STORAGE_RETRY_DELAY_MS, TimeUnit.MILLISECONDS);
        }
        
        /**
         * Cancel this Task, which should be called if a listener interrupts someone else in queue.
         */
        public void cancel() {
            // Callers of cancel() hold mExternalStorageStateLock, which keeps this write visible
            // to the locked reads in run().
            mCancelled = true;
        }
        
        /**
         * Runnable method that queries storage status and schedules itself for retry in case of errors.
         */
        @Override
        public void run() {
            synchronized (mExternalStorageStateLock) {
                if (mCancelled) {
                    return;
                }
            }

            // These storage queries run without the lock so slow disk access does not block
            // readers of the current state.
            final Optional<File> tempExternalStoragePath = mSecondaryStorageUtils.getExternalStoragePath();
            final Optional<File> tempExternalStoragePathIfWritable =
                    mSecondaryStorageUtils.getExternalStoragePathIfWritable();
            final Optional<File> tempExternalStorageDownloadPath = 
                    mSecondaryStorageUtils.getExternalPathForUserDownload();
            final Optional<File> tempExternalStoragePlaybackDownloadPath =
                    mSecondaryStorageUtils.getExternalPathForPlaybackDownload();

            final boolean areAllPathsPresent;
            final boolean areAllPathsAbsent;
            // determine if any new paths are now present
            synchronized (mExternalStorageStateLock) {
                // Cancellation is checked again after the slow queries, so a task replaced during
                // them never overwrites the newer task's results.
                if (mCancelled) {
                    return;
                }

                mExternalStoragePaths.update(tempExternalStoragePath, tempExternalStoragePathIfWritable,
                        tempExternalStorageDownloadPath, tempExternalStoragePlaybackDownloadPath);
                areAllPathsPresent = mExternalStoragePaths.areAllPathsPresent();
                areAllPathsAbsent = mExternalStoragePaths.areAllPathsAbsent();
            }

            // Disable media scanning of the external directories.
            if (tempExternalStoragePathIfWritable.isPresent()) {
                disableMediaScanning(tempExternalStoragePathIfWritable.get());
            }
            if (tempExternalStorageDownloadPath.isPresent()) {
                disableMediaScanning(tempExternalStorageDownloadPath.get());
            }

            // Only set this flag when an SD card is discovered; it is never set back to false here.
            if (!areAllPathsAbsent) {
                DLog.logf("StorageHelper: An SD card slot has been detected");
                synchronized (mExternalStorageStateLock) {
                    if (!mCancelled) {
                        mIsSDCardSlotPresent = true;
                    }
                }
                mSecondaryStorageUtils.onSDCardMounted();
            }

            // Retrying tasks keep polling until every path is present, even when all are absent.
            // With a limit of 10, a task created at count 0 runs at most 11 times, one second
            // apart.
            if (mShouldRetry && !areAllPathsPresent && mCurrentTry < MAX_EXTERNAL_STORAGE_RETRIES) {
                scheduleNextRetry();
                return;
            }

            // A partial result (some paths present, some absent) is also retried, even for the
            // single-attempt task, since it counts as an unknown state.
            if (!areAllPathsAbsent && !areAllPathsPresent && mCurrentTry < MAX_EXTERNAL_STORAGE_RETRIES) {
                scheduleNextRetry();
                return;
            } else if (!areAllPathsAbsent && !areAllPathsPresent) {
                synchronized (mExternalStorageStateLock) {
                    if (!mCancelled) {
                        mDiscoverSdCardStatusTask = Optional.absent();
                    }
                }
                DLog.warnf("StorageHelper: Could not determine the External Storage Status after multiple retries");
                return;
            }

            synchronized (mExternalStorageStateLock) {
                if (mCancelled) {
                    return;
                }
            }

            final ExternalStoragePaths.ExternalStorageState sdCardState;
            synchronized (mExternalStorageStateLock) {
                sdCardState = mExternalStoragePaths.getState();
                // The stored task is cleared only if it was not cancelled, because a cancelled
                // task has already been replaced by a newer one that must stay reachable.
                if (!mCancelled) {
                    mDiscoverSdCardStatusTask = Optional.absent();
                }
            }
            // Listeners are called outside the lock, so a listener that calls back into this class
            // cannot deadlock on it.
            notifySdCardStatus(sdCardState);

            DLog.logf("StorageHelper: Updated SD card path: %s (%s)",
                    DLog.maskString(mExternalStoragePaths),
                    tempExternalStoragePathIfWritable.isPresent() ? "Writable" : "Read-Only");
            
            // clear the trash bin on the writable external storage
            if (tempExternalStoragePathIfWritable.isPresent()) {
                final File trashBinDir = new File(tempExternalStoragePathIfWritable.get(), TRASH_BIN_DIR);
                clearTrashBin(trashBinDir);
            }
        }
    }
    
    /**
     * A listener that is triggered upon SD card status changed.
     */
    private class ExternalStorageListener implements ExternalStorageStatusChangeListener {
        @Override
        public void onExternalStorageMounted() {
            final DiscoverSdCardStatusTask task;
            synchronized (mExternalStorageStateLock) {
                // Any pending or scheduled attempt is cancelled so that only the newest mount
                // event's discovery updates the state.
                if (mDiscoverSdCardStatusTask.isPresent()) {
                    mDiscoverSdCardStatusTask.get().cancel();
                }
                // Starting at count 0 with retries enabled gives the card time to become fully
                // available after the mount broadcast.
                task = new DiscoverSdCardStatusTask(0);
                mDiscoverSdCardStatusTask = Optional.of(task);
            }
            mDiscoverExternalStorageExecutor.execute(task);
        }

        @Override
        public void onExternalStorageUnmounted() {
            synchronized (mExternalStorageStateLock) {
                // Paths are cleared and the state set to UNAVAILABLE at once, without probing, so
                // getters stop returning paths on the removed card.
                mExternalStoragePaths.updateStateToUnavailable();
                if (mDiscoverSdCardStatusTask.isPresent()) {
                    mDiscoverSdCardStatusTask.get().cancel();
                    mDiscoverSdCardStatusTask = Optional.absent();
                }
            }
            // And report unmounted state
            for (final ExternalStorageStatusChangeListener listener : mListeners) {
                listener.onExternalStorageUnmounted();
            }
        }
    }

    /**
     * When there is a state change, run through all of our
     * listeners that are observing these statuses and notify each one of them that the status
     * has changed, so that they can do appropriate business which is dependent upon these
     * statuses.
     * @param externalStorageState the ExternalStorageState: for available a mounted event will be sent,
     *          for unavailable, a unmounted event will be sent, and for unknown, nothing will be sent.
     */
    private void notifySdCardStatus(ExternalStoragePaths.ExternalStorageState externalStorageState) {
        Preconditions.checkNotNull(externalStorageState, "externalStorageState");

        // If no SD card slot has been detected, nothing is reported.
        if (!mIsSDCardSlotPresent) {
            return;
        }

        if (externalStorageState == ExternalStoragePaths.ExternalStorageState.AVAILABLE) {
            for (final ExternalStorageStatusChangeListener listener : mListeners) {
                listener.onExternalStorageMounted();
            }
        } else if (externalStorageState == ExternalStoragePaths.ExternalStorageState.UNAVAILABLE) {
            for (final ExternalStorageStatusChangeListener listener : mListeners) {
                listener.onExternalStorageUnmounted();
            }
        }

        // else, ignore it. unknown means we do not have accurate information
    }
    
    /**
     * Adds a ExternalStorageStatusChangeListener to this StorageHelper.
     * @param listener a ExternalStorageStatusChangeListener
     */
    public void addExternalStorageStatusChangeListener(final ExternalStorageStatusChangeListener listener) {
        mInitializationLatch.checkInitialized();
        Preconditions.checkNotNull(listener, "listener");
        mListeners.add(listener);
    }
    
    /**
     * @return the {@link File} representing the root of the general file directory this object currently uses.  Other
     *         root directories may exist in parallel; see {@link #getGeneralFileDir()}
     */
    private File getInternalRootDir() {
        return mPlatformStorage.getGeneralFileDir();
    }
    
    /**
     * Calling {@code .run()} on this Runnable will delete each of the files in {@code mFoldersToDelete}.
     */
    private static class DeleteTask implements Runnable {
        private final ImmutableSet<File> mFoldersToDelete;

        /**
         * Create a new DeleteTask instance.
         */
        public DeleteTask(final ImmutableSet<File> foldersToDelete) {
            mFoldersToDelete = Preconditions.checkNotNull(foldersToDelete);
        }
        
        @Override
        public void run() {
           for (final File folderToDelete : mFoldersToDelete) {
                if (folderToDelete.exists()) {
                    DLog.logf("StorageHelper: Deleting folder %s", DLog.maskString(folderToDelete));

                    final TraceKey trace =
                            Profiler.beginTrace(Profiler.TraceLevel.INFO, "StorageHelper:Delete:%s", folderToDelete.getName());
                    DiskUtils.deleteFile(folderToDelete);
                    Profiler.endTrace(trace);
                } else {
                    DLog.warnf("StorageHelper: %s doesn't exist.", DLog.maskString(folderToDelete.getAbsolutePath()));
                }
            }
        }
    }

    /**
     * A class representing the various external paths on the SD card.
     */
    static class ExternalStoragePaths {
        private final boolean mIsForceSdCardFailureEnabled;

        /**
         * State of an external storage, which could be used to when generating trace messages for SD card state.
         */
        public enum ExternalStorageState {
            UNKNOWN, UNAVAILABLE, AVAILABLE
        }

        private ExternalStorageState mExternalStorageState;
        private Optional<File> mExternalStoragePath;
        private Optional<File> mExternalStoragePathIfWritable;
        private Optional<File> mExternalStorageDownloadPath;
        private Optional<File> mExternalStoragePlaybackDownloadPath;

        /**
         * A constructor that sets the default state.
         */
        ExternalStoragePaths(final boolean isForceSdCardFailureEnabled) {
            mIsForceSdCardFailureEnabled = isForceSdCardFailureEnabled;
            mExternalStorageState = ExternalStorageState.UNKNOWN;
            resetPaths();
        }

        private void resetPaths() {
            mExternalStoragePath = Optional.absent();
            mExternalStoragePathIfWritable = Optional.absent();
            mExternalStorageDownloadPath = Optional.absent();
            mExternalStoragePlaybackDownloadPath = Optional.absent();
        }

        /**
         * @return true if none of the paths are present, and the SD card failure is not enabled. Essentially this works
         * out to no SD card.
         */
        boolean areAllPathsAbsent() {
            return !mExternalStoragePath.isPresent() && !mExternalStoragePathIfWritable.isPresent()
                    && !mExternalStorageDownloadPath.isPresent() && !mExternalStoragePlaybackDownloadPath.isPresent()
                    && !mIsForceSdCardFailureEnabled;
        }

        /**
         * @return true if all of the paths are present, and the SD card failure is not enabled. Essentially this works
         * out to the existence of an SD card.
         */
        boolean areAllPathsPresent() {
            return mExternalStoragePath.isPresent() && mExternalStoragePathIfWritable.isPresent()
                    && mExternalStorageDownloadPath.isPresent() && mExternalStoragePlaybackDownloadPath.isPresent()
                    && !mIsForceSdCardFailureEnabled;
        }

        /**
         * @return the external download path if the device is ready for that.
         */
        Optional<File> getExternalStorageDownloadPath() {
            return mExternalStorageDownloadPath;
        }

        /**
         * @return the external path if the device is ready for that.
         */
        Optional<File> getExternalStoragePath() {
            return mExternalStoragePath;
        }

        /**
         * @return the writable external path if the device is ready for that.
         */
        Optional<File> getExternalStoragePathIfWritable() {
            return mExternalStoragePathIfWritable;
        }

        /**
         * @return the external playback download path if the device is ready for that.
         */
        Optional<File> getExternalStoragePlaybackDownloadPath() {
            return mExternalStoragePlaybackDownloadPath;
        }

        /**
         * @return the state of the external storage paths.
         */
        ExternalStorageState getState() {
            return mExternalStorageState;
        }

        /**
         * Update all of the paths and set the new state accordingly.
         */
        void update(final Optional<File> externalStoragePath, final Optional<File> externalStoragePathIfWritable,
                final Optional<File> externalStorageDownloadPath,
                final Optional<File> externalStoragePlaybackDownloadPath) {
            this.mExternalStoragePath = Preconditions.checkNotNull(externalStoragePath, "externalStoragePath");
            this.mExternalStoragePathIfWritable =
                    Preconditions.checkNotNull(externalStoragePathIfWritable, "externalStoragePathIfWritable");
            this.mExternalStorageDownloadPath =
                    Preconditions.checkNotNull(externalStorageDownloadPath, "externalStorageDownloadPath");
            this.mExternalStoragePlaybackDownloadPath = Preconditions.checkNotNull(externalStoragePlaybackDownloadPath,
                    "externalStoragePlaybackDownloadPath");

            // Present is checked first, but the two checks exclude each other whenever any path is
            // set, so the order only matters when force failure is on, which leaves both false.
            if (areAllPathsPresent()) {
                mExternalStorageState = ExternalStorageState.AVAILABLE;
            } else if (areAllPathsAbsent()) {
                mExternalStorageState = ExternalStorageState.UNAVAILABLE;     
            } else {
                mExternalStorageState = ExternalStorageState.UNKNOWN;
            }
        }
        void updateStateToUnavailable() {
            resetPaths();
            mExternalStorageState = ExternalStorageState.UNAVAILABLE;
        }
    }

    /**
     * A constant representing the delete folder.
     */
    private static final String TRASH_BIN_DIR = "delete";
    
    //
    // External Storage-related
    //
    private ScheduledExecutorService mDiscoverExternalStorageExecutor;
    private Optional<DiscoverSdCardStatusTask> mDiscoverSdCardStatusTask = Optional.absent();
    private ExternalStorageStatusChangeReceiver mExternalStorageStatusChangeReceiver;
    private ExternalStoragePaths mExternalStoragePaths;
    private final Object mExternalStorageStateLock = new Object();
    // Guarded by mExternalStorageStateLock.
    private boolean mIsSDCardSlotPresent;
    
    /**
     * Keeps track of ExternalStorageStatusChangeListeners added to this StorageHelper.
     */
    private final CopyOnWriteArraySet<ExternalStorageStatusChangeListener> mListeners 
        = new CopyOnWriteArraySet<ExternalStorageStatusChangeListener>();
    
    /**
     * Keeps track of whether or not this StorageHelper has been properly initialized.
     */
    private final InitializationLatch mInitializationLatch = new InitializationLatch(this);
    private final InitializationLatch mExternalStorageInitializationLatch =
            new InitializationLatch("StorageHelper:ExternalStorage");
    
    //
    // Helper objects
    //
    private SecondaryStorageUtils mSecondaryStorageUtils;
    private PlatformStorage mPlatformStorage;
    private ExecutorService mClearTrashBinExecutor;
    
    /**
     * The Holder class that holds the singleton of this StorageHelper.
     */
    private static class Holder {
        /**
         * The holder is loaded only on the first getInstance call, which creates the instance
         * lazily and safely under class-initialization rules.
         */
        private static volatile StorageHelper sInstance = new StorageHelper();
    }

    /**
     * Device ID for a {@link File}.
     * 
     * @param file
     *            file to get device ID for
     * @return Returns the ID of the device hosting the file. {@link Optional#absent()} could indicate non-existent file or other errors.
     */
    public static Optional<Long> getDeviceIdForFile(final File file) {
        if (file == null) {
            return Optional.absent();
        }
        final StructStatProxy.StructStat statBuffer = StructStatProxy.getStructStat(file.getAbsolutePath());
        if (statBuffer == null) {
            return Optional.absent();
        } else {
            // st_dev identifies the file system that holds the file; two files with equal values
            // are on the same volume.
            return Optional.of(statBuffer.st_dev);
        }
    }
    
    /**
     * Each value represents a possible location of file on user's device.
     */
    public enum StorageLocation {
        INTERNAL_STORAGE,
        SD_CARD,
    };
    
    /**
     * Matches {@code file} against internal storage and SD card to see where it is present.
     * 
     * @param file
     *           File to infer location from
     * @return An {@link Optional} result containing {@link StorageLocation} or {@link Optional#absent()} on failure.
     */
    public Optional<StorageLocation> inferStorageLocationForFile(final File file) {
        final Optional<Long> deviceIdForFile = StorageHelper.getDeviceIdForFile(file);
        if (!deviceIdForFile.isPresent()) {
            // The missing id is only logged; the comparison below then treats it as 0.
            DLog.errorf("StorageHelper: %s failed accessing device id for file",
                DLog.maskString(file.getAbsolutePath()));
        }

        final Optional<File> externalStoragePath;
        synchronized (mExternalStorageStateLock) {
            externalStoragePath = mExternalStoragePaths.getExternalStoragePathIfWritable();
        }

        final Optional<Long> internalStorageDeviceId = StorageHelper.getDeviceIdForFile(getInternalRootDir());
        // Absent ids are treated as 0, so a file with no id matches an internal root that also has
        // no id or a zero id; the counters below record those cases. A file whose stat failed
        // still returns INTERNAL_STORAGE when the internal root's stat also failed.
        if (deviceIdForFile.or(0L).equals(internalStorageDeviceId.or(0L))) {
            if (!internalStorageDeviceId.isPresent()) {
                Profiler.incrementCounter("StructStat-AbsentForInternalDir");
            } else if (internalStorageDeviceId.get() == 0) {
                Profiler.incrementCounter("StructStat-ZeroForInternalDir");
            }
            DLog.logf("StorageHelper: file %s on %s", DLog.maskString(file.getAbsolutePath()),
                StorageLocation.INTERNAL_STORAGE);
            return Optional.of(StorageLocation.INTERNAL_STORAGE);
        } else if (externalStoragePath.isPresent()) {
            final Optional<Long> externalStorageDeviceId = StorageHelper.getDeviceIdForFile(externalStoragePath.get());
            if (deviceIdForFile.or(0L).equals(externalStorageDeviceId.or(0L))) {
                DLog.logf("StorageHelper: file %s on %s", DLog.maskString(file.getAbsolutePath()),
                    StorageLocation.SD_CARD);
                return Optional.of(StorageLocation.SD_CARD);
            }
        } else {
            // With no writable external path, the result is absent without the error log below.
            return Optional.absent();
        }
        DLog.errorf("StorageHelper: %s doesn't exist on internal or external storage",
            DLog.maskString(file.getAbsolutePath()));
        
        return Optional.absent();
    }
    
    /**
     * Prepare the amount of {@code sizeInBytes} space on the device.
     * 
     * @param sizeInBytes
     *          the amount of size to ensure device has.
     * @param location
     *          the device location a file that has this amount of size is to be stored.
     * @return {@code true} if operation succeeds.
     */
    public boolean requestStorage(final long sizeInBytes, final File location) {
        mInitializationLatch.checkInitialized();
        Preconditions2.checkNonNegative(sizeInBytes, "Cannot request a negative amount of storage");
        Preconditions.checkNotNull(location, "location");
        
        final Optional<StorageLocation> destinationLocation = inferStorageLocationForFile(location);
        
        // Storage is requested only when the location resolves to internal storage or SD card;
        // otherwise the result is false with no request made.
        return destinationLocation.isPresent() && mPlatformStorage.requestStorage(sizeInBytes, destinationLocation.get());
    }
    
    /**
     * Wait on this StorageHelper uninterruptibly for its initialization to take place.
     */
    public void waitOnInitializationUninterruptibly() {
        mInitializationLatch.waitOnInitializationUninterruptibly();
    }

    

    /**
     * Wait on this external storage component of StorageHelper uninterruptibly for its initialization to take place.
     */
    public void waitOnExternalStorageInitializationUninterruptibly() {
        mExternalStorageInitializationLatch.waitOnInitializationUninterruptibly();
    }
     
}
