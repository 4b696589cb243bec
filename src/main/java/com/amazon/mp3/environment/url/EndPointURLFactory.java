/*
 * Defines the contract for endpoint factories: build an EndPointURL, report the selected
 * environment id, and report the path segment.
 */
package com.amazon.mp3.environment.url;

public abstract class EndPointURLFactory {
    private static final String TAG = EndPointURLFactory.class.getName();

    public abstract EndPointURL get();

    public abstract String getCurrentEndPointId();

    public abstract String getCurrentPath();
}
