package com.amazon.music.file;

/**
 * <p>
 * This interface is to specify the config class to use with {@see FileReader}
 * </p>
 *
 */
public interface FileReaderConfig extends FileAccessorConfig {
    /**
     * The charset name used for persistence
     * @return
     */
    public String getCharsetName();
}
