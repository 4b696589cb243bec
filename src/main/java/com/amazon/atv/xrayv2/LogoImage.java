/*
 * Holds a logo image as an image string, a version string and an ImageSize, and builds it from
 * JSON. The Builder gathers values, and the private constructor rejects any null, so every
 * LogoImage has all three fields set. The Parser reads either a JsonNode tree or a streaming
 * JsonParser and fills the builder field by field. Values that break their contract are logged and
 * skipped, and the parser checks that all three fields arrived before building. Each public parse
 * call runs inside a trace span that a finally block closes.
 */
package com.amazon.atv.xrayv2;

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
import com.google.common.base.Preconditions;

import java.io.IOException;
import java.util.Iterator;

/**
 * All fields are final and non-null, and equals and hashCode cover exactly those three fields.
 */
public class LogoImage {
    
    /**
     * Builder class for LogoImage objects. This builder can be used to
     * construct instances of LogoImage.
     */
    public static class Builder {
        
        public String image;
        
        public String version;
        
        public ImageSize imageSize;
        
        public Builder() { }
        
        /**
         * Throws NullPointerException from the constructor if any of the three fields is still
         * null.
         */
        public LogoImage build() {
            return new LogoImage(this);
        }
        
    }
    
    /**
     * The image as a string, read directly from the JSON field of the same name.
     */
    public final String image;
    
    /**
     * The image version.
     */
    public final String version;
    
    /**
     * The size of the image.
     */
    public final ImageSize imageSize;
    
    /**
     * Private constructor.
     */
    private LogoImage(final Builder builder) {
        // Guava's checkNotNull throws with the named message, so a partly filled builder cannot
        // produce an instance.
        image = Preconditions.checkNotNull(builder.image,
                "Unexpected null field: image");
        version = Preconditions.checkNotNull(builder.version,
                "Unexpected null field: version");
        imageSize = Preconditions.checkNotNull(builder.imageSize,
                "Unexpected null field: imageSize");
    }
    
    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        
        if (!(obj instanceof LogoImage)) {
            return false;
        }
        
        final LogoImage other = (LogoImage) obj;
        // Compares all three fields with the null-tolerant Objects.equal, matching the fields
        // hashed below.
        return Objects.equal(this.image, other.image)
            && Objects.equal(this.version, other.version)
            && Objects.equal(this.imageSize, other.imageSize);
    }
    
    @Override
    public int hashCode() {
        return Objects.hashCode(image, version, imageSize);
    }
    
    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
            .add("image", image)
            .add("version", version)
            .add("imageSize", imageSize)
            .toString();
    }
    
    /**
     * Parser class for LogoImage objects.
     */
    public static class Parser extends JacksonJsonParserBase<LogoImage> {
        
        /**
         * Created once per Parser and reused for every imageSize value it reads.
         */
        private final ImageSize.Parser mImageSizeParser;
        
        private final SimpleParsers.StringParser mStringParser;
        
        public Parser(final ObjectMapper mapper) {
            super(mapper);
            mImageSizeParser = new ImageSize.Parser(mapper);
            mStringParser = SimpleParsers.StringParser.INSTANCE;
        }
        
        /**
         * Tree route: unknown field names fall through the switch untouched. A JSON null stores
         * null, which the checks after the loop then flag.
         */
        private LogoImage parseInternal(final JsonNode node) throws IOException,
                JsonContractException {
            JsonParsingUtils.throwIfNotObject(node, "LogoImage");
            final Builder builder = new Builder();
            final Iterator<String> fieldNames = node.fieldNames();
            while (fieldNames.hasNext()) {
                final String fieldName = fieldNames.next();
                final JsonNode field = node.get(fieldName);
                try {
                    switch(fieldName) {
                    case "image":
                        builder.image = field.isNull() ? null
                                : mStringParser.parse(field);
                    break;
                    case "version":
                        builder.version = field.isNull() ? null
                                : mStringParser.parse(field);
                    break;
                    case "imageSize":
                        builder.imageSize = field.isNull() ? null
                                : mImageSizeParser.parse(field);
                    break;
                    }
                } catch (JsonContractException e) {
                    // Logs a field's contract failure with its name, and parsing moves on. For
                    // example, a malformed imageSize leaves that field null, and the later check
                    // reports it.
                    ServiceTypesProxy.getInstance().exception(e,
                        fieldName + " failed to parse when parsing LogoImage so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            // All three fields are required. The checks run after the loop, so the order of fields
            // in the JSON does not matter.
            JsonParsingUtils.checkNotNull(builder.image, this, "image");
            JsonParsingUtils.checkNotNull(builder.version, this, "version");
            JsonParsingUtils.checkNotNull(builder.imageSize, this, "imageSize");
            return builder.build();
        }
        
        @Override
        public LogoImage parse(final JsonNode node) throws IOException,
                JsonContractException {
            final ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
            // Trace span for the tree route; the finally below ends it even when parsing throws.
            final Object observation = serviceTypesProxy.beginTrace("LogoImage:ParseTree");
            LogoImage result;
            try {
                result = parseInternal(node);
            } finally {
                serviceTypesProxy.endTrace(observation);
            }
            return result;
        }
        
        private LogoImage parseInternal(final JsonParser parser) throws IOException,
                JsonParseException, JsonContractException {
            final Builder builder = new Builder();
            // Precondition: the parser must sit on this object's START_OBJECT token.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            // Captured so that a failed nested value, such as a bad imageSize object, can be
            // skipped back to this level.
            final JsonStreamContext objectContext = parser.getParsingContext();
            JsonToken token;
            while (JsonValidator.isInsideObject(token = parser.nextToken())) {
                if (token == JsonToken.FIELD_NAME) {
                    final String fieldName = parser.getCurrentName();
                    // Moves onto the value so its token can be tested for VALUE_NULL before any
                    // sub-parser runs.
                    parser.nextToken();
                    final JsonToken valueToken = parser.getCurrentToken();
                    try {
                        switch(fieldName) {
                        case "image":
                            builder.image = valueToken == JsonToken.VALUE_NULL ? null
                                    : mStringParser.parse(parser);
                        break;
                        case "version":
                            builder.version = valueToken == JsonToken.VALUE_NULL ? null
                                    : mStringParser.parse(parser);
                        break;
                        case "imageSize":
                            builder.imageSize = valueToken == JsonToken.VALUE_NULL ? null
                                    : mImageSizeParser.parse(parser);
                        break;
                        default:
                            // Skips an unknown field's value. For a nested object or array the
                            // whole subtree is passed over; a scalar needs nothing more.
                            parser.skipChildren();
                        break;
                        }
                    } catch (JsonContractException e) {
                        // Skips what is left of the failed value, so the loop resumes at this object's own level.
                        while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                        ServiceTypesProxy.getInstance().exception(e,
                          fieldName + " failed to parse when parsing LogoImage so we may drop this from the response (if field was required). Will try to continue parsing.");
                    }
                }
            }
            // Same required checks as the tree route. If a field name repeats in the stream, the
            // later value overwrites the earlier one before these checks run.
            JsonParsingUtils.checkNotNull(builder.image, this, "image");
            JsonParsingUtils.checkNotNull(builder.version, this, "version");
            JsonParsingUtils.checkNotNull(builder.imageSize, this, "imageSize");
            return builder.build();
        }
        
        @Override
        public LogoImage parse(final JsonParser parser) throws IOException,
                JsonParseException, JsonContractException {
            final ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
            // Uses a span name separate from the tree route, so the two routes are traced apart.
            final Object observation = serviceTypesProxy.beginTrace("LogoImage:Parse");
            LogoImage result;
            try {
                result = parseInternal(parser);
            } finally {
                serviceTypesProxy.endTrace(observation);
            }
            return result;
        }
    }
    
}
