/*
 * Immutable value with two optional parts, a nested AllowedContent and a list of Rating values,
 * plus a parser that reads it from JSON. The parser fills the public Builder, and build() hands it
 * to the private constructor, which wraps each reference in an Optional so that null becomes
 * absent. Streaming (JsonParser) and tree (JsonNode) input follow the same field rules, and each
 * entry point is wrapped in a trace. When a field's value fails with a JsonContractException, the
 * failure is logged, that field is left unset and the remaining fields are still read.
 */
package com.amazon.atv.parentalcontrols;

import com.amazon.atv.catalog.ratings.Rating;
import com.amazon.avod.servicetypes.ServiceTypesProxy;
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
import com.google.common.collect.ImmutableList;

import java.io.IOException;
import java.util.Iterator;

public class BrowseRestrictions {
    /**
     * Null in either field means the key was missing, was JSON null or failed to parse.
     */
    public static class Builder {

        public AllowedContent allowedContent;

        public ImmutableList<Rating> allowedRatings;

        public BrowseRestrictions build() {
            return new BrowseRestrictions(this);
        }
    }

    public final Optional<AllowedContent> allowedContent;

    public final Optional<ImmutableList<Rating>> allowedRatings;

    /**
     * fromNullable turns a null builder field into an absent Optional, so neither public field is
     * ever null.
     */
    private BrowseRestrictions(Builder builder) {
        this.allowedContent = Optional.fromNullable(builder.allowedContent);
        this.allowedRatings = Optional.fromNullable(builder.allowedRatings);
    }


    /**
     * Two instances are equal when both Optionals match, including both being absent.
     */
    public boolean equals(final Object other) {
        if(other == this)
        {
            return true;
        }
        if (!(other instanceof BrowseRestrictions)) {
            return false;
        }

        BrowseRestrictions that = (BrowseRestrictions)other;

        return Objects.equal(this.allowedContent, that.allowedContent)
            && Objects.equal(this.allowedRatings, that.allowedRatings)
         ;
    }

    /**
     * Uses the same two fields as equals, keeping hashCode consistent with it.
     */
    public int hashCode() {
        return Objects.hashCode(this.allowedContent,
            this.allowedRatings
         );
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
        .add("allowedContent", this.allowedContent)
        .add("allowedRatings", this.allowedRatings)
        .toString();
    }

    public static class Parser extends JacksonJsonParserBase<BrowseRestrictions> {
        private final AllowedContent.Parser mAllowedContentParser;
        /**
         * Parses a JSON array by handing each element to one Rating.Parser built from the same
         * mapper.
         */
        private final ListParser<Rating> mratingsListParser;

        public Parser(final ObjectMapper mapper) {
            super(mapper);

            mAllowedContentParser = new AllowedContent.Parser(mapper);
            mratingsListParser = ListParser.newParser(new Rating.Parser(mapper));
        }

        @Override
        public BrowseRestrictions parse(final JsonParser jp)
               throws IOException, JsonParseException, JsonContractException {
            ServiceTypesProxy ftsProxy = ServiceTypesProxy.getInstance();
            // The trace ends in finally, so it is closed whether parseInternal returns or throws.
            Object traceToken = ftsProxy.beginTrace("BrowseRestrictions:Parse");
            try {
                return parseInternal(jp);
            } finally {
                ftsProxy.endTrace(traceToken);
            }
        }

        private BrowseRestrictions parseInternal(final JsonParser jp)
               throws IOException, JsonParseException, JsonContractException {
            final BrowseRestrictions.Builder builder = new BrowseRestrictions.Builder();

            JsonToken token;
            // The caller must leave the parser on this object's START_OBJECT; the saved context
            // marks the level the catch below returns to.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, jp.getCurrentToken(), jp);
            final JsonStreamContext objectContext = jp.getParsingContext();
            for (token = jp.nextToken(); JsonValidator.isInsideObject(token); token = jp.nextToken()) {
                if (token != JsonToken.FIELD_NAME) {
                    continue;
                }

                final String fieldName = jp.getCurrentName();
                // Steps onto the value so its first token can be checked for VALUE_NULL before a
                // sub-parser reads it.
                jp.nextToken();
                final JsonToken t = jp.getCurrentToken();

                try {
                    switch (fieldName) {
                    case "allowedContent":
                        if (t == JsonToken.VALUE_NULL) {
                            // JSON null is treated the same as a missing key: absent after
                            // build().
                            builder.allowedContent = (null);
                        } else {
                            builder.allowedContent = mAllowedContentParser.parse(jp);
                        }
                        break;
                    case "allowedRatings":
                        if (t == JsonToken.VALUE_NULL) {
                            builder.allowedRatings = (null);
                        } else {
                            // If the list parser throws JsonContractException, the catch leaves
                            // allowedRatings at its earlier value, null on a first occurrence, so
                            // no partial list is stored.
                            builder.allowedRatings = mratingsListParser.parse(jp);
                        }
                        break;
                    default:
                        // Skips a nested object or array under an unknown key so that its inner
                        // keys are not mistaken for this object's own.
                        jp.skipChildren();
                    }
                } catch (final JsonContractException e) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
                    // Logging happens after recovery, and the loop then resumes with the next
                    // token at this object's level.
                    final ServiceTypesProxy ftsProxy = ServiceTypesProxy.getInstance();
                    ftsProxy.exception(e,
                        fieldName + " failed to parse when parsing BrowseRestrictions "
                        + "so we may drop this from the response (if field was required). Will try to continue parsing.");
                }

            }

            return builder.build();
        }

        @Override
        public BrowseRestrictions parse(final JsonNode jp)
               throws IOException, JsonContractException {
            ServiceTypesProxy ftsProxy = ServiceTypesProxy.getInstance();
            Object traceToken = ftsProxy.beginTrace("BrowseRestrictions:ParseTree");
            try {
                return parseInternal(jp);
            } finally {
                ftsProxy.endTrace(traceToken);
            }
        }

        private BrowseRestrictions parseInternal(final JsonNode root)
               throws IOException, JsonContractException {
            // The root must be a JSON object before its field names are walked.
            JsonParsingUtils.throwIfNotObject(root, "BrowseRestrictions" );

            final BrowseRestrictions.Builder builder = new BrowseRestrictions.Builder();

            final Iterator<String> it = root.fieldNames();
            while (it.hasNext()) {
                final String fieldName = it.next();
                // Each value is a complete node, so nothing has to be skipped when a key is
                // unknown or its value fails.
                final JsonNode jp = root.get(fieldName);

                try {
                    switch (fieldName) {
                    case "allowedContent":
                        if (jp.isNull()) {
                            builder.allowedContent = (null);
                        } else {
                            builder.allowedContent = mAllowedContentParser.parse(jp);
                        }
                        break;
                    case "allowedRatings":
                        if (jp.isNull()) {
                            builder.allowedRatings = (null);
                        } else {
                            builder.allowedRatings = mratingsListParser.parse(jp);
                        }
                        break;
                    // Unknown keys are ignored.
                    default:
                    }
                } catch (final JsonContractException e) {
                    // The failed field stays as it was in the builder and the iterator moves on.
                    final ServiceTypesProxy ftsProxy = ServiceTypesProxy.getInstance();
                    ftsProxy.exception(e,
                        fieldName + " failed to parse when parsing BrowseRestrictions "
                        + "so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            return builder.build();
        }
    }
}
