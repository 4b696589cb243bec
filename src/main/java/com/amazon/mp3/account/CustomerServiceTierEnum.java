/*
 * Lists five customer service tiers as plain enum constants.
 */
package com.amazon.mp3.account;

public enum CustomerServiceTierEnum {
    UNLIMITED_HD,
    UNLIMITED,
    PRIME,
    NIGHTWING,
    LIBRARY
}
