package com.amazon.music.downloads.worker;

import java.io.File;
import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A utility for File work. In particular, work which is missing, or hard to accomplish, from the Java File(Io) utils.
 * 
 */
public class FileUtil {
    private static final String TAG = FileUtil.class.getSimpleName();
    private static final Logger LOG = LoggerFactory.getLogger(TAG);

    /**
     * Create a directory tree to support a target file destination.
     * 
     * @param directory Creates the directories contained in the path, if they do not exist.
     * @return Returns 'true' if the directory tree for the parentFile was either created, or it already exists.
     * @throws IOException When creating the temp file inside the directory fails
     */
    public static boolean mkdirs(final File directory) throws IOException {
        if (directory.exists()) {
            return true;
        }

        // Only reached when exists() was false, so this branch does not run for an existing file.
        if (directory.isFile()) {
            return mkdirs(directory.getParentFile());
        }

        if (directory.mkdirs()) {
            LOG.debug("Created directories: " + directory.getAbsolutePath());
            return true;
        }

        // mkdirs() failed; probe the directory by creating a temp file in it.
        final File tempFile = new File(directory, "00file.txt");

        boolean couldCreateDir = false;
        try {
            // A concurrent creator may have made the directory after mkdirs() returned false, so
            // existence is checked before probing.
            if (directory.exists() || tempFile.createNewFile()) {
                couldCreateDir = true;
            } else {
                LOG.error("Could not create directory: " + directory.getAbsolutePath());
            }
        } catch (final IOException ex) {
            LOG.error("Could not create directory: " + ex.getMessage() + ", " + directory.getAbsolutePath(), ex);
            // The exception is rethrown after logging; the finally block still removes the temp
            // file.
            throw ex;
        } finally {
            if (tempFile.exists() && !tempFile.delete()) {
                LOG.error("Could not delete the temp file: {}", tempFile.getAbsolutePath());
            }
        }

        // Even after a successful probe, true is returned only if the directory exists now.
        return couldCreateDir ? directory.exists() : false;
    }
}
