/*
 * Extends TitleActions with a playable flag, a required title summary and an optional playback
 * summary, and reads these and the inherited version from JSON. Its Builder extends
 * TitleActions.Builder, so one Builder carries both levels, and the constructor passes it to the
 * superclass before setting its own fields. The Parser has a streaming path that starts at an
 * object's START_OBJECT token and a tree path over a JsonNode. Both assign the same Builder
 * fields, report a failed field through ServiceTypesProxy and go on, then check version and
 * titleSummary before building. Each entry point wraps its work in a trace that a finally block
 * closes.
 */
package com.amazon.atv.discovery;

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
import com.google.common.base.Preconditions;

import java.io.IOException;
import java.util.Iterator;

public class TitleActionsV1 extends TitleActions {
    /**
     * False when the key is absent, or when a null value is reported and skipped by the parser.
     */
    public final boolean isPlayable;

    public final String titleSummary;

    /**
     * Absent whenever the Builder's playbackSummary is null, whether the key was missing or
     * explicitly null in the JSON.
     */
    public final Optional<String> playbackSummary;

    /**
     * super(builder) runs first, so inherited state comes from the same Builder. A null
     * titleSummary then fails with NullPointerException, so every built instance has one.
     */
    private TitleActionsV1(final Builder builder) {
        super(builder);
        isPlayable = builder.isPlayable;
        titleSummary = Preconditions.checkNotNull(builder.titleSummary, "Unexpected null field: titleSummary");
        playbackSummary = Optional.fromNullable(builder.playbackSummary);
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof TitleActionsV1)) {
            return false;
        }
        final TitleActionsV1 other = (TitleActionsV1) o;
        // Requires the other object to be a TitleActionsV1 and also defers to TitleActions.equals
        // for inherited state; hashCode mixes in super.hashCode() to match.
        return super.equals(o)
            && Objects.equal(isPlayable, other.isPlayable)
            && Objects.equal(titleSummary, other.titleSummary)
            && Objects.equal(playbackSummary, other.playbackSummary)
            ;
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(super.hashCode(),
            isPlayable,
            titleSummary,
            playbackSummary
            );
    }

    @Override
    public String toString() {
        // Lists only the three fields declared here, nothing from TitleActions.
        return MoreObjects.toStringHelper(this)
            .add("isPlayable", isPlayable)
            .add("titleSummary", titleSummary)
            .add("playbackSummary", playbackSummary)
            .toString();
    }

    /**
     * Inherits version from TitleActions.Builder, and both parse paths fill it alongside this
     * class's fields.
     */
    public static class Builder extends TitleActions.Builder {
        public boolean isPlayable;
        public String titleSummary;
        public String playbackSummary;

        public TitleActionsV1 build() {
            return new TitleActionsV1(this);
        }
    }

    public static class Parser extends JacksonJsonParserBase<TitleActionsV1> {
        /**
         * Shared singleton string parser, used for both summary fields.
         */
        private final SimpleParsers.StringParser mStringParser;

        public Parser(final ObjectMapper objectMapper) {
            super(objectMapper);
            mStringParser = SimpleParsers.StringParser.INSTANCE;
        }

        private TitleActionsV1 parseInternal(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            final Builder builder = new Builder();
            // The parser must already sit on the opening brace. The parsing context saved next
            // marks this object's level, so the catch block can skip a failed value back to it.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            final JsonStreamContext objectContext = parser.getParsingContext();
            for (JsonToken token = parser.nextToken(); JsonValidator.isInsideObject(token); token = parser.nextToken()) {
                if (token != JsonToken.FIELD_NAME) {
                    continue;
                }
                final String key = parser.getCurrentName();
                // Moves onto the value so each case reads from the value token, and so
                // skipChildren in the default case starts on a nested object or array if one
                // follows.
                parser.nextToken();
                final JsonToken value = parser.getCurrentToken();
                try {
                    switch(key) {
                        case "version":
                            // A primitive field cannot hold null. The exception is caught by the
                            // handler below and reported, and the field keeps its Builder default.
                            if (value == JsonToken.VALUE_NULL) {
                                throw new JsonContractException("primitive field version can't be null");
                            }
                            builder.version = SimpleParsers.parsePrimitiveInt(parser);
                            break;
                        case "isPlayable":
                            if (value == JsonToken.VALUE_NULL) {
                                throw new JsonContractException("primitive field isPlayable can't be null");
                            }
                            builder.isPlayable = SimpleParsers.parsePrimitiveBoolean(parser);
                            break;
                        case "titleSummary":
                            // A JSON null here becomes a null Builder field. For titleSummary that
                            // later fails the required checks; for playbackSummary it becomes
                            // Optional.absent().
                            builder.titleSummary = value == JsonToken.VALUE_NULL ? null: mStringParser.parse(parser);
                            break;
                        case "playbackSummary":
                            builder.playbackSummary = value == JsonToken.VALUE_NULL ? null: mStringParser.parse(parser);
                            break;
                        default:
                            parser.skipChildren();
                            break;
                    }
                } catch (final JsonContractException e) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                    // Reporting instead of rethrowing lets the remaining fields still be read; the
                    // required checks after the loop decide whether the object can be built.
                    final ServiceTypesProxy stProxy = ServiceTypesProxy.getInstance();
                    stProxy.exception(e, key + " failed to parse when parsing TitleActionsV1 so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            // Checked after the loop, so field order in the JSON does not matter. A null
            // titleSummary that gets past this check is still refused by the constructor.
            JsonParsingUtils.checkNotNull(builder.version, this, "version");
            JsonParsingUtils.checkNotNull(builder.titleSummary, this, "titleSummary");

            return builder.build();
        }

        private TitleActionsV1 parseInternal(final JsonNode jsonTree) throws IOException, JsonContractException {
            // Stops on a node that is not an object before any Builder is made.
            JsonParsingUtils.throwIfNotObject(jsonTree, "TitleActionsV1");
            final Builder builder = new Builder();
            for (final Iterator<String> it = jsonTree.fieldNames(); it.hasNext();) {
                final String key = it.next();
                // Keys come from the node's own map, so each key occurs once and its value is
                // already fully read. Unknown keys fall to the empty default and need no skipping.
                final JsonNode value = jsonTree.get(key);
                try {
                    switch(key) {
                        case "version":
                            if (value.isNull()) {
                                throw new JsonContractException("primitive field version can't be null");
                            }
                            builder.version = SimpleParsers.parsePrimitiveInt(value);
                            break;
                        case "isPlayable":
                            if (value.isNull()) {
                                throw new JsonContractException("primitive field isPlayable can't be null");
                            }
                            builder.isPlayable = SimpleParsers.parsePrimitiveBoolean(value);
                            break;
                        case "titleSummary":
                            builder.titleSummary = value.isNull() ? null : mStringParser.parse(value);
                            break;
                        case "playbackSummary":
                            builder.playbackSummary = value.isNull() ? null : mStringParser.parse(value);
                            break;
                        default:
                            break;
                    }
                } catch (final JsonContractException e) {
                    // On the tree path a failed field needs no realigning, only reporting, before
                    // the next key.
                    final ServiceTypesProxy stProxy = ServiceTypesProxy.getInstance();
                    stProxy.exception(e, key + " failed to parse when parsing TitleActionsV1 so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            JsonParsingUtils.checkNotNull(builder.version, this, "version");
            JsonParsingUtils.checkNotNull(builder.titleSummary, this, "titleSummary");

            return builder.build();
        }

        @Override
        public TitleActionsV1 parse(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy stProxy = ServiceTypesProxy.getInstance();
            // Trace labels differ between the streaming (Parse) and tree (ParseTree) entry points,
            // and the finally block closes the trace even when parseInternal throws.
            final Object handle = stProxy.beginTrace("TitleActionsV1:Parse");
            try {
                return parseInternal(parser);
            } finally {
                stProxy.endTrace(handle);
            }
        }

        @Override
        public TitleActionsV1 parse(final JsonNode jsonTree) throws IOException, JsonContractException {
            final ServiceTypesProxy stProxy = ServiceTypesProxy.getInstance();
            final Object handle = stProxy.beginTrace("TitleActionsV1:ParseTree");
            try {
                return parseInternal(jsonTree);
            } finally {
                stProxy.endTrace(handle);
            }
        }
    }
}
