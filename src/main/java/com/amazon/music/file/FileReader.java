package com.amazon.music.file;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;

/**
 * <p>
 * Class for reading values from a file.
 * </p>
 *
 */
public class FileReader extends FileAccessor {
    private FileReaderConfig mConfig;

    /**
     * Creates an instance of {@link FileReader}, to which valid config must be provided.
     *
     * @param config - required - The configuration for this instance.
     * @throws IllegalArgumentException - if config is null
     */
    public FileReader(FileReaderConfig config) {
        super(config);
        mConfig = config;
    }

    private void checkFileForContent(File file) throws EmptyFileContentsException {
        // A missing file also reports length 0, so a file that does not exist raises the same
        // exception as an empty one.
        if (file.length() <= 0) {
            throw new EmptyFileContentsException();
        }
    }

    /**
     * Opened in read-write mode because a lock on a read-only channel would throw; "rwd" also
     * creates the file, but the length check has already run.
     */
    private RandomAccessFile getFileForReading() throws IOException, EmptyFileContentsException {
        File file = getFilledFile();
        // opened writable so that an exclusive lock can be taken on its channel
        return new RandomAccessFile(file, "rwd");
    }

    private File getFilledFile() throws IOException, EmptyFileContentsException {
        File file = getFile();
        checkFileForContent(file);
        return file;
    }

    private String readFile(RandomAccessFile raf) throws IOException {
        ByteArrayOutputStream builder = new ByteArrayOutputStream();
        byte[] bytes = new byte[8192];
        // Chunks are collected as bytes and decoded once, so a multi-byte character split across
        // the 8192-byte boundary decodes correctly.
        int result = raf.read(bytes);
        while (result != -1) {
            builder.write(bytes, 0, result);
            result = raf.read(bytes);
        }
        return new String(builder.toByteArray(), Charset.forName(mConfig.getCharsetName()));
    }

    /**
     * Reads the file in from disk and returns a single string representation of all the content. Content within the file is assumed to be String format.
     *
     * @return A single string representation of all the file contents read
     * @throws EmptyFileContentsException
     * @throws IOException when error with file prevents reading
     */
    public String readFile() throws EmptyFileContentsException, IOException {
        RandomAccessFile raf = null;
        FileChannel channel = null;
        try {
            raf = getFileForReading();
            channel = raf.getChannel();
            // The exclusive lock is held until the channel is closed in the finally block and
            // blocks while a writer holds it.
            channel.lock();
            return readFile(raf);
        } finally {
            if (raf != null) {
                raf.close();
            }
            if (channel != null) {
                channel.close();
            }
        }
    }
}
