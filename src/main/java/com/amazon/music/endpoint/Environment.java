/*
 * Deployment environment recorded on an endpoint request; requests default to PROD.
 */
package com.amazon.music.endpoint;

public enum Environment {
    TEST,
    PROD
}
