/*
 * Holds client request header values as a string map keyed by the header name without its
 * "x-amzn-" prefix, filled either by the Builder or by the Jackson deserializer and written back
 * by the serializer. Most accessors return the raw string, or null when the key is absent; a few
 * derive a value on each call: csrf and videoPlaybackHeader parse embedded JSON, timestamp parses
 * a long, domain resolves an AmazonDomain, and the two list accessors split on a delimiter.
 * Nothing is parsed or checked when a Header is built, so a malformed value only fails when its
 * accessor is called.
 */
package com.amazon.core.api;

import GarnoTec.v1_0.CSRFHeaderElement;

import VelriDor.v1_0.ImmutableVideoPlaybackHeaderElement;
import VelriDor.v1_0.VideoPlaybackHeaderElement;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.deser.std.StdDeserializer;
import com.fasterxml.jackson.databind.ser.std.StdSerializer;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * Client Request Headers.
 *
 * Serialized as JSON fields whose names carry the "x-amzn-" prefix;
 * the values are stored without that prefix.
 */
@JsonSerialize(using = Header.HeaderSerializer.class)
@JsonDeserialize(using = Header.HeaderDeserializer.class)
public final class Header {
    /**
     * Keys are prefix-free names such as "device-id"; a key the Builder set to null reads back as
     * null, the same as an absent key.
     */
    private final Map<String, String> values;

    public static final Builder builder() {
        return new Builder();
    }

    /**
     * Stores the given map as is; every accessor below only reads it.
     */
    Header(Map<String, String> values) {
        this.values = values;
    }

    /**
     * @return The affiliate tags of the request
     */
    public String affiliateTags() {
        return values.get("affiliate-tags");
    }

    /**
     * @return Name and version of the application
     */
    public String applicationVersion() {
        return values.get("application-version");
    }

    /**
     * @return The authentication header value
     */
    public String authentication() {
        return values.get("authentication");
    }

    /**
     * Returns null when the value is null, empty or only whitespace; otherwise the value must be
     * JSON text for a CSRFHeaderElement, parsed again on each call.
     */
    public CSRFHeader csrf() {
        final String raw = values.get("csrf");

        if (StringUtils.isBlank(raw)) {
            return null;
        }

        try {
            // Any failure here, whether a parse error or a null token, nonce or timestamp rejected
            // by the ImmutableCSRFHeader builder's null checks, is rethrown wrapped in a
            // RuntimeException.
            final CSRFHeaderElement element = Mappers.mapper().readValue(raw, CSRFHeaderElement.class);
            return ImmutableCSRFHeader.builder()
                    .token(element.token())
                    .rndNonce(element.rndNonce())
                    .timestamp(element.timestamp())
                    .build();
        } catch (final Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * @return The currency id of preference
     */
    public String currencyOfPreference() {
        return values.get("currency-of-preference");
    }

    public String deviceFamily() {
        return values.get("device-family");
    }

    public String deviceHeight() {
        return values.get("device-height");
    }

    public String deviceId() {
        return values.get("device-id");
    }

    /**
     * @return The device language code
     */
    public String deviceLanguage() {
        return values.get("device-language");
    }

    public String deviceManufacturer() {
        return values.get("device-manufacturer");
    }

    public String deviceModel() {
        return values.get("device-model");
    }

    public String deviceScale() {
        return values.get("device-scale");
    }

    /**
     * @return The device's time zone
     */
    public String deviceTimeZone() {
        return values.get("device-time-zone");
    }

    public String deviceTypeId() {
        return values.get("device-type-id");
    }

    public String deviceWidth() {
        return values.get("device-width");
    }

    /**
     * @return The domain of the marketplace
     */
    public AmazonDomain domain() {
        // A missing domain gives US; any other string must match exactly, so "AMAZON.COM" gives
        // null rather than US.
        return AmazonDomain.lookupByValue(values.get("domain"));
    }

    /**
     * @return The feature flags, split on ','
     */
    public List<String> featureFlags() {
        // Uses String.split, which keeps inner empty items, drops trailing ones and does not trim:
        // "a,,b," gives [a, , b] and "a, b" gives [a, " b"]; the list from Arrays.asList is
        // fixed-size.
        final String featureFlags = values.get("feature-flags");
        // isEmpty rather than isBlank, so a value of only spaces yields a one-item list.
        if (StringUtils.isEmpty(featureFlags)) {
            return Collections.emptyList();
        }
        return Arrays.asList(featureFlags.split(","));
    }

    public String hardwareDeviceTypeId() {
        return values.get("hardware-device-type-id");
    }

    public String osVersion() {
        return values.get("os-version");
    }

    /**
     * @return The url of the page invoking the service
     */
    public String pageUrl() {
        return values.get("page-url");
    }

    public String refMarker() {
        return values.get("ref-marker");
    }

    /**
     * @return The referer url
     */
    public String referer() {
        return values.get("referer");
    }

    /**
     * @return An ID for tracing the request
     */
    public String requestId() {
        return values.get("request-id");
    }

    /**
     * @return The id of the session
     */
    public String sessionId() {
        return values.get("session-id");
    }

    /**
     * @return The epoch timestamp of the request
     */
    public long timestamp() {
        final String raw = values.get("timestamp");

        // Unlike most accessors this one throws when the key is absent: a null or empty value
        // raises a RuntimeException, and a non-numeric one makes Long.parseLong throw
        // NumberFormatException.
        if (!StringUtils.isNotEmpty(raw)) {
            throw new RuntimeException(
                    "Header#timestamp is empty or null");
        }

        return Long.parseLong(raw);
    }

    @Override
    public String toString() {
        // The map's own toString lists entries in HashMap order.
        return "Header{" +
                "values=" + values +
                '}';
    }

    public String userAgent() {
        return values.get("user-agent");
    }

    public VideoPlaybackHeaderElement videoPlaybackHeader() {
        // Reads the key that Builder.videoPlayerToken writes; a blank value returns null, and as
        // in csrf every parse or build failure is wrapped in a RuntimeException.
        final String raw = values.get("video-player-token");

        if (StringUtils.isBlank(raw)) {
            return null;
        }

        try {
            final VideoPlaybackHeaderElement element = Mappers.mapper().readValue(raw,
                    VideoPlaybackHeaderElement.class);

            return ImmutableVideoPlaybackHeaderElement.builder()
                    .token(element.token())
                    .expirationMS(element.expirationMS())
                    .build();
        } catch (final Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * @return The weblab id overrides, split on '&amp;'
     */
    public List<String> weblabIdOverrides() {
        final String weblabIdOverrides = values.get("weblab-id-overrides");
        if (StringUtils.isEmpty(weblabIdOverrides)) {
            return Collections.emptyList();
        }
        // Splits on "&" under the same String.split rules as featureFlags: "a&b" gives [a, b].
        return Arrays.asList(weblabIdOverrides.split("&"));
    }

    /**
     * Jackson creates this through the no-arg constructor named by the annotation on Header; the
     * class argument is only passed on to StdDeserializer.
     */
    static final class HeaderDeserializer extends StdDeserializer<Header> {
        public HeaderDeserializer() {
            this(null);
        }

        public HeaderDeserializer(Class<Header> vc) {
            super(vc);
        }

        @Override
        public final Header deserialize(JsonParser jsonParser, DeserializationContext deserializationContext)
                throws IOException {
            // Reads the whole object as a tree so its fields can be filtered by name.
            final JsonNode node = jsonParser.getCodec().readTree(jsonParser);
            final Iterator<Map.Entry<String, JsonNode>> iterator = node.fields();
            final Map<String, String> fields = new HashMap<>();

            while (iterator.hasNext()) {
                final Map.Entry<String, JsonNode> entry = iterator.next();

                // The prefix match is case-sensitive; unprefixed fields are dropped and the prefix
                // is cut from kept ones, so "x-amzn-device-id" is stored as "device-id". textValue
                // gives null for a non-string node, so {"x-amzn-timestamp": 42} stores null and
                // timestamp() then throws.
                if (entry.getKey().startsWith("x-amzn-")) {
                    fields.put(entry.getKey().substring("x-amzn-".length()), entry.getValue().textValue());
                }
            }

            return new Header(fields);
        }
    }

    /**
     * Mirrors the deserializer: each stored key gets the prefix back, so serializing then
     * deserializing restores the same keys.
     */
    static final class HeaderSerializer extends StdSerializer<Header> {
        public HeaderSerializer() {
            this(null);
        }

        public HeaderSerializer(Class<Header> t) {
            super(t);
        }

        @Override
        public void serialize(Header value, JsonGenerator gen, SerializerProvider provider) throws IOException {
            gen.writeStartObject();

            // Entries are written in HashMap iteration order, not the order the Builder set them.
            for (final Map.Entry<String, String> entry : value.values.entrySet()) {
                gen.writeStringField("x-amzn-" + entry.getKey(), entry.getValue());
            }

            gen.writeEndObject();
        }
    }

    /**
     * Each setter puts one key into the map, replacing any earlier value for that key, and returns
     * this for chaining.
     */
    public static final class Builder {
        private final Map<String, String> values;

        private Builder() {
            this.values = new HashMap<>();
        }

        public final Builder affiliateTags(String value) {
            this.values.put("affiliate-tags", value);
            return this;
        }

        public final Builder applicationVersion(String value) {
            this.values.put("application-version", value);
            return this;
        }

        public final Builder authentication(String value) {
            this.values.put("authentication", value);
            return this;
        }

        /**
         * No key is required, so an empty builder gives a Header whose timestamp() throws and
         * whose domain() is US.
         */
        public Header build() {
            return new Header(values);
        }

        /**
         * Takes the raw JSON text that csrf() parses later, so malformed JSON is only found on
         * read.
         */
        public final Builder csrf(String value) {
            this.values.put("csrf", value);
            return this;
        }

        public final Builder currencyOfPreference(String value) {
            this.values.put("currency-of-preference", value);
            return this;
        }

        public final Builder deviceFamily(String value) {
            this.values.put("device-family", value);
            return this;
        }

        public final Builder deviceHeight(String value) {
            this.values.put("device-height", value);
            return this;
        }

        public final Builder deviceId(String value) {
            this.values.put("device-id", value);
            return this;
        }

        public final Builder deviceLanguage(String value) {
            this.values.put("device-language", value);
            return this;
        }

        public final Builder deviceManufacturer(String value) {
            this.values.put("device-manufacturer", value);
            return this;
        }

        public final Builder deviceModel(String value) {
            this.values.put("device-model", value);
            return this;
        }

        public final Builder deviceScale(String value) {
            this.values.put("device-scale", value);
            return this;
        }

        public final Builder deviceTimeZone(String value) {
            this.values.put("device-time-zone", value);
            return this;
        }

        public final Builder deviceTypeId(String value) {
            this.values.put("device-type-id", value);
            return this;
        }

        public final Builder deviceWidth(String value) {
            this.values.put("device-width", value);
            return this;
        }

        /**
         * Takes the domain string, such as "amazon.de", which domain() maps to DE.
         */
        public final Builder domain(String value) {
            this.values.put("domain", value);
            return this;
        }

        /**
         * One comma-separated string, split only when featureFlags() is read.
         */
        public final Builder featureFlags(String value) {
            this.values.put("feature-flags", value);
            return this;
        }

        public final Builder hardwareDeviceTypeId(String value) {
            this.values.put("hardware-device-type-id", value);
            return this;
        }

        public final Builder osVersion(String value) {
            this.values.put("os-version", value);
            return this;
        }

        public final Builder pageUrl(String value) {
            this.values.put("page-url", value);
            return this;
        }

        public final Builder refMarker(String value) {
            this.values.put("ref-marker", value);
            return this;
        }

        public final Builder referer(String value) {
            this.values.put("referer", value);
            return this;
        }

        public final Builder requestId(String value) {
            this.values.put("request-id", value);
            return this;
        }

        public final Builder sessionId(String value) {
            this.values.put("session-id", value);
            return this;
        }

        /**
         * Stored as its decimal string, so 42 becomes "42", which timestamp() parses back to 42.
         */
        public final Builder timestamp(long value) {
            this.values.put("timestamp", Long.toString(value));
            return this;
        }

        public final Builder userAgent(String value) {
            this.values.put("user-agent", value);
            return this;
        }

        /**
         * Fills the key read by videoPlaybackHeader(); the value is JSON text parsed on read.
         */
        public final Builder videoPlayerToken(String value) {
            this.values.put("video-player-token", value);
            return this;
        }

        /**
         * One "&"-separated string, split only when weblabIdOverrides() is read.
         */
        public final Builder weblabIdOverrides(String value) {
            this.values.put("weblab-id-overrides", value);
            return this;
        }
    }
}
