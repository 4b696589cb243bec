package com.amazon.mp3.cloudqueue.model;

/**
 * Service tiers that QueueMetadata can report for a queue.
 */
public enum ServiceTier {
    // Amazon prime users.
    PRIME,
    LIBRARY,
    STORE,
    SUBSCRIPTION,
    AMAZON_MUSIC,
    NIGHTWING
}
