/*
 * Holds one required maximum allowed Rating for default parental control settings and builds it
 * from JSON. The Parser hands the rating value to Rating.Parser, working from either a JsonNode
 * tree or a streaming JsonParser. A rating that fails to parse is reported and left null, and the
 * private constructor then refuses to build an instance without one. Other fields in the JSON
 * object are ignored or skipped.
 */
package com.amazon.atv.parentalcontrols;

import com.amazon.atv.catalog.ratings.Rating;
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
import com.google.common.base.Preconditions;

import java.io.IOException;
import java.util.Iterator;

import javax.annotation.Nonnull;

public class DefaultIntlParentalControlsSettings {
    public final Rating maxAllowedRating;

    private DefaultIntlParentalControlsSettings(@Nonnull final Builder builder) {
        // A null rating throws NullPointerException with this message, whether it was absent, JSON
        // null or failed to parse.
        this.maxAllowedRating = Preconditions.checkNotNull(builder.maxAllowedRating, "Unexpected null field: maxAllowedRating");
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof DefaultIntlParentalControlsSettings)) {
            return false;
        }
        final DefaultIntlParentalControlsSettings typed = (DefaultIntlParentalControlsSettings) obj;
        // Equality and hashCode depend only on the rating, so they rest on Rating's own equals and
        // hashCode.
        return Objects.equal(this.maxAllowedRating, typed.maxAllowedRating);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(maxAllowedRating);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
            .add("maxAllowedRating", maxAllowedRating)
            .toString();
    }

    /**
     * Callers may set maxAllowedRating directly; build() throws if it is still null.
     */
    public static class Builder {
        @Nonnull
        public Rating maxAllowedRating;

        public DefaultIntlParentalControlsSettings build() {
            return new DefaultIntlParentalControlsSettings(this);
        }
    }

    public static class Parser extends JacksonJsonParserBase<DefaultIntlParentalControlsSettings> {
        public Parser(ObjectMapper mapper) {
            super(mapper);
            // One Rating parser is created per settings parser and reused for every parse, with
            // the same mapper.
            mRatingParser = new Rating.Parser(mapper);
        }

        private final Rating.Parser mRatingParser;

        @Override
        public DefaultIntlParentalControlsSettings parse(@Nonnull JsonNode parser)
                throws IOException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // The finally block pairs this trace with endTrace even when the rating parser throws.
            final Object token = proxy.beginTrace("DefaultIntlParentalControlsSettings:ParseTree");
            try {
                return parseInternal(parser);
            } finally {
                proxy.endTrace(token);
            }
        }

        @Override
        public DefaultIntlParentalControlsSettings parse(@Nonnull JsonParser parser)
                throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object token = proxy.beginTrace("DefaultIntlParentalControlsSettings:Parse");
            try {
                return parseInternal(parser);
            } finally {
                proxy.endTrace(token);
            }
        }

        private DefaultIntlParentalControlsSettings parseInternal(JsonNode parser)
                throws IOException, JsonContractException {
            // Rejects a non-object node before any field is read.
            JsonParsingUtils.throwIfNotObject(parser, "DefaultIntlParentalControlsSettings");
            final Builder builder = new Builder();
            final Iterator<String> elementNameIterator = (parser).fieldNames();
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            while (elementNameIterator.hasNext()) {
                final String elementName = elementNameIterator.next();
                final JsonNode elementValue = (parser).get(elementName);
                try {
                    // Only maxAllowedRating is read; every other name matches no case and is
                    // ignored.
                    switch(elementName) {
                        case "maxAllowedRating":
                            // An explicit null skips Rating.Parser and leaves the field null for
                            // the check after the loop.
                            builder.maxAllowedRating = elementValue.isNull() ? null : mRatingParser.parse(elementValue);
                            break;
                    }
                } catch (final JsonContractException e) {
                    // The failure is reported and the loop continues, so an object with a bad
                    // rating still reaches the required check below instead of stopping here.
                    proxy.exception(e, elementName + " failed to parse when parsing DefaultIntlParentalControlsSettings so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            // Example: {"maxAllowedRating": null} leaves the builder's rating null; the
            // constructor behind build() then throws NullPointerException unless this check stops
            // it first.
            JsonParsingUtils.checkNotNull(builder.maxAllowedRating, this, "maxAllowedRating");

            return builder.build();
        }

        private DefaultIntlParentalControlsSettings parseInternal(JsonParser parser)
                throws IOException, JsonParseException, JsonContractException {
            final Builder builder = new Builder();
            // The streaming path requires the current token to be START_OBJECT; objectContext
            // records this object's level for recovery.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            final JsonStreamContext objectContext = parser.getParsingContext();
            while (JsonValidator.isInsideObject(parser.nextToken())) {
                if (parser.getCurrentToken() != JsonToken.FIELD_NAME) {
                    continue;
                }

                final String elementName = parser.getCurrentName();

                // Advances from the name to the value, so Rating.Parser starts on the value's
                // first token.
                parser.nextToken();

                final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
                final JsonToken token = parser.getCurrentToken();
                try {
                    switch (elementName) {
                        case "maxAllowedRating":
                            builder.maxAllowedRating = token == JsonToken.VALUE_NULL ? null : mRatingParser.parse(parser);
                            break;
                        default:
                            // Skips any other field's value whole; for {"maxAllowedRating": {...},
                            // "extra": [1, 2]} the array is passed over and the next step reaches
                            // the end of the object.
                            parser.skipChildren();
                    }
                } catch (final JsonContractException e) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                    proxy.exception(e, elementName + " failed to parse when parsing DefaultIntlParentalControlsSettings so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            JsonParsingUtils.checkNotNull(builder.maxAllowedRating, this, "maxAllowedRating");

            return builder.build();
        }
    }
}
