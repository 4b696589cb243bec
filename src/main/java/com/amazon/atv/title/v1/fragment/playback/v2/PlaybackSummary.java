/*
 * Holds a short playback summary, a display string and a playable flag, and reads it from JSON
 * either from a streaming JsonParser or from a JsonNode tree. Both paths fill a Builder whose null
 * fields become absent Optionals in build(). Unlike PlaybackFragmentV2, no field is required: an
 * empty object, or one whose fields all fail, still yields a summary with both values absent. A
 * failure inside one field is logged through ServiceTypesProxy and the remaining keys are still
 * read.
 */
package com.amazon.atv.title.v1.fragment.playback.v2;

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
 * Summary of basic playback information.
 */
public class PlaybackSummary {
    /**
     * Absent when the key is missing, is JSON null, or its value failed to parse.
     */
    public final Optional<String> displayString;
    public final Optional<Boolean> isPlayable;

    /**
     * Public fields are set directly by Parser; any key not seen stays null.
     */
    public static class Builder {
        public String displayString;
        public Boolean isPlayable;

        public PlaybackSummary build() {
            return new PlaybackSummary(this);
        }
    }

    /**
     * Reachable only through Builder.build(); fromNullable keeps both fields non-null.
     */
    private PlaybackSummary(final Builder builder) {
        this.displayString = Optional.fromNullable(builder.displayString);
        this.isPlayable = Optional.fromNullable(builder.isPlayable);
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) { return true; }
        if (!(o instanceof PlaybackSummary)) { return false; }
        PlaybackSummary that = (PlaybackSummary) o;
        // No superclass state is involved, so equality is just the two Optionals compared by
        // content.
        return Objects.equal(displayString, that.displayString)
            && Objects.equal(isPlayable, that.isPlayable);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(
                displayString,
                isPlayable);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
            .add("displayString", displayString)
            .add("isPlayable", isPlayable)
            .toString();
    }

    /**
     * Runs the same parse loop as PlaybackFragmentV2.Parser with two keys; both sub-parsers are
     * shared INSTANCE singletons, and the ObjectMapper goes only to the base class.
     */
    public static class Parser extends JacksonJsonParserBase<PlaybackSummary> {
        private final SimpleParsers.BooleanParser mNullableBooleanParser;
        private final SimpleParsers.StringParser mbasicStringParser;

        public Parser(final ObjectMapper objectMapper) {
            super(objectMapper);
            this.mNullableBooleanParser = SimpleParsers.BooleanParser.INSTANCE;
            this.mbasicStringParser = SimpleParsers.StringParser.INSTANCE;
        }

        private PlaybackSummary parseInternal(final JsonParser parser)
            throws IOException, JsonParseException, JsonContractException {

            final Builder builder = new Builder();

            // Must be called with the parser on START_OBJECT; objectContext marks the level to
            // return to after a failed value.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            final JsonStreamContext objectContext = parser.getParsingContext();

            for (JsonToken token; JsonValidator.isInsideObject(token = parser.nextToken());) {
                if (token != JsonToken.FIELD_NAME) {
                    continue;
                }
                final String currentName = parser.getCurrentName();
                // Steps onto the value before the switch so VALUE_NULL can be tested without
                // consuming anything.
                parser.nextToken();
                token = parser.getCurrentToken();
                try {
                    switch (currentName) {
                        case "displayString":
                            builder.displayString = token == JsonToken.VALUE_NULL
                                 ? null : this.mbasicStringParser.parse(parser);
                            break;
                        case "isPlayable":
                            builder.isPlayable = token == JsonToken.VALUE_NULL
                                 ? null : this.mNullableBooleanParser.parse(parser);
                            break;
                        default:
                            // Unknown object or array values are skipped whole; unknown scalars
                            // are stepped past by the next read of the loop.
                            parser.skipChildren();
                            break;
                    }
                } catch (final JsonContractException e) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                    // Example: if the isPlayable parser throws on a scalar value, the context is
                    // already the object's, so the loop above reads nothing; isPlayable stays null
                    // and displayString is still read if it comes later.
                    ServiceTypesProxy.getInstance().exception(e, currentName +
                            " failed to parse when parsing PlaybackSummary so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            // No required-field check here, so an empty object gives absent displayString and
            // isPlayable.
            return builder.build();
        }

        private PlaybackSummary parseInternal(final JsonNode node)
            throws IOException, JsonContractException {

            JsonParsingUtils.throwIfNotObject(node, "PlaybackSummary");

            final Builder builder = new Builder();

            // Fields are visited in node.fieldNames() order; unknown keys fall to the empty
            // default and are ignored.
            for (final Iterator<String> fields = node.fieldNames(); fields.hasNext();) {
                final String currentName = fields.next();
                JsonNode token = node.get(currentName);
                try {
                    switch (currentName) {
                        case "displayString":
                            builder.displayString = token.isNull()
                                    ? null : this.mbasicStringParser.parse(token);
                            break;
                        case "isPlayable":
                            builder.isPlayable = token.isNull()
                                    ? null : this.mNullableBooleanParser.parse(token);
                            break;
                        default:
                            break;
                    }
                } catch (final JsonContractException e) {
                    ServiceTypesProxy.getInstance().exception(e, currentName +
                            " failed to parse when parsing PlaybackSummary so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            return builder.build();
        }

        @Override
        public PlaybackSummary parse(final JsonParser parser)
            throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy service = ServiceTypesProxy.getInstance();
            // endTrace runs in finally, so the trace closes even when parseInternal throws.
            final Object handle = service.beginTrace("PlaybackSummary:Parse");
            try {
                return this.parseInternal(parser);
            } finally {
                service.endTrace(handle);
            }
        }

        @Override
        public PlaybackSummary parse(final JsonNode node)
            throws IOException, JsonContractException {
            final ServiceTypesProxy service = ServiceTypesProxy.getInstance();
            // A separate label marks tree parses apart from streaming ones.
            final Object handle = service.beginTrace("PlaybackSummary:ParseTree");
            try {
                return this.parseInternal(node);
            } finally {
                service.endTrace(handle);
            }
        }
    }
}
