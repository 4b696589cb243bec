package com.amazon.music.weblab;

/**
 * Supplies the data used to create and update the weblab client.
 */
public interface WeblabDataProvider {
    /**
     * Called again on every trigger read, so it should return current session values each time.
     */
    WeblabData getData();
}
