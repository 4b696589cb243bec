package com.amazon.music.account;

/**
 * Thrown if provisioning a marketplace for an account fails.
 */
public class MarketplaceProvisionFailedException extends Exception {

}
