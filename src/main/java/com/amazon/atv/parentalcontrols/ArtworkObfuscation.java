/*
 * Immutable value holding an optional rating badge, two boolean flags, an optional list of string
 * tags and an optional URL string, plus a parser that builds it from JSON. Parsing fills the
 * mutable public Builder field by field, and build() passes it to the private constructor, which
 * turns each null reference into an absent Optional. The parser accepts either a streaming
 * JsonParser or an already-built JsonNode tree. Each entry point opens a trace, applies the same
 * per-field rules and returns through the same builder. A field whose value fails to parse is
 * logged and skipped, so the result can be partial rather than the whole parse failing.
 */
package com.amazon.atv.parentalcontrols;

import com.amazon.atv.catalog.ratings.Rating;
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

public class ArtworkObfuscation {
    /**
     * Mutable holder that both parsers fill; a null reference means the field was absent or JSON
     * null, and the two booleans stay false unless a value is parsed.
     */
    public static class Builder {

        public Rating certificateBadgeRating;

        public boolean hideArtwork;

        public boolean applyLock;

        public ImmutableList<String> tags;

        public String url;

        /**
         * Each call makes a new instance from the builder's current field values, so the builder
         * can be changed and built again.
         */
        public ArtworkObfuscation build() {
            return new ArtworkObfuscation(this);
        }
    }

    public final Optional<Rating> certificateBadgeRating;

    public final boolean hideArtwork;

    public final boolean applyLock;

    public final Optional<ImmutableList<String>> tags;

    public final Optional<String> url;

    /**
     * The only way to create an instance; fromNullable makes every reference field absent rather
     * than null, so callers test isPresent() instead of checking for null.
     */
    private ArtworkObfuscation(Builder builder) {
        this.certificateBadgeRating = Optional.fromNullable(builder.certificateBadgeRating);
        this.hideArtwork = builder.hideArtwork;
        this.applyLock = builder.applyLock;
        this.tags = Optional.fromNullable(builder.tags);
        this.url = Optional.fromNullable(builder.url);
    }


    /**
     * Compares all five fields by value: Optionals are equal when both are absent or hold equal
     * values, and the booleans are compared after autoboxing.
     */
    public boolean equals(final Object other) {
        if(other == this)
        {
            return true;
        }
        if (!(other instanceof ArtworkObfuscation)) {
            return false;
        }

        ArtworkObfuscation that = (ArtworkObfuscation)other;

        return Objects.equal(this.certificateBadgeRating, that.certificateBadgeRating)
            && Objects.equal(this.hideArtwork, that.hideArtwork)
            && Objects.equal(this.applyLock, that.applyLock)
            && Objects.equal(this.tags, that.tags)
            && Objects.equal(this.url, that.url)
         ;
    }

    /**
     * Hashes the same five fields that equals compares, so equal instances give equal hash codes.
     */
    public int hashCode() {
        return Objects.hashCode(this.certificateBadgeRating,
            this.hideArtwork,
            this.applyLock,
            this.tags,
            this.url
         );
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
        .add("certificateBadgeRating", this.certificateBadgeRating)
        .add("hideArtwork", this.hideArtwork)
        .add("applyLock", this.applyLock)
        .add("tags", this.tags)
        .add("url", this.url)
        .toString();
    }

    /**
     * Builds its sub-parsers once in the constructor and reuses them for every object it parses;
     * the URL and tag elements share the single StringParser.INSTANCE.
     */
    public static class Parser extends JacksonJsonParserBase<ArtworkObfuscation> {
        private final Rating.Parser mRatingParser;
        private final ListParser<String> mStringListParser;
        private final SimpleParsers.StringParser murlParser;

        public Parser(final ObjectMapper mapper) {
            super(mapper);

            mRatingParser = new Rating.Parser(mapper);
            mStringListParser = ListParser.newParser(SimpleParsers.StringParser.INSTANCE);
            murlParser = SimpleParsers.StringParser.INSTANCE;
        }

        @Override
        public ArtworkObfuscation parse(final JsonParser jp)
               throws IOException, JsonParseException, JsonContractException {
            // The trace ends in the finally block, so it is closed even when parseInternal throws.
            ServiceTypesProxy ftsProxy = ServiceTypesProxy.getInstance();
            Object traceToken = ftsProxy.beginTrace("ArtworkObfuscation:Parse");
            try {
                return parseInternal(jp);
            } finally {
                ftsProxy.endTrace(traceToken);
            }
        }

        private ArtworkObfuscation parseInternal(final JsonParser jp)
               throws IOException, JsonParseException, JsonContractException {
            final ArtworkObfuscation.Builder builder = new ArtworkObfuscation.Builder();

            JsonToken token;
            // Precondition: the parser must sit on this object's START_OBJECT token; its context
            // is saved so that recovery in the catch below can get back to this level.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, jp.getCurrentToken(), jp);
            final JsonStreamContext objectContext = jp.getParsingContext();
            for (token = jp.nextToken(); JsonValidator.isInsideObject(token); token = jp.nextToken()) {
                if (token != JsonToken.FIELD_NAME) {
                    continue;
                }

                final String fieldName = jp.getCurrentName();
                // Moves from the field name to the first token of its value; the VALUE_NULL checks
                // below look at that token before any sub-parser is called.
                jp.nextToken();
                final JsonToken t = jp.getCurrentToken();

                try {
                    switch (fieldName) {
                    case "certificateBadgeRating":
                        // An explicit JSON null and a missing key both end up as an absent
                        // Optional after build().
                        if (t == JsonToken.VALUE_NULL) {
                            builder.certificateBadgeRating = (null);
                        } else {
                            builder.certificateBadgeRating = mRatingParser.parse(jp);
                        }
                        break;
                    case "hideArtwork":
                        // A null flag is rejected inside the try, so the catch logs it and the
                        // flag keeps its earlier value, false if none; e.g.
                        // {"hideArtwork":null,"applyLock":true} gives hideArtwork false, applyLock
                        // true and one logged exception.
                        if (t == JsonToken.VALUE_NULL) {
                            throw new JsonContractException("primitive field hideArtwork can't be null");
                        } else {
                            builder.hideArtwork = SimpleParsers.parsePrimitiveBoolean(jp);
                        }
                        break;
                    case "applyLock":
                        if (t == JsonToken.VALUE_NULL) {
                            throw new JsonContractException("primitive field applyLock can't be null");
                        } else {
                            builder.applyLock = SimpleParsers.parsePrimitiveBoolean(jp);
                        }
                        break;
                    case "tags":
                        if (t == JsonToken.VALUE_NULL) {
                            builder.tags = (null);
                        } else {
                            // If a key appears twice, the later value overwrites the earlier one
                            // in the builder.
                            builder.tags = mStringListParser.parse(jp);
                        }
                        break;
                    case "url":
                        if (t == JsonToken.VALUE_NULL) {
                            builder.url = (null);
                        } else {
                            builder.url = murlParser.parse(jp);
                        }
                        break;
                    default:
                        // For an unknown key whose value is an object or array, skipChildren moves
                        // to its matching end token so its inner FIELD_NAME tokens are not read as
                        // this object's fields; for a scalar value Jackson's skipChildren does
                        // nothing.
                        jp.skipChildren();
                    }
                } catch (final JsonContractException e) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
                    // After logging, the loop goes on with the next field and the failed field
                    // keeps whatever the builder already held.
                    final ServiceTypesProxy ftsProxy = ServiceTypesProxy.getInstance();
                    ftsProxy.exception(e,
                        fieldName + " failed to parse when parsing ArtworkObfuscation "
                        + "so we may drop this from the response (if field was required). Will try to continue parsing.");
                }

            }

            return builder.build();
        }

        @Override
        public ArtworkObfuscation parse(final JsonNode jp)
               throws IOException, JsonContractException {
            ServiceTypesProxy ftsProxy = ServiceTypesProxy.getInstance();
            Object traceToken = ftsProxy.beginTrace("ArtworkObfuscation:ParseTree");
            try {
                return parseInternal(jp);
            } finally {
                ftsProxy.endTrace(traceToken);
            }
        }

        private ArtworkObfuscation parseInternal(final JsonNode root)
               throws IOException, JsonContractException {
            // Tree form of the same rules; the root must be a JSON object before any field is
            // read.
            JsonParsingUtils.throwIfNotObject(root, "ArtworkObfuscation" );

            final ArtworkObfuscation.Builder builder = new ArtworkObfuscation.Builder();

            final Iterator<String> it = root.fieldNames();
            while (it.hasNext()) {
                final String fieldName = it.next();
                // The tree already holds each value whole, so unlike the streaming form neither
                // the default case nor the catch has to skip tokens.
                final JsonNode jp = root.get(fieldName);

                try {
                    switch (fieldName) {
                    case "certificateBadgeRating":
                        if (jp.isNull()) {
                            builder.certificateBadgeRating = (null);
                        } else {
                            builder.certificateBadgeRating = mRatingParser.parse(jp);
                        }
                        break;
                    case "hideArtwork":
                        if (jp.isNull()) {
                            // Same rule as the streaming form: a null flag is logged and the flag
                            // keeps its default false.
                            throw new JsonContractException("primitive field hideArtwork can't be null");
                        } else {
                            builder.hideArtwork = SimpleParsers.parsePrimitiveBoolean(jp);
                        }
                        break;
                    case "applyLock":
                        if (jp.isNull()) {
                            throw new JsonContractException("primitive field applyLock can't be null");
                        } else {
                            builder.applyLock = SimpleParsers.parsePrimitiveBoolean(jp);
                        }
                        break;
                    case "tags":
                        if (jp.isNull()) {
                            builder.tags = (null);
                        } else {
                            builder.tags = mStringListParser.parse(jp);
                        }
                        break;
                    case "url":
                        if (jp.isNull()) {
                            builder.url = (null);
                        } else {
                            builder.url = murlParser.parse(jp);
                        }
                        break;
                    // Unknown keys are ignored.
                    default:
                    }
                } catch (final JsonContractException e) {
                    // Logs the failure and moves on to the next field name from the iterator.
                    final ServiceTypesProxy ftsProxy = ServiceTypesProxy.getInstance();
                    ftsProxy.exception(e,
                        fieldName + " failed to parse when parsing ArtworkObfuscation "
                        + "so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            return builder.build();
        }
    }
}
