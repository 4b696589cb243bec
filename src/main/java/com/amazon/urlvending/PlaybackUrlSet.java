/*
 * Models a playback URL set and parses it from JSON. The set holds an optional nested Urls value,
 * an optional map of names to Failover values, and an optional urlSetId string. The nested Parser
 * reads from either a streaming JsonParser or a JsonNode tree into a Builder, handing urls to
 * Urls.Parser and failover to a MapParser with string keys and Failover.Parser values. build wraps
 * every field in Optional.fromNullable. A field that fails with JsonContractException is reported
 * through ServiceTypesProxy and dropped, and the other fields are still read.
 */
package com.amazon.urlvending;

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

/**
 * equals and hashCode both use all three fields, keeping them consistent for use in hashed
 * collections.
 */
public class PlaybackUrlSet {
    public final Optional<Urls> urls;
    public final Optional<ImmutableMap<String, Failover>> failover;
    public final Optional<String> urlSetId;

    /**
     * Builder fields that were never set, or were set from an explicit JSON null, come out as
     * Optional.absent().
     */
    private PlaybackUrlSet(final Builder builder) {
        urls = Optional.fromNullable(builder.urls);
        failover = Optional.fromNullable(builder.failover);
        urlSetId = Optional.fromNullable(builder.urlSetId);
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof PlaybackUrlSet)) {
            return false;
        }

        final PlaybackUrlSet that = (PlaybackUrlSet) obj;
        return Objects.equal(urls, that.urls)
                && Objects.equal(failover, that.failover)
                && Objects.equal(urlSetId, that.urlSetId);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(urls, failover, urlSetId);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("urls", urls)
                .add("failover", failover)
                .add("urlSetId", urlSetId)
                .toString();
    }


    /**
     * Mutable holder the parser writes into. Each build call creates a separate PlaybackUrlSet
     * from the current values.
     */
    public static class Builder {
        public Urls urls;
        public ImmutableMap<String, Failover> failover;
        public String urlSetId;

        public PlaybackUrlSet build() {
            return new PlaybackUrlSet(this);
        }
    }


    public static class Parser extends JacksonJsonParserBase<PlaybackUrlSet> {

        private final SimpleParsers.StringParser mStringParser;
        private final Urls.Parser mUrlsParser;
        private final MapParser<String, Failover> mFailoverMapParser;

        /**
         * Both nested parsers get the same ObjectMapper and are built once, so one Parser can be
         * reused across many URL sets.
         */
        public Parser(final ObjectMapper objectMapper) {
            super(objectMapper);

            // Failover map keys are read with the string parser and each value with
            // Failover.Parser, producing an ImmutableMap.
            mFailoverMapParser = MapParser.newParser(SimpleParsers.StringParser.INSTANCE, new Failover.Parser(objectMapper));
            mUrlsParser = new Urls.Parser(objectMapper);
            mStringParser = SimpleParsers.StringParser.INSTANCE;
        }

        private PlaybackUrlSet parseInternal(final JsonParser in) throws IOException, JsonParseException, JsonContractException {
            final Builder builder = new Builder();

            // The stream must be positioned on this set's START_OBJECT. The context saved next is
            // the level that error recovery unwinds to.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, in.getCurrentToken(), in);
            final JsonStreamContext objectContext = in.getParsingContext();
            // Each pass reads a field name and then its value. Because each value is consumed in
            // full, the next token is either another name or the closing brace.
            while (JsonValidator.isInsideObject(in.nextToken())) {
                if (in.getCurrentToken() != JsonToken.FIELD_NAME) {
                    continue;
                }
                final String fieldName = in.getCurrentName();
                in.nextToken(); // Move to value
                final JsonToken value = in.getCurrentToken();

                try {
                    switch (fieldName) {
                        case "urls":
                            // A JSON null is not passed to the nested parser, so {"urls": null}
                            // leaves urls absent, the same as omitting it.
                            builder.urls = value != JsonToken.VALUE_NULL ? mUrlsParser.parse(in) : null;
                            break;
                        case "failover":
                            builder.failover = value != JsonToken.VALUE_NULL ? mFailoverMapParser.parse(in) : null;
                            break;
                        case "urlSetId":
                            builder.urlSetId = value != JsonToken.VALUE_NULL ? mStringParser.parse(in) : null;
                            break;
                        default:
                            // Unknown keys are ignored. skipChildren jumps over a nested object or
                            // array so its keys are not read as this set's fields.
                            in.skipChildren();
                            break;
                    }
                } catch (JsonContractException e) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (in.getParsingContext() != objectContext && in.nextToken() != null) { }
                    final String errorMessage = String.format("%s failed to parse when parsing PlaybackUrlSet so we may drop this from the "
                            + "response (if field was required). Will try to continue parsing.", fieldName);
                    // The failed field is reported and left unset, so the set is still returned
                    // with whatever else parsed, possibly with urls or failover absent.
                    ServiceTypesProxy.getInstance().exception(e, errorMessage);
                }
            }
            return builder.build();
        }

        /**
         * Tree version with the same mapping and null handling. The nested parsers receive whole
         * nodes, so no token skipping is needed.
         */
        private PlaybackUrlSet parseInternal(final JsonNode in) throws IOException, JsonContractException {
            JsonParsingUtils.throwIfNotObject(in, "PlaybackUrlSet");
            final Builder builder = new Builder();

            final Iterator<String> fieldNames = in.fieldNames();
            while (fieldNames.hasNext()) {
                final String fieldName = fieldNames.next();
                // The name comes from this node's own iterator, so get returns a node, which may
                // be a JSON null node.
                final JsonNode value = in.get(fieldName);
                try {
                    switch (fieldName) {
                        case "urls":
                            builder.urls = !value.isNull() ? mUrlsParser.parse(value) : null;
                            break;
                        case "failover":
                            builder.failover = !value.isNull() ? mFailoverMapParser.parse(value) : null;
                            break;
                        case "urlSetId":
                            builder.urlSetId = !value.isNull() ? mStringParser.parse(value) : null;
                            break;
                        default:
                            // Unknown keys are ignored; nothing in the tree has to be consumed.
                            break;
                    }
                } catch (JsonContractException e) {
                    final String errorMessage = String.format("%s failed to parse when parsing PlaybackUrlSet so we may drop this"
                            + " from the response (if field was required). Will try to continue parsing.", fieldName);
                    // Reporting instead of rethrowing lets the remaining field names still be
                    // processed.
                    ServiceTypesProxy.getInstance().exception(e, errorMessage);
                }
            }
            return builder.build();
        }

        /**
         * Parses a JSON stream into a {@link PlaybackUrlSet} instance.
         *
         * @param in the parser
         * @return representation of the parsed {@link PlaybackUrlSet} object.
         * @throws IOException              if the reader throws {@link IOException} while parsing.
         * @throws JsonContractException    if the JSON being read does not satisfy the schemas used to parse it.
         */
        @Override
        public PlaybackUrlSet parse(final JsonParser in) throws IOException, JsonParseException, JsonContractException {
            // The trace closes in finally even when parseInternal throws, for example when the
            // current token is not START_OBJECT.
            final ServiceTypesProxy diagnostics = ServiceTypesProxy.getInstance();
            final Object requestToken = diagnostics.beginTrace("PlaybackUrlSet:Parse");

            try {
                return parseInternal(in);
            } finally {
                diagnostics.endTrace(requestToken);
            }
        }

        @Override
        public PlaybackUrlSet parse(final JsonNode in) throws IOException, JsonContractException {
            final ServiceTypesProxy diagnostics = ServiceTypesProxy.getInstance();
            // The tree path uses a separate trace label from the streaming path, so the two routes
            // are recorded separately.
            final Object requestToken = diagnostics.beginTrace("PlaybackUrlSet:ParseTree");

            try {
                return parseInternal(in);
            } finally {
                diagnostics.endTrace(requestToken);
            }

        }

    }

}
