package com.amazon.music.downloads.worker;

/**
 * Thrown when the connection to the remote file fails.
 * 
 */
public class RemoteConnectionException extends Exception {

}
