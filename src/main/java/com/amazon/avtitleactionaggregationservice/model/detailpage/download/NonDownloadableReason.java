/*
 * Models one reason a title cannot be downloaded: an optional free-text downstream reason and an
 * optional NonDownloadableReasonEnum value, both read from a JSON object. Its Parser reads a
 * streaming JsonParser or a JsonNode tree and sends the two known keys to a string parser and an
 * enum parser. The results fill a Builder, whose build turns nulls into absent Optionals.
 * Eligibility.Parser wraps this parser in a ListParser, so each element of a
 * nonDownloadableReasons array is parsed here. A field-level JsonContractException is reported
 * through ServiceTypesProxy and the field is left unset, while the other key is still read.
 */
package com.amazon.avtitleactionaggregationservice.model.detailpage.download;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.EnumParser;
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

import javax.annotation.Nonnull;

/**
 * A reason why a title is not downloadable.
 */
public class NonDownloadableReason {
    /**
     * Raw text taken from the JSON; absent when the key was missing, was null, or its value was
     * rejected by the string parser.
     */
    public final Optional<String> downstreamReason;
    /**
     * Set independently of downstreamReason, so either, both or neither may be present.
     */
    public final Optional<NonDownloadableReasonEnum> nonDownloadableReason;

    /**
     * Called only from Builder.build; a builder with nothing set yields an instance with both
     * fields absent.
     */
    private NonDownloadableReason(@Nonnull final Builder builder) {
        this.downstreamReason = Optional.fromNullable(builder.downstreamReason);
        this.nonDownloadableReason = Optional.fromNullable(builder.nonDownloadableReason);
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }

        if (!(obj instanceof NonDownloadableReason)) {
            return false;
        }

        final NonDownloadableReason other = (NonDownloadableReason) obj;

        // Instances match when each field is absent in both or present with equal values; for
        // example, {"downstreamReason": null} equals {}.
        return Objects.equal(this.downstreamReason, other.downstreamReason)
                && Objects.equal(this.nonDownloadableReason, other.nonDownloadableReason);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(
                downstreamReason,
                nonDownloadableReason
        );
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("downstreamReason", downstreamReason)
                .add("nonDownloadableReason", nonDownloadableReason)
                .toString();
    }

    /**
     * Parser that handles parsing a JSON response into a NonDownloadableReason object. Null field values are left unset.
     */
    public static class Parser extends JacksonJsonParserBase<NonDownloadableReason> {
        /**
         * Bound to NonDownloadableReasonEnum; EnumParser alone decides which JSON values are
         * accepted.
         */
        private final EnumParser<NonDownloadableReasonEnum> mNonDownloadableReasonEnumParser;
        private final SimpleParsers.StringParser mStringParser;

        /**
         * Creates a parser.
         *
         * @param objectMapper ObjectMapper object
         */
        public Parser(@Nonnull final ObjectMapper objectMapper)  {
            super(objectMapper);
            mNonDownloadableReasonEnumParser = EnumParser.newParser(NonDownloadableReasonEnum.class);
            mStringParser = SimpleParsers.StringParser.INSTANCE;
        }

        /**
         * jp must be on this object's START_OBJECT token, and checkEqual verifies it before the
         * builder is filled. Non-contract exceptions are not caught and end the parse.
         */
        private NonDownloadableReason parseInternal(@Nonnull final JsonParser jp) throws IOException, JsonParseException, JsonContractException {
            final Builder builder = new NonDownloadableReason.Builder();

            JsonValidator.checkEqual(JsonToken.START_OBJECT, jp.getCurrentToken(), jp);
            final JsonStreamContext objectContext = jp.getParsingContext();

            JsonToken token;
            // Each branch consumes its whole value, so the next token read here is either the
            // following key or whatever ends the loop.
            while (JsonValidator.isInsideObject((token = jp.nextToken()))) {
                if (token != JsonToken.FIELD_NAME) {
                    continue;
                }

                final String fieldName = jp.getCurrentName();
                jp.nextToken();
                token = jp.getCurrentToken();

                try {
                    switch (fieldName) {
                        case "downstreamReason":
                            // A JSON null bypasses the string parser and leaves the field null; a
                            // JsonContractException from StringParser goes to the catch block
                            // below.
                            builder.downstreamReason = (token == JsonToken.VALUE_NULL ? null : mStringParser.parse(jp));
                            break;
                        case "nonDownloadableReason":
                            // If the enum parser throws JsonContractException, only this field is
                            // lost, and downstreamReason is still kept whether it comes before or
                            // after.
                            builder.nonDownloadableReason = (token == JsonToken.VALUE_NULL ? null : mNonDownloadableReasonEnumParser.parse(jp));
                            break;
                        default:
                            // skipChildren passes over an object or array value in one step and
                            // leaves a scalar for the next nextToken to step past.
                            jp.skipChildren();
                            break;
                    }
                } catch (final JsonContractException ex) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
                    // The field keeps its previous value, null unless a repeated key set it
                    // earlier, and the loop continues with the next key.
                    ServiceTypesProxy.getInstance().exception(ex, String.format("%s failed to parse when parsing NonDownloadableReason so we may drop this from the response (if field was required). Will try to continue parsing.", fieldName));
                }
            }
            return builder.build();
        }

        /**
         * Tree variant: throwIfNotObject rejects non-object nodes, then each named child is
         * handled as in the streaming path, and unknown names need no skipping.
         */
        private NonDownloadableReason parseInternal(@Nonnull final JsonNode tree) throws IOException, JsonContractException {
            JsonParsingUtils.throwIfNotObject(tree, "NonDownloadableReason");
            final Builder builder = new NonDownloadableReason.Builder();

            final Iterator<String> fieldNameIter = tree.fieldNames();

            while (fieldNameIter.hasNext()) {
                final String fieldName = fieldNameIter.next();
                final JsonNode child = tree.get(fieldName);

                try {
                    switch (fieldName) {
                        case "downstreamReason":
                            builder.downstreamReason = (child.isNull() ? null : mStringParser.parse(child));
                            break;
                        case "nonDownloadableReason":
                            builder.nonDownloadableReason = (child.isNull() ? null : mNonDownloadableReasonEnumParser.parse(child));
                            break;
                        default:
                            break;
                    }
                } catch (final JsonContractException ex) {
                    ServiceTypesProxy.getInstance().exception(ex, String.format("%s failed to parse when parsing NonDownloadableReason so we may drop this from the response (if field was required). Will try to continue parsing.", fieldName));
                }
            }
            return builder.build();
        }

        @Override
        public NonDownloadableReason parse(@Nonnull final JsonParser jp) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // The trace is ended in finally, so it closes even when parsing throws; the tree entry
            // point uses its own trace name.
            final Object trace = proxy.beginTrace("NonDownloadableReason:Parse");
            try {
                return parseInternal(jp);
            } finally {
                proxy.endTrace(trace);
            }
        }

        @Override
        public NonDownloadableReason parse(@Nonnull final JsonNode tree) throws IOException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object trace = proxy.beginTrace("NonDownloadableReason:ParseTree");
            try {
                return parseInternal(tree);
            } finally {
                proxy.endTrace(trace);
            }
        }
    }

    /**
     * Builder for NonDownloadableReason.
     */
    public static class Builder {
        /**
         * Left null for an unset field; build converts null to an absent Optional.
         */
        public String downstreamReason;

        public NonDownloadableReasonEnum nonDownloadableReason;

        /**
         * @return Built instance of NonDownloadableReason.
         */
        @Nonnull
        public NonDownloadableReason build() {
            return new NonDownloadableReason(this);
        }
    }
}
