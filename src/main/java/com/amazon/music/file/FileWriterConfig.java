package com.amazon.music.file;

/**
 * <p>
 * This is the config object to be used with {@see FileWriter}.
 * </p>
 *
 */
public interface FileWriterConfig extends FileReaderConfig {
    /**
     * This is to set the max size that the file should grow to in bytes.  0 indicates that the file can be any size.
     * @return
     */
    public long getMaxFileSizeBytes();

    /**
     * The delimiter written before a record when the file already has content.
     * @return
     */
    public String getDelimiter();
}
