/*
 * Wraps a FileOutputStream that is created only on the first write, in append or overwrite mode as
 * given, for the file backing a SushiFile.
 */
package com.amazon.mls.config.internal.sushi.writer;

import androidx.annotation.Nullable;

import com.amazon.mls.config.internal.sushi.SushiFile;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

class LazyFileOutputStream {
    @Nullable
    private final SushiFile supportFile;

    private final boolean append;

    @Nullable
    private FileOutputStream fileOutputStream;

    LazyFileOutputStream(@Nullable SushiFile supportFile, boolean append) {
        this.supportFile = supportFile;
        this.append = append;
        fileOutputStream = null;
    }

    public void close() throws IOException {
        // Nothing to close when no write ever happened.
        if (fileOutputStream != null) {
            fileOutputStream.close();
        }
    }

    public void write(byte[] buf) throws IOException {
        if (fileOutputStream == null && supportFile != null) {
            fileOutputStream = new FileOutputStream(supportFile.getSupportFile(), append);
        } else if (fileOutputStream == null) {
            // With no support file there is nothing to open, so every write fails with this
            // IOException subclass.
            throw new FileNotFoundException("LazyFileOutputStream can't open a stream for a null support file.");
        }

        // When fileOutputStream is non-null, the write can be safely called.
        fileOutputStream.write(buf);
    }
}
