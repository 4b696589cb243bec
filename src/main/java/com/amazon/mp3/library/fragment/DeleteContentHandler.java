package com.amazon.mp3.library.fragment;

/**
 * Generic interface to be implemented to be notified about deleting content.
 *
 */
public interface DeleteContentHandler {

    // this method will be called when deleting content
    abstract public void deleteContent();
}
