package com.amazon.music.account;

/**
 * This exception occurs when the music account somehow was unable to be created.
 */
public class MusicAccountNotCreatedException extends Exception {

    /**
     * Creates a new {@link MusicAccountNotCreatedException}.
     * 
     * @param message
     *            The string message.
     */
    public MusicAccountNotCreatedException(String message) {
        // The message is passed to Exception so it appears in getMessage and in stack traces.
        super(message);
    }

}
