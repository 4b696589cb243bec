/*
 * Holds two optional sets of PIN challenge details, one for Fire TV playback and one for other
 * playback, and reads them from JSON. A caller either fills the public Builder fields and calls
 * build, or hands a Parser a streaming JsonParser or a parsed JsonNode. Both parse paths fill a
 * fresh Builder field by field and then build it. The built object wraps each builder value with
 * Optional.fromNullable, so a null becomes absent. A nested value that throws
 * JsonContractException is logged and left unset, and the rest of the object is still parsed.
 */
package com.amazon.atv.parentalcontrols;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.JacksonJsonParserBase;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.JsonParsingUtils;
import com.amazon.avod.util.json.JsonValidator;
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
 * This data type contains the PIN challenge details used when a title with a
 * {@link LinearRestriction} triggers a challenge, for Fire TV playback and for other playback.
 */
public class DefaultLinearRestriction {

    /**
     * Absent when the builder held null, which the parsers produce for a missing key, an explicit
     * JSON null, or a nested value whose parse threw JsonContractException.
     */
    public final Optional<PinChallengeDetails> fireTVPlaybackChallengeDetails;
    public final Optional<PinChallengeDetails> playbackChallengeDetails;

    /**
     * Reads the builder only here, so later writes to the builder's public fields do not reach
     * this instance, and each build call yields a separate object.
     */
    private DefaultLinearRestriction(final Builder builder) {
        fireTVPlaybackChallengeDetails = Optional.fromNullable(builder
                .fireTVPlaybackChallengeDetails);
        playbackChallengeDetails = Optional.fromNullable(builder.playbackChallengeDetails);
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        } else if (!(obj instanceof DefaultLinearRestriction)) {
            return false;
        } else {
            final DefaultLinearRestriction o = (DefaultLinearRestriction) obj;
            // Compares the Optionals by value, so an instance with only Fire TV details never
            // equals one with only general playback details, even if both hold the same details.
            return Objects.equal(fireTVPlaybackChallengeDetails,
                                 o.fireTVPlaybackChallengeDetails)
                && Objects.equal(playbackChallengeDetails, o.playbackChallengeDetails);
        }
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(fireTVPlaybackChallengeDetails, playbackChallengeDetails);
    }

    @Override
    public String toString() {
        // Prints the Optional wrappers, so an absent field shows as Optional.absent() rather than
        // null.
        return MoreObjects.toStringHelper(this)
                .add("fireTVPlaybackChallengeDetails", fireTVPlaybackChallengeDetails)
                .add("playbackChallengeDetails", playbackChallengeDetails)
                .toString();
    }

    /**
     * Builder for DefaultLinearRestriction
     */
    public static class Builder {
        public PinChallengeDetails fireTVPlaybackChallengeDetails;
        public PinChallengeDetails playbackChallengeDetails;

        /**
         * Creates a DefaultLinearRestriction from the values set on this builder.
         */
        public DefaultLinearRestriction build() {
            return new DefaultLinearRestriction(this);
        }
    }

    /**
     * Parser for DefaultLinearRestriction
     */
    public static class Parser extends JacksonJsonParserBase<DefaultLinearRestriction> {
        /**
         * Created once per Parser on the same ObjectMapper and reused for both challenge-detail
         * keys.
         */
        private final PinChallengeDetails.Parser mPinChallengeDetailsParser;

        /**
         * Creates a parser for DefaultLinearRestriction objects given an instance of a Jackson
         * ObjectMapper
         */
        public Parser(final ObjectMapper mapper) {
            super(mapper);
            mPinChallengeDetailsParser = new PinChallengeDetails.Parser(mapper);
        }

        private DefaultLinearRestriction parseInternal(final JsonParser jp)
                throws IOException, JsonParseException, JsonContractException {
            final DefaultLinearRestriction.Builder builder = new DefaultLinearRestriction.Builder();
            // Precondition: the parser must already sit on the object's opening brace, because
            // this method does not advance to it.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, jp.getCurrentToken(), jp);
            // Captured while still on the opening brace, so the recovery loop in the catch can
            // tell when it has climbed back out of a failed nested value to this object's level.
            final JsonStreamContext objectContext = jp.getParsingContext();
            // After a field name, the body consumes the value, so the next nextToken lands on the
            // following field name or on the token that ends the loop.
            for (JsonToken jt = jp.nextToken();
                 JsonValidator.isInsideObject(jt);
                 jt = jp.nextToken()) {
                if (jt == JsonToken.FIELD_NAME) {
                    final String field = jp.getCurrentName();
                    // Moves from the field name onto the value's first token, which is where the
                    // null test and the nested parser start.
                    jp.nextToken();
                    final JsonToken token = jp.getCurrentToken();
                    try {
                        switch (field) {
                            case "fireTVPlaybackChallengeDetails":
                                // With duplicate keys the last one wins, and a JSON null clears a
                                // value set by an earlier duplicate.
                                builder.fireTVPlaybackChallengeDetails = token == JsonToken.VALUE_NULL
                                        ? null
                                        : mPinChallengeDetailsParser.parse(jp);
                                break;
                            case "playbackChallengeDetails":
                                builder.playbackChallengeDetails = token == JsonToken.VALUE_NULL
                                        ? null
                                        : mPinChallengeDetailsParser.parse(jp);
                                break;
                            default:
                                // Ignore unknown field
                                jp.skipChildren();
                        }
                    } catch (final JsonContractException e) {
                        // Skips what is left of the failed value, so the loop resumes at this object's own level.
                        while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
                        // Only JsonContractException is caught, so IOException and
                        // JsonParseException from malformed input still end the whole parse. The
                        // failed builder field keeps its earlier value, normally null, while a
                        // later sibling key is still read.
                        ServiceTypesProxy.getInstance().exception(e, field
                                + " failed to parse when parsing DefaultLinearRestriction so we"
                                + " may drop this from the response (if field was required). Will"
                                + " try to continue parsing.");
                    }
                }
            }
            return builder.build();
        }

        private DefaultLinearRestriction parseInternal(final JsonNode json)
                throws IOException, JsonContractException {
            // The object check runs before the builder is made or any field is read.
            JsonParsingUtils.throwIfNotObject(json, "DefaultLinearRestriction");
            final DefaultLinearRestriction.Builder builder = new DefaultLinearRestriction.Builder();
            // A tree node holds each key once, so there are no duplicates here, and keys that
            // match no case fall through the switch and are ignored.
            final Iterator<String> fieldNames = json.fieldNames();
            while (fieldNames.hasNext()) {
                final String field = fieldNames.next();
                // Never null, because the name came from this node's own fieldNames.
                final JsonNode node = json.get(field);
                try {
                    switch (field) {
                        case "fireTVPlaybackChallengeDetails":
                            builder.fireTVPlaybackChallengeDetails = node.isNull()
                                    ? null
                                    : mPinChallengeDetailsParser.parse(node);
                            break;
                        case "playbackChallengeDetails":
                            builder.playbackChallengeDetails = node.isNull()
                                    ? null
                                    : mPinChallengeDetailsParser.parse(node);
                            break;
                    }
                } catch (final JsonContractException e) {
                    // No token recovery is needed here because each field is its own node, so a
                    // failure cannot shift where the next field is read from.
                    ServiceTypesProxy.getInstance().exception(e, field
                            + " failed to parse when parsing DefaultLinearRestriction so we"
                            + " may drop this from the response (if field was required). Will"
                            + " try to continue parsing.");
                }
            }
            return builder.build();
        }

        @Override
        public DefaultLinearRestriction parse(final JsonParser jp)
                throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy sst = ServiceTypesProxy.getInstance();
            // The streaming and tree entry points use different trace names, so the two paths can
            // be told apart.
            final Object traceOperation = sst.beginTrace("DefaultLinearRestriction:Parse");
            try {
                return parseInternal(jp);
            } finally {
                // Ends the trace in finally, so it closes even when parseInternal throws.
                sst.endTrace(traceOperation);
            }
        }

        @Override
        public DefaultLinearRestriction parse(final JsonNode jp)
                throws IOException, JsonContractException {
            final ServiceTypesProxy sst = ServiceTypesProxy.getInstance();
            final Object traceOperation = sst.beginTrace("DefaultLinearRestriction:ParseTree");
            try {
                return parseInternal(jp);
            } finally {
                sst.endTrace(traceOperation);
            }
        }
    }
}
