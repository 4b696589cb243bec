package com.amazon.music.file;

/**
 * <p>
 * This exception is thrown whenever a file is attempted to be read but is empty.
 * </p>
 */
public class EmptyFileContentsException extends Exception {
}
