/*
 * Checked exception for a failed configuration sync, with an optional message.
 */
package com.amazon.music.config.callback;

public class ConfigurationSyncException extends Exception {

  public ConfigurationSyncException() {
    super();
  }

  public ConfigurationSyncException(String message) {
    super(message);
  }
}
