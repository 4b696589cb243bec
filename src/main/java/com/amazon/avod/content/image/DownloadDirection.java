package com.amazon.avod.content.image;

/**
 * Which way from the play head an image downloader walks.
 */
public enum DownloadDirection {
    /**
     * FORWARD walks to later times from the play head, BACKWARD to earlier ones.
     */
    FORWARD,
    BACKWARD
}
