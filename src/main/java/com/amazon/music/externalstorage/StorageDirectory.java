package com.amazon.music.externalstorage;

import com.amazon.music.externalstorage.StorageLocationFileManager.Visibility;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Provides a single method to access a {@link File} to the desired Media directory.
 *
 */
interface StorageDirectory {

    /**
     * Retrieves a File object that represents a Media directory for the requested type of {@link Visibility}.
     *
     * @param visibility
     *            either PRIVATE or PUBLIC indicating what visbility you need the media directory for.
     * @return the File Object of the directory
     * @throws IllegalArgumentException
     *             if the visibility is not recognized either PRIVATE or PUBLIC.
     * @throws FileNotFoundException
     *             if the Storage is not found.
     */
    File getDirectory(Visibility visibility) throws FileNotFoundException;
}
