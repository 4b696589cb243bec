/*
 * Turns a JSON object into an immutable entry holding a string-to-string map, documentUrlMap, plus
 * four deprecated fields: the strings path, url and domain and the long pollingInterval. It offers
 * a streaming JsonParser entry and a JsonNode tree entry, each traced. Each fills a Builder one
 * field at a time, and a field that fails to parse is reported before parsing moves on. No field
 * is required, so any JSON object, even {}, yields an entry. Every reference field is wrapped in
 * Optional, and pollingInterval defaults to 0.
 */
package com.amazon.avod.xray;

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

public class XrayLiveFragmentMapEntry {

    /**
     * Reference fields start null and pollingInterval starts at 0; the built entry keeps these
     * values for any field the JSON omits.
     */
    public static class Builder {
        @Deprecated
        public String path;
        @Deprecated
        public String url;
        @Deprecated
        public long pollingInterval;
        public ImmutableMap<String, String> documentUrlMap;
        @Deprecated
        public String domain;
        
        public XrayLiveFragmentMapEntry build() {
            return new XrayLiveFragmentMapEntry(this);
        }
    }

    /**
     * Parser for XrayLiveFragmentMapEntry
     */
    public static class Parser extends JacksonJsonParserBase<XrayLiveFragmentMapEntry> {
      
        /*
         * Internal parsers that know how to parse fields inside this class
         */  
        private final MapParser<String, String> mSimpleStringMapParser =
                MapParser.newParser(SimpleParsers.StringParser.INSTANCE, SimpleParsers.StringParser.INSTANCE);
        /**
         * Reads the single-string fields; documentUrlMap goes through the map parser above, which
         * parses both keys and values as strings.
         */
        private final SimpleParsers.StringParser mStringParser = SimpleParsers.StringParser.INSTANCE;
            
        public Parser(ObjectMapper mapper) {
          super(mapper);
        }

        
        /**
         * Does the actual work of parsing a Json stream.
         *
         * @param parser The Json stream reader.
         * @return XrayLiveFragmentMapEntry
         * @throws IOException
         * @throws JsonParseException
         * @throws JsonContractException
         */
        @SuppressWarnings("deprecation")
        private XrayLiveFragmentMapEntry parseInternal(JsonParser parser)
                throws IOException, JsonParseException, JsonContractException
        {
            final Builder builder = new Builder();
            
            // The stream must start on START_OBJECT. objectContext marks the level the catch block
            // returns to after a bad value.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            final JsonStreamContext objectContext = parser.getParsingContext();
            while (JsonValidator.isInsideObject(parser.nextToken())) {
                if (parser.getCurrentToken() != JsonToken.FIELD_NAME) {
                    continue;
                }
                final String fieldName = parser.getCurrentName();
                // Advances onto the value so the switch sees its first token.
                parser.nextToken();
                final JsonToken valueToken = parser.getCurrentToken();
                
                try {
                    switch (fieldName) {
                        case "path":
                            builder.path =
                                    (valueToken == JsonToken.VALUE_NULL) ? null : mStringParser.parse(parser);
                            break;
                        case "url":
                            builder.url =
                                    (valueToken == JsonToken.VALUE_NULL) ? null : mStringParser.parse(parser);
                            break;
                        case "pollingInterval":
                            // pollingInterval is a primitive long and cannot hold null, so a JSON
                            // null is turned into a JsonContractException. The catch below reports
                            // it, and the field keeps its prior value: 0, unless an earlier
                            // pollingInterval key set it.
                            if (valueToken == JsonToken.VALUE_NULL) {
                                throw new JsonContractException("primitive field pollingInterval can't be null");
                            } else {
                                builder.pollingInterval = SimpleParsers.parsePrimitiveLong(parser);
                            }
                            break;
                        // The map parser reads documentUrlMap whole. An explicit null leaves it
                        // null, which becomes Optional.absent, the same as an omitted key.
                        case "documentUrlMap":
                            builder.documentUrlMap =
                                    (valueToken == JsonToken.VALUE_NULL) ? null : mSimpleStringMapParser.parse(parser);
                            break;
                        case "domain":
                            builder.domain =
                                    (valueToken == JsonToken.VALUE_NULL) ? null : mStringParser.parse(parser);
                            break;
                        default:
                            // Unknown fields are skipped whole: skipChildren passes over a nested
                            // object or array and does nothing for a scalar.
                            parser.skipChildren();
                            break;
                    }
                } catch (JsonContractException e) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                    // After reporting, parsing goes on with the next field, so one bad value, such
                    // as "pollingInterval": null, costs only that field.
                    final String errorMsg = fieldName + " failed to parse when parsing XrayLiveFragmentMapEntry " +
                            "so we may drop this from the response (if field was required). Will " +
                            "try to continue parsing.";
                    final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
                    proxy.exception(e, errorMsg);
                }
            }


            // Nothing is checked before build because no field is required. For {} the result has
            // every Optional absent and pollingInterval 0.
            return builder.build();
        }

        /**
         * Does the actual work of parsing a Json node.
         *
         * @param node The Json node to parse from.
         * @return XrayLiveFragmentMapEntry
         * @throws IOException
         * @throws JsonContractException
         */
        @SuppressWarnings("deprecation")
        private XrayLiveFragmentMapEntry parseInternal(JsonNode node)
                throws IOException, JsonContractException
        {
            // Only an object node is accepted; from here the tree path mirrors the stream path
            // field for field.
            JsonParsingUtils.throwIfNotObject(node, "XrayLiveFragmentMapEntry");
            final Builder builder = new Builder();

            Iterator<String> fieldNames = node.fieldNames();
            while (fieldNames.hasNext()) {
                String fieldName = fieldNames.next();
                JsonNode field = node.get(fieldName);
                
                try {
                    switch (fieldName) {
                        case "path":
                            builder.path =
                                    (field.isNull()) ? null : mStringParser.parse(field);
                            break;
                        case "url":
                            builder.url =
                                    (field.isNull()) ? null : mStringParser.parse(field);
                            break;
                        case "pollingInterval":
                            // Same null rule as the stream path. Because an object node holds each
                            // key once, a null pollingInterval here is reported and the field
                            // stays 0.
                            if (field.isNull()) {
                                throw new JsonContractException("primitive field pollingInterval can't be null");
                            } else {
                                builder.pollingInterval = SimpleParsers.parsePrimitiveLong(field);
                            }
                            break;
                        case "documentUrlMap":
                            builder.documentUrlMap =
                                    (field.isNull()) ? null : mSimpleStringMapParser.parse(field);
                            break;
                        case "domain":
                            builder.domain =
                                    (field.isNull()) ? null : mStringParser.parse(field);
                            break;
                        // Unknown keys need no skipping in a tree; they are simply ignored.
                        default:
                            break;
                    }
                } catch (JsonContractException e) {
                    // Reported with no cursor recovery, since reading a tree node moves no stream
                    // position.
                    final String errorMsg = fieldName + " failed to parse when parsing XrayLiveFragmentMapEntry " +
                            "so we may drop this from the response (if field was required). Will " +
                            "try to continue parsing.";
                    final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
                    proxy.exception(e, errorMsg);
                }
            }


            return builder.build();
        }

        /**
         * finally ends the trace even when parsing throws.
         */
        @Override
        public XrayLiveFragmentMapEntry parse(JsonParser parser)
                throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object traceHandle = proxy.beginTrace("XrayLiveFragmentMapEntry:Parse");
            try {
                return parseInternal(parser);
            } finally {
                proxy.endTrace(traceHandle);
            }
        }

        @Override
        public XrayLiveFragmentMapEntry parse(JsonNode node)
                throws IOException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object traceHandle = proxy.beginTrace("XrayLiveFragmentMapEntry:ParseTree");
            try {
                return parseInternal(node);
            } finally {
                proxy.endTrace(traceHandle);
            }
        }
    }

    /**
     * Every reference field is wrapped with Optional.fromNullable, so none is null afterwards.
     * pollingInterval is copied as is and is 0 if it was never set.
     */
    @SuppressWarnings("deprecation")
    private XrayLiveFragmentMapEntry(final Builder builder) {
        path = Optional.fromNullable(builder.path);
        url = Optional.fromNullable(builder.url);
        pollingInterval = builder.pollingInterval;
        documentUrlMap = Optional.fromNullable(builder.documentUrlMap);
        domain = Optional.fromNullable(builder.domain);
    }

    @SuppressWarnings("deprecation")
    @Override
    public boolean equals(final Object obj) {
        if (obj == this)
        {
            return true;
        }
        if (!(obj instanceof XrayLiveFragmentMapEntry))
        {
            return false;
        }
        final XrayLiveFragmentMapEntry that = (XrayLiveFragmentMapEntry) obj;
        // pollingInterval is boxed to a Long for Objects.equal, so equal numbers compare equal.
        // Optional fields compare by content, including the map inside documentUrlMap.
        return Objects.equal(this.path, that.path)
                && Objects.equal(this.url, that.url)
                && Objects.equal(this.pollingInterval, that.pollingInterval)
                && Objects.equal(this.documentUrlMap, that.documentUrlMap)
                && Objects.equal(this.domain, that.domain);
    }

    @SuppressWarnings("deprecation")
    @Override
    public int hashCode() {
        // Hashes the same five fields that equals compares, with pollingInterval boxed.
        return Objects.hashCode(path, url, pollingInterval, documentUrlMap, domain);
    }

    @Override
    public String toString() {
        // pollingInterval prints as a number; the other fields print in Optional's form, such as
        // Optional.absent().
        return MoreObjects.toStringHelper(this)
            .add("path", path)
            .add("url", url)
            .add("pollingInterval", pollingInterval)
            .add("documentUrlMap", documentUrlMap)
            .add("domain", domain)
            .toString();
    }

    /**
     * Deprecated fields are still filled, compared and hashed like any other.
     */
    @Deprecated
    public final Optional<String> path;
    @Deprecated
    public final Optional<String> url;
    @Deprecated
    public final long pollingInterval;
    /**
     * Absent when the JSON omitted documentUrlMap or gave null for it.
     */
    public final Optional<ImmutableMap<String, String>> documentUrlMap;
    @Deprecated
    public final Optional<String> domain;
}
