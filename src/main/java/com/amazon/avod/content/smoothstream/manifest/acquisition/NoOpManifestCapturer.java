/*
 * Implements the manifest capturer contract with empty bodies, so callers can always hold a
 * capturer and invoke its capture, upload and shutdown hooks while nothing is recorded, stored or
 * sent.
 */
package com.amazon.avod.content.smoothstream.manifest.acquisition;

import java.nio.ByteBuffer;
import java.util.List;
import java.util.Map;

public class NoOpManifestCapturer implements ManifestCapturerInterface {
  @Override
  public void capture(long manifestDownloadTime, ByteBuffer byteBuffer,
                      String guid, String consumptionId, String url, boolean cachedManifestUsed, Map<String, List<String>> headers) {

  }

  @Override
  public void captureParsedData(boolean sampledForManifestCapture) {
    
  }

  @Override
  public void shutdown() {

  }

  @Override
  public void uploadAdManifest() {

  }

  @Override
  public void uploadFromException(Exception exceptionTriggeringUpload) {

  }
}
