/*
 * Builds an immutable DisplayTreatments value from JSON that arrives either as a streaming token
 * parser or as an already-read tree; the value holds an optional provenance and a required list of
 * treatment enum values. Both Parser entry points wrap their work in a named trace, fill a mutable
 * Builder field by field, then call build(), which copies the builder into final fields. A field
 * whose nested parse throws JsonContractException is reported and left unset, and the other fields
 * are still read. After the loop eligibleTreatments must be set, while PROVENANCE may stay absent.
 */
package com.amazon.atv.title.v1.fragment.playback.v2;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.EnumParser;
import com.amazon.avod.util.json.JacksonJsonParserBase;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.JsonParsingUtils;
import com.amazon.avod.util.json.JsonValidator;
import com.amazon.avod.util.json.ListParser;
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

import javax.annotation.Nonnull;

public class DisplayTreatments {
    /**
     * Absent when the JSON omits PROVENANCE, gives null for it, or its nested parse failed.
     */
    public final Optional<Provenance> PROVENANCE;

    /**
     * Never null once constructed, because the constructor throws NullPointerException for a null
     * list.
     */
    public final ImmutableList<Treatment> eligibleTreatments;

    private DisplayTreatments(@Nonnull final Builder builder) {
        PROVENANCE = Optional.fromNullable(builder.PROVENANCE);
        eligibleTreatments = Preconditions.checkNotNull(builder.eligibleTreatments, "Unexpected null field: eligibleTreatments");
    }

    /**
     * The fields are public and unchecked until build(), so calling build() while
     * eligibleTreatments is still null throws from the constructor.
     */
    public static class Builder {
        public Provenance PROVENANCE;

        public ImmutableList<Treatment> eligibleTreatments;

        @Nonnull
        public DisplayTreatments build() {
            return new DisplayTreatments(this);
        }
    }

    @Override
    public boolean equals(final Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof DisplayTreatments)) {
            return false;
        }
        final DisplayTreatments that = (DisplayTreatments) other;
        // Compares by value through both fields; an absent PROVENANCE on both sides counts as
        // equal.
        return Objects.equal(PROVENANCE, that.PROVENANCE)
            && Objects.equal(eligibleTreatments, that.eligibleTreatments);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(PROVENANCE, eligibleTreatments);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
            .add("PROVENANCE", PROVENANCE)
            .add("eligibleTreatments", eligibleTreatments)
            .toString();
    }

    public static class Parser extends JacksonJsonParserBase<DisplayTreatments> {
        private final ListParser<Treatment> mTreatmentListParser;

        private final Provenance.Parser mProvenanceParser;

        public Parser(@Nonnull final ObjectMapper mapper) {
            super(mapper);
            // EnumParser reads each array element as a Treatment constant, and ListParser collects
            // those elements into the list the builder stores.
            mTreatmentListParser = ListParser.newParser(EnumParser.newParser(Treatment.class));
            mProvenanceParser = new Provenance.Parser(mapper);
        }

        @Override
        @Nonnull
        public DisplayTreatments parse(@Nonnull final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            final DisplayTreatments displayTreatments;
            final ServiceTypesProxy tracker = ServiceTypesProxy.getInstance();
            // endTrace sits in the finally block, so the trace is closed even when parsing throws.
            final Object token = tracker.beginTrace("DisplayTreatments:Parse");
            try {
                displayTreatments = parseInternal(parser);
                return displayTreatments;
            } finally {
                tracker.endTrace(token);
            }
        }

        @Nonnull
        @Override
        public DisplayTreatments parse(@Nonnull final JsonNode node) throws IOException, JsonContractException {
            final DisplayTreatments displayTreatments;
            final ServiceTypesProxy tracker = ServiceTypesProxy.getInstance();
            // Follows the same pattern as the streaming parse, under its own trace name so tree
            // parsing can be told apart.
            final Object token = tracker.beginTrace("DisplayTreatments:ParseTree");
            try {
                displayTreatments = parseInternal(node);
                return displayTreatments;
            } finally {
                tracker.endTrace(token);
            }
        }

        @Nonnull
        private DisplayTreatments parseInternal(@Nonnull final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            final Builder builder = new Builder();
            // The parser must already sit on the opening brace; its context is captured next so
            // that error recovery can find its way back to this object's level.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            final JsonStreamContext objectContext = parser.getParsingContext();
            while (JsonValidator.isInsideObject(parser.nextToken())) {
                // Only field names start work; the next loop turn passes over any other token
                // reached at this level.
                if (parser.getCurrentToken() != JsonToken.FIELD_NAME) {
                    continue;
                }
                final String fieldName = parser.getCurrentName();
                // Moves onto the field's value, which each case reads starting from its first
                // token.
                parser.nextToken();
                // A field that fails to parse is reported and skipped so the rest of the object can still be read.
                try {
                    switch (fieldName) {
                        case "PROVENANCE":
                            // A JSON null is stored as null without calling the nested parser, so
                            // it ends up absent, the same as a missing field.
                            builder.PROVENANCE =
                                parser.getCurrentToken() == JsonToken.VALUE_NULL ? null : mProvenanceParser.parse(parser);
                            break;
                        case "eligibleTreatments":
                            // A JSON null here leaves the list unset, and the required check after
                            // the loop then rejects it; a repeated key overwrites the earlier
                            // value.
                            builder.eligibleTreatments =
                                parser.getCurrentToken() == JsonToken.VALUE_NULL ? null : mTreatmentListParser.parse(parser);
                            break;
                        default:
                            // Unknown fields are skipped whole: for an object or array value,
                            // skipChildren moves to the matching closing token, and for a scalar
                            // it does nothing, so the next nextToken lands on the following field
                            // name.
                            parser.skipChildren();
                    }
                } catch (final JsonContractException e) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                    // Only JsonContractException is recovered from here; IOException and
                    // JsonParseException leave the method.
                    ServiceTypesProxy.getInstance().exception(e, fieldName
                        + " failed to parse when parsing DisplayTreatments so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            // eligibleTreatments is the one required field, and it is still null here if it was
            // missing, given as null, or failed to parse without an earlier value.
            JsonParsingUtils.checkNotNull(builder.eligibleTreatments, this, "eligibleTreatments");
            return builder.build();
        }

        @Nonnull
        private DisplayTreatments parseInternal(@Nonnull final JsonNode node) throws IOException, JsonContractException {
            JsonParsingUtils.throwIfNotObject(node, "DisplayTreatments");
            final Builder builder = new Builder();
            for (final Iterator<String> fieldIterator = node.fieldNames(); fieldIterator.hasNext(); ) {
                final String fieldName = fieldIterator.next();
                final JsonNode subNode = node.get(fieldName);
                try {
                    // With no default case, unknown keys are simply ignored, and unlike the
                    // streaming path there is no cursor to resynchronize after a failure.
                    switch (fieldName) {
                        case "PROVENANCE":
                            builder.PROVENANCE =
                                subNode.isNull() ? null : mProvenanceParser.parse(subNode);
                            break;
                        case "eligibleTreatments":
                            builder.eligibleTreatments =
                                subNode.isNull() ? null : mTreatmentListParser.parse(subNode);
                            break;
                    }
                } catch (final JsonContractException e) {
                    ServiceTypesProxy.getInstance().exception(e, fieldName
                        + " failed to parse when parsing DisplayTreatments so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            // As in the streaming path, eligibleTreatments must be set by now; PROVENANCE needs no
            // check because the constructor wraps it in Optional.
            JsonParsingUtils.checkNotNull(builder.eligibleTreatments, this, "eligibleTreatments");

            return builder.build();
        }
    }
}
