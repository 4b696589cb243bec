/*
 * Declares an authentication error type that adds no members to MUSEBaseException.
 */
package com.amazon.musicensembleservice;

public class AuthenticationException extends MUSEBaseException {
}
