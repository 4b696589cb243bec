/*
 * Models a video's access controls as final fields holding an optional PIN length and an optional
 * list of Restriction objects, and reads them from JSON through the nested Parser. The streaming
 * and tree paths each fill a Builder and call build(), handing the list to a ListParser that wraps
 * Restriction.Parser for its elements. A field whose parse throws JsonContractException is
 * reported through ServiceTypesProxy and left unset, so the rest of the object still parses. The
 * public parse methods bracket the work with a trace.
 */
package com.amazon.atv.title.v1.fragment.playback.v2;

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

import javax.annotation.Nonnull;

/**
 * Object holding information about access controls for a video.
 */
public class AccessControls {

    /**
     * What length of a pin is needed to access this video.
     */
    @Nonnull
    public final Optional<Integer> pinLength;

    /**
     * Other restrictions that may be present to access this video.
     */
    @Nonnull
    public final Optional<ImmutableList<Restriction>> restrictions;

    /**
     * Both fields end up absent when the key is missing or explicitly null; for example
     * {"pinLength":4} gives pinLength present with 4 and restrictions absent.
     */
    private AccessControls(Builder builder) {
        this.pinLength = Optional.fromNullable(builder.pinLength);
        this.restrictions = Optional.fromNullable(builder.restrictions);
    }

    /**
     * Helper {@link Builder} class for building a new {@link AccessControls}.
     */
    public static class Builder {
        public Integer pinLength;
        /**
         * Typed as ImmutableList, so a built AccessControls holds a list that cannot be changed
         * through the Builder; reassigning this field only affects later build() calls.
         */
        public ImmutableList<Restriction> restrictions;
        
        public @Nonnull AccessControls build() {
            return new AccessControls(this);
        }
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }

        if (!(obj instanceof AccessControls)) {
            return false;
        }

        final AccessControls rhs = (AccessControls) obj;

        // Restriction lists compare through List equality, element by element and in order, so the
        // same restrictions listed in a different order make unequal AccessControls.
        return Objects.equal(this.pinLength, rhs.pinLength) &&
            Objects.equal(this.restrictions, rhs.restrictions);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(pinLength,
            restrictions
        );
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
            .add("pinLength", pinLength)
            .add("restrictions", restrictions)
            
            .toString();
    }

    /**
     * Parses an {@link AccessControls} from JSON.
     */
    public static class Parser extends JacksonJsonParserBase<AccessControls> {
        /**
         * Built once from the mapper given to the constructor, so every Restriction element is
         * parsed with that same mapper.
         */
        private final ListParser<Restriction> mRestrictionListParser;
        private final SimpleParsers.IntegerParser mNullableIntegerParser;

        /**
         * Constructs a new {@link Parser} using the given {@link ObjectMapper} to deserialize
         * individual fields, if required.
         */
        public Parser(@Nonnull final ObjectMapper mapper) {
            super(mapper);
            mRestrictionListParser = ListParser.newParser(new Restriction.Parser(mapper));
            mNullableIntegerParser = SimpleParsers.IntegerParser.INSTANCE;
        }

        /**
         * Expects jp on this object's START_OBJECT. Each FIELD_NAME is followed by a step onto its
         * value; pinLength and restrictions go to their parsers, everything else is skipped whole,
         * and a repeated key keeps its last value.
         */
        private @Nonnull AccessControls parseInternal(@Nonnull final JsonParser jp) 
                throws IOException, JsonParseException, JsonContractException 
        {
            AccessControls.Builder builder = new AccessControls.Builder();

            JsonValidator.checkEqual(JsonToken.START_OBJECT, jp.getCurrentToken(), jp);
            // Kept by reference for the recovery loop in the catch block.
            final JsonStreamContext objectContext = jp.getParsingContext();

            JsonToken currentToken;
            while (JsonValidator.isInsideObject(currentToken = jp.nextToken())) {
                if (currentToken != JsonToken.FIELD_NAME) {
                    continue;
                }

                final String name = jp.getCurrentName();
                jp.nextToken();
                currentToken = jp.getCurrentToken();

                try {
                    switch (name) {
                        case "pinLength": {
                            builder.pinLength = currentToken == JsonToken.VALUE_NULL ? null : mNullableIntegerParser.parse(jp);
                            break;
                        }
                        case "restrictions": {
                            // The null check comes first because a JSON null is not a list; null
                            // leaves restrictions unset, so it ends up absent after build().
                            builder.restrictions = currentToken == JsonToken.VALUE_NULL ? null : mRestrictionListParser.parse(jp);
                            break;
                        }
                        default: {
                            jp.skipChildren(); // Skip this field value, not recognized
                            break;
                        } 
                    }
                } catch (JsonContractException exp) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
                    // If a contract error from one Restriction element reaches this catch, the
                    // whole restrictions field is dropped rather than just that element, since
                    // builder.restrictions is assigned only after the list parser returns.
                    ServiceTypesProxy.getInstance().exception(
                        exp,
                        name + " failed to parse when parsing AccessControls so we may drop this from the response (if field was required). Will try to continue parsing."
                    );
                }

            }

            return builder.build();
        }

        /**
         * The tree is already complete, so unknown keys need no skipping and a failure needs no
         * token recovery; the loop just reports and continues with the next name.
         */
        private @Nonnull AccessControls parseInternal(@Nonnull final JsonNode node) 
                throws IOException, JsonContractException {
            JsonParsingUtils.throwIfNotObject(node, "AccessControls");
            AccessControls.Builder builder = new AccessControls.Builder();

            Iterator<String> fieldNames = node.fieldNames();
            while (fieldNames.hasNext()) {
                String name = fieldNames.next();
                JsonNode fieldNode = node.get(name);

                try {
                    switch (name) {
                        case "pinLength": {
                            builder.pinLength = fieldNode.isNull() ? null : mNullableIntegerParser.parse(fieldNode);
                            break;
                        }
                        case "restrictions": {
                            builder.restrictions = fieldNode.isNull() ? null : mRestrictionListParser.parse(fieldNode);
                            break;
                        }
                    }
                } catch (JsonContractException exp) {
                    ServiceTypesProxy.getInstance().exception(
                        exp,
                        name + " failed to parse when parsing AccessControls so we may drop this from the response (if field was required). Will try to continue parsing."
                    );
                }
            }

            return builder.build();
        }

        @Override
        public @Nonnull AccessControls parse(JsonParser jp)
                throws IOException, JsonParseException, JsonContractException 
        {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // Ending the trace in finally keeps begin and end paired even when parsing throws.
            final Object traceToken = proxy.beginTrace("AccessControls:Parse");
            try {
                return parseInternal(jp);
            } finally {
                proxy.endTrace(traceToken);
            }
        }

        @Override
        public @Nonnull AccessControls parse(JsonNode node) 
                throws IOException, JsonContractException 
        {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // Same bracketing for the tree path under its own label.
            final Object traceToken = proxy.beginTrace("AccessControls:ParseTree");
            try {
                return parseInternal(node);
            } finally {
                proxy.endTrace(traceToken);
            }
        }
    }
}
