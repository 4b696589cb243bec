package com.amazon.mls.config.internal.sushi.storage;

import com.amazon.mls.config.internal.core.exceptions.ClientSideException;
import com.amazon.mls.config.internal.core.util.SafeStreamCloser;
import com.amazon.mls.config.internal.sushi.util.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Archives a closed event file into the ring: its content is gzipped into the ring file, which is
 * what gets uploaded.
 */
final class FileArchiver {

    private static final int BUFFER_SIZE = 8192;

    private FileArchiver() {
    }

    /**
     * @throws ClientSideException if the file could not be read or the archive written; no partial
     *     archive is left behind
     */
    static void archiveFile(final File source, final File destination) throws ClientSideException {
        InputStream input = null;
        OutputStream output = null;
        try {
            input = new FileInputStream(source);
            // GZIPOutputStream writes the gzip header as soon as it is built, so a failure here
            // can already leave bytes in the destination.
            output = new GZIPOutputStream(new FileOutputStream(destination));
            final byte[] buffer = new byte[BUFFER_SIZE];
            int read;
            while ((read = input.read(buffer)) != -1) {
                output.write(buffer, 0, read);
            }
            // close writes the gzip trailer. It runs inside try, so a failure here also deletes
            // the incomplete archive.
            output.close();
            // Set to null so that finally does not close the stream a second time.
            output = null;
        } catch (IOException e) {
            SafeStreamCloser.close(output);
            // Already closed above; null keeps finally from closing it again.
            output = null;
            // Removed before throwing, so no half-written archive stays in the ring.
            FileUtils.safelyDeleteFromDisk(destination);
            throw new ClientSideException("Failed to archive " + source.getAbsolutePath() + ": " + e.getMessage());
        } finally {
            SafeStreamCloser.close(input);
            SafeStreamCloser.close(output);
        }
    }
}
