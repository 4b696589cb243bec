package com.amazon.avod.content.image;

/**
 * How the trickplay images of a title are downloaded.
 */
public enum ImageDownloadStrategy {
    /** Every image in order, forward from the play head and then backward. */
    SERIAL,
    /** A coarse pass over the whole title first, then finer passes that fill in between. */
    MULTIPASS,
    /** The downloader does not download images. */
    UNSUPPORTED
}
