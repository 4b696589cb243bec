package com.amazon.mls.config.internal.sushi.storage;

import com.amazon.mls.config.internal.sushi.SushiFile;

import java.util.List;

/**
 * The closed event files kept on disk until they are uploaded, oldest first.
 */
public interface FileRing {

    /**
     * @return a copy of the kept files, oldest first
     */
    List<SushiFile> getFiles();

    /**
     * Archives the file into the ring; the oldest files are dropped when the ring grows too large.
     */
    void addFile(SushiFile file);

    /**
     * Removes the file from the ring and from disk.
     */
    void delete(SushiFile file);
}
