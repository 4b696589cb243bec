/*
 * Unchecked exception with only the default no-argument constructor.
 */
package com.amazon.music.push.citadel.exception;

public class CitadelServerException extends RuntimeException {
}
