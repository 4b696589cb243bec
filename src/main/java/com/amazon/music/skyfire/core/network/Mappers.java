/*
 * Shares one Jackson ObjectMapper that ignores unknown JSON properties, so responses carrying
 * extra fields still decode.
 */
package com.amazon.music.skyfire.core.network;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

public final class Mappers {
  private static final ObjectMapper objectMapper = new ObjectMapper();

  static {
    objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
  }

  public static ObjectMapper mapper() {
    return objectMapper;
  }
}
