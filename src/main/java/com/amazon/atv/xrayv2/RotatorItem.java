/*
 * Holds one immutable rotator item and parses it from JSON, either from a streaming JsonParser or
 * from a JsonNode tree. Both parse paths open a trace, fill a mutable Builder field by field and
 * log any field that fails its contract without stopping. They then check the required fields and
 * call build(), whose constructor runs non-null checks again. The fields type, version, analytics,
 * debugAttributes and metadata are set on the inherited builder part and passed up through
 * super(builder), while the six fields declared here are compared, hashed and printed by this
 * class.
 */
package com.amazon.atv.xrayv2;

import com.amazon.atv.discovery.Analytics;
import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.EnumParser;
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
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableMap;

import java.io.IOException;
import java.util.Iterator;

import javax.annotation.Nonnull;

public class RotatorItem extends Item {
    
    /**
     * Required: the constructor throws NullPointerException with a named message if the builder
     * left it null.
     */
    public final String intentURI;
    
    /**
     * The background image that makes up the rotator item
     */
    public final Image backgroundImage;
    
    public final String alternateText;
    
    /**
     * Absent when the builder value is null, which happens when the JSON field is missing, is JSON
     * null, or failed to parse.
     */
    public final Optional<String> trailerURL;
    
    /**
     * Optional in the same way as trailerURL: absent for a missing, null or failed logoImage.
     */
    public final Optional<Image> logoImage;
    
    /**
     * Required like intentURI; both parsers also check it before calling build().
     */
    public final String clickstreamId;
    
    /**
     * super(builder) runs first so the inherited fields are set before the own fields are checked;
     * calling build() on a hand-filled Builder that lacks a required field fails here rather than
     * in a parser.
     */
    private RotatorItem(@Nonnull final Builder builder) {
        super(builder);
        this.intentURI = Preconditions.checkNotNull(builder.intentURI, "Unexpected null field: intentURI");
        this.backgroundImage = Preconditions.checkNotNull(builder.backgroundImage, "Unexpected null field: backgroundImage");
        this.alternateText = Preconditions.checkNotNull(builder.alternateText, "Unexpected null field: alternateText");
        this.trailerURL = Optional.fromNullable(builder.trailerURL);
        this.logoImage = Optional.fromNullable(builder.logoImage);
        this.clickstreamId = Preconditions.checkNotNull(builder.clickstreamId, "Unexpected null field: clickstreamId");
    }
    
    /**
     * Uses instanceof rather than a class comparison, and delegates the inherited fields to
     * super.equals; Optional fields compare by their wrapped value, so two absent Optionals are
     * equal.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        
        if (!(o instanceof RotatorItem)) {
            return false;
        }
        
        final RotatorItem other = (RotatorItem)o;
        return super.equals(o)
            && Objects.equal(this.intentURI, other.intentURI)
            && Objects.equal(this.backgroundImage, other.backgroundImage)
            && Objects.equal(this.alternateText, other.alternateText)
            && Objects.equal(this.trailerURL, other.trailerURL)
            && Objects.equal(this.logoImage, other.logoImage)
            && Objects.equal(this.clickstreamId, other.clickstreamId);
    }
    
    @Override
    public int hashCode() {
        // Mixes in super.hashCode() so the hash covers the same state that equals compares,
        // keeping equal items with equal hashes.
        return Objects.hashCode(
            super.hashCode(),
            this.intentURI,
            this.backgroundImage,
            this.alternateText,
            this.trailerURL,
            this.logoImage,
            this.clickstreamId
        );
    }

    @Override
    public String toString() {
        // Lists only the six fields declared in this class; inherited fields such as type and
        // version do not appear in the output.
        return MoreObjects.toStringHelper(this)
                .add("intentURI", this.intentURI)
                .add("backgroundImage", this.backgroundImage)
                .add("alternateText", this.alternateText)
                .add("trailerURL", this.trailerURL)
                .add("logoImage", this.logoImage)
                .add("clickstreamId", this.clickstreamId)
                .toString();
    }
    
    /**
     * The sub-parsers are built once per Parser instance and reused for every item parsed with the
     * same mapper.
     */
    public static class Parser extends JacksonJsonParserBase<RotatorItem> {

        private final EnumParser<ItemType> mItemTypeParser = EnumParser.newParser(ItemType.class);
        private final Image.Parser mImageParser;
        private final Analytics.Parser mAnalyticsParser;
        /**
         * Parses a JSON object whose keys and values are both strings; used for the metadata
         * field.
         */
        private final MapParser<String, String> mStringMapParser;
        @Nonnull
        private final SimpleParsers.StringParser mStringParser;

        public Parser(@Nonnull final ObjectMapper mapper) {
            super(mapper);
            mImageParser = new Image.Parser(mapper);
            mAnalyticsParser = new Analytics.Parser(mapper);
            mStringMapParser = MapParser.newParser(SimpleParsers.StringParser.INSTANCE, SimpleParsers.StringParser.INSTANCE);
            mStringParser = SimpleParsers.StringParser.INSTANCE;
        }
        
        /**
         * The trace is ended in finally, so it is closed even when parsing throws.
         */
        @Override
        public RotatorItem parse(@Nonnull final JsonParser jp) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy smsProxy = ServiceTypesProxy.getInstance();
            final Object SMSToken = smsProxy.beginTrace("RotatorItem:Parse");
            try {
                return parseInternal(jp);
            } finally {
                smsProxy.endTrace(SMSToken);
            }
        }
        
        /**
         * Precondition: the parser must be on the START_OBJECT token of the item, otherwise
         * checkEqual rejects it before any field is read.
         */
        private RotatorItem parseInternal(@Nonnull final JsonParser jp) throws IOException, JsonParseException, JsonContractException {
            final Builder builder = new Builder();

            JsonValidator.checkEqual(JsonToken.START_OBJECT, jp.getCurrentToken(), jp);
            // Saved so the recovery path below can unwind a partly read value back to this
            // object's own nesting level.
            final JsonStreamContext objectContext = jp.getParsingContext();

            JsonToken currentToken;
            for (currentToken = jp.nextToken(); JsonValidator.isInsideObject(currentToken); currentToken = jp.nextToken()) {
                // Only FIELD_NAME tokens start a field; any other token inside the object is
                // passed over.
                if (currentToken != JsonToken.FIELD_NAME) {
                    continue;
                }
                final String fieldName = jp.getCurrentName();
                // Moves onto the field's value, so childToken is the first token of that value,
                // such as VALUE_NULL, START_OBJECT or a scalar.
                currentToken = jp.nextToken();
                final JsonToken childToken = jp.getCurrentToken();

                try {
                    switch (fieldName) {
                        case "type":
                            // A JSON null leaves the field null instead of calling the sub-parser;
                            // for required fields the checks after the loop then decide.
                            builder.type = childToken == JsonToken.VALUE_NULL ? null : mItemTypeParser.parse(jp);
                            break;
                        case "version":
                            // version is read as a primitive int, so JSON null is turned into a
                            // contract failure here; the catch below logs it and parsing goes on.
                            if (childToken == JsonToken.VALUE_NULL) {
                                throw new JsonContractException("primitive field version can't be null");
                            }
                            builder.version = SimpleParsers.parsePrimitiveInt(jp);
                            break;
                        case "analytics":
                            builder.analytics = childToken == JsonToken.VALUE_NULL ? null : mAnalyticsParser.parse(jp);
                            break;
                        case "debugAttributes":
                            builder.debugAttributes = childToken == JsonToken.VALUE_NULL ? null : mStringParser.parse(jp);
                            break;
                        case "metadata":
                            builder.metadata = childToken == JsonToken.VALUE_NULL ? null : mStringMapParser.parse(jp);
                            break;
                        case "intentURI":
                            builder.intentURI = childToken == JsonToken.VALUE_NULL ? null : mStringParser.parse(jp);
                            break;
                        case "backgroundImage":
                            builder.backgroundImage = childToken == JsonToken.VALUE_NULL ? null : mImageParser.parse(jp);
                            break;
                        case "alternateText":
                            builder.alternateText = childToken == JsonToken.VALUE_NULL ? null : mStringParser.parse(jp);
                            break;
                        case "trailerURL":
                            builder.trailerURL = childToken == JsonToken.VALUE_NULL ? null : mStringParser.parse(jp);
                            break;
                        case "logoImage":
                            builder.logoImage = childToken == JsonToken.VALUE_NULL ? null : mImageParser.parse(jp);
                            break;
                        case "clickstreamId":
                            builder.clickstreamId = childToken == JsonToken.VALUE_NULL ? null : mStringParser.parse(jp);
                            break;
                        default:
                            // Unknown fields are skipped: skipChildren passes over a nested object
                            // or array and does nothing for a scalar, so the next nextToken()
                            // lands on the following field.
                            jp.skipChildren();
                    }
                } catch (JsonContractException e) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
                    // The failure is logged with the field name and the loop continues, leaving
                    // that builder field as it was. For example, a malformed logoImage leaves
                    // logoImage null and the item is still built with an absent logo, whereas a
                    // failed intentURI is caught by the required checks.
                    ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing RotatorItem so we"
                        + " may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            // Check required fields
            JsonParsingUtils.checkNotNull(builder.intentURI, this, "intentURI");
            // These checks run in a fixed order, so when several required fields are missing the
            // first one listed is the one reported.
            JsonParsingUtils.checkNotNull(builder.backgroundImage, this, "backgroundImage");
            JsonParsingUtils.checkNotNull(builder.alternateText, this, "alternateText");
            JsonParsingUtils.checkNotNull(builder.clickstreamId, this, "clickstreamId");
            JsonParsingUtils.checkNotNull(builder.type, this, "type");
            JsonParsingUtils.checkNotNull(builder.version, this, "version");

            // build() applies the constructor's own null checks on top of the parser checks above.
            return builder.build();
        }
        
        /**
         * Same tracing pattern as the streaming parse, under its own trace name so the two paths
         * can be told apart.
         */
        @Override
        public RotatorItem parse(@Nonnull final JsonNode jn) throws IOException, JsonContractException {
            final ServiceTypesProxy smsProxy = ServiceTypesProxy.getInstance();
            final Object SMSToken = smsProxy.beginTrace("RotatorItem:ParseTree");
            try {
                return parseInternal(jn);
            } finally {
                smsProxy.endTrace(SMSToken);
            }
        }
        
        /**
         * Rejects a non-object node up front; fields are then visited in the order the node
         * reports their names.
         */
        private RotatorItem parseInternal(@Nonnull final JsonNode jn) throws IOException, JsonContractException {
            JsonParsingUtils.throwIfNotObject(jn, "RotatorItem");
            final Builder builder = new Builder();

            final Iterator<String> fieldNameIter = jn.fieldNames();
            while (fieldNameIter.hasNext()) {
                final String fieldName = fieldNameIter.next();
                // Looked up by the name just read from the iterator, so childNode is present; a
                // JSON null is a NullNode, detected with isNull().
                final JsonNode childNode = jn.get(fieldName);

                try {
                    switch (fieldName) {
                    case "type":
                        builder.type = childNode.isNull() ? null : mItemTypeParser.parse(childNode);
                        break;
                    case "version":
                        if (childNode.isNull()) {
                            throw new JsonContractException("primitive field version can't be null");
                        }
                        builder.version = SimpleParsers.parsePrimitiveInt(childNode);
                        break;
                    case "analytics":
                        builder.analytics = childNode.isNull() ? null : mAnalyticsParser.parse(childNode);
                        break;
                    case "debugAttributes":
                        builder.debugAttributes = childNode.isNull() ? null : mStringParser.parse(childNode);
                        break;
                    case "metadata":
                        builder.metadata = childNode.isNull() ? null : mStringMapParser.parse(childNode);
                        break;
                    case "intentURI":
                        builder.intentURI = childNode.isNull() ? null : mStringParser.parse(childNode);
                        break;
                    case "backgroundImage":
                        builder.backgroundImage = childNode.isNull() ? null : mImageParser.parse(childNode);
                        break;
                    case "alternateText":
                        builder.alternateText = childNode.isNull() ? null : mStringParser.parse(childNode);
                        break;
                    case "trailerURL":
                        builder.trailerURL = childNode.isNull() ? null : mStringParser.parse(childNode);
                        break;
                    case "logoImage":
                        builder.logoImage = childNode.isNull() ? null : mImageParser.parse(childNode);
                        break;
                    case "clickstreamId":
                        builder.clickstreamId = childNode.isNull() ? null : mStringParser.parse(childNode);
                        break;
                    default:
                        // Unknown fields are ignored; the tree is already fully read, so nothing
                        // needs skipping.
                        break;
                    }
                } catch (JsonContractException e) {
                    // No unwinding is needed here, unlike the streaming path, because each field
                    // is a separate node; the failure is logged and the next field is processed.
                    ServiceTypesProxy.getInstance().exception(e, fieldName
                            + " failed to parse when parsing RotatorItem so we may drop this from the response (if field was required). "
                            + "Will try to continue parsing.");
                }
            }

            // Same required-field checks, in the same order, as the streaming path.
            JsonParsingUtils.checkNotNull(builder.intentURI, this, "intentURI");
            JsonParsingUtils.checkNotNull(builder.backgroundImage, this, "backgroundImage");
            JsonParsingUtils.checkNotNull(builder.alternateText, this, "alternateText");
            JsonParsingUtils.checkNotNull(builder.clickstreamId, this, "clickstreamId");
            JsonParsingUtils.checkNotNull(builder.type, this, "type");
            JsonParsingUtils.checkNotNull(builder.version, this, "version");

            return builder.build();
        }
    }
    
    /**
     * The fields are public and mutable and are filled directly by the parsers; type, version,
     * analytics, debugAttributes and metadata come from the inherited builder.
     */
    public static class Builder extends Item.Builder {
        public String intentURI;
        public Image backgroundImage;
        public String alternateText;
        public String trailerURL;
        public Image logoImage;
        public String clickstreamId;

        @Nonnull
        public RotatorItem build() {
            // Each call creates a new RotatorItem from the builder's current values, so one
            // builder can produce several items.
            return new RotatorItem(this);
        }
    }
}
