package com.amazon.music.file;

/**
 * <p>
 * This is thrown when the file size has exceeded the length defined by {@code FileWriterConfig#getMaxFileSizeBytes()}.
 * </p>
 */
public class MaxFileSizeException extends Exception {
    /**
     * Creates the exception with the given detail message.
     * @param message
     */
    public MaxFileSizeException(String message) {
        // The message carries the configured limit, not the actual size of the file.
        super(message);
    }
}
