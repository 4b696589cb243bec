/*
 * Holds a logo reference made of a version string, an image size and an image string, all three
 * required, and builds it from JSON. Parser reads either a streaming JsonParser or an already
 * built JsonNode tree. Each route fills a mutable Builder field by field, checks that version,
 * imageSize and image ended up non-null, and then calls build, whose private constructor checks
 * them once more. A field whose value fails to parse is reported through ServiceTypesProxy and
 * left unset instead of stopping the parse at once, so the parse stops only if a required field
 * stays unset. The nested imageSize object is handed to an ImageSize.Parser built from the same
 * ObjectMapper.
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
import com.google.common.base.Preconditions;

import java.io.IOException;
import java.util.Iterator;

/**
 * Instances cannot change once built: the three fields are final and are set only by the private
 * constructor, which is reached through Builder.build.
 */
public class LogoImage  {
        public final String version;

        public final ImageSize imageSize;

        public final String image;

        /**
         * Throws a NullPointerException naming the field if any builder value is null, so a
         * LogoImage never holds a null field.
         */
        private LogoImage(final Builder builder) {
            this.version = Preconditions.checkNotNull(builder.version,
                    "Unexpected null field: version");
            this.imageSize = Preconditions.checkNotNull(builder.imageSize,
                    "Unexpected null field: imageSize");
            this.image = Preconditions.checkNotNull(builder.image,
                    "Unexpected null field: image");
        }

        @Override
        public boolean equals(final Object o) {
            if (o == this) {
                return true;
            } else if (!(o instanceof LogoImage)) {
                return false;
            }
            final boolean rtn;
            final LogoImage other = (LogoImage) o;
            // Two logos are equal only when version, imageSize and image all match; whether the
            // imageSize values match is decided by ImageSize's own equals.
            rtn =
                    Objects.equal(this.version, other.version) &&
                            Objects.equal(this.imageSize, other.imageSize) &&
                            Objects.equal(this.image, other.image);
            return rtn;
        }

        @Override
        public int hashCode() {
            // Hashes the same three fields that equals compares, so equal logos always get equal
            // hash codes.
            return Objects.hashCode(
                    this.version,
                    this.imageSize,
                    this.image);
        }

        @Override
        public String toString() {
            return MoreObjects.toStringHelper(this)
                    .add("version", version)
                    .add("imageSize", imageSize)
                    .add("image", image)
                    .toString();
        }

        /**
         * This class is used to allow for pieces of a LogoImage to be constructed.
         */
        public static class Builder {
            /**
             * Public and mutable so the parsers can set one field at a time; any field left null
             * makes build throw.
             */
            public String version;
            public ImageSize imageSize;
            public String image;

            /**
             * Builds an instance of LogoImage based on the current values of this builder.
             */
            public LogoImage build() {
                return new LogoImage(this);
            }
        }

        /**
         * Parses Json input and creates a LogoImage object from it.
         */
        public static class Parser extends JacksonJsonParserBase<LogoImage> {
            private final SimpleParsers.StringParser mStringParser;

            private final ImageSize.Parser mImageSizeParser;

            public Parser(final ObjectMapper objectMapper) {
                super(objectMapper);
                mStringParser = SimpleParsers.StringParser.INSTANCE;
                // Built once per Parser, so every nested imageSize is read by the same
                // ImageSize.Parser with this ObjectMapper.
                mImageSizeParser = new ImageSize.Parser(objectMapper);
            }

            private LogoImage parseInternal(final JsonParser parser)
                    throws IOException, JsonParseException, JsonContractException {
                final Builder builder = new Builder();
                // The caller must leave the parser on this object's opening brace; the context
                // captured next marks this object's level, which the recovery loop in the catch
                // block returns to.
                JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
                final JsonStreamContext objectContext = parser.getParsingContext();
                JsonToken parserToken;
                // Runs until isInsideObject reports this object's closing token; any token that is
                // not a field name is passed over.
                while (JsonValidator.isInsideObject(parserToken = parser.nextToken())) {
                    if (parserToken != JsonToken.FIELD_NAME) {
                        continue;
                    }
                    final String fieldName = parser.getCurrentName();
                    // Steps from the field name onto its value, so each value parser starts at the
                    // value's first token.
                    parser.nextToken();
                    parserToken = parser.getCurrentToken();
                    try {
                        switch (fieldName) {
                            case "version":
                                // An explicit JSON null is stored as null without calling a
                                // parser. A repeated key overwrites the earlier value, so
                                // {"version":"1","version":"2"} leaves version as "2".
                                builder.version = parserToken == JsonToken.VALUE_NULL ?
                                        null : mStringParser.parse(parser);
                                break;
                            case "imageSize":
                                builder.imageSize = parserToken == JsonToken.VALUE_NULL ?
                                        null : mImageSizeParser.parse(parser);
                                break;
                            case "image":
                                builder.image = parserToken == JsonToken.VALUE_NULL ?
                                        null : mStringParser.parse(parser);
                                break;
                            default:
                                // Unknown keys are ignored; skipChildren moves past a nested
                                // object or array, so its inner field names are not read as this
                                // object's fields.
                                parser.skipChildren();
                        }
                    } catch (final JsonContractException jce) {
                        // Skips what is left of the failed value, so the loop resumes at this object's own level.
                        while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                        // The failed field keeps its earlier builder value, usually null, so a
                        // required field that failed is caught by the checks after the loop.
                        ServiceTypesProxy.getInstance().exception(jce, fieldName + " failed to parse when " +
                                "parsing LogoImage so we may drop this from the response (if field " +
                                "was required). Will try to continue parsing.");
                    }
                }
                // A required field that was absent, explicit null or failed to parse stops the
                // parse here; for example {"version":"1","imageSize":null,"image":"x"} fails on
                // imageSize.
                JsonParsingUtils.checkNotNull(builder.version, this, "version");
                JsonParsingUtils.checkNotNull(builder.imageSize, this, "imageSize");
                JsonParsingUtils.checkNotNull(builder.image, this, "image");
                return builder.build();
            }

            private LogoImage parseInternal(final JsonNode tree)
                    throws IOException, JsonContractException {
                // Tree route: the whole object is already in memory, so no token position has to
                // be restored after a failure and unknown keys need no skipping.
                JsonParsingUtils.throwIfNotObject(tree, "LogoImage");
                final Builder builder = new Builder();
                final Iterator<String> fieldNames = tree.fieldNames();
                while (fieldNames.hasNext()) {
                    final String fieldName = fieldNames.next();
                    final JsonNode fieldValue = tree.get(fieldName);
                    try {
                        switch (fieldName) {
                            case "version":
                                builder.version = fieldValue.isNull() ?
                                        null : mStringParser.parse(fieldValue);
                                break;
                            case "imageSize":
                                builder.imageSize = fieldValue.isNull() ?
                                        null : mImageSizeParser.parse(fieldValue);
                                break;
                            case "image":
                                builder.image = fieldValue.isNull() ?
                                        null : mStringParser.parse(fieldValue);
                                break;
                            default:
                        }
                    } catch (final JsonContractException jce) {
                        // Reported the same way as in the streaming route; the loop goes on to the
                        // next field name.
                        ServiceTypesProxy.getInstance().exception(jce, fieldName + " failed to parse when " +
                                "parsing LogoImage so we may drop this from the response (if field " +
                                "was required). Will try to continue parsing.");
                    }
                }
                JsonParsingUtils.checkNotNull(builder.version, this, "version");
                JsonParsingUtils.checkNotNull(builder.imageSize, this, "imageSize");
                JsonParsingUtils.checkNotNull(builder.image, this, "image");
                return builder.build();
            }

            @Override
            public LogoImage parse(final JsonParser parser)
                    throws IOException, JsonParseException, JsonContractException {
                final ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
                // The finally block ends the trace whether parsing returns or throws, so each
                // beginTrace here is paired with an endTrace.
                final Object tracingHandle = serviceTypesProxy.beginTrace("LogoImage:Parse");
                try {
                    return parseInternal(parser);
                } finally {
                    serviceTypesProxy.endTrace(tracingHandle);
                }
            }

            @Override
            public LogoImage parse(final JsonNode jsonNode)
                    throws IOException, JsonContractException {
                final ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
                // A separate trace name lets tree parses be told apart from streaming parses.
                final Object tracingHandle = serviceTypesProxy.beginTrace("LogoImage:ParseTree");
                try {
                    return parseInternal(jsonNode);
                } finally {
                    serviceTypesProxy.endTrace(tracingHandle);
                }
            }
        }

}
