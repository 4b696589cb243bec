/*
 * Reads a PlayReady rights window, a pair of optional start and end times kept as strings, from a
 * streaming JsonParser or a JsonNode tree. Parser fills a Builder, and build wraps each time in
 * Optional, so a missing key and a JSON null both give absent. A JsonContractException while
 * reading one time is logged through ServiceTypesProxy, and that time is left unset while the
 * other is still read.
 */
package com.amazon.atvplaybackresource.playready;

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
 * object describing start and end time for the PlayReady Rights Window
 */
public class PlayReadyRightsWindow {
    /**
     * ISO-8601
     */
    public final Optional<String> endTime;

    /**
     * ISO-8601
     */
    public final Optional<String> startTime;

    /**
     * Copies each builder string once. A null becomes absent, so neither field is ever null.
     */
    private PlayReadyRightsWindow(final Builder builder) {
        endTime = Optional.fromNullable(builder.endTime);
        startTime = Optional.fromNullable(builder.startTime);
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == this) { return true; }
        if (!(obj instanceof PlayReadyRightsWindow)) {
            return false;
        }
        final PlayReadyRightsWindow other = (PlayReadyRightsWindow)obj;

        // True only when both endTime and startTime match as Optionals; two absent values count as
        // equal.
        return (!Objects.equal(endTime, other.endTime)) ? false :
               (!Objects.equal(startTime, other.startTime)) ? false :
               true;
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, so equal windows hash alike.
        return Objects.hashCode(endTime, startTime);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
            .add("endTime", endTime)
            .add("startTime", startTime)
            .toString();
    }

    /**
     * Unchecked public fields. Either may stay null, and every build call makes a separate
     * instance.
     */
    public static class Builder {

        public String endTime;

        public String startTime;

        public PlayReadyRightsWindow build() {
            return new PlayReadyRightsWindow(this);
        }
    }

    /**
     * Keeps no nested parsers, because both times use one shared StringParser; the constructor
     * only passes the ObjectMapper on.
     */
    public static class Parser extends JacksonJsonParserBase<PlayReadyRightsWindow> {

        public Parser(final ObjectMapper om) {
            super(om);
        }

        @Override
        public PlayReadyRightsWindow parse(final JsonParser jp)
                throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
            // The trace is closed in finally whether parseInternal returns or throws.
            final Object token = serviceTypesProxy.beginTrace("PlayReadyRightsWindow:Parse");
            try {
                return parseInternal(jp);
            } finally {
                serviceTypesProxy.endTrace(token);
            }
        }

        private PlayReadyRightsWindow parseInternal(final JsonParser jp)
                throws IOException, JsonParseException, JsonContractException {
            final Builder builder = new Builder();

            // Precondition: jp sits on this object's START_OBJECT. The check runs outside the
            // per-field try, so a failure here goes to the caller. For a nested rightsWindow, that
            // caller is the field loop in PlayReadyLicenseMetadata.Parser.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, jp.getCurrentToken(), jp);
            // Captured while jp is at this object's level, so the catch block can skip back to it
            // by comparing references.
            final JsonStreamContext objectContext = jp.getParsingContext();

            // Example: {"startTime":"s","extra":{"a":1},"endTime":null} sets startTime, skips
            // extra through skipChildren and leaves endTime absent.
            for (JsonToken jtok = jp.nextToken(); JsonValidator.isInsideObject(jtok); jtok = jp.nextToken()) {
                if (jtok == JsonToken.FIELD_NAME) {
                    final String name = jp.getCurrentName();

                    // Moves from the field name onto its value before the null test.
                    jtok = jp.nextToken();

                    try {
                        final boolean isNull = jp.getCurrentToken() == JsonToken.VALUE_NULL;

                        switch (name) {
                            case "endTime":
                                // Both times go through the same StringParser and stay as the
                                // strings it returns; they are not turned into time objects.
                                builder.endTime = isNull ? null : mIso8601TimestampParser.parse(jp);
                                break;
                            case "startTime":
                                builder.startTime = isNull ? null : mIso8601TimestampParser.parse(jp);
                                break;
                            default:
                                // Any other key, scalar or nested, is passed over so the loop
                                // stays at this object's level.
                                jp.skipChildren();
                        }
                    } catch (final JsonContractException e) {
                        // Skips what is left of the failed value, so the loop resumes at this object's own level.
                        while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
                        // Logged rather than rethrown. The failed time keeps its earlier builder
                        // value, and the loop moves on to the next field.
                        final ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
                        serviceTypesProxy.exception(e, name + " failed to parse when parsing PlayReadyRightsWindow so we may drop this from the response (if field was required). Will try to continue parsing.");
                    }
                }
            }
            return builder.build();
        }

        @Override
        public PlayReadyRightsWindow parse(final JsonNode node)
                throws IOException, JsonContractException {
            final ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
            final Object token = serviceTypesProxy.beginTrace("PlayReadyRightsWindow:ParseTree");
            try {
                return parseInternal(node);
            } finally {
                serviceTypesProxy.endTrace(token);
            }
        }

        private PlayReadyRightsWindow parseInternal(final JsonNode node)
                throws IOException, JsonContractException {
            // Requires an object node. As in the streaming path, this check lies outside the
            // per-field try.
            JsonParsingUtils.throwIfNotObject(node, "PlayReadyRightsWindow");

            final Builder builder = new Builder();

            // Only this object's own keys are visited, and each value is looked up with node.get.
            final Iterator<String> fieldNameIt = node.fieldNames();

            while (fieldNameIt.hasNext()) {
                final String name = fieldNameIt.next();
                final JsonNode child = node.get(name);

                try {
                    final boolean isNull = child.isNull();

                    // With no default case, keys other than endTime and startTime are ignored.
                    switch (name) {
                        case "endTime":
                            builder.endTime = isNull ? null : mIso8601TimestampParser.parse(child);
                            break;
                        case "startTime":
                            builder.startTime = isNull ? null : mIso8601TimestampParser.parse(child);
                            break;
                    }
                } catch (final JsonContractException e) {
                    // Same logging as the streaming path, with no token recovery because each
                    // child is its own node.
                    final ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
                    serviceTypesProxy.exception(e, name + " failed to parse when parsing PlayReadyRightsWindow so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            return builder.build();
        }

        /**
         * One shared StringParser instance reads both timestamps.
         */
        private final SimpleParsers.StringParser mIso8601TimestampParser = SimpleParsers.StringParser.INSTANCE; 

    }
}
