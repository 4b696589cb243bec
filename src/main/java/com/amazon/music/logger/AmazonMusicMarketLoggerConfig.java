package com.amazon.music.logger;

/**
 * Supplies the file locations used by the persistent logger. Both paths are read once, at
 * initialization.
 */
public interface AmazonMusicMarketLoggerConfig
{
    /**
     * @return path to the persistent log file
     */
    String getPersistentFilePath();

    /**
     * @return path to the persistent swap file
     */
    String getSwapFilePath();

}
