package com.amazon.avod.content.smoothstream.manifest.acquisition;

import java.nio.ByteBuffer;
import java.util.List;
import java.util.Map;

/**
 * Receives raw and parsed manifest data for capture and upload; each implementation decides what,
 * if anything, is stored or sent.
 */
public interface ManifestCapturerInterface {
  /**
   * Capture the downloaded manifest data.
   */
  public abstract void capture(
          long manifestDownloadTime, ByteBuffer byteBuffer,
          String guid, String consumptionId, String url, boolean cachedManifestUsed, Map<String, List<String>> headers);

  /** Capture the parsed manifest data. */
  public abstract void captureParsedData(final boolean sampledForManifestCapture);

  /** Shut down the capturer */
  public abstract void shutdown();

  /** Ensures that the ad manifest is uploaded */
  public abstract void uploadAdManifest();

  /**
   * Capture the downloaded manifest and trigger the upload of the manifest and the exception
   * message
   */
  public void uploadFromException(final Exception exceptionTriggeringUpload);
}
