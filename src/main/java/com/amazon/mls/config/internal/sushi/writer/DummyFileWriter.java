package com.amazon.mls.config.internal.sushi.writer;

import com.amazon.mls.config.internal.sushi.SushiFile;

/**
 * The writer used when the writer directory could not be loaded: it keeps no file, so it never
 * has events and rotating hands over nothing.
 */
class DummyFileWriter implements FileWriter {

    @Override
    public boolean fileIsEmpty() {
        return true;
    }

    @Override
    public SushiFile rotate() {
        // Null is the same answer a real writer gives when its file holds no events.
        return null;
    }
}
