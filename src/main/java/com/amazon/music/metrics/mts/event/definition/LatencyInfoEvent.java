/*
 * Builds "latencyInfo" metrics events in one of two shapes, chosen by which static builder method
 * the caller uses. The service shape, version 3, records a numeric duration and a latencyCode
 * assembled from a use case and start and end legs. The page shape, version 1, records
 * caller-supplied code, operation, subtype and duration strings plus a JSON array of per-piece
 * durations. Builder holds the inputs for either shape, and build() picks the matching private
 * constructor, so every attribute is set once, during construction.
 */
package com.amazon.music.metrics.mts.event.definition;

import com.amazon.music.metrics.mts.MTSEvent;
import com.amazon.music.metrics.mts.event.definition.latency.LatencyDuration;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Metrics event with the name "latencyInfo", for service latency and for page latency with piece durations.
 */
public class LatencyInfoEvent extends MTSEvent {
  private static final Logger logger = LoggerFactory.getLogger(LatencyInfoEvent.class.getSimpleName());
  /**
   * Shared serializer that turns the piece-duration list into a JSON array with one object per
   * entry. Each object holds the entry's leg tracking value under latencyPiece and its duration
   * under durationMilliseconds. An empty list yields an empty array.
   */
  private static final JsonSerializer<List<LatencyDuration>> serializer =
      new JsonSerializer<List<LatencyDuration>>() {
        @Override
        public JsonElement serialize(List<LatencyDuration> src, Type typeOfSrc, JsonSerializationContext context) {
          JsonArray array = new JsonArray();
          for (LatencyDuration latencyDuration : src) {
            JsonObject obj = new JsonObject();
            obj.addProperty("latencyPiece", latencyDuration.getLatencyLeg().getLatencyTrackingLeg());
            obj.addProperty("durationMilliseconds", latencyDuration.getDuration());
            array.add(obj);
          }
          return array;
        }
      };

  // This ctor is for service side latency
  private LatencyInfoEvent(long latency, String useCase, String startLeg, String endLeg, String optionalString) {
    // Version 3 marks the service shape, while the page shape uses version 1 under the same event
    // name.
    super("latencyInfo", 3);
    addAttribute("durationMilliseconds", latency);
    // The code is plain string concatenation. For example, useCase Home, startLeg Tap, endLeg
    // Render and an empty optionalString give HomeTapToRender. A null part would appear as the
    // text null.
    addAttribute("latencyCode", useCase + startLeg + "To" + endLeg + optionalString);
  }

  // This ctor is for page latency
  private LatencyInfoEvent(String latencyCode,
                           String latencyOperation,
                           String latencySubType,
                           String durationMilliseconds,
                           String networkType,
                           List<LatencyDuration> latencyDurations) {
    super("latencyInfo", 1);
    addAttribute("latencyCode", latencyCode);
    addAttribute("durationMilliseconds", durationMilliseconds);
    addAttribute("latencyOperation", latencyOperation);
    addAttribute("latencySubtype", latencySubType);
    // networkType stays null unless withActiveNetworkType was called, and in that case the
    // attribute is left out.
    if (networkType != null) {
      addAttribute("networkType", networkType);
    }
    // The durations are stored as one JSON text attribute, not as nested values. With two pieces
    // it reads like [{"latencyPiece":...,"durationMilliseconds":...},{...}].
    String latencyDurationsString = convertPieceDurationsToJsonString(latencyDurations);
    addAttribute("pieceDurations", latencyDurationsString);
    logger.debug("Serializing durations for latencyInfoEvent " + latencySubType + " as: " + latencyDurationsString);
  }

  /**
   * Static method to get a builder for service latency info.
   */
  public static Builder builder(long durationMilliseconds, String useCase, String start, String end) {
    // Returns a builder flagged as service latency. Its build() ignores any network type set on
    // it.
    return new Builder(durationMilliseconds, useCase, start, end);
  }

  /**
   * Static method to get a builder for page latency info.
   */
  public static Builder builder(String latencyCode,
                                String latencyOperation,
                                String latencySubType,
                                String durationMilliseconds,
                                List<LatencyDuration> latencyDurations) {
    // The argument order differs from the builder constructor, which takes the duration list
    // first. A null list is replaced with an empty one there.
    return new Builder(latencyDurations, latencyCode, latencyOperation, latencySubType, durationMilliseconds);
  }

  /**
   * The TypeToken captures the generic List<LatencyDuration> type so Gson matches it to the
   * registered serializer. A new Gson instance is built on every call.
   */
  private String convertPieceDurationsToJsonString(List<LatencyDuration> latencyDurations) {
    Type type = new TypeToken<List<LatencyDuration>>() {
    }.getType();
    GsonBuilder gsonBuilder = new GsonBuilder();
    gsonBuilder.registerTypeAdapter(type, serializer);
    return gsonBuilder.create().toJson(latencyDurations, type);
  }

  /**
   * Builder for latencyInfo event.
   */
  public static class Builder {
    private String useCase;
    private String start;
    private String end;
    private long latency;
    /**
     * Appended to the end of the service latency code. It starts as an empty string.
     */
    private String optionalAdditionalString = "";

    /**
     * Set only by the constructor that was used, and it decides which event shape build()
     * produces.
     */
    private final Boolean isPageLatencyEvent;
    private List<LatencyDuration> latencyDurations;
    private String latencyCode;
    private String latencyOperation;
    private String latencySubType;
    private String durationMilliseconds;
    /**
     * Null means no networkType attribute is sent. Only withActiveNetworkType sets it.
     */
    private String networkType = null;

    private Builder(long latency, String useCase, String start, String end) {
      this.useCase = useCase;
      this.start = start;
      this.end = end;
      this.latency = latency;
      isPageLatencyEvent = false;
    }

    private Builder(List<LatencyDuration> latencyDurations,
                    String latencyCode,
                    String latencyOperation,
                    String latencySubType,
                    String durationMilliseconds) {
      // Substituting an empty list keeps the serializer from iterating over null. A page event
      // without pieces therefore gets an empty pieceDurations array.
      if (latencyDurations == null) {
        this.latencyDurations = new ArrayList<>();
      } else {
        this.latencyDurations = latencyDurations;
      }
      this.latencyCode = latencyCode;
      this.latencyOperation = latencyOperation;
      this.latencySubType = latencySubType;
      this.durationMilliseconds = durationMilliseconds;
      isPageLatencyEvent = true;
    }

    /**
     * Build and return a {@link LatencyInfoEvent}.
     */
    public LatencyInfoEvent build() {
      // Page events receive every page field plus the network type. The service path uses only
      // latency, useCase, start, end and the suffix.
      if (isPageLatencyEvent) {
        return new LatencyInfoEvent(latencyCode,
            latencyOperation,
            latencySubType,
            durationMilliseconds,
            networkType,
            latencyDurations);
      } else {
        return new LatencyInfoEvent(latency, useCase, start, end, optionalAdditionalString);
      }
    }

    /**
     * Applies network type based on active network. It is only sent with page latency events.
     * @param isWifi whether device is connected to Wifi.
     * @return this {@link Builder}.
     */
    public Builder withActiveNetworkType(Boolean isWifi) {
      // isWifi is unboxed here, so passing null throws NullPointerException. True maps to WiFi and
      // false to Cellular.
      if (isWifi) {
        networkType = "WiFi";
      } else {
        // being a little lazy and assuming if active network is not wifi, its cellular.
        networkType = "Cellular";
      }
      return this;
    }
  }
}
