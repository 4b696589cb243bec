/*
 * Reads and writes a VodTrickplayManifest with Java object serialization to a file named
 * manifest.ser inside a directory the caller supplies. fetchResultFromDisk never throws for a
 * missing file or an I/O or class-lookup failure; it logs the problem and returns the shared
 * EMPTY_MANIFEST. persistManifest creates the parent directories and the file when needed, then
 * overwrites the file and reports the outcome as a boolean. Both methods register their streams
 * with a Guava Closer, so the streams are closed however the method exits.
 */
package com.amazon.avod.playbackclient.trickplay.download;

import com.amazon.avod.acos.StorageHelper;
import com.amazon.avod.util.DLog;
import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Preconditions;
import com.google.common.io.Closer;
import com.google.common.io.Files;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;

import javax.annotation.Nonnull;

/**
 * Contains logic for shuttling {@link TrickplayManifest}s to and from disk.
 */
public final class TrickplayManifestSerializer {

    private final StorageHelper mStorageHelper;

    public TrickplayManifestSerializer() {
        this(StorageHelper.getInstance());
    }

    @VisibleForTesting
    TrickplayManifestSerializer(@Nonnull final StorageHelper storageHelper) {
        // The public no-arg constructor passes StorageHelper.getInstance(), and tests can inject
        // their own helper through this constructor.
        mStorageHelper = Preconditions.checkNotNull(storageHelper, "fileSharer");
    }

    /**
     * Attempts to read the {@link TrickplayManifest} from disk.
     *
     * @param directory: Directory containing the serialized manifest file.
     *
     * @return The deserialized {@link TrickplayManifest} if one exists, or an empty manifest
     * if unable to read an existing instance off disk.
     */
    @Nonnull
    public VodTrickplayManifest fetchResultFromDisk(@Nonnull final File directory) {
        // The file name must match the one persistManifest writes, or a persisted manifest will
        // never be found.
        File manifestFile = new File(directory, "manifest.ser");
        if (!manifestFile.exists()) {
            // A missing file is the normal "nothing cached yet" case, so it returns quietly
            // without logging.
            return VodTrickplayManifest.EMPTY_MANIFEST;
        }

        final Closer closer = Closer.create();
        try {
            final FileInputStream fileInputStream = closer.register(new FileInputStream(manifestFile));
            // The ObjectInputStream constructor reads the stream header, so a file that is not a
            // serialized stream fails here with StreamCorruptedException.
            final ObjectInputStream objectInputStream = closer.register(new ObjectInputStream(fileInputStream));
            return (VodTrickplayManifest) objectInputStream.readObject();
        } catch (final FileNotFoundException e) {
            DLog.exceptionf(e, "Unexpected IO error. Trickplay manifest file no longer exists.");
        } catch (final StreamCorruptedException sce) {
            DLog.exceptionf(sce, "File containing trickplay manifest is not a serialized object.");
        } catch (final IOException ioe) {
            DLog.exceptionf(ioe, "Encountered IO error trying to read existing trickplay manifest.");
        } catch (final ClassNotFoundException cnfe) {
            DLog.exceptionf(cnfe, "Encountered deserialization error trying to read existing trickplay manifest.");
        } finally {
            try {
                // Closer closes the streams in reverse order of registration; a close failure is
                // only logged, so an object that was already read is still returned.
                closer.close();
            } catch (final IOException ioe) {
                DLog.exceptionf(ioe, "Failed to close resources.");
            }
        }
        // Reached only after one of the catch clauses has run.
        return VodTrickplayManifest.EMPTY_MANIFEST;
    }

    /**
     * Caches a {@link TrickplayManifest} to disk.
     *
     * @param manifest: VodTrickplayManifest.
     * @param directory: Directory in which the serialized manifest file is written.
     * @return True if successfully persisted manifest to disk, false otherwise.
     */
    public boolean persistManifest(@Nonnull final VodTrickplayManifest manifest, @Nonnull final File directory) {
        final Closer closer = Closer.create();

        try {
            // The inner try uses Closer's rethrow pattern, which records the primary throwable so
            // that failures in close() do not mask it. Rethrown IOExceptions reach the outer catch
            // and make the method return false.
            try {
                File manifestFile = new File(directory, "manifest.ser");
                if (!manifestFile.exists()) {
                    Files.createParentDirs(manifestFile);
                    // createNewFile returns false if something created the file between the exists
                    // check and this call; finally still runs, with nothing yet registered.
                    if (!manifestFile.createNewFile()) {
                        return false;
                    }
                }

                // FileOutputStream truncates an existing file, so the previous manifest is
                // replaced and not appended to.
                final FileOutputStream outputStream = closer.register(new FileOutputStream(manifestFile));
                final ObjectOutputStream objectOutputStream = closer.register(new ObjectOutputStream(outputStream));
                // A non-serializable field in the manifest raises NotSerializableException, which
                // is an IOException, so the method returns false.
                objectOutputStream.writeObject(manifest);
            } catch (final Throwable t) {
                throw closer.rethrow(t);
            } finally {
                closer.close();
            }
        } catch (final IOException ioe) {
            DLog.exceptionf(ioe, "Encountered IO error trying to persist trickplay manifest.");
            return false;
        }

        return true;
    }
}
