/*
 * Callback that reports a load's success, or its failure with an exception.
 */
package com.amazon.music.config.callback;

public interface LoadCallback {
  void onSuccess();

  void onError(Exception ex);
}
