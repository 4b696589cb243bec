package com.amazon.identity.auth.device;

/**
 * Marks the party a content provider query is made for.
 */
public interface ClientSource {
}
