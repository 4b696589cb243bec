/*
 * Represents whether a title can be played, as an optional boolean plus an optional list of
 * NonPlayableReason values, and reads it from JSON either as a token stream or as a tree. Both
 * paths fill a Builder for the two recognised keys and build one immutable Eligibility at the end.
 * Keys may come in any order, unknown keys are skipped, and a JSON null leaves its field absent. A
 * value that throws JsonContractException is reported through ServiceTypesProxy and dropped while
 * parsing continues. An absent isPlayable stays distinct from a present false.
 */
package com.amazon.avtitleactionaggregationservice.model.detailpage.playback;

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
import com.google.common.collect.ImmutableList;

import java.io.IOException;
import java.util.Iterator;

public class Eligibility {
    
    /**
     * Absent when the key was missing, null or unreadable; equals treats that as different from
     * Optional.of(false).
     */
    public final Optional<Boolean> isPlayable;
    /**
     * Present even when empty if the JSON held an empty array; absent only when the key was
     * missing, null or failed.
     */
    public final Optional<ImmutableList<NonPlayableReason>> nonPlayableReasons;
    
    /**
     * Each null builder field, whether unset or left null by parsing, becomes absent here.
     */
    private Eligibility(final Builder builder) {
        isPlayable = Optional.fromNullable(builder.isPlayable);
        nonPlayableReasons = Optional.fromNullable(builder.nonPlayableReasons);
    }
    
    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof Eligibility)) {
            return false;
        }
        final Eligibility that = (Eligibility)other;
        // Both Optionals must match; the reason lists compare element by element in order, so the
        // same reasons in another order are not equal.
        return Objects.equal(this.isPlayable, that.isPlayable) &&
                        Objects.equal(this.nonPlayableReasons, that.nonPlayableReasons);
    }
    
    @Override
    public int hashCode() {
        return Objects.hashCode(isPlayable, nonPlayableReasons);
    }
    
    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                        .add("isPlayable", isPlayable)
                        .add("nonPlayableReasons", nonPlayableReasons)
                        .toString();
    }
    
    /**
     * Unvalidated public fields; nothing ties isPlayable to nonPlayableReasons, so a true with
     * reasons, or a false without them, builds without complaint.
     */
    public static class Builder {
        public Boolean isPlayable;
        public ImmutableList<NonPlayableReason> nonPlayableReasons;
        
        public Eligibility build() {
            return new Eligibility(this);
        }
    }
    
    public static class Parser extends JacksonJsonParserBase<Eligibility> {
        /**
         * Wraps a NonPlayableReason parser created with the same ObjectMapper; it is built once
         * per Eligibility.Parser and reused for every list.
         */
        private final ListParser<NonPlayableReason> mNonPlayableReasonsParser;
        private final SimpleParsers.BooleanParser mBooleanParser;

        
        public Parser(final ObjectMapper objectMapper) {
            super(objectMapper);
            mNonPlayableReasonsParser = ListParser.newParser(new NonPlayableReason.Parser(objectMapper));
            mBooleanParser = SimpleParsers.BooleanParser.INSTANCE;
        }

        private Eligibility parseInternal(final JsonParser parser) throws IOException, JsonParseException,
        JsonContractException  {
            JsonToken currentToken;
            final Eligibility.Builder builder = new Builder();
            // Precondition: the parser must be on this object's START_OBJECT token; checkEqual
            // rejects any other starting token.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            // The object's own parse context, used after a failure to advance the stream until the
            // parser is back at this level.
            final JsonStreamContext objectContext = parser.getParsingContext();

            // Handles one key and its value per pass, leaving the parser on the value's last
            // token, and stops when isInsideObject reports the token is outside the object.
            while (true) {
                currentToken = parser.nextToken();
                if (!JsonValidator.isInsideObject(currentToken)) {
                    break;
                }
                if (currentToken != JsonToken.FIELD_NAME) {
                    continue;
                }
                final String key = parser.getCurrentName();
                // Moves from the key to its value so the null check and parsers start on the
                // value's first token.
                currentToken = parser.nextToken();
                try {
                    // The cases do not depend on key order in the JSON; a repeated key overwrites
                    // the earlier value, even with null.
                    switch (key) {
                    case "nonPlayableReasons":
                        // This code only executes if key matches "nonPlayableReasons"
                        builder.nonPlayableReasons = !parser.getCurrentToken().equals(JsonToken.VALUE_NULL)
                                        ? mNonPlayableReasonsParser.parse(parser) : null;
                        break;
                    case "isPlayable":
                        // JSON null stores null without calling the boolean parser; a
                        // JsonContractException from the parser leaves isPlayable at its earlier
                        // value, absent unless a duplicate key set it.
                        builder.isPlayable = !parser.getCurrentToken().equals(JsonToken.VALUE_NULL)
                                        ? mBooleanParser.parse(parser) : null;
                        break;
                    default:
                        // Skips an unknown key's whole nested object or array; a scalar is already
                        // fully read.
                        parser.skipChildren();
                        break;
                    }
                } catch (JsonContractException e) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                    // a field that fails to parse is reported and skipped so parsing can continue
                    ServiceTypesProxy.getInstance().exception(
                            e, key
                            + " failed to parse when parsing Eligibility so we may drop this from the response "
                            + "(if field was required). Will try to continue parsing.");
                }
            }
            // Only JsonContractException is handled per field; other exceptions stop the parse and
            // no Eligibility is returned.
            return builder.build();
        }

        private Eligibility parseInternal(final JsonNode tree) throws IOException, JsonContractException {
            // Rejects a node that is not a JSON object before any field is read.
            JsonParsingUtils.throwIfNotObject(tree, "Eligibility");
            final Eligibility.Builder builder = new Builder();

            Iterator<String> itr;
            for (itr = tree.fieldNames(); itr.hasNext();) {
                final String key = itr.next();
                // The lookup uses a name taken from the node itself, so a node is found; JSON null
                // is checked with isNull.
                final JsonNode nextTree = tree.get(key);
                try {
                    switch (key) {
                    case "nonPlayableReasons":
                        // This code only executes if key matches "nonPlayableReasons"
                        builder.nonPlayableReasons = !nextTree.isNull() ?
                                        mNonPlayableReasonsParser.parse(nextTree) : null;
                        break;
                    case "isPlayable":
                        builder.isPlayable = !nextTree.isNull() ?
                                        mBooleanParser.parse(nextTree) : null;
                        break;
                    // Unknown keys are ignored with nothing to skip in a tree.
                    default:
                        break;
                    }
                } catch (JsonContractException e) {
                    // a field that fails to parse is reported and skipped so parsing can continue
                    ServiceTypesProxy.getInstance().exception(
                            e, key
                            + " failed to parse when parsing Eligibility so we may drop this from the response "
                            + "(if field was required). Will try to continue parsing.");
                }
            }
            return builder.build();
        }

        
        /**
         * Opens the trace span first and closes it in finally, so the span ends even when parsing
         * throws.
         */
        @Override
        public Eligibility parse(final JsonParser parser) throws IOException,
                        JsonParseException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object spanId
                = proxy.beginTrace("Eligibility:Parse");
            try {
                return parseInternal(parser);
            } finally {
                proxy.endTrace(spanId);
            }
        }
        
        /**
         * Same tracing under a separate span name for tree input.
         */
        @Override
        public Eligibility parse(final JsonNode tree) throws IOException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object spanId = proxy.beginTrace("Eligibility:ParseTree");
            try {
                return parseInternal(tree);
            } finally {
                proxy.endTrace(spanId);
            }

        }

    }
}
