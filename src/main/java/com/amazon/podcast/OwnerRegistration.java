package com.amazon.podcast;

/**
 * A simple interface for handling registration/deregistration of the owner
 */
public interface OwnerRegistration {
    void registerOwner(String ownerId);

    void deregisterOwner(String ownerId);
}
