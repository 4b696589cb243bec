/*
 * Records a refused local download as a bare localDownloadRefused event with no attributes.
 */
package com.amazon.music.metrics.mts.event.definition.download;

import com.amazon.music.metrics.mts.MTSEvent;

public class LocalDownloadRefusedEvent extends MTSEvent {
  public LocalDownloadRefusedEvent() {
    super("localDownloadRefused");
  }
}
