package com.amazon.music.inappmessaging.internal.service;

/**
 * POJO representing a splash in the API response.
 */
public class SplashJson {
    /** URL of the splash. */
    public String url;
}
