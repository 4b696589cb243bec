/*
 * Holds an image size, made of two integers x and y plus a unit, and reads it from JSON. Parser
 * fills a Builder from either a streaming JsonParser or a JsonNode tree and logs and skips any
 * field whose value breaks the contract. It then checks that x, y and unit are all set before
 * calling build, whose private constructor rejects any null with NullPointerException. ImageLink's
 * parser uses it for its imageSize field.
 */
package com.amazon.atv.discovery;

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

public class ImageSize {
    /**
     * A boxed Integer, but never null once built, because the constructor requires x, y and unit.
     */
    public final Integer x;

    public final Integer y;

    public final ImageSizeUnit unit;

    /**
     * Private, so build is the only way to make an instance. Preconditions.checkNotNull throws
     * NullPointerException with its message for the first null among x, y and unit, in that order.
     */
    private ImageSize(Builder builder) {
        this.x = Preconditions.checkNotNull(builder.x, "Unexpected null field: x");
        this.y = Preconditions.checkNotNull(builder.y, "Unexpected null field: y");
        this.unit = Preconditions.checkNotNull(builder.unit, "Unexpected null field: unit");
    }

    /**
     * Compares all three fields with Objects.equal, so the Integer values compare by value rather
     * than by reference; no superclass fields are involved.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if ((o instanceof ImageSize) == false) {
            return false;
        }
        ImageSize other = (ImageSize) o;
        if (Objects.equal(this.x, other.x) == false) {
            return false;
        }
        if (Objects.equal(this.y, other.y) == false) {
            return false;
        }
        if (Objects.equal(this.unit, other.unit) == false) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Uses the same three fields as equals, so equal sizes hash alike.
        return Objects.hashCode(this.x, this.y, this.unit);
    }

    @Override
    public String toString() {
        MoreObjects.ToStringHelper helper = MoreObjects.toStringHelper(this);
        helper.add("x", this.x);
        helper.add("y", this.y);
        helper.add("unit", this.unit);
        return helper.toString();
    }

    /**
     * The public mutable fields start null, and any of them left null makes build throw.
     */
    public static class Builder {
        public Integer x;

        public Integer y;

        public ImageSizeUnit unit;

        public Builder() {
        }

        public ImageSize build() {
            return new ImageSize(this);
        }
    }

    /**
     * Holds no state apart from its two nested parsers, which are set once in the constructor.
     */
    public static class Parser extends JacksonJsonParserBase<ImageSize> {
        private final EnumParser<ImageSizeUnit> mImageSizeUnitParser;

        /**
         * Turns a JSON value into a boxed Integer; JSON nulls are intercepted before they reach
         * it.
         */
        private final SimpleParsers.IntegerParser mNullableIntegerParser;

        public Parser(ObjectMapper objectMapper) {
            super(objectMapper);
            this.mImageSizeUnitParser = EnumParser.newParser(ImageSizeUnit.class);
            this.mNullableIntegerParser = SimpleParsers.IntegerParser.INSTANCE;
        }

        /**
         * Expects the parser on the START_OBJECT of the size. Example: an object with "x": 16,
         * "y": 9, a unit and "extra": [1, 2] sets x to 16 and y to 9, sets unit through the enum
         * parser, and skips the whole extra array with skipChildren.
         */
        private ImageSize parseInternal(JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            Builder builder = new Builder();
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            // Captured while the parser is on START_OBJECT, so it is the context that holds x, y
            // and unit.
            final JsonStreamContext objectContext = parser.getParsingContext();
            while (JsonValidator.isInsideObject(parser.nextToken())) {
                final JsonToken currentToken = parser.getCurrentToken();
                if (currentToken == JsonToken.FIELD_NAME) {
                    final String fieldName = parser.getCurrentName();
                    parser.nextToken();
                    final JsonToken valueToken = parser.getCurrentToken();
                    try {
                        switch (fieldName) {
                            case "x":
                                // A JSON null stores null here rather than failing; the
                                // required-field check after the loop then catches it, so "x":
                                // null fails just as a missing x would.
                                builder.x = (valueToken == JsonToken.VALUE_NULL) ? null : this.mNullableIntegerParser.parse(parser);
                                break;
                            case "y":
                                builder.y = (valueToken == JsonToken.VALUE_NULL) ? null : this.mNullableIntegerParser.parse(parser);
                                break;
                            case "unit":
                                builder.unit = (valueToken == JsonToken.VALUE_NULL) ? null : this.mImageSizeUnitParser.parse(parser);
                                break;
                            default:
                                // skip field
                                parser.skipChildren();
                        }
                    }
                    catch (JsonContractException e1) {
                        // Skips what is left of the failed value, so the loop resumes at this object's own level.
                        while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                        // Only JsonContractException is recovered from. A field that fails stays
                        // null, and since all three fields are required, the checks after the loop
                        // then fail on it.
                        ServiceTypesProxy.getInstance().exception(e1, fieldName + " failed to parse when parsing ImageSize so we may drop this from the response (if field was required). Will try to continue parsing.");
                    }
                }
            }
            // These checks run before build, so a missing field is reported through
            // JsonParsingUtils with this parser and the field name rather than only as the
            // constructor's NullPointerException.
            JsonParsingUtils.checkNotNull(builder.x, this, "x");
            JsonParsingUtils.checkNotNull(builder.y, this, "y");
            JsonParsingUtils.checkNotNull(builder.unit, this, "unit");
            return builder.build();
        }

        /**
         * Tree form: fields arrive as ready-made nodes, so there is no token skipping, and names
         * other than x, y and unit match no case and are ignored.
         */
        private ImageSize parseInternal(JsonNode parser) throws IOException, JsonContractException {
            JsonParsingUtils.throwIfNotObject(parser, "ImageSize");
            Builder builder = new Builder();
            for (final Iterator<String> it = parser.fieldNames(); it.hasNext();) {
                final String fieldName = it.next();
                final JsonNode fieldNode = parser.get(fieldName);
                try {
                    switch (fieldName) {
                        case "x":
                            builder.x = fieldNode.isNull() ? null : this.mNullableIntegerParser.parse(fieldNode);
                            break;
                        case "y":
                            builder.y = fieldNode.isNull() ? null : this.mNullableIntegerParser.parse(fieldNode);
                            break;
                        case "unit":
                            builder.unit = fieldNode.isNull() ? null : this.mImageSizeUnitParser.parse(fieldNode);
                            break;
                    }
                }
                catch (JsonContractException e1) {
                    // Logs the failure and moves on to the next name; the field stays as it was.
                    ServiceTypesProxy.getInstance().exception(e1, fieldName + " failed to parse when parsing ImageSize so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            JsonParsingUtils.checkNotNull(builder.x, this, "x");
            JsonParsingUtils.checkNotNull(builder.y, this, "y");
            JsonParsingUtils.checkNotNull(builder.unit, this, "unit");
            return builder.build();
        }

        /**
         * Wraps parseInternal in an ImageSize:Parse trace that the finally closes even when
         * parsing throws.
         */
        @Override
        public ImageSize parse(JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            Object trace = proxy.beginTrace("ImageSize:Parse");
            try {
                return parseInternal(parser);
            }
            finally {
                proxy.endTrace(trace);
            }
        }

        /**
         * Tree counterpart, traced under ImageSize:ParseTree.
         */
        @Override
        public ImageSize parse(JsonNode parser) throws IOException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            Object trace = proxy.beginTrace("ImageSize:ParseTree");
            try {
                return parseInternal(parser);
            }
            finally {
                proxy.endTrace(trace);
            }
        }
    }
}
