package com.amazon.digitalmusicxp.enums

/**
 * Service Tier applied for Queue Entity Capability Set
 */
public enum class ServiceTierEnum {
    /**
     * Tier passed to the capability set lookups.
     */
    UNLIMITED,
    PRIME,
    NIGHTWING,
    LIBRARY,
    SONIC_RUSH,
}
