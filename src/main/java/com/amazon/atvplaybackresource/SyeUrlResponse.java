/*
 * Turns one JSON object into an immutable response holding a required list of CDN entries, a
 * required start-time string, a required duration and an optional maximum bitrate. List elements
 * are read by a SyeCdn.Parser wrapped in a ListParser, while the scalar fields use shared string
 * and long parsers set up in the Parser constructor. Stream and tree input follow the same steps:
 * fill a Builder, log and skip fields that fail to parse, check the three required fields, then
 * build. maxBitrateBps is the only field that may be absent; a missing or null value becomes
 * Optional.absent().
 */
package com.amazon.atvplaybackresource;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.JacksonJsonParserBase;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.JsonParsingUtils;
import com.amazon.avod.util.json.JsonValidator;
import com.amazon.avod.util.json.ListParser;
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
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;

import java.io.IOException;
import java.util.Iterator;

public class SyeUrlResponse {

    public final ImmutableList<SyeCdn> listOfCdns;


    public final String startTime;

    /**
     * Absent when the key is missing, explicitly null or failed to parse; present with the parsed
     * value otherwise.
     */
    public final Optional<Long> maxBitrateBps;


    public final Long duration;

    /**
     * listOfCdns, startTime and duration must be non-null or construction fails with
     * NullPointerException, while maxBitrateBps is wrapped rather than checked, so null becomes
     * absent.
     */
    private SyeUrlResponse(final Builder builder) {
        this.listOfCdns = Preconditions.checkNotNull(builder.listOfCdns, "Unexpected null field: listOfCdns");
        this.startTime = Preconditions.checkNotNull(builder.startTime, "Unexpected null field: startTime");
        this.maxBitrateBps = Optional.fromNullable(builder.maxBitrateBps);
        this.duration = Preconditions.checkNotNull(builder.duration, "Unexpected null field: duration");
    }

    public static class Parser extends JacksonJsonParserBase<SyeUrlResponse> {

        /**
         * The helpers are built once per Parser; the list parser gets its own SyeCdn.Parser on the
         * same mapper, which reads each element of listOfCdns.
         */
        public Parser(final ObjectMapper mapper) {
            super(mapper);
            mSyeListOfCdnsParser = ListParser.newParser(new SyeCdn.Parser(mapper));
            miso8601timestampParser = SimpleParsers.StringParser.INSTANCE;
            // The same LongParser instance reads both maxBitrateBps and duration.
            mlongTargetParser = SimpleParsers.LongParser.INSTANCE;
        }

        private SyeUrlResponse parseInternal(final JsonParser jp) throws IOException, JsonParseException, JsonContractException {
            final SyeUrlResponse.Builder builder = new SyeUrlResponse.Builder();

            // Expects jp on the START_OBJECT token; the context saved next lets the error handler
            // read forward until the stream is back at this level, for example after a failure
            // partway through listOfCdns.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, jp.getCurrentToken(), jp);
            final JsonStreamContext objectContext = jp.getParsingContext();

            JsonToken current;
            while (JsonValidator.isInsideObject(current = jp.nextToken())) {
                if (current == JsonToken.FIELD_NAME) {
                    final String currentName = jp.getCurrentName();
                    jp.nextToken();
                    final JsonToken valueToken = jp.getCurrentToken();

                    try {
                        switch (currentName) {
                            // If the list parser throws JsonContractException, listOfCdns keeps
                            // its earlier Builder value, null if none, and the required check
                            // after the loop then reports it.
                            case "listOfCdns":
                                if (valueToken != JsonToken.VALUE_NULL) {
                                    builder.listOfCdns = mSyeListOfCdnsParser.parse(jp);
                                } else {
                                    builder.listOfCdns = null;
                                }
                                break;
                            case "startTime":
                                if (valueToken != JsonToken.VALUE_NULL) {
                                    builder.startTime = miso8601timestampParser.parse(jp);
                                } else {
                                    builder.startTime = null;
                                }
                                break;
                            // A null value and a missing key give the same result: maxBitrateBps
                            // stays null in the Builder and the constructor turns it into
                            // Optional.absent().
                            case "maxBitrateBps":
                                if (valueToken != JsonToken.VALUE_NULL) {
                                    builder.maxBitrateBps = mlongTargetParser.parse(jp);
                                } else {
                                    builder.maxBitrateBps = null;
                                }
                                break;
                            case "duration":
                                if (valueToken != JsonToken.VALUE_NULL) {
                                    builder.duration = mlongTargetParser.parse(jp);
                                } else {
                                    builder.duration = null;
                                }
                                break;
                            default:

                                // Unknown fields are skipped whole, whether nested or scalar, so
                                // the loop resumes at the next field name.
                                jp.skipChildren();
                                break;
                        }
                    } catch (final JsonContractException ex) {
                        // Skips what is left of the failed value, so the loop resumes at this object's own level.
                        while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
                        // The field is logged by name and parsing continues with the next field
                        // rather than failing the whole response.
                        ServiceTypesProxy.getInstance().exception(ex, currentName + " failed to parse when parsing SyeUrlResponse so we may drop this from the response (if field was required). Will try to continue parsing.");
                    }
                }
            }

            // Only the three required fields are checked here; maxBitrateBps has no check, since
            // null is a valid value for it.
            JsonParsingUtils.checkNotNull(builder.listOfCdns, this, "listOfCdns");
            JsonParsingUtils.checkNotNull(builder.startTime, this, "startTime");
            JsonParsingUtils.checkNotNull(builder.duration, this, "duration");

            return builder.build();
        }

        /**
         * Tree form of the same mapping: each key is handled once, unknown keys are ignored, and a
         * failing field is logged and left unset.
         */
        private SyeUrlResponse parseInternal(final JsonNode rootNode) throws IOException, JsonContractException {
            JsonParsingUtils.throwIfNotObject(rootNode, "SyeUrlResponse");

            final SyeUrlResponse.Builder builder = new SyeUrlResponse.Builder();

            final Iterator<String> fieldNames = rootNode.fieldNames();
            while (fieldNames.hasNext()) {
                final String currentName = fieldNames.next();
                final JsonNode currentNode = rootNode.get(currentName);

                try {
                    switch (currentName) {
                        case "listOfCdns":
                            if (!currentNode.isNull()) {
                                // The ListParser reads the array node too, using the same
                                // SyeCdn.Parser for each element.
                                builder.listOfCdns = mSyeListOfCdnsParser.parse(currentNode);
                            } else {
                                builder.listOfCdns = null;
                            }
                            break;
                        case "startTime":
                            if (!currentNode.isNull()) {
                                builder.startTime = miso8601timestampParser.parse(currentNode);
                            } else {
                                builder.startTime = null;
                            }
                            break;
                        case "maxBitrateBps":
                            if (!currentNode.isNull()) {
                                builder.maxBitrateBps = mlongTargetParser.parse(currentNode);
                            } else {
                                builder.maxBitrateBps = null;
                            }
                            break;
                        case "duration":
                            if (!currentNode.isNull()) {
                                builder.duration = mlongTargetParser.parse(currentNode);
                            } else {
                                builder.duration = null;
                            }
                            break;
                        default:

                            break;
                    }
                } catch (final JsonContractException ex) {
                    // Nothing to resynchronise in a tree; the iterator supplies the next key
                    // regardless.
                    ServiceTypesProxy.getInstance().exception(ex, currentName + " failed to parse when parsing SyeUrlResponse so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            JsonParsingUtils.checkNotNull(builder.listOfCdns, this, "listOfCdns");
            JsonParsingUtils.checkNotNull(builder.startTime, this, "startTime");
            JsonParsingUtils.checkNotNull(builder.duration, this, "duration");

            return builder.build();
        }

        /**
         * The trace is closed in the finally block, so it ends on both return and exception; the
         * tree parse below uses its own trace name.
         */
        @Override
        public SyeUrlResponse parse(final JsonParser jp) throws IOException, JsonParseException, JsonContractException {
            ServiceTypesProxy api = ServiceTypesProxy.getInstance();

            Object eventId = api.beginTrace("SyeUrlResponse:Parse");
            
            try {
                return parseInternal(jp);
            } finally {
                api.endTrace(eventId);
            }

        }

        @Override
        public SyeUrlResponse parse(JsonNode rootNode) throws IOException, JsonContractException {
            ServiceTypesProxy api = ServiceTypesProxy.getInstance();

            Object eventId = api.beginTrace("SyeUrlResponse:ParseTree");
            
            try {
                return parseInternal(rootNode);
            } finally {
                api.endTrace(eventId);
            }
        }

        private final SimpleParsers.StringParser miso8601timestampParser;

        private final SimpleParsers.LongParser mlongTargetParser;

        /**
         * Built in the constructor around a SyeCdn.Parser for the same mapper; the two scalar
         * parsers above are shared singleton instances.
         */
        private final ListParser<SyeCdn> mSyeListOfCdnsParser;

    }

    /**
     * listOfCdns is compared element by element in order through SyeCdn.equals, and two absent
     * bitrates count as equal.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof SyeUrlResponse)) {
            return false;
        }
        final SyeUrlResponse other = (SyeUrlResponse) o;
        return Objects.equal(this.listOfCdns, other.listOfCdns) &&
               Objects.equal(this.startTime, other.startTime) &&
               Objects.equal(this.maxBitrateBps, other.maxBitrateBps) &&
               Objects.equal(this.duration, other.duration);
    }

    /**
     * Covers the same four fields as equals, so equal responses always hash alike.
     */
    @Override
    public int hashCode() {
        return Objects.hashCode(listOfCdns, startTime, maxBitrateBps, duration);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                          .add("listOfCdns", listOfCdns)
                          .add("startTime", startTime)
                          .add("maxBitrateBps", maxBitrateBps)
                          .add("duration", duration)
                          .toString();
    }

    /**
     * maxBitrateBps is a nullable Long here and becomes an Optional only in the constructor; the
     * other three fields must be set before build.
     */
    public static class Builder {
        public ImmutableList<SyeCdn> listOfCdns;

        public String startTime;

        public Long maxBitrateBps;

        public Long duration;

        public SyeUrlResponse build() {
            return new SyeUrlResponse(this);
        }
    }
}
