package com.amazon.digitalmusicplayback;

/** Sample formats of decoded (PCM) and passed-through (compressed) audio. */
public enum AudioSampleFormat {
  SAMPLEFORMATU8P,
  SAMPLEFORMATS16,
  SAMPLEFORMATFLOAT,
  /**
   * From here on, formats pass through to the device undecoded.
   */
  COMPRESSED_EAC3,
  COMPRESSED_EAC3_JOC,
  COMPRESSED_MPEGH_BL3,
  COMPRESSED_MPEGH_BL4,
  COMPRESSED_MPEGH_LC3,
  COMPRESSED_MPEGH_LC4,
}
