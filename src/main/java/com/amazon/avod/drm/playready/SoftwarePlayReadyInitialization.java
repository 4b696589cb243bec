/*
 * Provisions a software PlayReady DRM directory on the device and records its paths. initialize
 * derives "<root>/playready/system" and "<root>/playready/aivdatastore.hds" from the file system's
 * license store root. When "prinit.dat" is missing from the system directory, it creates that
 * directory and copies each asset under the APK's "PlayReady" folder into it through copyFile. It
 * then deletes any "keyfile.dat" and any license store file. The returned object only carries the
 * two path strings for callers.
 */
package com.amazon.avod.drm.playready;

import android.content.Context;
import android.content.res.AssetManager;

import com.amazon.avod.media.framework.error.LicenseError;
import com.amazon.avod.media.framework.platform.FileSystem;
import com.amazon.avod.util.DLog;
import com.google.common.io.ByteStreams;
import com.google.common.io.Closeables;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

import javax.annotation.Nonnull;

/**
 * Hold initialization results of key DRM system files
 */
public class SoftwarePlayReadyInitialization {
    
    private final String mSystemDirectoryPath;
    private final String mLicenseStorePath;
    
    /**
     * Private, so initialize is the only way to obtain an instance; both paths are fixed from then
     * on.
     */
    private SoftwarePlayReadyInitialization(@Nonnull final String systemDirectoryPath, @Nonnull final String licenseStorePath) {
        this.mSystemDirectoryPath = systemDirectoryPath;
        this.mLicenseStorePath = licenseStorePath;
    }
    
    /**
     * Writes "<destination>/<rawFileName>" from the asset "PlayReady/<rawFileName>". An existing
     * file is overwritten, since FileOutputStream is opened without append.
     */
    private static void copyFile(@Nonnull final String destination,
            @Nonnull final String rawFileName,
            @Nonnull final AssetManager am) throws IOException {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(new StringBuilder(destination)
                .append(File.separator).append(rawFileName).toString());
            final String inputFileName = new StringBuilder("PlayReady").append(File.separator)
                .append(rawFileName).toString();
            inputStream = am.open(inputFileName);
            ByteStreams.copy(inputStream, outputStream);
            DLog.devf("Provisioning the DRM sub-system. Copied file %s", rawFileName);
        } finally {
            // The input is closed quietly. The output is flushed and then closed with its
            // IOException swallowed, while an IOException from flush still propagates to the
            // caller.
            Closeables.closeQuietly(inputStream);
            if (outputStream != null) {
                try {
                    outputStream.flush();
                } finally {
                    Closeables.close(outputStream, true);
                }
            }
        }
    }
    
    private static String getDrmSystemPath(@Nonnull final String filesDir) {
        return new StringBuilder(filesDir).append(File.separator).append("playready")
                .append(File.separator).append("system")
                .toString();
    }
    
    private static String getLicensePath(@Nonnull final String filesDir) {
        return new StringBuilder(filesDir).append(File.separator).append("playready")
                .append(File.separator).append("aivdatastore.hds")
                .toString();
    }
    
    /**
     * Provisioning runs only while prinit.dat is absent, so it repeats on every call until that
     * file exists; the instance is returned either way. An IOException or SecurityException during
     * provisioning is rethrown as PlayReadyException with SOFTWARE_PLAYREADY_INITIALIZATION. This
     * includes a failed mkdirs or delete.
     */
    @SuppressWarnings({"PMD.AvoidCatchingGenericException", "PMD.DoNotUseThreads"})
    @Nonnull
    public static SoftwarePlayReadyInitialization initialize(@Nonnull final Context ctx,
            @Nonnull final FileSystem fileSystem) throws PlayReadyException {
        
        // The DRM system files and the license store are kept under the license store root directory.
        final String rootDir = fileSystem.getLicenseStoreRootDir().getAbsolutePath();
        final String drmSystemPath = getDrmSystemPath(rootDir);
        final String licenseStorePath = getLicensePath(rootDir);
        DLog.logf("DRM sub-system initializing with system path: %s", drmSystemPath);
        DLog.logf("Initializing license store: %s", licenseStorePath);
        
        final SoftwarePlayReadyInitialization svartInitialization = new
                SoftwarePlayReadyInitialization(drmSystemPath, licenseStorePath);
        final File preinitializationFile = new File(drmSystemPath, "prinit.dat");
        if (!preinitializationFile.exists()) {
            try {
                File parentFile = preinitializationFile.getParentFile();
                // mkdirs creates "playready" and "system" together; a false result aborts
                // provisioning with an IOException.
                if (parentFile != null && !parentFile.exists()) {
                    if (!parentFile.mkdirs()) {
                        throw new IOException(String.format(Locale.US, "Failed to create directory %s at path %s",
                            parentFile.getName(), parentFile.getAbsolutePath()));
                    }
                }
                final AssetManager am = ctx.getAssets();
                // AssetManager.list returns bare names, which copyFile joins to both the asset
                // folder and the system path; a null listing skips copying.
                String[] rawFiles = am.list("PlayReady");
                // Copy files out of APK and into the file system
                if (rawFiles != null) {
                    for (String rawFileName : rawFiles) {
                        copyFile(drmSystemPath, rawFileName, am);
                    }
                }
                
                // Deleting the key file and then the license store after the copy leaves a newly
                // provisioned system with neither file.
                final File keyFile = new File(drmSystemPath, "keyfile.dat");
                
                if (keyFile.exists()) {
                    // delete keyfile
                    if (!keyFile.delete()) {
                        throw new IOException(String.format(Locale.US, "Failed to delete key file at %s",
                                keyFile.getAbsolutePath()));
                    }
                }
                
                // Delete any existing license store file
                final File licenseFile = new File(licenseStorePath);
                if (licenseFile.exists()) {
                    if (!licenseFile.delete()) {
                        throw new IOException(String.format(Locale.US, "Failed to delete license file at %s",
                                licenseFile.getAbsolutePath()));
                    }
                }
            } catch (IOException | SecurityException ex) {
                final PlayReadyException exception = new PlayReadyException(ex.getMessage(),
                    LicenseError.SOFTWARE_PLAYREADY_INITIALIZATION);
                DLog.exceptionf(exception, "Failed to provision PlayReady DRM system.");
                throw exception;
            }
        }
        
        return svartInitialization;
    }

    public String getLicenseStorePath() {
        return this.mLicenseStorePath;
    }
    
    public String getSystemDirectoryPath() {
        return this.mSystemDirectoryPath;
    }
}
