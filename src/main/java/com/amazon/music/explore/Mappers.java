/*
 * Keeps one shared Jackson ObjectMapper, set up once at class load to ignore unknown JSON
 * properties instead of failing.
 */
package com.amazon.music.explore;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

public final class Mappers {

  private static final ObjectMapper objectMapper = new ObjectMapper();

  static  {
    objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
  }

  public static ObjectMapper mapper() {
    return objectMapper;
  }
}
