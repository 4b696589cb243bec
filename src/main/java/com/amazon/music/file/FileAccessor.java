package com.amazon.music.file;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

/**
 * <p>
 * This class is to be subclassed and provides some utility methods for reading and writing records to files.  This class is meant to be intentionally dumb as to any particular need in an
 * application.  What that means is that it purposefully does not keep track of state, count errors, keep record counts, or any number of other things one might need when persisting data.
 * Instead, the implementing class is meant to build on behavior supplied by this class, while maintaining it's own concerns.
 * </p>
 *
 */
public class FileAccessor {
    /**
     * Kept separately from subclass fields so the path lookup here never depends on which subclass
     * built the accessor.
     */
    private FileAccessorConfig mConfig;

    /**
     * Creates a properly configured FileAccessor for interacting with the underlying file that is to be persisted or read from.
     *
     * @param config - Required - A valid configuration of type {@see FileAccessorConfig}
     * @throws IllegalArgumentException - if config is null
     */
    public FileAccessor(FileAccessorConfig config) {
        // Checked here so every subclass fails at construction rather than on the first file
        // access.
        if (config == null) {
            throw new IllegalArgumentException("Config must not be null");
        }
        mConfig = config;
    }

    /**
     * Only the parent directories are made; the file itself is left for the caller's stream to
     * create.
     */
    private void createPathIfNecessary(File file) {
        if (!file.exists()) {
            File parentDirectory = file.getParentFile();
            mkdirs(parentDirectory);
        }
    }

    private boolean deleteFile(FileAccessorConfig config) throws IOException {
        File file = getFile(config);
        return deleteFile(file);
    }

    /**
     * A missing file counts as success, so deleting twice returns true both times.
     */
    private boolean deleteFile(File file) {
        boolean success = true;
        if (file.exists()) {
            success = file.delete();
        }
        return success;
    }

    /**
     * Every lookup, even one made only to read or delete, creates missing parent directories as a
     * side effect.
     */
    private File getFile(FileAccessorConfig config) throws IOException {
        File file = new File(config.getFilePath());
        createPathIfNecessary(file);
        return file;
    }

    /**
     * A null parent, as for a bare file name with no directory part, means the working directory
     * is used and nothing is created.
     */
    private void mkdirs(File directory) {
        // The exists check comes first because mkdirs returns false for a directory that is
        // already there, which would otherwise throw.
        if ((directory != null) && !directory.exists() && !directory.mkdirs()) {
            throw new RuntimeException(String.format(Locale.US, "Unable to execute mkdirs for %s", directory.getAbsolutePath()));
        }
    }

    /**
     * This will delete the target file that has been configured during construction of this {@see FileAccessor} instance.  This method will not throw an error if the file does not exist.
     *
     * @return - true if the file existed and was sucessfully removed <br />
     *          - true if the file did not exist <br />
     *          - false if the file existed but was unable to be removed
     * @throws IOException
     */
    public boolean deleteFile() throws IOException {
        return deleteFile(mConfig);
    }

    /**
     * Gets the handle to the file that has been configured.  If the file doesn't exist that's ok.  The method will create any directories needed to construct the full path to the file.
     * However this method will not create the file.
     *
     * @return - a valid instance of File that represents the configured path of file intended to be accessed.
     * @throws IOException
     */
    public File getFile() throws IOException {
        return getFile(mConfig);
    }
}
