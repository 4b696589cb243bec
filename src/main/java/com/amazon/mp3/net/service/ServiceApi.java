package com.amazon.mp3.net.service;

/**
 * Represent a service API.
 */
public interface ServiceApi {

    /**
     * The API code name.
     */
    String getCode();

    /**
     * The URL path.
     */
    String getPath();
}
