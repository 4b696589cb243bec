/*
 * Holds one graph component, a numeric value plus an optional text map, color string and image
 * map, and builds it from JSON. Parser reads either a streaming JsonParser or a JsonNode tree into
 * a Builder and calls build(), which wraps each nullable field in a Guava Optional. No field is
 * required: a missing, null or failed key leaves its Optional absent, or value at 0.0, and parsing
 * continues after the failure is logged. equals and hashCode cover all four fields.
 */
package com.amazon.atv.xrayv2;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.JacksonJsonParserBase;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.JsonParsingUtils;
import com.amazon.avod.util.json.JsonValidator;
import com.amazon.avod.util.json.MapParser;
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
import com.google.common.collect.ImmutableMap;

import java.io.IOException;
import java.util.Iterator;

/**
 * Immutable value; empty input such as {} still yields a component with three absent Optionals and
 * a value of 0.0.
 */
public class XRayGraphComponent {
    public final Optional<ImmutableMap<String, String>> textMap;
    public final double value;
    public final Optional<String> color;
    public final Optional<ImmutableMap<String, Image>> imageMap;

    /**
     * This should only be called from its Builder.
     */
    private XRayGraphComponent(final Builder builder) {
        // fromNullable turns a null builder field into Optional.absent(), so readers test
        // isPresent() instead of checking for null.
        this.textMap = Optional.fromNullable(builder.textMap);
        // A double default: when value was never set it arrives as 0.0, which cannot be told apart
        // from an explicit 0.
        this.value = builder.value;
        this.color = Optional.fromNullable(builder.color);
        this.imageMap = Optional.fromNullable(builder.imageMap);
    }

    /**
     * A plain holder with no checks, so build() accepts any mix of set and unset fields.
     */
    public static class Builder {
        public ImmutableMap<String, String> textMap;
        public double value;
        public String color;
        public ImmutableMap<String, Image> imageMap;

        /**
         * Default constructor for {@link Builder}.
         */
        public Builder() { }

        /**
         * Create a new instance of {@link XRayGraphComponent} from this Builder.
         */
        public XRayGraphComponent build() {
            return new XRayGraphComponent(this);
        }
    }

    public static class Parser extends JacksonJsonParserBase<XRayGraphComponent> {
        private final MapParser<String, String> mTextMapParser;
        private final MapParser<String, Image> mImageMapParser;
        private final SimpleParsers.StringParser mColorHexCodeParser;

        public Parser(final ObjectMapper objectMapper) {
            super(objectMapper);

            // Text maps pair string keys with string values, while image maps pair string keys
            // with values read by an Image.Parser that is created once here.
            this.mTextMapParser = MapParser.newParser(SimpleParsers.StringParser.INSTANCE, SimpleParsers.StringParser.INSTANCE);
            this.mImageMapParser = MapParser.newParser(SimpleParsers.StringParser.INSTANCE, new Image.Parser(objectMapper));
            // The color is read as a plain string, and its format is not checked.
            this.mColorHexCodeParser = SimpleParsers.StringParser.INSTANCE;
        }

        private XRayGraphComponent parseInternal(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            final Builder builder = new Builder();
            // The parser must start on START_OBJECT, and JsonValidator rejects anything else
            // before any field is read.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            final JsonStreamContext objectContext = parser.getParsingContext();

            while(true) {
                final JsonToken token = parser.nextToken();
                if (!JsonValidator.isInsideObject(token)) {
                    break;
                }

                if (token != JsonToken.FIELD_NAME) {
                    continue;
                }

                final String fieldName = parser.getCurrentName();
                // The value's first token is read before the switch, so the null check consumes
                // nothing and the child parser starts on the value itself.
                parser.nextToken();
                final JsonToken fieldToken = parser.getCurrentToken();

                try {
                    switch (fieldName) {
                        case "textMap": {
                            builder.textMap = (fieldToken == JsonToken.VALUE_NULL) ? null : mTextMapParser.parse(parser);
                            continue;
                        }
                        case "value": {
                            // value is a primitive double, so a null is a contract break. The
                            // catch below logs it, and value keeps its previous setting, which is
                            // 0.0 if none was set.
                            if (fieldToken == JsonToken.VALUE_NULL) {
                                throw new JsonContractException("primitive field value can't be null");
                            }
                            builder.value = SimpleParsers.parsePrimitiveDouble(parser);
                            continue;
                        }
                        case "color": {
                            builder.color = (fieldToken == JsonToken.VALUE_NULL) ? null : mColorHexCodeParser.parse(parser);
                            continue;
                        }
                        case "imageMap": {
                            // A null image map clears any earlier one, and for a repeated key the
                            // last occurrence wins.
                            builder.imageMap = (fieldToken == JsonToken.VALUE_NULL) ? null : mImageMapParser.parse(parser);
                            continue;
                        }
                        default: {
                            // Skips an unknown key together with its whole nested value, so the
                            // next token read is the following key.
                            parser.skipChildren();
                            continue;
                        }
                    }
                } catch (JsonContractException e) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                    // After logging, the loop carries on with the next key, so one bad field costs
                    // only that field and not the whole component.
                    ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing XRayGraphComponent so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }


            // No required-field checks are made, so whatever was read is built as it is, even from
            // an object with no known keys.
            return builder.build();
        }

        /**
         * Tree variant with the same cases; unknown keys are simply ignored because nothing needs
         * skipping.
         */
        private XRayGraphComponent parseInternal(final JsonNode node) throws IOException, JsonContractException {
            JsonParsingUtils.throwIfNotObject(node, "XRayGraphComponent");
            final Builder builder = new Builder();

            for(final Iterator<String> fieldNameIter = node.fieldNames(); fieldNameIter.hasNext();) {
                final String fieldName = fieldNameIter.next();
                final JsonNode fieldNode = node.get(fieldName);

                try {
                    switch (fieldName) {
                        case "textMap": {
                            builder.textMap = (fieldNode.isNull()) ? null : mTextMapParser.parse(fieldNode);
                            continue;
                        }
                        case "value": {
                            if (fieldNode.isNull()) {
                                throw new JsonContractException("primitive field value can't be null");
                            }
                            builder.value = SimpleParsers.parsePrimitiveDouble(fieldNode);
                            continue;
                        }
                        case "color": {
                            builder.color = (fieldNode.isNull()) ? null : mColorHexCodeParser.parse(fieldNode);
                            continue;
                        }
                        case "imageMap": {
                            builder.imageMap = (fieldNode.isNull()) ? null : mImageMapParser.parse(fieldNode);
                            continue;
                        }
                        default: {
                            continue;
                        }
                    }
                } catch (JsonContractException e) {
                    ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing XRayGraphComponent so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }


            return builder.build();
        }

        @Override
        public XRayGraphComponent parse(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // The trace is labelled apart from the tree path's ParseTree, and finally closes it
            // even when an exception is thrown.
            final Object handle = proxy.beginTrace("XRayGraphComponent:Parse");

            try {
                return this.parseInternal(parser);
            } finally {
                proxy.endTrace(handle);
            }
        }

        @Override
        public XRayGraphComponent parse(final JsonNode node) throws IOException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object handle = proxy.beginTrace("XRayGraphComponent:ParseTree");

            try {
                return this.parseInternal(node);
            } finally {
                proxy.endTrace(handle);
            }
        }
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        } else if (!(obj instanceof XRayGraphComponent)) {
            return false;
        }
        final XRayGraphComponent that = (XRayGraphComponent)obj;
        // Objects.equal boxes value into a Double, so Double.equals rules apply: NaN equals NaN,
        // while 0.0 and -0.0 are unequal.
        return Objects.equal(this.textMap, that.textMap) &&
                Objects.equal(this.value, that.value) &&
                Objects.equal(this.color, that.color) &&
                Objects.equal(this.imageMap, that.imageMap);
    }

    @Override
    public int hashCode() {
        // Boxing value the same way keeps hashCode consistent with equals, including for NaN and
        // -0.0.
        return Objects.hashCode(this.textMap, this.value, this.color, this.imageMap);
    }

    @Override
    public String toString() {
        // Optional fields print as their wrappers, for example Optional.absent() for a missing
        // color.
        return MoreObjects.toStringHelper(this)
                .add("textMap", this.textMap)
                .add("value", this.value)
                .add("color", this.color)
                .add("imageMap", this.imageMap)
                .toString();
    }
}
