/*
 * Holds a numeric value together with an optional color string and optional text and image maps
 * keyed by string, and parses it from JSON. The Parser reads a streaming JsonParser or a JsonNode
 * tree into a mutable Builder, logging and skipping any field that breaks the contract. build then
 * wraps each nullable Builder field in a Guava Optional. Nothing is checked after the loop, so an
 * empty JSON object yields a component with every Optional absent and value 0.0.
 */
package com.amazon.avod.xray;

import com.amazon.atv.discovery.Image;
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
 * Every field is final, and the three Optionals are never null, because absence is represented as
 * Optional.absent.
 */
public class XRayGraphComponent {

    public final Optional<ImmutableMap<String, String>> textMap;
    public final Optional<String> color;
    public final Optional<ImmutableMap<String, Image>> imageMap;
    /**
     * A missing value field leaves 0.0, the Builder default, so a component without a value looks
     * the same as one with an explicit 0.
     */
    public final double value;

    /**
     * Optional.fromNullable turns a null Builder field into Optional.absent, so a JSON null and a
     * missing key end up the same.
     */
    private XRayGraphComponent(final Builder builder) {
        this.textMap = Optional.fromNullable(builder.textMap);
        this.color = Optional.fromNullable(builder.color);
        this.imageMap = Optional.fromNullable(builder.imageMap);
        this.value = builder.value;
    }

    /**
     * Objects.equal boxes value to Double, so the comparison follows Double.equals: two NaN values
     * count as equal and 0.0 differs from -0.0, unlike with the == operator.
     */
    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof XRayGraphComponent)) {
            return false;
        }
        XRayGraphComponent that = (XRayGraphComponent) obj;
        return Objects.equal(this.textMap, that.textMap)
            && Objects.equal(this.color, that.color)
            && Objects.equal(this.imageMap, that.imageMap)
            && Objects.equal(this.value, that.value);
    }

    @Override
    public int hashCode() {
        // The boxed value hashes through Double.hashCode, which agrees with the Double.equals rule
        // used in equals.
        return Objects.hashCode(this.textMap, this.color, this.imageMap, this.value);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
            .add("textMap", this.textMap)
            .add("color", this.color)
            .add("imageMap", this.imageMap)
            .add("value", this.value)
            .toString();
    }

    /**
     * Each map parser is built from a key parser and a value parser: text maps use strings for
     * both, and image maps pair string keys with Image values.
     */
    public static class Parser extends JacksonJsonParserBase<XRayGraphComponent> {
        private final MapParser<String, String> mTextMapParser;
        private final MapParser<String, Image> mImageMapParser;
        private final SimpleParsers.StringParser mColorHexCodeParser;

        public Parser(final ObjectMapper objectMapper) {
            super(objectMapper);
            mTextMapParser = MapParser.newParser(SimpleParsers.StringParser.INSTANCE, SimpleParsers.StringParser.INSTANCE);
            mImageMapParser = MapParser.newParser(SimpleParsers.StringParser.INSTANCE, new Image.Parser(objectMapper));
            mColorHexCodeParser = SimpleParsers.StringParser.INSTANCE;
        }

        private XRayGraphComponent parseInternal(final JsonParser parser)
            throws IOException, JsonParseException, JsonContractException {
            final XRayGraphComponent.Builder builder = new XRayGraphComponent.Builder();

            // Precondition: the current token must be this component's START_OBJECT; the saved
            // context lets the catch block climb back to this level after a nested map parse fails
            // partway through.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            final JsonStreamContext objectContext = parser.getParsingContext();
            while (JsonValidator.isInsideObject(parser.nextToken())) {
                final JsonToken currentToken = parser.getCurrentToken();


                if (currentToken != JsonToken.FIELD_NAME) {
                    continue;
                }

                final String fieldName = parser.getCurrentName();

                parser.nextToken(); // Skip the FIELD_NAME
                final JsonToken currentValue = parser.getCurrentToken();

                try {
                    switch (fieldName) {
                        case "textMap":
                            // A JSON null leaves the map unset, and it becomes Optional.absent
                            // when built.
                            builder.textMap = currentValue == JsonToken.VALUE_NULL ? null : mTextMapParser.parse(parser);
                            break;
                        case "imageMap":
                            builder.imageMap = currentValue == JsonToken.VALUE_NULL ? null : mImageMapParser.parse(parser);
                            break;
                        case "color":
                            builder.color = currentValue == JsonToken.VALUE_NULL ? null : mColorHexCodeParser.parse(parser);
                            break;
                        case "value":
                            // A null cannot be stored in a primitive double, so it becomes a
                            // logged contract error. The parser is still on VALUE_NULL at this
                            // level, so the catch block's skip loop does nothing and value keeps
                            // its earlier setting or 0.0.
                            if (currentValue == JsonToken.VALUE_NULL) {
                                throw new JsonContractException("primitive field value can't be null");
                            }
                            builder.value = SimpleParsers.parsePrimitiveDouble(parser);
                            break;
                        default:
                            // Unknown keys are passed over; skipChildren moves past a nested
                            // object or array so the next field name is read at this level.
                            parser.skipChildren();
                            break;
                    }
                } catch (JsonContractException e) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                    // Logging instead of rethrowing lets the rest of the object parse, and since
                    // no field is required, the result is still built.
                    ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing XRayGraphComponent so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            // There are no required-field checks, so whatever was read, even nothing at all, is
            // built.
            return builder.build();
        }

        /**
         * Tree version of the same mapping: a non-object node is rejected before any field is
         * read, and the catch block needs no stream recovery because nothing is consumed from a
         * stream.
         */
        private XRayGraphComponent parseInternal(final JsonNode node)
            throws IOException, JsonContractException {
            JsonParsingUtils.throwIfNotObject(node, "XRayGraphComponent");

            final XRayGraphComponent.Builder builder = new XRayGraphComponent.Builder();

            final Iterator<String> fields = node.fieldNames();
            while (fields.hasNext()) {
                final String fieldName = fields.next();
                final JsonNode currentNode = node.get(fieldName);

                try {
                    switch (fieldName) {
                        case "textMap":
                            builder.textMap = currentNode.isNull() ? null : mTextMapParser.parse(currentNode);
                            break;
                        case "imageMap":
                            builder.imageMap = currentNode.isNull() ? null : mImageMapParser.parse(currentNode);
                            break;
                        case "color":
                            builder.color = currentNode.isNull() ? null : mColorHexCodeParser.parse(currentNode);
                            break;
                        case "value":
                            if (currentNode.isNull()) {
                                throw new JsonContractException("primitive field value can't be null");
                            }
                            builder.value = SimpleParsers.parsePrimitiveDouble(currentNode);
                            break;
                        default:
                            break;
                    }
                } catch (JsonContractException e) {
                    ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing XRayGraphComponent so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            return builder.build();
        }

        /**
         * Traces the streaming parse; endTrace sits in finally, so the trace closes whether
         * parsing returns or throws.
         */
        @Override
        public XRayGraphComponent parse(final JsonParser parser)
            throws IOException, JsonParseException, JsonContractException {
            ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            Object token = proxy.beginTrace("XRayGraphComponent:Parse");
            try {
                return parseInternal(parser);
            } finally {
                proxy.endTrace(token);
            }
        }

        /**
         * Traces the same way, with a separate label for tree parsing.
         */
        @Override
        public XRayGraphComponent parse(final JsonNode node)
            throws IOException, JsonContractException {
            ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            Object token = proxy.beginTrace("XRayGraphComponent:ParseTree");
            try {
                return parseInternal(node);
            } finally {
                proxy.endTrace(token);
            }
        }
    }

    /**
     * Mutable holder filled by the Parser; fields left untouched stay null (or 0.0 for value) and
     * become absent Optionals or 0.0 on build.
     */
    public static class Builder {
        public ImmutableMap<String, String> textMap;
        public String color;
        public ImmutableMap<String, Image> imageMap;
        public double value;

        public XRayGraphComponent build() {
            return new XRayGraphComponent(this);
        }
    }
}
