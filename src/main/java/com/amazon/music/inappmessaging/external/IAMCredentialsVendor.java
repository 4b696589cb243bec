/*
 * Supplies IAMCredentials on demand to code that needs them.
 */
package com.amazon.music.inappmessaging.external;

/**
 * Makes IAMCredentials accessible.
 */
public interface IAMCredentialsVendor {
    IAMCredentials getIamCredentials();
}
