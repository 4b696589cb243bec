package com.amazon.avod.media.contentcache.internal.admittance;

/**
 * The answer of an {@link AdmittancePolicy}.
 */
public enum AdmittancePolicyResult {
    /** The record may be cached now. */
    ALLOWED,
    /** The cache holds as much as it may: room must be made first. */
    DENIED_CACHE_FULL,
    /** The disk has too little free space: room must be made first. */
    DENIED_DISK_FULL,
    /** Caching is not permitted at the moment (another app in the foreground, a live cache turned off). */
    DENIED_CACHING_NOT_PERMITTED,
    /** The record may be cached, but later: its admission is deferred. */
    DENIED_DEFERRED
}
