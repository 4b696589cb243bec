/*
 * A message-less checked exception that BuildUserAccount throws when marketplace provisioning
 * fails.
 */
package com.amazon.mp3.account.signintasks;

public class MusicUnsupportedMarketplaceException extends Exception {
}
