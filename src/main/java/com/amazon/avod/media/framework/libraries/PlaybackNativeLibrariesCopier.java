package com.amazon.avod.media.framework.libraries;

import android.content.Context;
import android.os.Build;

import com.amazon.avod.playback.capability.DeviceIdentity;
import com.amazon.avod.util.DLog;
import com.google.common.io.ByteStreams;
import com.google.common.io.CharStreams;
import com.google.common.io.Closeables;
import com.google.common.io.Files;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import static com.google.common.base.Preconditions.checkNotNull;
import static com.google.common.base.Preconditions.checkState;
import static java.util.Locale.US;

/**
 * Utilities to ensure a dependable library loading path.
 */
@Deprecated
public class PlaybackNativeLibrariesCopier {
    /**
     * Used both to write and to read the sentinel so the version prefix comparison matches byte
     * for byte.
     */
    private static final Charset UTF_8_CHARSET = Charset.forName("UTF8");
    private final Context mContext;
    private final LibraryPathResolver mLibraryPathResolver;
    private final List<String> mInitializedLibraryPaths;
    /**
     * Set true on every exit of initialize, including failure, so getInitializedLibraryPaths only
     * checks that initialize ran.
     */
    private boolean mIsInitialized = false;

    /**
     * Creates the Copier. A call to {@link #initialize(DeviceIdentity)} is necessary before any library loading takes place.
     *
     * @param context Context.
     */
    public PlaybackNativeLibrariesCopier(final Context context) {
        mContext = checkNotNull(context, "context");
        this.mLibraryPathResolver = LibraryPathResolver.createResolver(mContext);
        this.mInitializedLibraryPaths = new ArrayList<>();
    }

    /**
     * Utility method to create a new directory at the given path. If the directory already exists, it will clear it (empty it)
     * before re-creating it as an empty directory.
     */
    private boolean createNewDirectory(final String path) {
        if (path == null) {
            return false;
        }
        final File directory = new File(path);

        // Clears contents but keeps the directory; a failure is only logged because leftover files
        // are overwritten by extraction.
        if (!removeFile(directory, false)) {
            DLog.warnf("PlaybackNativeLibrariesCopier: Failed to remove the directory %s", path);
            // Keep going (since we might still get lucky with a re-creation)
        }

        if (!directory.exists()) {
            if (!directory.mkdirs()) {
                DLog.warnf("PlaybackNativeLibrariesCopier: Failed to create a directory path %s", path);
                return false;
            }
        }

        return true;
    }

    /**
     * Utility method to create a PlaybackNativeLibrariesCopier initialized sentinel file setting it to contain string 'contents'.
     */
    private boolean createSentinelFile(final String directoryPath, final String contents) {
        // The sentinel sits beside the extracted libraries; its name ends in .so, so a library of
        // that name would collide with it.
        final File sentinelFile = new File(directoryPath, "libInit.so");

        try {
            Files.write(contents.getBytes(UTF_8_CHARSET), sentinelFile);
        } catch (final IOException e) {
            DLog.errorf("PlaybackNativeLibrariesCopier: Failed to create the sentinel file with: %s", e);
            return false;
        }
        return true;
    }

    /**
     * Returns the name of the file that 'path' points to.
     */
    private String getFileName(final String path) {
        return new File(path).getName();
    }

    /**
     * Returns the preferred ABI for native libraries. See
     * {@link Build#SUPPORTED_ABIS} for details.
     *
     * @return the first supported ABI of the device, or "armeabi-v7a" if none is listed
     */
    private String getPreferredAbi() {
        // SUPPORTED_ABIS is ordered by preference, so index 0 is the ABI the device runs best.
        return Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "armeabi-v7a";
    }

    /**
     * Returns the value in assets/release_number on success, or "unknown"
     * on failure.
     *
     * @param context
     *            used to access components of the application environment.
     */
    private String getVersionId(final Context context) {
        InputStreamReader inputStreamReader = null;
        try {
            inputStreamReader = new InputStreamReader(context.getAssets().open("release_number"), UTF_8_CHARSET);
            return CharStreams.toString(inputStreamReader);
        } catch (final IOException e) {
            DLog.errorf("PlaybackNativeLibrariesCopier: Failed to read the version id from assets: %s", e);
            // With "unknown" as version, a sentinel that starts with "unknown" matches it, so
            // libraries extracted when the asset was unreadable count as current.
            return "unknown";
        } finally {
            Closeables.closeQuietly(inputStreamReader);
        }
    }

    /**
     * Initializes a path by extracting the native libraries at 'path' from the apk.
     */
    private boolean initializePath(final Context context, final String path, final String contents) {
        // The path is not valid to be initialized.
        if (path == null) {
            return false;
        }

        // Create a new (empty)directory at the path.
        if (!createNewDirectory(path)) {
            return false;
        }

        // Extract the .so files from the preferred ABI in the apk to directory at 'path'.
        final String preferredAbiFolder = "lib" + File.separator + getPreferredAbi() + File.separator;
        if (!updateLibraries(context, path, preferredAbiFolder)) {
            return false;
        }

        // Create the sentinel file holding the version so the shared libraries aren't re-extracted next time.
        if (!createSentinelFile(path, contents)) {
            return false;
        }

        return true;
    }

    /**
     * Returns true if library initialization should be triggered in the given directory. This is determined by checking the existence of
     * the sentinel file and determining if the contents of that file prefix matches the expected version.
     *
     * @param path
     *            the code path to check
     * @param versionId
     *            the expected version identifier.
     */
    private boolean needsInitialization(final String path, final String versionId) {
        try {
            final File sentinelFile = new File(path, "libInit.so");
            if (sentinelFile.exists()) {
                final String sentinelContents = Files.toString(sentinelFile, UTF_8_CHARSET);
                boolean needsInitialization = false;
                // Prefix match ignoring case, so trailing text after the version (such as a
                // newline) still counts as a match.
                if (sentinelContents != null && !sentinelContents.toLowerCase(US).startsWith(versionId.toLowerCase(US))) {
                    // The version of the .so differs from the version of our app.
                    needsInitialization = true;
                }

                if (needsInitialization) {
                    DLog.warnf("PlaybackNativeLibrariesCopier: Found sentinel file: %s which contains version %s that's different from the expected "
                               + "version %s", sentinelFile.getAbsoluteFile(), sentinelContents, versionId);
                }

                return needsInitialization;
            }
        } catch (final IOException e) {
            DLog.errorf("PlaybackNativeLibrariesCopier: Failed to read the sentinel file: %s", e);
        }
        // If cannot determine, re-initialize.
        return true;
    }

    /**
     * Utility method to delete a file or the contents of a directory. The contents of a directory are removed recursively.
     *
     * @param file The file or directory which must be removed.
     * @param deleteDirectory If set and 'file' is a directory, the directory itself is deleted after its contents. Else only its
     *                        contents are removed.
     * @return true only if all files were successfully removed.
     */
    private boolean removeFile(final File file, final boolean deleteDirectory) {
        boolean allSuccess = true;
        if (file.exists()) {
            if (!file.isFile()) {
                // Directory
                final File[] children = file.listFiles();
                if (children != null) {
                    for (final File child : children) {
                        // Children are always deleted themselves; only the top-level directory
                        // honours deleteDirectory.
                        if (!removeFile(child, true)) {
                            allSuccess = false;
                        }
                    }
                }

                // A failed delete of the directory itself returns false even if all children were
                // removed.
                if (deleteDirectory && !file.delete()) {
                    return false;
                }
            } else if (!file.delete()) {
                // Attempt delete of file.
                return false;
            }
        }
        return allSuccess;
    }

    /**
     * Extracts the files found under 'sourcePath' in the apk into the directory at 'path'.
     *
     * @param context App context (to get the apk location)
     * @param path Full file path specifying a destination directory where .so files are to be extracted to.
     * @param sourcePath Partial path to .so files inside the apk.
     * @return true if the .so's are now ready for loading from directory at 'path'. False otherwise.
     */
    private boolean updateLibraries(final Context context, final String path, final String sourcePath) {
        boolean success = true;
        boolean extractedAny = false;
        final String packageCodePath = context.getApplicationInfo().sourceDir;
        ZipInputStream zipInStream = null;

        try {
            zipInStream = new ZipInputStream(new BufferedInputStream(new FileInputStream(packageCodePath)));

            ZipEntry zipEntry;
            while ((zipEntry = zipInStream.getNextEntry()) != null) {
                // If file is within sourcePath and not directory.
                final String entryName = zipEntry.getName();
                // Entries under subfolders of sourcePath are flattened: only the file name is
                // kept, so equal names overwrite each other.
                if (entryName.startsWith(sourcePath) && !zipEntry.isDirectory()) {
                    final String fileName = getFileName(entryName);
                    extractedAny = true;
                    final File outFile = new File(path + File.separator + fileName);
                    final File outDir = outFile.getParentFile();
                    if (!outDir.exists() && !outDir.mkdirs()) {
                        throw new IOException(String.format(
                                US, "PlaybackNativeLibrariesCopier: Failed creating directory at %s",   outDir.getAbsolutePath()));
                    }

                    // Extract the file to path.
                    DLog.logf("PlaybackNativeLibrariesCopier: Updating file %s", entryName);
                    BufferedOutputStream outputStream = null;
                    try {
                        outputStream = new BufferedOutputStream(new FileOutputStream(outFile));
                        // Copies only the current entry; ZipInputStream stops at the end of the
                        // entry, not the archive.
                        ByteStreams.copy(zipInStream, outputStream);
                    } catch (final IOException e) {
                        // A failed entry marks the run as failed but extraction continues with the
                        // remaining entries.
                        success = false;
                        DLog.warnf("PlaybackNativeLibrariesCopier: Failed copying library %s with %s", outFile, e);
                    } finally {
                        // Can throw IOException upon failure to flush the stream to disk. Nested use of Closeables to ensure we can
                        // continue to extract files despite exceptions.
                        Closeables.close(outputStream, /* swallowIOException */ true);
                    }
                }
            }
        } catch (final IOException e) {
            success = false;
            DLog.errorf("PlaybackNativeLibrariesCopier: Failed extracting libraries with %s", e);
        } finally {
            Closeables.closeQuietly(zipInStream);
        }

        if (!extractedAny) {
            DLog.warnf("PlaybackNativeLibrariesCopier: No libraries found under %s", sourcePath);
        }
        return success && extractedAny;
    }

    public List<String> getInitializedLibraryPaths() {
        // Throws IllegalStateException before initialize has run, even if initialization found no
        // path.
        checkState(mIsInitialized, "PlaybackNativeLibrariesCopier.getInitializedLibraryPath() called before initialization!");
        return mInitializedLibraryPaths;
    }

    /**
     * Initializes the directories for native libraries (if necessary).
     */
    public boolean initialize(final DeviceIdentity deviceIdentity) {
        checkNotNull(deviceIdentity, "deviceIdentity");

        final List<String> orderedLibPaths = mLibraryPathResolver.getOrderedLibraryPaths();

        // If Amazon Device, don't need to extract shared objects.
        if (deviceIdentity.isAmazonDevice()) {
            // Add all paths in given order (so as to prefer more "canonical" lib paths).
            mInitializedLibraryPaths.addAll(orderedLibPaths);
            mIsInitialized = true;
            return true;
        }

        final String versionId = getVersionId(mContext);

        // Prefer an existing path before attempting to extract any libraries.
        for (final String path : orderedLibPaths) {
            if (path != null && !needsInitialization(path, versionId)) {
                DLog.logf("PlaybackNativeLibrariesCopier: No initialization needed for path %s", path);
                mInitializedLibraryPaths.add(path);
                mIsInitialized = true;
                return true;
            }
        }

        // Otherwise extract the libraries into the first path that can be initialized.
        for (final String path : orderedLibPaths) {
            if (initializePath(mContext, path, versionId)) {
                DLog.logf("PlaybackNativeLibrariesCopier: Successfully initialized path %s", path);
                mInitializedLibraryPaths.add(path);
                mIsInitialized = true;
                return true;
            }
        }

        DLog.warnf("PlaybackNativeLibrariesCopier: No path could be initialized.");
        mIsInitialized = true;
        return false;
    }
}
