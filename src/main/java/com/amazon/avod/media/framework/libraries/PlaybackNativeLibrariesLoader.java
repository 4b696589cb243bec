package com.amazon.avod.media.framework.libraries;

import com.amazon.avod.media.framework.MediaSystemSharedContext;
import com.amazon.avod.playback.capability.DeviceIdentity;
import com.amazon.avod.util.DLog;
import com.google.common.collect.Maps;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * The class that orchestrates the copying and loading of shared objects off the main thread.
 */
public class PlaybackNativeLibrariesLoader {
    /**
     * Compared by reference against loadNativeLibrary results; the empty string means loaded by
     * name and is distinct from this.
     */
    public static final String NATIVE_LIBRARY_PATH_NOT_LOADED = null;

    /**
     * Counted down once all libraries load; on any load failure it is never counted down, so
     * waiters time out.
     */
    private final CountDownLatch mLatch = new CountDownLatch(1);

    private final Object mMapSyncObject = new Object();
    /**
     * Keyed by library class; an entry can exist before loading (listeners waiting) or before any
     * listener (already loaded).
     */
    private final Map<Type, LibraryListenerEntry> mListenerMap;
    private final ExecutorService mExecutor;
    private final PlaybackNativeLibrariesCopier mPlaybackNativeLibrariesCopier;

    public interface LibraryLoadedListener {
        /**
         * Called when load of native library completes.
         */
        void onLibraryLoaded(final String libraryPath);
    }

    private static class LibraryListenerEntry {
        public boolean mIsLoaded;
        public String mLibraryPath;
        public List<LibraryLoadedListener> mListeners;

        public LibraryListenerEntry(final boolean isLibraryLoaded, final String libraryPath, final LibraryLoadedListener listener) {
            mIsLoaded = isLibraryLoaded;
            mLibraryPath = libraryPath;
            addListener(listener);
        }

        public LibraryListenerEntry(final boolean isLibraryLoaded) {
            mIsLoaded = isLibraryLoaded;
        }

        public void addListener(final LibraryLoadedListener listener) {
            if (listener != null) {
                if (mListeners == null) {
                    mListeners = new ArrayList<>();
                }
                mListeners.add(listener);
            }
        }

        /**
         * Notifies every listener each call, so listeners already notified are called again when a
         * later one is added.
         */
        public void notifyListeners() {
            if (mListeners != null) {
                for (final LibraryLoadedListener listener : mListeners) {
                    if (listener != null) {
                        listener.onLibraryLoaded(mLibraryPath);
                    }
                }
            }
        }
    }

    public PlaybackNativeLibrariesLoader(final MediaSystemSharedContext sharedContext) {
        mListenerMap = Maps.newHashMap();
        mExecutor = sharedContext.getExecutorService();
        mPlaybackNativeLibrariesCopier = new PlaybackNativeLibrariesCopier(sharedContext.getAppContext());
    }

    /**
     * Initializes native libraries. This will be invoked on background thread from 'loadLibrariesAsync'.
     */
    private void initializeNativeLibraries(final Set<LoadableNativeLibrary> nativeLibraries) {
        for (final LoadableNativeLibrary lib : nativeLibraries) {
            lib.initialize();
        }
    }

    /**
     * Loads libraries on the background thread.
     *
     * @param nativeLibraries the native libraries to be loaded into the process. If 'isNewCopierEnabled' is set, each library is first
     *        loaded directly from the paths initialized by the copier; otherwise, or if that fails, 'System.loadLibrary(libName)' is used.
     */
    private void loadNativeLibraries(final Set<LoadableNativeLibrary> nativeLibraries, final DeviceIdentity deviceIdentity,
                                     final boolean isNewCopierEnabled) {
        // Without the copier, getInitializedLibraryPaths is never called, which keeps its
        // initialization check from throwing.
        if (isNewCopierEnabled) {
            // Copy/extract all the .so's to the correct location and set up the paths to load them from.
            mPlaybackNativeLibrariesCopier.initialize(deviceIdentity);
        }

        for (final LoadableNativeLibrary nativeLib : nativeLibraries) {
            // Get all the libraries in this library set.
            final List<String> libNames = nativeLib.getLibraryNames();

            if (libNames == null || libNames.size() == 0) {
                // Error, this should never be null or empty.
                DLog.errorf("PlaybackNativeLibrariesLoader: Native library list is null or empty");
                continue;
            }

            String lastLoadedPath = NATIVE_LIBRARY_PATH_NOT_LOADED;
            for (final String libName : libNames) {
                DLog.logf("PlaybackNativeLibrariesLoader: Loading library %s", libName);

                // Load the library and get the path at which the library is loaded from.
                final String loadedPath = loadNativeLibrary(libName, isNewCopierEnabled);

                // This library could not be loaded; stop loading the rest.
                if (loadedPath == NATIVE_LIBRARY_PATH_NOT_LOADED) {
                    DLog.warnf("PlaybackNativeLibrariesLoader: Failed to load Library: %s", libName);
                    return;
                }
                lastLoadedPath = loadedPath;
            }

            // Listeners run on the executor, not on this loading thread, one task per loaded
            // library set.
            final String libraryPath = lastLoadedPath;
            mExecutor.submit(() -> {
                notifyListenerOnLoad(nativeLib.getClass(), libraryPath);
            });
        }

        mLatch.countDown();
    }

    /**
     * Loads the native library named by 'libName'. Only if 'useLibraryFromCustomDirectory' is true will we attempt to load the library
     * directly (using the File path) from the paths initialized by the PlaybackNativeLibrariesCopier. If this fails, or if
     * 'useLibraryFromCustomDirectory' is false, we use the Java runtime to load the library by name (System.loadLibrary).
     *
     * @param libName the library to attempt to load.
     * @param useLibraryFromCustomDirectory allows the use of a direct file-based loading of the library instead of going through the
     *        platform's list of sources.
     * @return the path of where the library was loaded from, empty string if loaded by name, or null if it could not be loaded.
     */
    private String loadNativeLibrary(final String libName, final boolean useLibraryFromCustomDirectory) {
        if (useLibraryFromCustomDirectory) {
            // First, try loading the lib directly from the paths PlaybackNativeLibrariesCopier initialized.
            for (final String savedLibraryPath : mPlaybackNativeLibrariesCopier.getInitializedLibraryPaths()) {
                if (savedLibraryPath != null) {
                    // E.g. savedLibraryPath "/data/app/x/lib" and libName "foo" give
                    // "/data/app/x/lib/libfoo.so".
                    final String fullLibPath = savedLibraryPath + "/lib" + libName + ".so";
                    if (loadNativeLibraryDirect(fullLibPath)) {
                        return savedLibraryPath;
                    }
                }
            }
        }

        // Last, try loading the shared object using the Java runtime.
        if (loadNativeLibraryIndirect(libName)) {
            return "";
        }

        return NATIVE_LIBRARY_PATH_NOT_LOADED;
    }

    /**
     * Directly loads the native library located at 'path'.
     *
     * @param path the path to the library to load.
     * @return whether the library with given filesystem 'path' was loaded successfully.
     */
    @Deprecated
    private boolean loadNativeLibraryDirect(final String path) {
        try {
            System.load(path);
            DLog.logf("PlaybackNativeLibrariesLoader: Success! Directly loaded native library %s", path);
            return true;
        } catch (final UnsatisfiedLinkError unsatisfiedLinkError) {
            DLog.warnf("PlaybackNativeLibrariesLoader: Unsatisfied link error. Directly loading native library %s.", path);
        } catch (final SecurityException securityException) {
            DLog.warnf("PlaybackNativeLibrariesLoader: Security exception. Directly loading native library %s.", path);
        }

        return false;
    }

    /**
     * Indirectly loads the shared object by using the Java runtime.
     */
    private boolean loadNativeLibraryIndirect(final String libraryName) {
        try {
            System.loadLibrary(libraryName);
            DLog.logf("PlaybackNativeLibrariesLoader: Success! Indirectly loaded native library %s", libraryName);
            return true;
        } catch (final UnsatisfiedLinkError unsatisfiedLinkError) {
            DLog.exceptionf(unsatisfiedLinkError, "PlaybackNativeLibrariesLoader: Unsatisfied link error. Loading native library %s failed with %s",
                    libraryName, unsatisfiedLinkError.toString());
        } catch (final SecurityException securityException) {
            DLog.exceptionf(securityException, "PlaybackNativeLibrariesLoader: Security exception. Loading native library %s failed with %s",
                    libraryName, securityException.toString());
        }

        return false;
    }

    /**
     * Marks the library of the given type as loaded and notifies its registered listeners. If no listener was registered yet, the
     * loaded state is recorded so listeners added later are notified right away.
     */
    private void notifyListenerOnLoad(final Type libraryListener, final String libraryPath) {
        synchronized (mMapSyncObject) {
            if (mListenerMap.containsKey(libraryListener)) {
                final LibraryListenerEntry libraryListenerEntry = mListenerMap.get(libraryListener);
                libraryListenerEntry.mIsLoaded = true;
                libraryListenerEntry.mLibraryPath = libraryPath;

                // Notify all listeners registered for this type.
                libraryListenerEntry.notifyListeners();
            } else {
                // Records the loaded state with no listeners so a later addLibraryLoadedListener
                // notifies right away.
                mListenerMap.put(libraryListener, new LibraryListenerEntry(true, libraryPath, null));
            }
        }
    }

    /**
     * Registers a listener to be called once the library of the given type has been loaded. If it is already loaded, the listeners
     * are notified immediately.
     *
     * @param libraryListener the type of the library to listen for.
     * @param libraryLoadedListener will be called once the shared libraries have been successfully loaded.
     */
    public void addLibraryLoadedListener(final Type libraryListener, final LibraryLoadedListener libraryLoadedListener) {
        synchronized (mMapSyncObject) {
            if (!mListenerMap.containsKey(libraryListener)) {
                // A new type is created not loaded; it is notified when notifyListenerOnLoad runs
                // for it.
                mListenerMap.put(libraryListener, new LibraryListenerEntry(false, NATIVE_LIBRARY_PATH_NOT_LOADED, libraryLoadedListener));
            } else {
                final LibraryListenerEntry libraryListenerEntry = mListenerMap.get(libraryListener);
                libraryListenerEntry.addListener(libraryLoadedListener);

                // If library has already been loaded, call the listener incase it had not been loaded previously.
                if (libraryListenerEntry.mIsLoaded) {
                    // Runs listener callbacks while holding the map lock, so callbacks must not
                    // block on this loader.
                    libraryListenerEntry.notifyListeners();
                }
            }
        }
    }

    /**
     * This method initializes and loads the native libraries asynchronously on the executor. Callers should protect the first call into
     * a native library by calling waitForInitialization.
     *
     * @param nativeLibraries is the list of shared library (.so files) that will get loaded.
     * @param deviceIdentity identity of the device, used to decide whether libraries need to be extracted.
     * @param isNewInitializePathEnabled indicates whether we should use the initialization path for loading libraries backed by
     *        PlaybackNativeLibrariesCopier.
     */
    public void loadLibrariesAsync(final Set<LoadableNativeLibrary> nativeLibraries, final DeviceIdentity deviceIdentity, final boolean isNewInitializePathEnabled) {
        // Launch a Runnable on the given executor.
        mExecutor.execute(() -> {
            initializeNativeLibraries(nativeLibraries);
            loadNativeLibraries(nativeLibraries, deviceIdentity, isNewInitializePathEnabled);
        });
    }

    /**
     * Waits up to 20 seconds for all the native libraries to finish loading.
     *
     * @return true if loading finished in time, false on timeout or interruption.
     */
    public boolean waitForInitialization() {
        try {
            // 20000 ms; the latch is never reset, so once released every later call returns true
            // immediately.
            if (mLatch.await(20000, TimeUnit.MILLISECONDS)) {
                return true;
            } else {
                DLog.errorf("PlaybackNativeLibrariesLoader: Loading native libraries has timed out. Potential dead-lock in one of the libraries "
                            + "that's being loaded in a static function.");
            }
        } catch (final InterruptedException intException) {
            DLog.errorf("PlaybackNativeLibrariesLoader: Loading native libraries was interrupted");
        }
        return false;
    }
}
