/*
 * Describes one trickplay asset as an optional URL string and an optional resolution string, and
 * parses that pair from JSON. The Parser reads either a streaming JsonParser or a JsonNode tree
 * into a mutable Builder, then builds the value in one step. Both strings go through the same
 * shared StringParser. Keys other than url and resolution are skipped. A null or missing value, or
 * one that throws JsonContractException, leaves its field absent, so each Optional must be checked
 * before use.
 */
package com.amazon.atvplaybackresource;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.JacksonJsonParserBase;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.JsonParsingUtils;
import com.amazon.avod.util.json.JsonValidator;
import com.amazon.avod.util.json.SimpleParsers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonStreamContext;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;
import com.google.common.base.Optional;

import java.io.IOException;
import java.util.Iterator;

/**
 * This object is a container of the trickplay url metadata for each resolution.
 */
public class TrickplayUrlInfo {

    /**
     * The url of the trickplay asset for this resolution.
     */
    public final Optional<String> url;

    /**
     * The resolution of the asset
     */
    public final Optional<String> resolution;

    /**
     * Each field is wrapped separately, so url can be present while resolution is absent, or the
     * reverse.
     */
    private TrickplayUrlInfo(final Builder builder)
    {
        this.url  = Optional.fromNullable(builder.url);
        this.resolution  = Optional.fromNullable(builder.resolution);
    }

    @Override
    public boolean equals(final Object other) {
        if (other == this)
        {
            return true;
        }

        if (!(other instanceof TrickplayUrlInfo)) {
            return false;
        }

        final TrickplayUrlInfo that = (TrickplayUrlInfo)other;
        // Equal only when both url and resolution match, either as equal strings or as both
        // absent.
        return Objects.equal(this.url, that.url) &&
            Objects.equal(this.resolution, that.resolution);
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields equals compares.
        return Objects.hashCode(this.url, this.resolution);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
            .add("url",  url)
            .add("resolution",  resolution)
            .toString();
    }

    /**
     * @d.exclude Builder class does not need to be documented.
     */
    public static class Builder
    {
        /**
         * @d.exclude Used by the deserialization code.
         */
        public String url;

        /**
         * @d.exclude Used by the deserialization code.
         */
        public String resolution;


        /**
         * May be called repeatedly; each call takes the Builder's current strings.
         */
        public TrickplayUrlInfo build()
        {
            return new TrickplayUrlInfo(this);
        }
    }

    /**
     * @d.exclude Parser class does not need to be documented.
     */
    public static class Parser extends JacksonJsonParserBase<TrickplayUrlInfo> {
        /**
         * murlParser and mresolutionParser both hold StringParser.INSTANCE; changing one
         * assignment changes how only that key is parsed.
         */
        private final SimpleParsers.StringParser murlParser;

        private final SimpleParsers.StringParser mresolutionParser;

        public Parser(final ObjectMapper objectMapper) {
            super(objectMapper);

            murlParser = SimpleParsers.StringParser.INSTANCE;
            mresolutionParser = SimpleParsers.StringParser.INSTANCE;
        }

        /**
         * Streaming parse; the parser must sit on START_OBJECT. It reads field after field until
         * isInsideObject reports the end of the object, handling each value in place.
         */
        private TrickplayUrlInfo parseInternal(JsonParser in) throws IOException, JsonParseException, JsonContractException {
            Builder builder = new Builder();
            JsonValidator.checkEqual(JsonToken.START_OBJECT, in.getCurrentToken(), in);
            // Captured before the loop so recovery can advance back to this level after a failed
            // value.
            JsonStreamContext objectContext = in.getParsingContext();
            while (true) {
                JsonToken current = in.nextToken();
                if(!JsonValidator.isInsideObject(current))
                {
                    break;
                }
                if (current != JsonToken.FIELD_NAME) {
                    continue;
                }
                String fieldName = in.getCurrentName();

                // Advances from the key to its value before the switch dispatches on the key.
                in.nextToken();
                JsonToken childToken = in.getCurrentToken();
                // A field that fails to parse is reported and skipped; parsing continues with the next field.
                try {
                    switch (fieldName) {
                        case "url":
                            // A JSON null bypasses the string parser. For example, {"url": null,
                            // "resolution": "r1"} yields url absent and resolution present as
                            // "r1".
                            builder.url  = childToken == JsonToken.VALUE_NULL ? null : murlParser.parse(in);
                            break;
                        case "resolution":
                            // A repeated key overwrites: if "resolution" is given twice, the
                            // second value is kept. If that second value fails, the first one
                            // stays.
                            builder.resolution  = childToken == JsonToken.VALUE_NULL ? null : mresolutionParser.parse(in);
                            break;
                        default:
                            // skipChildren moves past a nested object or array under an
                            // unrecognised key and leaves a scalar where it is. Either way, the
                            // next nextToken reads the next key.
                            in.skipChildren();
                            break;
                    }
                } catch (JsonContractException exception) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (in.getParsingContext() != objectContext && in.nextToken() != null) { }
                    // The report names the failing key, and the loop then continues with the next
                    // key.
                    ServiceTypesProxy.getInstance().exception(exception,
                            fieldName + " failed to parse when parsing TrickplayUrlInfo so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            return builder.build();
        }

        /**
         * Tree version: JsonNode gives direct access to each value, so unknown keys need no
         * skipping and a failure needs no resynchronising.
         */
        private TrickplayUrlInfo parseInternal(JsonNode in) throws IOException, JsonContractException {
            JsonParsingUtils.throwIfNotObject(in, "TrickplayUrlInfo");
            Builder builder = new Builder();
            Iterator<String> fieldNames = in.fieldNames();
            while(fieldNames.hasNext())
            {
                String fieldName = fieldNames.next();
                JsonNode child = in.get(fieldName);
                // A field that fails to parse is reported and skipped; parsing continues with the next field.
                try {
                    switch (fieldName) {
                        case "url":
                            // A null node leaves url absent, matching the streaming path.
                            builder.url  = child.isNull() ? null : murlParser.parse(child);
                            break;
                        case "resolution":
                            builder.resolution  = child.isNull() ? null : mresolutionParser.parse(child);
                            break;
                        default:
                            break;
                    }
                } catch (JsonContractException exception) {
                    ServiceTypesProxy.getInstance().exception(exception,
                            fieldName + " failed to parse when parsing TrickplayUrlInfo so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            return builder.build();
        }

        @Override
        public TrickplayUrlInfo parse(JsonParser in) throws IOException, JsonParseException, JsonContractException {
            ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // The finally block closes the trace even when parsing throws, so begin and end calls
            // stay paired.
            Object childTraceId = proxy.beginTrace("TrickplayUrlInfo:Parse");
            try {
                return parseInternal(in);
            } finally {
                proxy.endTrace(childTraceId);
            }
        }

        @Override
        public TrickplayUrlInfo parse(JsonNode in) throws IOException, JsonContractException {
            ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            Object childTraceId = proxy.beginTrace("TrickplayUrlInfo:ParseTree");
            try {
                return parseInternal(in);
            } finally {
                proxy.endTrace(childTraceId);
            }
        }
    }
}
