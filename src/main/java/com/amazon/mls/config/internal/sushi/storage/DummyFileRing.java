package com.amazon.mls.config.internal.sushi.storage;

import com.amazon.mls.config.internal.sushi.SushiFile;

import java.util.LinkedList;
import java.util.List;

/**
 * This exists in case something goes wrong and we're unable to successfully load the ring.
 * In this situation we don't enqueue or dequeue any files.
 */
class DummyFileRing implements FileRing {
    @Override
    public List<SushiFile> getFiles() {
        return new LinkedList<SushiFile>();
    }

    @Override
    public void addFile(SushiFile file) {
        // Do nothing.
    }

    @Override
    public void delete(SushiFile file) {
        // Do nothing.
    }
}
