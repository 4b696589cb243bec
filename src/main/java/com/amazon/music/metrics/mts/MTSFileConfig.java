package com.amazon.music.metrics.mts;

import com.amazon.music.file.FileWriterConfig;

/**
 * Constructs MTS file data.
 * 
 */
public class MTSFileConfig implements FileWriterConfig {

    private String mFilePath;
    private long mMaxFileSize;
    private String mCharsetName;

    /**
     * Create a new file config.  This specifies the file and maximum file size to be used for
     * recording and retrieving data.  Character encoding for this data defaults to UTF-8.
     * 
     * @param filePath The file path to write to
     * @param maxFileSize The maximum file size in bytes
     */
    public MTSFileConfig(String filePath,  long maxFileSize) {
        // UTF-8 is used for both writing and reading the file.
        this(filePath, maxFileSize, "UTF-8");
    }


    /**
     * Create a new file config.
     * 
     * @param filePath The file path to write to
     * @param maxFileSize The maximum file size in bytes
     * @param charsetName The charset encoding to use
     */
    public MTSFileConfig(String filePath, long maxFileSize, String charsetName) {
        mFilePath = filePath;
        mMaxFileSize = maxFileSize;
        mCharsetName = charsetName;
    }

    @Override
    public String getCharsetName() {
        return mCharsetName;
    }

    @Override
    public final String getDelimiter() {
        // Events are split on this delimiter when read back, so a serialized event must never
        // contain comma followed by newline. It is final so that reading and writing always agree.
        return ",\n";
    }

    @Override
    public String getFilePath() {
        return mFilePath;
    }

    @Override
    public long getMaxFileSizeBytes() {
        return mMaxFileSize;
    }

}
