/*
 * Holds an image described by an optional aspect ratio and an optional localized image, and builds
 * it from JSON through the nested Parser. Unlike the request and response types it has no required
 * field: build() wraps both builder values with fromNullable, so even an empty object {} yields an
 * Image with both fields absent. The parser reads the aspect ratio with an enum parser over
 * AspectRatio. It hands the nested object to a LocalizedImage parser that shares the same
 * ObjectMapper. A field that fails is logged and left absent while parsing continues.
 */
package com.amazon.atv.schedule.distribution;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.EnumParser;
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
import com.google.common.base.Optional;

import java.io.IOException;
import java.util.Iterator;

public class Image {
    
    public final Optional<AspectRatio> aspectRatio;
    public final Optional<LocalizedImage> localizedImage;

    /**
     * A field becomes Optional.absent whenever its builder value is null, whether the key was
     * missing, JSON null or failed to parse.
     */
    private Image(Builder builder) {
        this.aspectRatio = Optional.fromNullable(builder.aspectRatio);
        this.localizedImage = Optional.fromNullable(builder.localizedImage);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        
        if (!(obj instanceof Image)) {
            return false;
        }
        
        final Image other =
            (Image)obj;
        // Optional equality compares the wrapped values, so two Images with the same present
        // values, or with both fields absent, are equal.
        return Objects.equal(this.aspectRatio, other.aspectRatio)
            && Objects.equal(this.localizedImage, other.localizedImage);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(
            this.aspectRatio, this.localizedImage
        );
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
            .add("aspectRatio", this.aspectRatio)
            .add("localizedImage", this.localizedImage)
            .toString();
    }

    /**
     * Fields may stay null; build() has no failing case.
     */
    public static class Builder {
        public AspectRatio aspectRatio;
        public LocalizedImage localizedImage;

        public Image build() {
            return new Image(this);
        }
    }

    public static class Parser extends JacksonJsonParserBase<Image> {

        private final LocalizedImage.Parser mLocalizedImageParser;
        private final EnumParser<AspectRatio> mAspectRatioParser;

        public Parser(final ObjectMapper mapper) {
            super(mapper);
            // Created once per Parser and reused for every Image it parses.
            mLocalizedImageParser = new LocalizedImage.Parser(mapper);
            mAspectRatioParser = EnumParser.newParser(AspectRatio.class);
        }

        private Image parseInternal(JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            final Builder builder = new Builder();
            // Outside the per-field try, so a value that is not an object fails the whole parse.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            final JsonStreamContext objectContext = parser.getParsingContext();
            while (JsonValidator.isInsideObject(parser.nextToken())) {
                switch (parser.getCurrentToken()) {
                    case FIELD_NAME:
                        final String fieldName = parser.getCurrentName();
                        // Advances onto the value; an explicit JSON null skips the nested parser
                        // and leaves the field null.
                        final JsonToken fieldVal = parser.nextToken();
                        try {
                            switch (fieldName) {
                            case "aspectRatio":
                                // If the enum parser throws JsonContractException, the field keeps
                                // its earlier value and ends up absent unless an earlier duplicate
                                // key set it.
                                builder.aspectRatio = fieldVal != JsonToken.VALUE_NULL ? mAspectRatioParser.parse(parser) : null;
                                break;
                            case "localizedImage":
                                // The nested parser starts on the value's first token; if it fails
                                // partway, the catch below unwinds whatever it left unread.
                                builder.localizedImage = fieldVal != JsonToken.VALUE_NULL ? mLocalizedImageParser.parse(parser) : null;
                                break;
                            default:
                                // Passes over unknown keys and their nested content.
                                parser.skipChildren();
                            }
                        } catch (final JsonContractException e) {
                            // Skips what is left of the failed value, so the loop resumes at this object's own level.
                            while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                            ServiceTypesProxy.getInstance().exception(e, 
                                fieldName + " failed to parse when parsing Image " +
                                "so we may drop this from the response (if field was required). " +
                                "Will try to continue parsing.");
                        }
                        break;
                    default:
                        break;
                }
            }

            // No null checks here: every outcome of the loop, including {} or a failure in every
            // field, builds successfully.
            return builder.build();
        }

        private Image parseInternal(JsonNode jsonNode) throws IOException, JsonContractException {
            JsonParsingUtils.throwIfNotObject(jsonNode, "Image");
            final Builder builder = new Builder();
            for (Iterator<String> fieldNameIter = jsonNode.fieldNames(); fieldNameIter.hasNext();) {
                final String fieldName = fieldNameIter.next();
                JsonNode fieldVal = jsonNode.get(fieldName);
                // A failed field is logged and skipped; nothing needs unwinding because no stream
                // is being read.
                try {
                    switch (fieldName) {
                    case "aspectRatio":
                        builder.aspectRatio = !fieldVal.isNull() ? mAspectRatioParser.parse(fieldVal) : null;
                        break;
                    case "localizedImage":
                        builder.localizedImage = !fieldVal.isNull() ? mLocalizedImageParser.parse(fieldVal) : null;
                        break;
                    default:
                        break;
                    }
                } catch (final JsonContractException e) {
                    ServiceTypesProxy.getInstance().exception(e, 
                        fieldName + " failed to parse when parsing Image " +
                        "so we may drop this from the response (if field was required). " +
                        "Will try to continue parsing.");
                }
            }

            return builder.build();
        }

        @Override
        public Image parse(JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // The trace closes in finally even when parsing throws.
            final Object traceToken = proxy.beginTrace("Image:Parse");
            try {
                return parseInternal(parser);
            } finally {
                proxy.endTrace(traceToken);
            }
        }

        @Override
        public Image parse(JsonNode node) throws IOException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // Separate trace name for the tree path.
            final Object traceToken = proxy.beginTrace("Image:ParseTree");
            try {
                return parseInternal(node);
            } finally {
                proxy.endTrace(traceToken);
            }
        }
    }
}
