/*
 * An exception type that adds nothing to MUSEBaseException except a distinct class to catch.
 */
package com.amazon.musicensembleservice;

public class DeviceNotAuthorizedException extends MUSEBaseException {
}
