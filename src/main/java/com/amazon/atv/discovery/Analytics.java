/*
 * Models a pair of optional string-to-string maps, one for analytics values local to an item and
 * one for values that cascade. It parses them from JSON either by streaming tokens or by walking a
 * JsonNode tree. Both paths fill a Builder field by field through one shared string map parser,
 * log and skip any field that throws JsonContractException, and then build. No field is required,
 * so an empty object yields an instance with both maps absent.
 */
package com.amazon.atv.discovery;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.JacksonJsonParserBase;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.JsonParsingUtils;
import com.amazon.avod.util.json.JsonValidator;
import com.amazon.avod.util.json.MapParser;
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
import com.google.common.collect.ImmutableMap;

import java.io.IOException;
import java.util.Iterator;

public class Analytics {
    /** Analytics fields local to the item. */
    public final Optional<ImmutableMap<String, String>> local;

    /** Analytics fields that cascade. */
    public final Optional<ImmutableMap<String, String>> cascade;

    /**
     * A null builder map, whether from a missing key or a JSON null, becomes an absent Optional.
     */
    private Analytics(final Builder builder) {
        this.local = Optional.fromNullable(builder.local);
        this.cascade = Optional.fromNullable(builder.cascade);
    }

    /**
     * Two instances are equal when both maps match, an absent map matching only another absent
     * map.
     */
    public boolean equals(final Object o) {
        boolean result = true;

        if (o == this) {
            return true;
        }

        if (!(o instanceof Analytics)) {
            return false;
        }

        final Analytics _o = (Analytics) o;

        result = result && Objects.equal(this.local, _o.local);
        result = result && Objects.equal(this.cascade, _o.cascade);

        return result;
    }

    /**
     * Hashes the same two fields that equals compares, so equal instances hash alike.
     */
    public int hashCode() {
        return Objects.hashCode(this.local, this.cascade);
    }

    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("local", this.local)
                .add("cascade", this.cascade)
                .toString();
    }

    /**
     * Public fields set by the parsers; each build call makes a new instance from the current
     * values.
     */
    public static class Builder {
        public ImmutableMap<String, String> local;
        public ImmutableMap<String, String> cascade;

        public Analytics build() {
            return new Analytics(this);
        }
    }

    /**
     * Both entry points share the one map parser, and each parse starts a new Builder, so this
     * class keeps no per-parse state of its own.
     */
    public static class Parser extends JacksonJsonParserBase<Analytics> {
        private final MapParser<String, String> mStringMapParser =
                MapParser.newParser(SimpleParsers.StringParser.INSTANCE, SimpleParsers.StringParser.INSTANCE);

        public Parser(final ObjectMapper objectMapper) {
            super(objectMapper);
        }

        /**
         * Precondition: the parser is on the object's START_OBJECT token. Unlike the card parser
         * this has no required-field checks, so any object whose fields parse, or fail and get
         * skipped, still builds.
         */
        private Analytics parseInternal(final JsonParser p)
                throws IOException, JsonParseException, JsonContractException {
            final Analytics.Builder builder = new Analytics.Builder();

            JsonValidator.checkEqual(JsonToken.START_OBJECT, p.getCurrentToken(), p);
            final JsonStreamContext objectContext = p.getParsingContext();

            while (JsonValidator.isInsideObject(p.nextToken())) {
                final JsonToken currentToken = p.getCurrentToken();

                // Only a field name starts a field; any other token seen here is passed over.
                if (currentToken != JsonToken.FIELD_NAME) {
                    continue;
                }

                final String fieldName = p.getCurrentName();
                p.nextToken();

                final JsonToken valueToken = p.getCurrentToken();

                try {
                    // A repeated key overwrites the earlier value, so the last occurrence wins;
                    // for example, {"local":{"a":"1"},"cascade":null} leaves local present and
                    // cascade absent.
                    switch (fieldName) {
                        case "local":
                            builder.local =
                                    valueToken == JsonToken.VALUE_NULL
                                            ? null
                                            : this.mStringMapParser.parse(p);
                            break;
                        case "cascade":
                            builder.cascade =
                                    valueToken == JsonToken.VALUE_NULL
                                            ? null
                                            : this.mStringMapParser.parse(p);
                            break;
                        default:
                            // skipChildren passes over a whole nested object or array under an
                            // unknown key, and does nothing for a scalar, which the next nextToken
                            // steps past.
                            p.skipChildren();
                            break;
                    }
                } catch (JsonContractException e) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (p.getParsingContext() != objectContext && p.nextToken() != null) { }
                    // The failure is logged and not rethrown; the builder field keeps its earlier
                    // value, which is null unless the key appeared before.
                    ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
                    String errorMessage =
                            fieldName
                                    + " failed to parse when parsing Analytics so we may drop this from the response (if field was required). Will try to continue parsing.";
                    serviceTypesProxy.exception(e, errorMessage);
                }
            }

            return builder.build();
        }

        /**
         * Tree form of the streaming parse, reading each value by name from the object node, so no
         * error recovery over tokens is needed.
         */
        private Analytics parseInternal(final JsonNode n)
                throws IOException, JsonContractException {
            JsonParsingUtils.throwIfNotObject(n, "Analytics");

            final Analytics.Builder builder = new Analytics.Builder();

            Iterator<String> it = n.fieldNames();

            while (it.hasNext()) {
                final String fieldName = it.next();
                final JsonNode valueNode = n.get(fieldName);

                try {
                    // There is no default case, so keys other than local and cascade are ignored.
                    switch (fieldName) {
                        case "local":
                            builder.local =
                                    valueNode.isNull() ? null : this.mStringMapParser.parse(valueNode);
                            break;
                        case "cascade":
                            builder.cascade =
                                    valueNode.isNull() ? null : this.mStringMapParser.parse(valueNode);
                            break;
                    }

                } catch (JsonContractException e) {
                    ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
                    String errorMessage =
                            fieldName
                                    + " failed to parse when parsing Analytics so we may drop this from the response (if field was required). Will try to continue parsing.";
                    serviceTypesProxy.exception(e, errorMessage);
                }
            }

            return builder.build();
        }

        /**
         * Wraps the streaming parse in a trace; the finally block ends the trace even when parsing
         * throws.
         */
        public Analytics parse(final JsonParser p)
                throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();

            Object traceToken = serviceTypesProxy.beginTrace("Analytics:Parse");
            try {
                return parseInternal(p);
            } finally {
                serviceTypesProxy.endTrace(traceToken);
            }
        }

        /**
         * Uses its own trace name, so tree parses can be told apart from streaming parses in
         * traces.
         */
        public Analytics parse(final JsonNode n) throws IOException, JsonContractException {
            final ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();

            Object traceToken = serviceTypesProxy.beginTrace("Analytics:ParseTree");
            try {
                return parseInternal(n);
            } finally {
                serviceTypesProxy.endTrace(traceToken);
            }
        }
    }
}
