/*
 * Holds a title's download eligibility as an optional downloadable flag and an optional list of
 * reasons, and builds it from JSON. The nested Parser reads either a streaming JsonParser or a
 * JsonNode tree and copies each known key into a public field of a Builder. It then calls build,
 * whose private constructor wraps every builder field with Optional.fromNullable. Each element of
 * the reasons array is handed to a NonDownloadableReason.Parser through a ListParser. A field that
 * fails with JsonContractException is reported through ServiceTypesProxy and left absent, while
 * the remaining keys are still read.
 */
package com.amazon.avtitleactionaggregationservice.model.detailpage.download;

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
 * Encapsulates whether a title is downloadable and, if not, the reasons why.
 */
public class Eligibility {
    /**
     * Absent when the key was missing, was JSON null, or its value threw JsonContractException;
     * the three cases cannot be told apart afterwards.
     */
    public final Optional<Boolean> isDownloadable;
    public final Optional<ImmutableList<NonDownloadableReason>> nonDownloadableReasons;

    /**
     * Reached only through Builder.build; each call wraps the builder's current field references,
     * so reassigning a builder field later does not change instances already built.
     */
    private Eligibility(@Nonnull final Builder builder) {
        this.isDownloadable = Optional.fromNullable(builder.isDownloadable);
        this.nonDownloadableReasons = Optional.fromNullable(builder.nonDownloadableReasons);
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }

        if (!(obj instanceof Eligibility)) {
            return false;
        }

        final Eligibility other = (Eligibility) obj;

        // Guava Optional equality treats two absent values as equal and compares present values by
        // content, so objects parsed from {} and {"isDownloadable": null} are equal, and reason
        // lists must match element by element in order.
        return Objects.equal(this.isDownloadable, other.isDownloadable)
                && Objects.equal(this.nonDownloadableReasons, other.nonDownloadableReasons);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(
                isDownloadable,
                nonDownloadableReasons
        );
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("isDownloadable", isDownloadable)
                .add("nonDownloadableReasons", nonDownloadableReasons)
                .toString();
    }

    /**
     * Parser that handles parsing a JSON response into an Eligibility object. Null field values are left unset.
     */
    public static class Parser extends JacksonJsonParserBase<Eligibility> {
        /**
         * The element parser gets this parser's ObjectMapper, and every array element is parsed as
         * a NonDownloadableReason.
         */
        private final ListParser<NonDownloadableReason> mNonDownloadableReasonsParser;
        private final SimpleParsers.BooleanParser mBooleanParser;

        /**
         * Creates a parser.
         *
         * @param objectMapper ObjectMapper object
         */
        public Parser(@Nonnull final ObjectMapper objectMapper)  {
            super(objectMapper);
            mNonDownloadableReasonsParser = ListParser.newParser(new NonDownloadableReason.Parser(objectMapper));
            mBooleanParser = SimpleParsers.BooleanParser.INSTANCE;
        }

        /**
         * The caller must leave jp on the object's START_OBJECT token, and checkEqual verifies
         * this before any key is read. Only JsonContractException is handled per field;
         * IOException and JsonParseException are not caught here and end the whole parse.
         */
        private Eligibility parseInternal(@Nonnull final JsonParser jp) throws IOException, JsonParseException, JsonContractException {
            final Builder builder = new Eligibility.Builder();

            JsonValidator.checkEqual(JsonToken.START_OBJECT, jp.getCurrentToken(), jp);
            final JsonStreamContext objectContext = jp.getParsingContext();

            JsonToken token;
            while (JsonValidator.isInsideObject((token = jp.nextToken()))) {
                if (token != JsonToken.FIELD_NAME) {
                    continue;
                }

                final String fieldName = jp.getCurrentName();
                jp.nextToken();
                token = jp.getCurrentToken();

                try {
                    switch (fieldName) {
                        case "isDownloadable":
                            // A JSON null never reaches the boolean parser; the field stays null
                            // and the constructor turns it into an absent Optional.
                            builder.isDownloadable = (token == JsonToken.VALUE_NULL ? null : mBooleanParser.parse(jp));
                            break;
                        case "nonDownloadableReasons":
                            // If the key appears twice, the later value overwrites the earlier
                            // one; if the later value throws JsonContractException, the list
                            // parsed earlier is kept.
                            builder.nonDownloadableReasons = (token == JsonToken.VALUE_NULL ? null : mNonDownloadableReasonsParser.parse(jp));
                            break;
                        default:
                            // skipChildren passes over a nested object or array in one step, so
                            // its inner keys are not read as this object's fields; for a scalar it
                            // does nothing and the next loop step moves past it.
                            jp.skipChildren();
                            break;
                    }
                } catch (final JsonContractException ex) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
                    ServiceTypesProxy.getInstance().exception(ex, String.format("%s failed to parse when parsing Eligibility so we may drop this from the response (if field was required). Will try to continue parsing.", fieldName));
                }
            }
            return builder.build();
        }

        /**
         * Tree variant with the same key mapping; throwIfNotObject rejects non-object input first.
         * Unknown keys are ignored, and a failed field needs no token skipping because the whole
         * value is already in memory.
         */
        private Eligibility parseInternal(@Nonnull final JsonNode tree) throws IOException, JsonContractException {
            JsonParsingUtils.throwIfNotObject(tree, "Eligibility");
            final Builder builder = new Eligibility.Builder();

            final Iterator<String> fieldNameIter = tree.fieldNames();

            while (fieldNameIter.hasNext()) {
                final String fieldName = fieldNameIter.next();
                final JsonNode child = tree.get(fieldName);

                try {
                    switch (fieldName) {
                        case "isDownloadable":
                            builder.isDownloadable = (child.isNull() ? null : mBooleanParser.parse(child));
                            break;
                        case "nonDownloadableReasons":
                            builder.nonDownloadableReasons = (child.isNull() ? null : mNonDownloadableReasonsParser.parse(child));
                            break;
                        default:
                            break;
                    }
                } catch (final JsonContractException ex) {
                    ServiceTypesProxy.getInstance().exception(ex, String.format("%s failed to parse when parsing Eligibility so we may drop this from the response (if field was required). Will try to continue parsing.", fieldName));
                }
            }
            return builder.build();
        }

        @Override
        public Eligibility parse(@Nonnull final JsonParser jp) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object trace = proxy.beginTrace("Eligibility:Parse");
            try {
                return parseInternal(jp);
            } finally {
                // endTrace runs in finally, so the trace is closed even when parsing throws; the
                // tree entry point uses its own trace name.
                proxy.endTrace(trace);
            }
        }

        @Override
        public Eligibility parse(@Nonnull final JsonNode tree) throws IOException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object trace = proxy.beginTrace("Eligibility:ParseTree");
            try {
                return parseInternal(tree);
            } finally {
                proxy.endTrace(trace);
            }
        }
    }

    /**
     * Builder for Eligibility.
     */
    public static class Builder {
        public Boolean isDownloadable;

        public ImmutableList<NonDownloadableReason> nonDownloadableReasons;

        /**
         * @return Built instance of Eligibility.
         */
        @Nonnull
        public Eligibility build() {
            return new Eligibility(this);
        }
    }
}
