package com.amazon.android.os;

import android.content.Context;

import java.io.File;

/**
 * Stub of a class whose real implementation is provided by the system.
 * All of the methods throw {@link java.lang.UnsupportedOperationException}.
 */
public class SharedAssetStorage {

    /**
     * Declared to return boolean so boolean methods can return its call directly, yet it always
     * throws, so no value is ever produced.
     */
    private static boolean aivImplementationUnsupported() {
        throw new UnsupportedOperationException("Expected to use system version of class");
    }

    /**
     * Get the secured storage directory
     * @param ctx the context
     * @return never returns normally
     */
    public static File getSecuredStorageDirectory(Context ctx) {
        SharedAssetStorage.aivImplementationUnsupported();
        // Never reached; only satisfies the compiler, since the helper always throws first.
        return null;
    }

    /**
     * Fix the permissions for the given context
     * @param ctx the context
     * @return never returns normally
     */
    public static boolean forceFixPermissions(Context ctx) {
        return SharedAssetStorage.aivImplementationUnsupported();
    }

    /**
     * Share a file or directory
     * @param path the path
     * @param isRecursive recursive sharing
     * @param readrw read sharing
     * @param isOwner am I the owner
     * @return never returns normally
     */
     public static boolean shareFileOrDirectory(String path, boolean isRecursive, boolean readrw, boolean isOwner) {
        return SharedAssetStorage.aivImplementationUnsupported();
    }

    /**
     * Like the other methods here, this always throws UnsupportedOperationException and never
     * returns normally.
     */
    public static boolean setGidForDirectory(String path, boolean isRecursive) {
        return SharedAssetStorage.aivImplementationUnsupported();
    }
}
