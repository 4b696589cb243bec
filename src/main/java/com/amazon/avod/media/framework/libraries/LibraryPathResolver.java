/*
 * Builds, once at creation, an ordered list of candidate directories for the app's native
 * libraries, derived from the installed package's info. createResolver looks up the app's own
 * package and derives four paths: the native library dir, dataDir/lib, the canonical form of
 * dataDir/lib, and dataDir/priv-lib. It appends each path that is non-null and not already listed.
 * A failed lookup or canonicalisation is only logged, and the affected paths stay null.
 * getOrderedLibraryPaths exposes just that list.
 */
package com.amazon.avod.media.framework.libraries;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.amazon.avod.util.DLog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import static com.google.common.base.Preconditions.checkNotNull;

/**
 * Utility class used to resolve various paths to libraries on the system.
 */
public final class LibraryPathResolver {
    private final String mNativeLibPath;
    private final String mDataLibPath;
    private final String mCanonicalLibPath;
    private final String mPrivLibPath;
    /**
     * Order is data lib, canonical, native, priv; holds no duplicate strings and may be empty.
     */
    private final List<String> mOrderedLibraryPaths;

    private LibraryPathResolver(
            final String nativeLibPath,
            final String dataLibPath,
            final String canonicalLibPath,
            final String privLibPath,
            final List<String> orderedLibraryPaths) {
        mNativeLibPath = nativeLibPath;
        mDataLibPath = dataLibPath;
        mCanonicalLibPath = canonicalLibPath;
        mPrivLibPath = privLibPath;

        // Only the list is null-checked; any of the four path strings may be null.
        this.mOrderedLibraryPaths = checkNotNull(orderedLibraryPaths, "orderedLibraryPaths");
    }

    /**
     * Creates a LibraryPathResolver and resolves paths for the given installation.
     * @param context App context.
     */
    public static LibraryPathResolver createResolver(final Context context) {
        checkNotNull(context);

        String nativeLibPath = null;
        String dataLibPath = null;
        String canonicalLibPath = null;
        String privLibPath = null;

        try {
            // If this throws NameNotFoundException, all four paths stay null and the list ends up
            // empty.
            final PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);

            // Get the native lib path
            nativeLibPath = packageInfo.applicationInfo.nativeLibraryDir;

            // Get the data lib path
            dataLibPath = packageInfo.applicationInfo.dataDir + File.separator + "lib";

            // Get the priv lib path
            privLibPath = packageInfo.applicationInfo.dataDir + File.separator + "priv-lib";

            final File file = new File(dataLibPath);
            // Assigned last, so an IOException here leaves only canonicalLibPath null while the
            // other three are already set.
            canonicalLibPath = file.getCanonicalPath();
        } catch (final PackageManager.NameNotFoundException e) {
            DLog.warnf("LibraryPathResolver: Failed to get the package native library path: %s", e);
        } catch (final IOException e) {
            DLog.warnf("LibraryPathResolver: Failed to get the canonical path to native library: %s", e);
        }

        // Ordered List of Paths for the Libraries.
        final List<String> orderedPathsForLibraries = new ArrayList<>();

        if (dataLibPath != null) {
            orderedPathsForLibraries.add(dataLibPath);
        }

        if (canonicalLibPath != null) {
            // contains uses String equality, so if dataDir/lib has no symlinks its canonical form
            // equals dataLibPath and is skipped.
            if (!orderedPathsForLibraries.contains(canonicalLibPath)) {
                orderedPathsForLibraries.add(canonicalLibPath);
            }
        }

        if (nativeLibPath != null) {
            // If dataDir/lib resolves to the native library dir, the canonical entry already
            // covers it and nothing is added here.
            if (!orderedPathsForLibraries.contains(nativeLibPath)) {
                orderedPathsForLibraries.add(nativeLibPath);
            }
        }

        if (privLibPath != null) {
            if (!orderedPathsForLibraries.contains(privLibPath)) {
                orderedPathsForLibraries.add(privLibPath);
            }
        }

        // With the package found, dataLibPath is always set, so this only happens when the lookup
        // failed.
        if (orderedPathsForLibraries.isEmpty()) {
            DLog.warnf("LibraryPathResolver: OrderedLibraryPaths empty, failed to resolve any path");
        }

        return new LibraryPathResolver(nativeLibPath, dataLibPath, canonicalLibPath, privLibPath, orderedPathsForLibraries);
    }

    public List<String> getOrderedLibraryPaths() {
        // Returns the held list itself, not a copy.
        return mOrderedLibraryPaths;
    }
}
