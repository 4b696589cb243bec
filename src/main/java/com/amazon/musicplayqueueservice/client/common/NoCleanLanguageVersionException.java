package com.amazon.musicplayqueueservice.client.common;

import com.amazon.musicplayqueueservice.model.NonRetriableClientException;

/**
 * No clean language version is available for the requested content.
 */
public class NoCleanLanguageVersionException extends NonRetriableClientException {
}
