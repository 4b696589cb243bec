/*
 * Holds an image's url, optional alternate text and size, a version and a gradient flag, and reads
 * these values from JSON. Parser offers a streaming path over Jackson tokens and a tree path over
 * JsonNode, and each path is traced. Both paths fill a Builder one field at a time, and when a
 * field breaks the contract they log it and leave that field at its previous value. The Image
 * constructor then wraps the nullable alternateText and size in Optional and rejects a null url,
 * so every built Image has a url.
 */
package com.amazon.atv.discovery;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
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
 * An image for a discovery object, with an optional size
 */
public class Image {
    /**
     * Copied from the builder unchanged. A JSON object without a version key gives 0, the int
     * default.
     */
    public final int version;
    /**
     * Absent when the alternate text was missing, null or failed to parse; never holds a null.
     */
    public final Optional<String> alternateText;
    /**
     * Never null in a built Image, because the constructor's check throws first.
     */
    public final String url;
    /**
     * Absent whenever the builder's size was null.
     */
    public final Optional<ImageSize> size;
    /**
     * false when the JSON omits the key or its value failed to parse, since Builder starts it at
     * false.
     */
    public final boolean gradientRequired;
    /**
     * Guava's Preconditions.checkNotNull throws NullPointerException with the given message when
     * url is null, so no Image is created without one.
     */
    private Image(Builder builder){  
        this.version = builder.version;    
        this.alternateText = Optional.fromNullable(builder.alternateText);    
        this.url = Preconditions.checkNotNull(builder.url, "Unexpected null field: url");    
        this.size = Optional.fromNullable(builder.size);    
        this.gradientRequired = builder.gradientRequired;
    }

    /**
     * Compares all five fields. The Optional fields compare by content, so two absent sizes count
     * as equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == this)
            return true;
        if (!(obj instanceof Image))
            return false;
        Image objTyped = (Image) obj;
        return Objects.equal(version, objTyped.version)
            && Objects.equal(alternateText, objTyped.alternateText)
            && Objects.equal(url, objTyped.url)
            && Objects.equal(size, objTyped.size)
            && Objects.equal(gradientRequired, objTyped.gradientRequired);    }

    /**
     * Hashes the same five fields that equals compares, so equal images always get equal hash
     * codes.
     */
    @Override
    public int hashCode() {
        return Objects.hashCode(version, alternateText, url, size, gradientRequired);
    }

    @Override
    public String toString(){
        return MoreObjects.toStringHelper(this).add("version", version).add("alternateText", alternateText).add("url", url).add("size", size).add("gradientRequired", gradientRequired).toString();
    }

    /**
     * Reuses one ImageSize.Parser and the shared string parser for every image it reads.
     */
    public static class Parser extends JacksonJsonParserBase<Image> {
        private final ImageSize.Parser mImageSizeParser;
        private final SimpleParsers.StringParser mStringParser;

        public Parser(final ObjectMapper objectMapper) {
            super(objectMapper);      
            mImageSizeParser = new ImageSize.Parser(objectMapper);
            mStringParser = SimpleParsers.StringParser.INSTANCE;
        }

        @Override
        public Image parse(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
            final Object listener = serviceTypesProxy.beginTrace("Image:Parse");
            try {
                return parseInternal(parser);
            } finally {
                serviceTypesProxy.endTrace(listener);
            }
        }

        /**
         * For example, {"url":"a.jpg","size":null,"extra":{"k":1}} sets url, leaves size null and
         * skips extra. The result has version 0, gradientRequired false and an absent size.
         */
        private Image parseInternal(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            final Image.Builder builder = new Image.Builder();
        
            // The parser must start on this image's START_OBJECT token; the loop reads forward
            // from there.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);                  
            final JsonStreamContext objectContext = parser.getParsingContext();
            while (JsonValidator.isInsideObject(parser.nextToken())) {
                if (parser.getCurrentToken() != JsonToken.FIELD_NAME) {
                    continue;
                }

                // The key is read before the parser moves onto its value; each case then starts on
                // that value's first token.
                final String fieldName = parser.getCurrentName();
                parser.nextToken();
                final JsonToken token = parser.getCurrentToken();

                try {
                    switch (fieldName) {
                    
                        // A null version throws, and the catch below turns this into a logged,
                        // skipped field.
                        case "version": {
                            if (token == JsonToken.VALUE_NULL) {
                                throw new JsonContractException("primitive field version can't be null");
                            } else {
                                builder.version = SimpleParsers.parsePrimitiveInt(parser);
                            }             
                            break;
                        }
                        case "alternateText": {
                            String alternateText = null;
                            if (token != JsonToken.VALUE_NULL) {
                                alternateText = mStringParser.parse(parser);
                            }             
                            builder.alternateText = alternateText;
                            break;
                        }
                        // A null here leaves url null, which the post-loop check and then the
                        // constructor reject.
                        case "url": {
                            String url = null;
                            if (token != JsonToken.VALUE_NULL) {
                                url = mStringParser.parse(parser);
                            }             
                            builder.url = url;
                            break;
                        }
                        // Only a non-null size reaches ImageSize.Parser; a JSON null keeps it
                        // null, and the constructor turns that into an absent Optional.
                        case "size": {
                            ImageSize size = null;
                            if (token != JsonToken.VALUE_NULL) {
                                size = mImageSizeParser.parse(parser);
                            }             
                            builder.size = size;
                            break;
                        }
                        // A boolean primitive cannot hold null, so a JSON null throws. The catch
                        // then leaves the flag at false.
                        case "gradientRequired": {
                            if (token == JsonToken.VALUE_NULL) {
                                throw new JsonContractException("primitive field gradientRequired can't be null");
                            } else {
                                builder.gradientRequired = SimpleParsers.parsePrimitiveBoolean(parser);
                            }             
                            break;
                        }
                        default:
                            // In case the json object has field that was not defined in the class, consume the entire occurrence, so the parsing can continue.
                            parser.skipChildren();
                            break;
                    }
                } catch(JsonContractException jce) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                    // Logs and carries on. The failed field keeps its previous builder value:
                    // null, 0 or false.
                    final ServiceTypesProxy logger = ServiceTypesProxy.getInstance();
                    logger.exception(jce, fieldName + " failed to parse when parsing Image so " 
                            + "we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            // A null url at this point means the key was missing, held null or failed to parse.
            JsonParsingUtils.checkNotNull(builder.version, this, "version");
            JsonParsingUtils.checkNotNull(builder.url, this, "url");
            return builder.build();
        }

        @Override
        public Image parse(final JsonNode objectNode) throws IOException, JsonContractException {

            final ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
            final Object listener = serviceTypesProxy.beginTrace("Image:ParseTree");
            try {
                return parseInternal(objectNode);
            } finally {
                serviceTypesProxy.endTrace(listener);
            }
        }

        /**
         * The tree form of the same field rules: isNull stands in for the VALUE_NULL test, and
         * unknown names are ignored without any skipping.
         */
        private Image parseInternal(final JsonNode objectNode) throws IOException, JsonContractException {
            // Refuses a non-object node before any field is read.
            JsonParsingUtils.throwIfNotObject(objectNode, "Image");

            final Image.Builder builder = new Image.Builder();
        
            final Iterator<String> iterator = objectNode.fieldNames();
            while (iterator.hasNext()) {
                final String fieldName = iterator.next();
                // The name came from this node's own fieldNames, so get returns a node here.
                final JsonNode fieldNode = objectNode.get(fieldName);

                try {
                    switch (fieldName) {
                    
                        case "version": {
                            if (fieldNode.isNull()) {
                                throw new JsonContractException("primitive field version can't be null");
                            } else {
                                builder.version = SimpleParsers.parsePrimitiveInt(fieldNode);
                            }             
                            break;
                        }
                        case "alternateText": {
                            String alternateText = null;
                            if (!fieldNode.isNull()) {
                                alternateText = mStringParser.parse(fieldNode);
                            }             
                            builder.alternateText = alternateText;
                            break;
                        }
                        case "url": {
                            String url = null;
                            if (!fieldNode.isNull()) {
                                url = mStringParser.parse(fieldNode);
                            }             
                            builder.url = url;
                            break;
                        }
                        case "size": {
                            ImageSize size = null;
                            if (!fieldNode.isNull()) {
                                size = mImageSizeParser.parse(fieldNode);
                            }             
                            builder.size = size;
                            break;
                        }
                        // The same rule as the streaming path: a null gradientRequired is logged
                        // and the flag stays false.
                        case "gradientRequired": {
                            if (fieldNode.isNull()) {
                                throw new JsonContractException("primitive field gradientRequired can't be null");
                            } else {
                                builder.gradientRequired = SimpleParsers.parsePrimitiveBoolean(fieldNode);
                            }             
                            break;
                        }
                        default:
                            // Fields not defined in the class are ignored.
                            break;
                    }
                } catch(JsonContractException jce) {
                    // Each field is its own subtree, so after logging the loop simply moves to the
                    // next name.
                    final ServiceTypesProxy logger = ServiceTypesProxy.getInstance();
                    logger.exception(jce, fieldName + " failed to parse when parsing Image so " 
                            +  "we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            // The same checks as the streaming path, run after every field has been seen.
            JsonParsingUtils.checkNotNull(builder.version, this, "version");
            JsonParsingUtils.checkNotNull(builder.url, this, "url");
            return builder.build();
        }
    }

    /**
     * Mutable holder that both parse paths write into directly. Its defaults are null for the
     * references, 0 for version and false for gradientRequired.
     */
    public static class Builder {
        public int version;
        public String alternateText;
        public String url;
        public ImageSize size;
        public boolean gradientRequired;

        public Builder() { }

        /**
         * Each call makes a new Image from the current values, and the constructor check runs on
         * every call.
         */
        public Image build() {
            return new Image(this);
        }
    }
}
