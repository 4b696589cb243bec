/*
 * Pairs an AccountStore getter with a readiness check.
 */
package com.amazon.identity.auth.device;

/**
 * Exposes an account store together with whether it is ready.
 */
public interface IDataStorageFactory {
    AccountStore getState();

    boolean isReady();
}
