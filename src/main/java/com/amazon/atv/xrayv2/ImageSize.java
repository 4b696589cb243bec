/*
 * Holds an image size made of a unit and x and y integers, and builds it from JSON either by
 * streaming tokens or from an already parsed tree. Both Parser paths fill a mutable Builder key by
 * key. A value that fails to parse is logged and skipped. All three fields are then checked before
 * build passes the Builder to the private constructor. The public parse methods only wrap the
 * private parseInternal methods in a trace scope that is always ended, even when parsing throws.
 */
package com.amazon.atv.xrayv2;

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
import com.google.common.base.Preconditions;

import java.io.IOException;
import java.util.Iterator;

import javax.annotation.Nonnull;

/**
 * Immutable value type: all three fields are final and non-null once constructed, and equals and
 * hashCode compare unit, x and y together.
 */
public class ImageSize {

    @Nonnull
    public final ImageSizeUnit unit;
    @Nonnull
    public final Integer x;
    @Nonnull
    public final Integer y;

    /**
     * Only Builder.build reaches this constructor. If any Builder field is still null,
     * Preconditions.checkNotNull throws NullPointerException naming that field, so no partial
     * ImageSize is ever created.
     */
    private ImageSize(final Builder builder) {
        this.unit = Preconditions.checkNotNull(builder.unit, "Unexpected null field: unit");
        this.x = Preconditions.checkNotNull(builder.x, "Unexpected null field: x");
        this.y = Preconditions.checkNotNull(builder.y, "Unexpected null field: y");
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ImageSize)) {
            return false;
        }
        final ImageSize other = (ImageSize) obj;
        return Objects.equal(this.unit, other.unit) && Objects.equal(this.x, other.x)
                && Objects.equal(this.y, other.y);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(this.unit, this.x, this.y);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this).add("unit", this.unit).add("x", this.x).add("y", this.y).toString();
    }

    /**
     * The child parsers are created once in the constructor and reused by every parse call on this
     * instance.
     */
    public static class Parser extends JacksonJsonParserBase<ImageSize> {

        private final EnumParser<ImageSizeUnit> mImageSizeUnitParser;
        private final SimpleParsers.IntegerParser mNullableIntegerParser;

        public Parser(@Nonnull final ObjectMapper objectMapper) {
            super(objectMapper);
            this.mImageSizeUnitParser = EnumParser.newParser(ImageSizeUnit.class);
            this.mNullableIntegerParser = SimpleParsers.IntegerParser.INSTANCE;
        }

        private ImageSize parseInternal(@Nonnull final JsonParser parser) throws IOException, JsonParseException,
                JsonContractException {
            final Builder builder = new Builder();
            // Precondition: the caller must leave the parser on this object's START_OBJECT token,
            // and the loop below then walks the object's members.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            // Captured before the first nextToken, while the parser still reports this object's
            // own level; any token inside a nested value reports a different context.
            final JsonStreamContext objectContext = parser.getParsingContext();
            while (JsonValidator.isInsideObject(parser.nextToken())) {
                // Only a FIELD_NAME token starts a member; any other token seen here is stepped
                // over.
                if (parser.getCurrentToken() != JsonToken.FIELD_NAME) {
                    continue;
                }
                final String fieldName = parser.getCurrentName();
                // Moves from the key to its value, so the null test and the child parser both see
                // the value's first token.
                parser.nextToken();
                final JsonToken fieldValue = parser.getCurrentToken();
                try {
                    switch (fieldName) {
                        case "unit":
                            // An explicit JSON null leaves the field null, so it fails the
                            // required check after the loop exactly as an absent key does.
                            builder.unit =
                                    fieldValue == JsonToken.VALUE_NULL ? null : this.mImageSizeUnitParser
                                            .parse(parser);
                            break;
                        case "x":
                            builder.x =
                                    fieldValue == JsonToken.VALUE_NULL ? null : this.mNullableIntegerParser
                                            .parse(parser);
                            break;
                        case "y":
                            builder.y =
                                    fieldValue == JsonToken.VALUE_NULL ? null : this.mNullableIntegerParser
                                            .parse(parser);
                            break;
                        default:
                            // Unknown keys are skipped. skipChildren jumps past a whole nested
                            // object or array and does nothing for a scalar, so {"extra":{"a":1}}
                            // is passed over and the next nextToken lands on the following key.
                            parser.skipChildren();
                            break;
                    }
                } catch (JsonContractException ex) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                    // The failure is only reported. The field keeps whatever the Builder already
                    // held, which is null unless an earlier duplicate key set it.
                    ServiceTypesProxy.getInstance().exception(
                            ex,
                            fieldName
                                    + " failed to parse when parsing ImageSize so we may drop this from "
                                    +
                                    "the response (if field was required). Will try to continue parsing.");
                }
            }
            // These checks run only after the whole object is read, so key order does not matter.
            // A field that was absent, null or failed to parse is still null here and is reported
            // under its name before build's own NullPointerException can be reached.
            JsonParsingUtils.checkNotNull(builder.unit, this, "unit");
            JsonParsingUtils.checkNotNull(builder.x, this, "x");
            JsonParsingUtils.checkNotNull(builder.y, this, "y");
            return builder.build();
        }

        /**
         * Tree variant of the same mapping. The whole object is already in memory, so a failure
         * leaves no token position to recover.
         */
        private ImageSize parseInternal(@Nonnull final JsonNode node) throws IOException, JsonContractException {
            JsonParsingUtils.throwIfNotObject(node, "ImageSize");
            final Builder builder = new Builder();
            final Iterator<String> fieldNames = node.fieldNames();
            while (fieldNames.hasNext()) {
                final String fieldName = fieldNames.next();
                final JsonNode fieldValue = node.get(fieldName);
                try {
                    // There is no default case: keys other than unit, x and y are simply ignored
                    // while the field names are iterated.
                    switch (fieldName) {
                        case "unit":
                            builder.unit =
                                    fieldValue.isNull() ? null : this.mImageSizeUnitParser.parse(fieldValue);
                            break;
                        case "x":
                            builder.x =
                                    fieldValue.isNull() ? null : this.mNullableIntegerParser.parse(fieldValue);
                            break;
                        case "y":
                            builder.y =
                                    fieldValue.isNull() ? null : this.mNullableIntegerParser.parse(fieldValue);
                            break;
                    }
                } catch (JsonContractException ex) {
                    ServiceTypesProxy.getInstance().exception(
                            ex,
                            fieldName
                                    + " failed to parse when parsing ImageSize so we may drop this from "
                                    +
                                    "the response (if field was required). Will try to continue parsing.");
                }
            }
            // Uses the same required checks as the streaming path; a tree holding unit and x but
            // no y fails here on y.
            JsonParsingUtils.checkNotNull(builder.unit, this, "unit");
            JsonParsingUtils.checkNotNull(builder.x, this, "x");
            JsonParsingUtils.checkNotNull(builder.y, this, "y");
            return builder.build();
        }

        @Override
        public ImageSize parse(@Nonnull final JsonParser parser) throws IOException, JsonParseException,
                JsonContractException {
            final ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
            // The trace scope is ended in finally, so it is closed even when parseInternal throws
            // a JsonContractException or an IOException.
            final Object scope = serviceTypesProxy.beginTrace("ImageSize:Parse");
            try {
                return this.parseInternal(parser);
            } finally {
                serviceTypesProxy.endTrace(scope);
            }
        }

        @Override
        public ImageSize parse(final JsonNode node) throws IOException, JsonContractException {
            final ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
            final Object scope = serviceTypesProxy.beginTrace("ImageSize:ParseTree");
            try {
                return this.parseInternal(node);
            } finally {
                serviceTypesProxy.endTrace(scope);
            }
        }
    }

    /**
     * Mutable, unchecked holder filled by Parser; nothing is validated until build.
     */
    public static class Builder {

        public ImageSizeUnit unit;
        public Integer x;
        public Integer y;

        public ImageSize build() {
            return new ImageSize(this);
        }
    }
}
