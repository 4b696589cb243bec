/*
 * Models a widget that adds four optional string-keyed maps (images, accessibility texts, texts
 * and link actions) to the fields inherited from Widget. A DataWidget is built only through its
 * Builder, whose public fields the Parser fills from JSON given either as a token stream or as a
 * tree. Both paths share one set of nested parsers. Both put the inherited keys (analytics,
 * blueprint, debugAttributes, version, type, id) into the inherited builder fields, and both run a
 * required-field check on version and type before build. A field whose value throws
 * JsonContractException is reported, and parsing goes on with the next field.
 */
package com.amazon.atv.xrayv2;

import com.amazon.atv.discovery.Analytics;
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
 * A data widget
 */
public class DataWidget extends Widget {

    /** Maps an identifier key defined in the current widget's blueprint to an image. */
    public final Optional<ImmutableMap<String, Image>> imageMap;

    /** Maps the key of text fields to their respective textual accessibility value. */
    public final Optional<ImmutableMap<String, String>> accessibilityMap;

    /** Maps the key of text fields to their respective text value. */
    public final Optional<ImmutableMap<String, String>> textMap;

    /** Maps a named action to a navigational action. */
    public final Optional<ImmutableMap<String, NavigationalActionBase>> linkActionMap;

    /**
     * A builder map left null, or set to null by the parser for an explicit JSON null, becomes
     * Optional.absent(), so a missing key and a null key look the same here. Present maps hold the
     * same ImmutableMap instances the builder had.
     */
    private DataWidget(final Builder builder) {
        super(builder);
        this.imageMap = Optional.fromNullable(builder.imageMap);
        this.accessibilityMap = Optional.fromNullable(builder.accessibilityMap);
        this.textMap = Optional.fromNullable(builder.textMap);
        this.linkActionMap = Optional.fromNullable(builder.linkActionMap);
    }

    @Override
    public boolean equals(final Object o) {
        // Two widgets are equal only when the Widget part matches through super.equals and each
        // Optional map matches; Optional compares its contents, so two absent maps count as equal.
        if (o == this) {
            return true;
        } else if (!(o instanceof DataWidget)) {
            return false;
        }

        final DataWidget x = (DataWidget) o;
        return (super.equals(o)) &&
                Objects.equal(this.imageMap, x.imageMap) &&
                Objects.equal(this.accessibilityMap, x.accessibilityMap) &&
                Objects.equal(this.textMap, x.textMap) &&
                Objects.equal(this.linkActionMap, x.linkActionMap);
    }

    @Override
    public int hashCode() {
        // Folds super.hashCode() in with the four maps, so it agrees with equals, which also
        // checks the Widget part.
        return Objects.hashCode(super.hashCode(), 
                this.imageMap, this.accessibilityMap, this.textMap, this.linkActionMap);
    }

    @Override
    public String toString() {
        // Only the four maps are printed; inherited Widget fields do not appear here because
        // super.toString() is not called.
        return MoreObjects.toStringHelper(this)
                .add("imageMap", this.imageMap)
                .add("accessibilityMap", this.accessibilityMap)
                .add("textMap", this.textMap)
                .add("linkActionMap", this.linkActionMap)
                .toString();
    }

    /**
     * Builder class for the DataWidget model.
     */
    public static class Builder extends Widget.Builder  {
        /** See the associated field in {@link DataWidget} for documentation. */
        public ImmutableMap<String, Image> imageMap;

        /** See the associated field in {@link DataWidget} for documentation. */
        public ImmutableMap<String, String> accessibilityMap;

        /** See the associated field in {@link DataWidget} for documentation. */
        public ImmutableMap<String, String> textMap;

        /** See the associated field in {@link DataWidget} for documentation. */
        public ImmutableMap<String, NavigationalActionBase> linkActionMap;

        /**
         * Can be called more than once; each call makes a new DataWidget from the builder's
         * current field values.
         */
        public DataWidget build() {
            return new DataWidget(this);
        }
    }

    /**
     * Per-model Parser class for the DataWidget model.
     */
    public static class Parser extends JacksonJsonParserBase<DataWidget> {
        private final MapParser<String, Image> mImageMapParser;
        private final MapParser<String, String> mTextMapParser;
        private final MapParser<String, NavigationalActionBase> mLinkActionMapParser;
        private final Analytics.Parser mAnalyticsParser;
        private final Blueprint.Parser mBlueprintParser;
        private final SimpleParsers.StringParser mStringParser;

        /**
         * The nested parsers are made once per Parser and reused by every parse call on both
         * paths; keys of all three maps are read as strings.
         */
        public Parser(final ObjectMapper objectMapper) {
            super(objectMapper);

            this.mImageMapParser = MapParser.newParser(SimpleParsers.StringParser.INSTANCE, new Image.Parser(objectMapper));
            // This one string-to-string parser serves both textMap and accessibilityMap.
            this.mTextMapParser = MapParser.newParser(SimpleParsers.StringParser.INSTANCE, SimpleParsers.StringParser.INSTANCE);
            this.mLinkActionMapParser = MapParser.newParser(SimpleParsers.StringParser.INSTANCE, new NavigationalActionBase.Parser(objectMapper));
            this.mAnalyticsParser = new Analytics.Parser(objectMapper);
            this.mBlueprintParser = new Blueprint.Parser(objectMapper);
            this.mStringParser = SimpleParsers.StringParser.INSTANCE;
        }

        /**
         * Precondition: the parser must already be on the START_OBJECT of the widget, as
         * JsonValidator.checkEqual checks before anything is read.
         */
        private DataWidget parseInternal(final JsonParser jsonParser) throws IOException, JsonParseException, JsonContractException {
            final Builder builder = new Builder();

            JsonValidator.checkEqual(JsonToken.START_OBJECT, jsonParser.getCurrentToken(), jsonParser);
            // Captured before the first nextToken, so this is the context of the widget object
            // itself; the recovery loop in the catch compares against this exact instance.
            final JsonStreamContext objectContext = jsonParser.getParsingContext();

            // The loop relies on each field branch leaving the parser on the last token of the
            // value it read, so that nextToken lands on the next field name or the end of the
            // object.
            for (JsonToken t = jsonParser.nextToken(); JsonValidator.isInsideObject(t); t = jsonParser.nextToken()) {
                switch (t) {
                    case FIELD_NAME:
                        final String fieldName = jsonParser.getCurrentName();
                        // Steps onto the value, so the null test and the chosen parser both see
                        // the value token rather than the field name.
                        jsonParser.nextToken();
                        final JsonToken fieldValueToken = jsonParser.getCurrentToken();
                        
                        try {
                            switch (fieldName)
                            {
                                case "imageMap":
                                    // An explicit JSON null stores null without calling the map
                                    // parser; the constructor then turns it into an absent
                                    // Optional.
                                    builder.imageMap = (fieldValueToken != JsonToken.VALUE_NULL) ? this.mImageMapParser.parse(jsonParser) : null;
                                    break;
                                case "analytics":
                                    builder.analytics = (fieldValueToken != JsonToken.VALUE_NULL) ? this.mAnalyticsParser.parse(jsonParser) : null;
                                    break;
                                case "blueprint":
                                    builder.blueprint = (fieldValueToken != JsonToken.VALUE_NULL) ? this.mBlueprintParser.parse(jsonParser) : null;
                                    break;
                                case "accessibilityMap":
                                    builder.accessibilityMap = (fieldValueToken != JsonToken.VALUE_NULL) ? this.mTextMapParser.parse(jsonParser) : null;
                                    break;
                                case "debugAttributes":
                                    builder.debugAttributes = (fieldValueToken != JsonToken.VALUE_NULL) ? this.mStringParser.parse(jsonParser) : null;
                                    break;
                                case "version":
                                    // A null version is a contract error rather than a stored null
                                    // because the field is read as a primitive int. For example,
                                    // with {"version":null,"type":"t"}, the catch reports version,
                                    // the loop still sets type, and the required-field check then
                                    // sees no parsed version.
                                    if (fieldValueToken == JsonToken.VALUE_NULL) { throw new JsonContractException("primitive field version can't be null"); }
                                    builder.version = SimpleParsers.parsePrimitiveInt(jsonParser);
                                    break;
                                case "type":
                                    builder.type = (fieldValueToken != JsonToken.VALUE_NULL) ? this.mStringParser.parse(jsonParser) : null;
                                    break;
                                case "textMap":
                                    builder.textMap = (fieldValueToken != JsonToken.VALUE_NULL) ? this.mTextMapParser.parse(jsonParser) : null;
                                    break;
                                case "linkActionMap":
                                    builder.linkActionMap = (fieldValueToken != JsonToken.VALUE_NULL) ? this.mLinkActionMapParser.parse(jsonParser) : null;
                                    break;
                                case "id":
                                    builder.id = (fieldValueToken != JsonToken.VALUE_NULL) ? this.mStringParser.parse(jsonParser) : null;
                                    break;

                                default:
                                    // For an unknown key, skipChildren jumps a nested object or
                                    // array to its closing token and leaves a scalar where it is,
                                    // so the next nextToken reaches the following field either
                                    // way.
                                    jsonParser.skipChildren();
                                    break;
                            }
                        } catch (JsonContractException jsonContractException) {
                            // Skips what is left of the failed value, so the loop resumes at this object's own level.
                            while (jsonParser.getParsingContext() != objectContext && jsonParser.nextToken() != null) { }
                            // The report names the failing field. Because the assignment never
                            // happens when the parser throws, the builder keeps that field's
                            // earlier value; a key repeated with a bad second value keeps the
                            // first good one.
                            ServiceTypesProxy.getInstance().exception(
                                    jsonContractException,
                                    fieldName + " failed to parse when parsing DataWidget so we may drop this from the response (if field was required). " +
                                            "Will try to continue parsing.");
                        }
                        break;

                    default:
                        // Any token other than FIELD_NAME is passed over without reading a value.
                        continue;
                }
            }

            // Check required fields
            JsonParsingUtils.checkNotNull(builder.version, this, "version");
            // Both required checks run after the loop, so key order in the JSON does not matter;
            // with a duplicated key, the last value that parsed is the one checked.
            JsonParsingUtils.checkNotNull(builder.type, this, "type");

            return builder.build();
        }

        /**
         * Same field mapping over an already-built tree. Each value is its own node, so a failure
         * needs no token recovery and unknown keys need no skipping.
         */
        private DataWidget parseInternal(final JsonNode jsonNode) throws IOException, JsonContractException {
            JsonParsingUtils.throwIfNotObject(jsonNode, "DataWidget");
            final Builder builder = new Builder();

            // Fields are visited in the order the node yields their names; a failure on one does
            // not stop the others.
            for (final Iterator<String> it = jsonNode.fieldNames(); it.hasNext(); ) {
                final String fieldName = it.next();
                final JsonNode fieldValue = jsonNode.get(fieldName);
                
                try {
                    switch (fieldName)
                    {
                        case "imageMap":
                            // isNull() is true only for an explicit JSON null; that stores null,
                            // which becomes an absent Optional in the constructor.
                            builder.imageMap = (!fieldValue.isNull()) ? this.mImageMapParser.parse(fieldValue) : null;
                            break;
                        case "analytics":
                            builder.analytics = (!fieldValue.isNull()) ? this.mAnalyticsParser.parse(fieldValue) : null;
                            break;
                        case "blueprint":
                            builder.blueprint = (!fieldValue.isNull()) ? this.mBlueprintParser.parse(fieldValue) : null;
                            break;
                        case "accessibilityMap":
                            builder.accessibilityMap = (!fieldValue.isNull()) ? this.mTextMapParser.parse(fieldValue) : null;
                            break;
                        case "debugAttributes":
                            builder.debugAttributes = (!fieldValue.isNull()) ? this.mStringParser.parse(fieldValue) : null;
                            break;
                        case "version":
                            // As on the stream path, a null version throws here, is reported by
                            // the catch below, and is left unset for the required-field check.
                            if (fieldValue.isNull()) { throw new JsonContractException("primitive field version can't be null"); }
                            builder.version = SimpleParsers.parsePrimitiveInt(fieldValue);
                            break;
                        case "type":
                            builder.type = (!fieldValue.isNull()) ? this.mStringParser.parse(fieldValue) : null;
                            break;
                        case "textMap":
                            builder.textMap = (!fieldValue.isNull()) ? this.mTextMapParser.parse(fieldValue) : null;
                            break;
                        case "linkActionMap":
                            builder.linkActionMap = (!fieldValue.isNull()) ? this.mLinkActionMapParser.parse(fieldValue) : null;
                            break;
                        case "id":
                            builder.id = (!fieldValue.isNull()) ? this.mStringParser.parse(fieldValue) : null;
                            break;

                        default:
                            // continue goes straight to the next field name, so unknown keys are
                            // ignored.
                            continue;
                    }
                } catch (JsonContractException jsonContractException) {
                    ServiceTypesProxy.getInstance().exception(
                            jsonContractException,
                            fieldName + " failed to parse when parsing DataWidget so we may drop this from the response (if field was required). " +
                                    "Will try to continue parsing.");
                }
            }

            // Check required fields
            JsonParsingUtils.checkNotNull(builder.version, this, "version");
            JsonParsingUtils.checkNotNull(builder.type, this, "type");

            return builder.build();
        }

        @Override
        public DataWidget parse(final JsonParser jsonParser) throws IOException, JsonParseException, JsonContractException {
            // The trace is begun before parsing and ended in finally, so it is closed whether
            // parseInternal returns or throws; "Parse" marks the stream path and "ParseTree" the
            // tree path.
            final Object traceObject = ServiceTypesProxy.getInstance().beginTrace("DataWidget:Parse");
            try {
                return this.parseInternal(jsonParser);
            } finally {
                ServiceTypesProxy.getInstance().endTrace(traceObject);
            }
        }

        @Override
        public DataWidget parse(final JsonNode jsonNode) throws IOException, JsonContractException {
            final Object traceObject = ServiceTypesProxy.getInstance().beginTrace("DataWidget:ParseTree");
            try {
                return this.parseInternal(jsonNode);
            } finally {
                ServiceTypesProxy.getInstance().endTrace(traceObject);
            }
        }
    }
}
