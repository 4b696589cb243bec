package com.amazon.music.file;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;
import java.util.Objects;

/**
 * <p>
 * This class facilitates the writing of {@code records} to the underlying file.  A {@code record} is defined as being a single item that is to be added to the underlying file.  For example
 * if the file that is being persisted to kept track of user selected Strings where every new selected String is on the next line of the file - that String that gets added to the file each line
 * would be the {@code record}.
 * </p>
 *
 * <p>
 * This class is generic which leaves the type of object that {@code record} will take up to the user of this class.
 * </p>
 *
 * @param <T> The type of the records to be written.
 * @param <X> The exception the transformer may throw
 */
public class FileWriter<T,X extends Exception> extends FileAccessor {
    private FileWriterConfig mConfig;
    private FileItemTransformer<T,X> mTransformer;

    /**
     * Creates an instance of this class with specific configuration and the tranformer of {@code T} to
     * a String object.  See {@see FileItemTransformer }
     * @param config
     * @param transformer
     */
    public FileWriter(FileWriterConfig config, FileItemTransformer<T,X> transformer) {
        super(config);
        mConfig = config;
        mTransformer = transformer;
    }

    private String buildMaxFileSizeExceptionString(long maxSize) {
        return String.format("File is too large to write to - max size: %d", maxSize);
    }

    /**
     * A limit of 0 turns the check off; otherwise the file is refused only once it is already over
     * the limit, so one write can push it past, for example from 90 to 120 bytes with a limit of
     * 100.
     */
    private void checkChannelForSize(long maxFileSizeBytes, FileChannel channel) throws MaxFileSizeException, IOException {
        if (maxFileSizeBytes != 0 && channel.size() > maxFileSizeBytes) {
            throw new MaxFileSizeException(buildMaxFileSizeExceptionString(maxFileSizeBytes));
        }
    }

    private FileOutputStream getOutputStreamForWriting() throws IOException {
        File file = getFile();
        // Append mode means each record is added after existing content and the file is never
        // truncated.
        return new FileOutputStream(file, true);
    }

    private FileChannel getWritableFileChannel(FileWriterConfig config, FileOutputStream fos) throws MaxFileSizeException, IOException {
        FileChannel channel;
        channel = fos.getChannel();
        checkChannelForSize(config.getMaxFileSizeBytes(), channel);
        return channel;
    }

    private String getWriteString(FileChannel channel, String value, String delimiter) throws IOException {
        String result = value;
        // The delimiter goes between records, never before the first one, so an empty file gets
        // the bare value.
        if (channel.size() > 0) {
            result = delimiter + value;
        }
        return result;
    }

    private void record(FileWriterConfig config, FileItemTransformer<T,X> transformer, T obj) throws MaxFileSizeException, IOException, X {
        String value = transformer.transform(obj);
        writeStringToFile(config, value);
    }

    private void writeStringToFile(FileWriterConfig config, String value) throws MaxFileSizeException, IOException {
        // Null or whitespace-only values are dropped quietly, so nothing is opened, no directory
        // is made and no size check runs.
        if ((value == null) || (value.trim().length() == 0)) {
            return;
        }
        FileOutputStream fos = null;
        FileChannel channel = null;
        try {
            fos = getOutputStreamForWriting();
            channel = getWritableFileChannel(config, fos);
            // The size is read after the lock is taken, so the delimiter decision reflects what
            // other lockers have already written.
            channel.lock();
            // The delimiter and charset come from the field set at construction, not from the
            // config parameter, though both are the same object.
            value = getWriteString(channel, value, mConfig.getDelimiter());
            fos.write(value.getBytes(Charset.forName(mConfig.getCharsetName())));
        } finally {
            if (fos != null) {
                fos.close();
            }
            if (channel != null) {
                channel.close();
            }
        }
    }

    /**
     * This method is where to call when you want to record someting
     * @param obj - required - this is the object that you want to persist to the file
     * @throws MaxFileSizeException - this happens if the file exceeds the max file site allowed
     * @throws IOException - anything to do with the file prevents access
     * @throws X - if the transformer fails to convert the object
     */
    public void record(T obj) throws MaxFileSizeException, IOException, X {
        // Null is refused before the transformer runs, so transformers never see null.
        Objects.requireNonNull(obj, "Item can not be null");
        record(mConfig, mTransformer, obj);
    }

}
