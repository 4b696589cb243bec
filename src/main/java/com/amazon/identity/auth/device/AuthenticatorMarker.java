/*
 * Declares an empty marker interface with no methods.
 */
package com.amazon.identity.auth.device;

public abstract interface AuthenticatorMarker
{
}
