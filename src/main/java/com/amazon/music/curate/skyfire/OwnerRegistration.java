package com.amazon.music.curate.skyfire;

/**
 * Provides methods to handle registering and deregistering a {@link MethodEngine Method Owner}.
 */
public interface OwnerRegistration {

    /**
     * Register a {@link MethodEngine#registerOwner(String) Method Owner}
     *
     * @param ownerId {@link MethodEngine Method Owner}
     */
    void registerOwner(String ownerId);

    /**
     * DeRegister a {@link MethodEngine#deregisterOwner(String) Method Owner}
     *
     * @param ownerId {@link MethodEngine Method Owner}
     */
    void deregisterOwner(String ownerId);
}
