package com.amazon.mp3.web.webtargetbuilder;

/**
 * Each method gives the base URL for one marketplace category. BaseWebTargetBuilder picks which
 * one to use.
 */
public interface WebTargetEndpoints {

    /**
     * Default Webview endpoint
     */
    public String getDefaultWebEndpoint();

    /**
     * The endpoint for APEX Rows
     */
    public String getApexRowMusicWebEndpoint();

    /**
     * Row Prime Only endpoint
     */
    public String getRowPrimeOnlyWebEndpoint();
}
