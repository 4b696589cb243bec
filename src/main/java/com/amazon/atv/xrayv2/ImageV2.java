/*
 * Holds one image entry: its rendering configuration, a version number, the image itself and an
 * optional image format. Instances are built through a mutable Builder, and the nested Parser
 * fills that Builder from JSON. The Parser reads JSON either from a streaming Jackson parser or
 * from a JsonNode tree. In both cases it walks the object's fields, hands each nested value to a
 * child parser, and stores the result in the Builder. A field that fails with
 * JsonContractException is reported to ServiceTypesProxy and parsing continues. After the walk,
 * renderData and image must be present before build() runs the constructor's own checks.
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
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;

import java.io.IOException;
import java.util.Iterator;

/**
 * Instances come only from Builder.build(). renderData and image are never null, type is an
 * Optional, and version is 0 when the source gave none.
 */
public class ImageV2 {

    public final RenderingComponentConfig renderData;
    public final int version;
    public final Image image;
    public final Optional<ImageFormat> type;

    /**
     * Null renderData or image throws NullPointerException with the given message. A null type
     * becomes Optional.absent(). Reassigning builder fields after this call does not change the
     * instance.
     */
    private ImageV2(final Builder builder) {
        this.renderData = Preconditions.checkNotNull(builder.renderData, "Unexpected null field: renderData");
        this.version = builder.version;
        this.image = Preconditions.checkNotNull(builder.image, "Unexpected null field: image");
        this.type = Optional.fromNullable(builder.type);
    }
    
    /**
     * Mutable and unchecked. The Parser sets fields one by one, and every check waits until
     * build() passes the builder to the private constructor.
     */
    public static class Builder {

        public RenderingComponentConfig renderData;
        public int version;
        public Image image;
        public ImageFormat type;

        public ImageV2 build() {
            return new ImageV2(this);
        }
    }
    

    /**
     * The negated chain of ORs means the same as all four fields being equal. version is boxed for
     * Objects.equal, and two absent types compare equal.
     */
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }

        if (!(obj instanceof ImageV2)) {
            return false;
        }

        final ImageV2 rhs = (ImageV2) obj;
        return !(!Objects.equal(this.renderData, rhs.renderData) 
                || !Objects.equal(this.version, rhs.version) 
                || !Objects.equal(this.image, rhs.image) 
                || !Objects.equal(this.type, rhs.type));
    }

    /**
     * Hashes the same four fields that equals compares, so equal objects get equal hashes.
     */
    public int hashCode() {
        return Objects.hashCode(this.renderData, this.version, this.image, this.type);
    }

    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("renderData", renderData)
                .add("version", version)
                .add("image", image)
                .add("type", type)
                .toString();
    }

    /**
     * The child parsers are created once per Parser and reused for every object it parses.
     */
    public static class Parser extends JacksonJsonParserBase<ImageV2> {

        private final EnumParser<ImageFormat> mImageFormatParser = EnumParser.newParser(ImageFormat.class);
        private final Image.Parser mImageParser;
        private final RenderingComponentConfig.Parser mRenderingComponentConfigParser;

        public Parser(ObjectMapper objectMapper) {
            super(objectMapper);
            mImageParser = new Image.Parser(objectMapper);
            mRenderingComponentConfigParser = new RenderingComponentConfig.Parser(objectMapper);
        }

        /**
         * The caller must have p on the object's START_OBJECT token, and checkEqual enforces this.
         * Fields may come in any order, so required fields are checked only after the loop.
         */
        private ImageV2 parseInternal(final JsonParser p) throws IOException, JsonParseException, JsonContractException {
            final Builder builder = new Builder();

            JsonValidator.checkEqual(JsonToken.START_OBJECT, p.getCurrentToken(), p);
            // The context of this object is captured before any field is read. The catch block
            // rewinds to this level after a failure inside a nested value.
            final JsonStreamContext objectContext = p.getParsingContext();

            while (JsonValidator.isInsideObject(p.nextToken())) {
                final JsonToken fieldToken = p.getCurrentToken();
                // Only a field name starts a field. Any other token is passed over.
                if (fieldToken != JsonToken.FIELD_NAME) {
                    continue;
                }

                final String fieldName = p.getCurrentName();
                // Moves from the name to its value, so every branch below starts on the value
                // token. A JSON null is detected before any child parser runs.
                p.nextToken();
                final JsonToken valueToken = p.getCurrentToken();

                try {
                    switch (fieldName) {

                        case "renderData":
                            // A null value leaves renderData null. The required-field check after
                            // the loop then rejects the object.
                            builder.renderData = (valueToken == JsonToken.VALUE_NULL
                                    ? null
                                    : mRenderingComponentConfigParser.parse(p));
                            break;

                        case "version":
                            {
                                // version is an int and has no null form, so null is a contract
                                // error and is caught below. version then keeps its earlier value,
                                // which is 0 by default.
                                if (valueToken == JsonToken.VALUE_NULL) {
                                    throw new JsonContractException("primitive field version can't be null");
                                }
                                builder.version = SimpleParsers.parsePrimitiveInt(p);
                            }
                            break;

                        case "image":
                            builder.image = (valueToken == JsonToken.VALUE_NULL
                                    ? null
                                    : mImageParser.parse(p));
                            break;

                        case "type":
                            // A JSON null leaves type null, which the constructor turns into
                            // Optional.absent().
                            builder.type = (valueToken == JsonToken.VALUE_NULL
                                    ? null
                                    : mImageFormatParser.parse(p));
                            break;

                        default:
                            // When an unknown field's value is an object or array, this moves to
                            // its matching close token, so inner names are not read as fields of
                            // this object. A scalar value needs no skipping.
                            p.skipChildren();
                            break;
                    }
                } catch (final JsonContractException e) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (p.getParsingContext() != objectContext && p.nextToken() != null) { }
                    // The error is reported, not rethrown, so one bad field does not end the
                    // parse. If that field was renderData or image, it stays null unless an
                    // earlier duplicate key set it, and the checks below reject the object.
                    ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing ImageV2 so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            // Example: {"image":{...},"type":null} leaves renderData null and fails here.
            // {"renderData":{...},"image":{...}} passes, with version 0 and type absent.
            JsonParsingUtils.checkNotNull(builder.renderData, this, "renderData");
            JsonParsingUtils.checkNotNull(builder.image, this, "image");

            return builder.build();
        }

        /**
         * Applies the same field rules to a tree that is already built. Each value is its own
         * node, so unknown fields need no skipping and a failed field leaves no cursor to rewind.
         */
        private ImageV2 parseInternal(final JsonNode node) throws IOException, JsonContractException {
            // Rejects anything that is not a JSON object before any field is read.
            JsonParsingUtils.throwIfNotObject(node, "ImageV2");

            final Builder builder = new Builder();

            final Iterator<String> iterator = node.fieldNames();
            while (iterator.hasNext()) {
                final String fieldName = iterator.next();
                final JsonNode fieldValueNode = node.get(fieldName);

                try {
                    switch (fieldName) {

                        case "renderData":
                            builder.renderData = (fieldValueNode.isNull()
                                    ? null
                                    : mRenderingComponentConfigParser.parse(fieldValueNode));
                            break;

                        case "version":
                            {
                                if (fieldValueNode.isNull()) {
                                    throw new JsonContractException("primitive field version can't be null");
                                }
                                builder.version = SimpleParsers.parsePrimitiveInt(fieldValueNode);
                            }
                            break;

                        case "image":
                            builder.image = (fieldValueNode.isNull()
                                    ? null
                                    : mImageParser.parse(fieldValueNode));
                            break;

                        case "type":
                            builder.type = (fieldValueNode.isNull()
                                    ? null
                                    : mImageFormatParser.parse(fieldValueNode));
                            break;

                        default:
                            break;
                    }
                } catch (final JsonContractException e) {
                    ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing ImageV2 so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            JsonParsingUtils.checkNotNull(builder.renderData, this, "renderData");
            JsonParsingUtils.checkNotNull(builder.image, this, "image");

            return builder.build();
        }

        /**
         * Runs the streaming parse inside a trace. The finally block ends the trace whether
         * parsing returns or throws.
         */
        @Override
        public ImageV2 parse(final JsonParser p) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
            final Object trace = serviceTypesProxy.beginTrace("ImageV2:Parse");
            try {
                return parseInternal(p);
            } finally {
                serviceTypesProxy.endTrace(trace);
            }
        }

        /**
         * The tree parse runs under its own trace name and ends its trace the same way.
         */
        @Override
        public ImageV2 parse(final JsonNode node) throws IOException, JsonContractException {
            final ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
            final Object trace = serviceTypesProxy.beginTrace("ImageV2:ParseTree");
            try {
                return parseInternal(node);
            } finally {
                serviceTypesProxy.endTrace(trace);
            }
        }

    }
}
