/*
 * Holds one immutable rotator entry and reads it from JSON: an Item with a required background
 * image, intent URI, alternate text and clickstream id, plus an optional trailer URL and logo
 * image. Values go from JSON into the public mutable Builder, through either the streaming parse
 * over a JsonParser or the tree parse over a JsonNode. build() then copies them into final fields
 * and fails fast on the four required references. Both parse paths share the nested parsers held
 * by Parser. Each logs a JsonContractException raised by one field, keeps going, and checks the
 * required fields before building, all inside a begin/end trace pair from ServiceTypesProxy.
 */
package com.amazon.atv.discovery;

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

/**
 * Model class for type RotatorItem
 */
public class RotatorItem extends Item {

    /**
     * Required: the constructor rejects a null builder value, so this is never null on a built
     * object.
     */
    public final Image backgroundImage;

    public final String intentURI;

    /**
     * Absent rather than null when the builder's trailerURL was null; equals and hashCode compare
     * the Optional itself.
     */
    public final Optional<String> trailerURL;

    public final String alternateText;

    public final String clickstreamId;

    public final Optional<Image> logoImage;

    /**
     * Runs the Item constructor first, then copies this class's fields. Preconditions.checkNotNull
     * throws NullPointerException with a message naming the field, e.g. "Unexpected null field:
     * intentURI", so a builder missing any of the four required references never yields an object.
     */
    private RotatorItem(
            final Builder builder) {
        super(builder);
        this.backgroundImage =
                Preconditions.checkNotNull(builder.backgroundImage, "Unexpected null field: %s",
                    "backgroundImage");
        this.intentURI = Preconditions.checkNotNull(builder.intentURI, "Unexpected null field: %s",
                "intentURI");
        // Optional.fromNullable turns a null trailer URL into Optional.absent(), so this field
        // itself is never null.
        this.trailerURL = Optional.fromNullable(builder.trailerURL);
        this.alternateText =
                Preconditions.checkNotNull(builder.alternateText, "Unexpected null field: %s",
                    "alternateText");
        this.clickstreamId =
                Preconditions.checkNotNull(builder.clickstreamId, "Unexpected null field: %s",
                    "clickstreamId");
        // Same rule as trailerURL: a null logo becomes an absent Optional.
        this.logoImage = Optional.fromNullable(builder.logoImage);
    }

    /**
     * Class to build objects of type RotatorItem
     */
    public static class Builder extends Item.Builder {

        /**
         * Public mutable fields with no validation of their own; nothing is checked until build()
         * runs the constructor.
         */
        public Image backgroundImage;

        public String intentURI;

        /**
         * May stay null; it becomes an absent Optional on the built object.
         */
        public String trailerURL;

        public String alternateText;

        public String clickstreamId;

        public Image logoImage;

        public Builder() {
            super();
        }

        /**
         * An explicit build method which returns an object of type RotatorItem
         * with the supplied args.
         */
        public RotatorItem build() {
            // Each call makes a new object from the builder's current values, so reassigning a
            // builder field afterwards does not change objects already built.
            return new RotatorItem(
                this);
        }
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof RotatorItem)) {
            return false;
        }
        final RotatorItem other = (RotatorItem)obj;
        // Superclass fields are compared first, then each field here; two Optional fields are
        // equal when both are absent or both hold equal values.
        return super.equals(obj) && Objects.equal(this.backgroundImage, other.backgroundImage)
                && Objects.equal(this.intentURI, other.intentURI)
                && Objects.equal(this.trailerURL, other.trailerURL)
                && Objects.equal(this.alternateText, other.alternateText)
                && Objects.equal(this.clickstreamId, other.clickstreamId)
                && Objects.equal(this.logoImage, other.logoImage);
    }

    @Override
    public int hashCode() {
        // Mixes the superclass hash with every field that equals compares, so equal objects get
        // equal hashes.
        return Objects.hashCode(super.hashCode(), this.backgroundImage,
            this.intentURI, this.trailerURL, this.alternateText, this.clickstreamId,
            this.logoImage);
    }

    @Override
    public String toString() {
        // Prints only the six fields declared in this class; the inherited Item fields are not
        // listed.
        return MoreObjects.toStringHelper(this)
                .add("backgroundImage", this.backgroundImage)
                .add("intentURI", this.intentURI)
                .add("trailerURL", this.trailerURL)
                .add("alternateText", this.alternateText)
                .add("clickstreamId", this.clickstreamId)
                .add("logoImage", this.logoImage).toString();
    }

    /**
     * Parser for type RotatorItem
     */
    public static class Parser extends JacksonJsonParserBase<RotatorItem> {

        private final Analytics.Parser mAnalyticsParser;
        /**
         * Turns the JSON value of the type key into an ItemType constant.
         */
        private final EnumParser<ItemType> mItemTypeParser = EnumParser.newParser(ItemType.class);
        /**
         * Parses a JSON object whose keys and values are both strings into an ImmutableMap, used
         * for the metadata key.
         */
        private final MapParser<String, String> mStringMapParser =
                MapParser.newParser(SimpleParsers.StringParser.INSTANCE,
                        SimpleParsers.StringParser.INSTANCE);
        private final SimpleParsers.StringParser mStringParser;
        private final Image.Parser mImageParser;

        /**
         * Nested parsers are built once here and reused by every parse call; the analytics and
         * image parsers receive the same ObjectMapper as this parser.
         */
        public Parser(final ObjectMapper objectMapper) {
            super(objectMapper);
            mAnalyticsParser = new Analytics.Parser(objectMapper);
            mStringParser = SimpleParsers.StringParser.INSTANCE;
            mImageParser = new Image.Parser(objectMapper);
        }

        /**
         * Wraps parseInternal in a trace named RotatorItem:Parse; the finally block ends the trace
         * whether parsing returns or throws.
         */
        @Override
        public RotatorItem parse(final JsonParser jp) throws IOException, JsonParseException,
                JsonContractException {
            ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            Object traceObject = proxy.beginTrace("RotatorItem:Parse");
            try {
                return parseInternal(jp);
            } finally {
                proxy.endTrace(traceObject);
            }
        }

        /**
         * Requires the parser to sit on the START_OBJECT token of the rotator object, then reads
         * keys until the object ends, filling a fresh Builder.
         */
        private RotatorItem parseInternal(final JsonParser jp) throws IOException,
                JsonParseException, JsonContractException {
            final Builder builder = new Builder();
            JsonValidator.checkEqual(JsonToken.START_OBJECT, jp.getCurrentToken(), jp);
            // Saved so that after a field fails, the catch block can consume tokens until the
            // parser is back at this object's nesting level.
            final JsonStreamContext objectContext = jp.getParsingContext();
            for (JsonToken token = jp.nextToken(); JsonValidator.isInsideObject(token); token =
                    jp.nextToken()) {
                // Only field names start work; any other token met at this point is passed over.
                if (token != JsonToken.FIELD_NAME) {
                    continue;
                }
                final String fieldName = jp.getCurrentName();
                // Moves from the field name onto its value, so each branch below sees the value's
                // first token, e.g. VALUE_NULL for "trailerURL": null.
                jp.nextToken();
                final JsonToken currentToken = jp.getCurrentToken();
                try {
                    // Each recognised key assigns its builder field, so if a key repeats, the last
                    // occurrence that parses without error wins.
                    switch (fieldName) {
                    case "metadata":
                        ImmutableMap<String, String> tempMetadata;
                        // A JSON null stores null in the builder rather than an empty map.
                        if (currentToken != JsonToken.VALUE_NULL) {
                            tempMetadata = mStringMapParser.parse(jp);
                        } else {
                            tempMetadata = null;
                        }
                        builder.metadata = tempMetadata;
                        break;
                     case "debugAttributes":
                        String tempDebugAttributes;
                        if (currentToken != JsonToken.VALUE_NULL) {
                            tempDebugAttributes = mStringParser.parse(jp);
                        } else {
                            tempDebugAttributes = null;
                        }
                        builder.debugAttributes = tempDebugAttributes;
                        break;
                     case "analytics":
                        Analytics tempAnalytics;
                        if (currentToken != JsonToken.VALUE_NULL) {
                            tempAnalytics = mAnalyticsParser.parse(jp);
                        } else {
                            tempAnalytics = null;
                        }
                        builder.analytics = tempAnalytics;
                        break;
                     case "type":
                        ItemType tempType;
                        if (currentToken != JsonToken.VALUE_NULL) {
                            tempType = mItemTypeParser.parse(jp);
                        } else {
                            tempType = null;
                        }
                        builder.type = tempType;
                        break;
                     case "version":
                        // version is a primitive int, so null cannot be stored. Throwing here
                        // lands in the catch below, which logs it and leaves builder.version as it
                        // was.
                        if (currentToken == JsonToken.VALUE_NULL) {
                            throw new JsonContractException(
                                "primitive field version can't be null");
                        }
                        int tempVersion = SimpleParsers.parsePrimitiveInt(jp);
                        builder.version = tempVersion;
                        break;
                     case "backgroundImage":
                        Image tempBackgroundImage;
                        // A null background image is accepted at this point but fails the
                        // required-field checks after the loop.
                        if (currentToken != JsonToken.VALUE_NULL) {
                            tempBackgroundImage = mImageParser.parse(jp);
                        } else {
                            tempBackgroundImage = null;
                        }
                        builder.backgroundImage = tempBackgroundImage;
                        break;
                     case "intentURI":
                        String tempIntentURI;
                        if (currentToken != JsonToken.VALUE_NULL) {
                            tempIntentURI = mStringParser.parse(jp);
                        } else {
                            tempIntentURI = null;
                        }
                        builder.intentURI = tempIntentURI;
                        break;
                     case "trailerURL":
                        String tempTrailerURL;
                        // trailerURL is optional: a null value and a missing key both end as an
                        // absent Optional.
                        if (currentToken != JsonToken.VALUE_NULL) {
                            tempTrailerURL = mStringParser.parse(jp);
                        } else {
                            tempTrailerURL = null;
                        }
                        builder.trailerURL = tempTrailerURL;
                        break;
                     case "alternateText":
                        String tempAlternateText;
                        if (currentToken != JsonToken.VALUE_NULL) {
                            tempAlternateText = mStringParser.parse(jp);
                        } else {
                            tempAlternateText = null;
                        }
                        builder.alternateText = tempAlternateText;
                        break;
                     case "clickstreamId":
                        String tempClickstreamId;
                        if (currentToken != JsonToken.VALUE_NULL) {
                            tempClickstreamId = mStringParser.parse(jp);
                        } else {
                            tempClickstreamId = null;
                        }
                        builder.clickstreamId = tempClickstreamId;
                        break;
                     case "logoImage":
                        Image tempLogoImage;
                        if (currentToken != JsonToken.VALUE_NULL) {
                            tempLogoImage = mImageParser.parse(jp);
                        } else {
                            tempLogoImage = null;
                        }
                        builder.logoImage = tempLogoImage;
                        break;

                    default:
                        // Unknown keys are skipped whole: skipChildren jumps over a nested object
                        // or array and leaves a scalar alone, so the next nextToken lands on the
                        // following key.
                        jp.skipChildren();
                        break;
                    }
                } catch (JsonContractException e) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
                    // Reports the failure through ServiceTypesProxy instead of rethrowing, so one
                    // bad field does not stop the rest from being read; IOException and
                    // JsonParseException are not caught and leave parse.
                    ServiceTypesProxy.getInstance().exception(e, fieldName + " "
                            + "failed to parse when parsing "
                            + "RotatorItem so we may drop this " + "from the response (if field "
                            + "was required). Will try to continue parsing.");
                }
            }
            // Required fields are checked only after every key is read, so key order in the JSON
            // does not matter; trailerURL, logoImage, metadata, debugAttributes and analytics are
            // not checked here.
            JsonParsingUtils.checkNotNull(builder.backgroundImage, this, "backgroundImage");
            JsonParsingUtils.checkNotNull(builder.intentURI, this, "intentURI");
            JsonParsingUtils.checkNotNull(builder.type, this, "type");
            JsonParsingUtils.checkNotNull(builder.version, this, "version");
            JsonParsingUtils.checkNotNull(builder.alternateText, this, "alternateText");
            JsonParsingUtils.checkNotNull(builder.clickstreamId, this, "clickstreamId");
            // The constructor null-checks the four required references of this class once more.
            return builder.build();
        }

        /**
         * Tree counterpart of the streaming parse, traced as RotatorItem:ParseTree, with the same
         * end-of-trace guarantee.
         */
        @Override
        public RotatorItem parse(final JsonNode tree) throws IOException, JsonContractException {
            ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            Object traceObject = proxy.beginTrace("RotatorItem:ParseTree");
            try {
                return parseInternal(tree);
            } finally {
                proxy.endTrace(traceObject);
            }
        }

        /**
         * Rejects a non-object node first, then walks its field names in order. Each is dispatched
         * as in the streaming parse, with node.isNull() in place of the VALUE_NULL token check.
         */
        private RotatorItem parseInternal(final JsonNode tree) throws IOException,
                JsonContractException {
            JsonParsingUtils.throwIfNotObject(tree, "RotatorItem");
            final Builder builder = new Builder();

            final Iterator<String> iter = tree.fieldNames();

            while (iter.hasNext()) {
                final String fieldName = iter.next();
                // A JSON null arrives as a node whose isNull() is true, which each branch below
                // tests before calling a nested parser.
                final JsonNode node = tree.get(fieldName);
                try {
                    switch (fieldName) {
                    case "metadata":
                        ImmutableMap<String, String> tempMetadata;
                        if (!node.isNull()) {
                            tempMetadata = mStringMapParser.parse(node);
                        } else {
                            tempMetadata = null;
                        }
                        builder.metadata = tempMetadata;
                        break;
                     case "debugAttributes":
                        String tempDebugAttributes;
                        if (!node.isNull()) {
                            tempDebugAttributes = mStringParser.parse(node);
                        } else {
                            tempDebugAttributes = null;
                        }
                        builder.debugAttributes = tempDebugAttributes;
                        break;
                     case "analytics":
                        Analytics tempAnalytics;
                        if (!node.isNull()) {
                            tempAnalytics = mAnalyticsParser.parse(node);
                        } else {
                            tempAnalytics = null;
                        }
                        builder.analytics = tempAnalytics;
                        break;
                     case "type":
                        ItemType tempType;
                        if (!node.isNull()) {
                            tempType = mItemTypeParser.parse(node);
                        } else {
                            tempType = null;
                        }
                        builder.type = tempType;
                        break;
                     case "version":
                        // Same rule as the streaming path: a null version throws into the catch
                        // and the builder keeps its earlier version.
                        if (node.isNull()) {
                            throw new JsonContractException(
                                "primitive field version can't be null");
                        }
                        int tempVersion = SimpleParsers.parsePrimitiveInt(node);
                        builder.version = tempVersion;
                        break;
                     case "backgroundImage":
                        Image tempBackgroundImage;
                        if (!node.isNull()) {
                            tempBackgroundImage = mImageParser.parse(node);
                        } else {
                            tempBackgroundImage = null;
                        }
                        builder.backgroundImage = tempBackgroundImage;
                        break;
                     case "intentURI":
                        String tempIntentURI;
                        if (!node.isNull()) {
                            tempIntentURI = mStringParser.parse(node);
                        } else {
                            tempIntentURI = null;
                        }
                        builder.intentURI = tempIntentURI;
                        break;
                     case "trailerURL":
                        String tempTrailerURL;
                        if (!node.isNull()) {
                            tempTrailerURL = mStringParser.parse(node);
                        } else {
                            tempTrailerURL = null;
                        }
                        builder.trailerURL = tempTrailerURL;
                        break;
                     case "alternateText":
                        String tempAlternateText;
                        if (!node.isNull()) {
                            tempAlternateText = mStringParser.parse(node);
                        } else {
                            tempAlternateText = null;
                        }
                        builder.alternateText = tempAlternateText;
                        break;
                     case "clickstreamId":
                        String tempClickstreamId;
                        if (!node.isNull()) {
                            tempClickstreamId = mStringParser.parse(node);
                        } else {
                            tempClickstreamId = null;
                        }
                        builder.clickstreamId = tempClickstreamId;
                        break;
                     case "logoImage":
                        Image tempLogoImage;
                        if (!node.isNull()) {
                            tempLogoImage = mImageParser.parse(node);
                        } else {
                            tempLogoImage = null;
                        }
                        builder.logoImage = tempLogoImage;
                        break;

                    default:
                        // Unknown keys need no skipping here, since the whole tree is already in
                        // memory.
                        break;
                    }
                } catch (JsonContractException e) {
                    // There is no token stream to realign, so the catch only reports the failure
                    // and moves on to the next field name.
                    ServiceTypesProxy.getInstance().exception(e, fieldName + " "
                            + "failed to parse when parsing " + "RotatorItem so we may drop this "
                            + "from the response (if field " + "was required). Will try to continue"
                            + " parsing.");
                }
            }
            // Same required-field set as the streaming path, so both parse routes accept and
            // reject the same objects.
            JsonParsingUtils.checkNotNull(builder.backgroundImage, this, "backgroundImage");
            JsonParsingUtils.checkNotNull(builder.intentURI, this, "intentURI");
            JsonParsingUtils.checkNotNull(builder.type, this, "type");
            JsonParsingUtils.checkNotNull(builder.version, this, "version");
            JsonParsingUtils.checkNotNull(builder.alternateText, this, "alternateText");
            JsonParsingUtils.checkNotNull(builder.clickstreamId, this, "clickstreamId");
            return builder.build();
        }
    }
}
