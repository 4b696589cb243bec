package com.amazon.mls.config.internal.sushi.writer;

import com.amazon.mls.config.internal.sushi.SushiFile;

import java.io.IOException;

/**
 * Writes events into the open Sushi file and hands it over when it is rotated.
 */
public interface FileWriter {

    /**
     * @return true if no event is waiting in the open file
     */
    boolean fileIsEmpty();

    /**
     * Closes the open file if it holds events and returns it; otherwise returns null.
     */
    SushiFile rotate() throws IOException;
}
