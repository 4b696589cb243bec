package com.amazon.avod.media.framework.libraries;

/**
 * Base of native library sets that need no set-up of their own once loaded; it records that
 * initialization happened.
 */
public abstract class LoadableNativeLibraryBase implements LoadableNativeLibrary {
    /**
     * Volatile so that a thread other than the one that ran initialize sees true.
     */
    private volatile boolean mIsInitialized;

    @Override
    public void initialize() {
        mIsInitialized = true;
    }

    public boolean isInitialized() {
        return mIsInitialized;
    }
}
