package com.amazon.mls.config.internal.core.network;

import com.amazon.mls.config.internal.core.exceptions.ClientSideException;
import com.amazon.mls.config.internal.core.exceptions.ServerSideException;
import com.amazon.mls.config.internal.core.logcat.LogLevel;
import com.amazon.mls.config.internal.core.logcat.LogcatProxy;
import com.amazon.mls.config.internal.core.util.SafeStreamCloser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * Uploads an archived (gzipped) event file to the Sushi endpoint of its region.
 */
public class FileUploader {

    private final InputStreamUploader inputStreamUploader;

    /**
     * sourceGroup is passed unchanged to the stream uploader.
     */
    public FileUploader(final String sourceGroup) {
        this.inputStreamUploader = new InputStreamUploader(sourceGroup);
    }

    /**
     * @return true if the file was sent; false if it could not be read or the connection failed
     * @throws ClientSideException when the backend refuses the file for good
     * @throws ServerSideException when the backend asks to retry later
     */
    public boolean uploadFile(final File file, final SushiEndpoint endpoint)
            throws ClientSideException, ServerSideException {
        final InputStream inputStream;
        try {
            // The file is opened here, so a missing file is reported as false instead of as an
            // exception.
            inputStream = new FileInputStream(file);
        } catch (FileNotFoundException e) {
            LogcatProxy.log(LogLevel.ERROR, "Can't upload missing file " + file.getAbsolutePath(), e);
            return false;
        }
        try {
            // The file's length goes along with the stream, so the uploader knows the size before
            // it reads.
            return inputStreamUploader.upload(inputStream, file.length(), endpoint);
        } finally {
            // Closed in finally even when the uploader throws ClientSideException or
            // ServerSideException, so no file handle stays open.
            SafeStreamCloser.close(inputStream);
        }
    }
}
