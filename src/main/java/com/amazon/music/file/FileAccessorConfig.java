package com.amazon.music.file;

/**
 * <p>
 * Config interface for use with {@see FileAccessor}
 * </p>
 *
 */
public interface FileAccessorConfig {
    /**
     * Fully qualified path to the persistence file.  Path does not have to exist all the way down. {@see FileAccessor#createPathIfNecessary(File)}
     * @return
     */
    public String getFilePath();
}
