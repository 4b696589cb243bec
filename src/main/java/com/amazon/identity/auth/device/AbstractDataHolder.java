/*
 * Empty abstract base type with no members of its own.
 */
package com.amazon.identity.auth.device;

public abstract class AbstractDataHolder {
}
