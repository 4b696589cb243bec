/*
 * Holds an immutable item with a required left and right graph component and an optional title, on
 * top of the blueprinted item fields, and reads it from JSON either by streaming tokens or from an
 * already parsed tree. Both parse paths fill a Builder field by field. Each reports and skips a
 * field whose value breaks its contract, then checks the required fields before build() runs the
 * constructor. The Parser creates its sub-parsers once in its constructor and reuses them for
 * every item it reads.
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

import java.io.IOException;
import java.util.Iterator;

/**
 *  A blueprinted item with a left and a right graph component and an optional title.
 */
public class XRayGraphedItem extends BlueprintedItem {

    /**
     * Set once in the constructor, which rejects a null right or left, so code reading a built
     * item can rely on both being present.
     */
    public final XRayGraphComponent right;
    /**
     * The builder's title is wrapped with Optional.fromNullable, so a missing or JSON-null title
     * becomes absent rather than null.
     */
    public final Optional<String> title;
    public final XRayGraphComponent left;

    /**
     * Runs the superclass constructor first, then throws a NullPointerException naming the field
     * if right or left is unset; this repeats the parsers' own required-field checks and also
     * covers code that fills a Builder directly.
     */
    private XRayGraphedItem(final Builder builder) {
        super(builder);
        right = Preconditions.checkNotNull(builder.right, "Unexpected null field: right");
        title = Optional.fromNullable(builder.title);
        left = Preconditions.checkNotNull(builder.left, "Unexpected null field: left");
    }

    /**
     * Two items are equal only when the superclass state and all three fields match; title
     * compares as an Optional, so two absent titles count as equal.
     */
    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof XRayGraphedItem)) {
            return false;
        }
        final XRayGraphedItem other = (XRayGraphedItem) obj;
        return super.equals(obj)
            && Objects.equal(this.right, other.right)
            && Objects.equal(this.title, other.title)
            && Objects.equal(this.left, other.left);
    }

    /**
     * Mixes super.hashCode() with the same three fields that equals compares, so equal items get
     * equal hash codes.
     */
    @Override
    public int hashCode() {
        return Objects.hashCode(super.hashCode(), this.right, this.title, this.left);
    }

    /**
     * Lists only this class's three fields; the inherited blueprinted item state is not printed.
     */
    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
            .add("right", this.right)
            .add("title", this.title)
            .add("left", this.left)
            .toString();
    }

    /**
     * Mutable and unchecked: fields may be set in any order or left null, and validation happens
     * only when build() calls the constructor. The parsers also fill inherited fields such as id,
     * type, version and blueprint through this builder.
     */
    public static class Builder extends BlueprintedItem.Builder {
        public XRayGraphComponent left;
        public XRayGraphComponent right;
        public String title;

        @Override
        public XRayGraphedItem build() {
            return new XRayGraphedItem(this);
        }
    }

    public static class Parser extends JacksonJsonParserBase<XRayGraphedItem> {

        private final EnumParser<ItemType> mItemTypeParser = EnumParser.newParser(ItemType.class);
        /**
         * mTextMapParser and mStringMapParser are built the same way, as string-to-string map
         * parsers; textMap and accessibilityMap share the first, and metadata uses the second.
         */
        private final MapParser<String, String> mTextMapParser;
        private final MapParser<String, Image> mImageMapParser;
        private final MapParser<String, NavigationalActionBase> mLinkActionMapParser;
        private final Analytics.Parser mAnalyticsParser;
        private final MapParser<String, String> mStringMapParser;
        private final XRayGraphComponent.Parser mXRayGraphComponentParser;
        private final Blueprint.Parser mBlueprintParser;

        private final SimpleParsers.StringParser mStringParser;

        /**
         * Creates a new Parser to create an instance of this parser's T
         * using the {@code mapper} to process json.
         *
         * @param mapper Jackson ObjectMapper used to process json.
         */
        public Parser(ObjectMapper mapper){
            super(mapper);
            mTextMapParser = MapParser.newParser(SimpleParsers.StringParser.INSTANCE, SimpleParsers.StringParser.INSTANCE);
            mImageMapParser = MapParser.newParser(SimpleParsers.StringParser.INSTANCE, new Image.Parser(mapper));
            mLinkActionMapParser = MapParser.newParser(SimpleParsers.StringParser.INSTANCE, new NavigationalActionBase.Parser(mapper));
            mAnalyticsParser = new Analytics.Parser(mapper);
            mStringMapParser = MapParser.newParser(SimpleParsers.StringParser.INSTANCE, SimpleParsers.StringParser.INSTANCE);
            mXRayGraphComponentParser = new XRayGraphComponent.Parser(mapper);
            mBlueprintParser = new Blueprint.Parser(mapper);
            mStringParser = SimpleParsers.StringParser.INSTANCE;
        }

        /**
         * Expects the parser to sit on the START_OBJECT of an item and reads fields in arrival
         * order. A repeated key overwrites the earlier value, unless the later value fails to
         * parse, in which case the earlier value stays in the builder.
         */
        private XRayGraphedItem parseInternal(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            final XRayGraphedItem.Builder builder = new XRayGraphedItem.Builder();
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            // Remembers the item object's own context so the error recovery below can tell when
            // the cursor is back at this level.
            final JsonStreamContext objectContext = parser.getParsingContext();
            for (JsonToken token = parser.nextToken(); JsonValidator.isInsideObject(token); token = parser.nextToken()) {
                // Sub-parsers consume their whole value, so the next token is normally a field
                // name; any other token is passed over here.
                if (token != JsonToken.FIELD_NAME) {
                    continue; //Yes, skip this token. We're only interested in names at the start of the loop.
                }
                final String field = parser.getCurrentName();
                // Moves from the name onto the value, so the null check and the sub-parser both
                // see the value's first token.
                parser.nextToken();
                final JsonToken nullableCheck = parser.getCurrentToken();
                try {
                    if ("imageMap".equals(field)) {
                    // A JSON null leaves the field null instead of calling the sub-parser; every
                    // optional branch below follows the same pattern.
                    builder.imageMap = (nullableCheck == JsonToken.VALUE_NULL) ? null : mImageMapParser.parse(parser);
                    continue;
                }
                else if ("metadata".equals(field)) {
                    builder.metadata = (nullableCheck == JsonToken.VALUE_NULL) ? null : mStringMapParser.parse(parser);
                    continue;
                }
                else if ("textMap".equals(field)) {
                    builder.textMap = (nullableCheck == JsonToken.VALUE_NULL) ? null : mTextMapParser.parse(parser);
                    continue;
                }
                else if ("accessibilityMap".equals(field)) {
                    builder.accessibilityMap = (nullableCheck == JsonToken.VALUE_NULL) ? null : mTextMapParser.parse(parser);
                    continue;
                }
                else if ("linkActionMap".equals(field)) {
                    builder.linkActionMap = (nullableCheck == JsonToken.VALUE_NULL) ? null : mLinkActionMapParser.parse(parser);
                    continue;
                }
                else if ("blueprint".equals(field)) {
                    builder.blueprint = (nullableCheck == JsonToken.VALUE_NULL) ? null : mBlueprintParser.parse(parser);
                    continue;
                }
                else if ("debugAttributes".equals(field)) {
                    builder.debugAttributes = (nullableCheck == JsonToken.VALUE_NULL) ? null : mStringParser.parse(parser);
                    continue;
                }
                else if ("analytics".equals(field)) {
                    builder.analytics = (nullableCheck == JsonToken.VALUE_NULL) ? null : mAnalyticsParser.parse(parser);
                    continue;
                }
                else if ("type".equals(field)) {
                    builder.type = (nullableCheck == JsonToken.VALUE_NULL) ? null : mItemTypeParser.parse(parser);
                    continue;
                }
                else if ("version".equals(field)) {
                    // version is read as a primitive int, so null is refused. The throw lands in
                    // this method's own catch, is reported, and version stays unset for the
                    // required check after the loop.
                    if(nullableCheck == JsonToken.VALUE_NULL) {
                        throw new JsonContractException("primitive field version can't be null");
                    }
                    builder.version = SimpleParsers.parsePrimitiveInt(parser);
                    continue;
                }
                else if ("id".equals(field)) {
                    builder.id = (nullableCheck == JsonToken.VALUE_NULL) ? null : mStringParser.parse(parser);
                    continue;
                }
                else if ("left".equals(field)) {
                    builder.left = (nullableCheck == JsonToken.VALUE_NULL) ? null : mXRayGraphComponentParser.parse(parser);
                }
                else if ("right".equals(field)) {
                    builder.right = (nullableCheck == JsonToken.VALUE_NULL) ? null : mXRayGraphComponentParser.parse(parser);
                }
                else if ("title".equals(field)) {
                    builder.title = (nullableCheck == JsonToken.VALUE_NULL) ? null : mStringParser.parse(parser);
                }
                else {
                    // skipChildren passes over the whole object or array value of an unknown
                    // field; for a scalar it does nothing, and the loop's next step moves past it.
                    parser.skipChildren();
                    continue; // skip this so we definitely move away from the current token
                }
                }
                catch (JsonContractException e) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                    // Reports the failed field through ServiceTypesProxy and keeps parsing. For
                    // example, if left's value fails two objects deep, the skip above reads on
                    // until left's closing brace returns the context to objectContext, so the for
                    // loop's next token is the following field name.
                    ServiceTypesProxy.getInstance().exception(e,
                            field + " failed to parse when parsing XRayGraphedItem so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            // Required fields are checked only after the whole object is read. A field that was
            // absent, JSON null, or failed and was reported above reaches these checks unset;
            // title is the only one of this class's own fields left optional.
            JsonParsingUtils.checkNotNull(builder.id, this, "id");
            JsonParsingUtils.checkNotNull(builder.type, this, "type");
            JsonParsingUtils.checkNotNull(builder.version, this, "version");
            JsonParsingUtils.checkNotNull(builder.blueprint, this, "blueprint");

            JsonParsingUtils.checkNotNull(builder.right, this, "right");
            JsonParsingUtils.checkNotNull(builder.left, this, "left");
            return builder.build();
        }

        /**
         * Tree form of the same mapping. Each value is its own node, so a failure needs no cursor
         * recovery, and a field name that matches no branch is ignored.
         */
        private XRayGraphedItem parseInternal(final JsonNode parser) throws IOException, JsonContractException {
            JsonParsingUtils.throwIfNotObject(parser, "XRayGraphedItem");
            final XRayGraphedItem.Builder builder = new XRayGraphedItem.Builder();
            for (final Iterator<String> iterator = parser.fieldNames(); iterator.hasNext(); ) {
                final String field = iterator.next();
                final JsonNode fieldParser = parser.get(field);
                try {
                    if ("imageMap".equals(field)) {
                        builder.imageMap = (fieldParser.isNull()) ? null : mImageMapParser.parse(fieldParser);
                    }
                    else if ("metadata".equals(field)) {
                        builder.metadata = (fieldParser.isNull()) ? null : mStringMapParser.parse(fieldParser);
                    }
                    else if ("textMap".equals(field)) {
                        builder.textMap = (fieldParser.isNull()) ? null : mTextMapParser.parse(fieldParser);
                    }
                    else if ("accessibilityMap".equals(field)) {
                        builder.accessibilityMap = (fieldParser.isNull()) ? null : mTextMapParser.parse(fieldParser);
                    }
                    else if ("linkActionMap".equals(field)) {
                        builder.linkActionMap = (fieldParser.isNull()) ? null : mLinkActionMapParser.parse(fieldParser);
                    }
                    else if ("blueprint".equals(field)) {
                        builder.blueprint = (fieldParser.isNull()) ? null : mBlueprintParser.parse(fieldParser);
                    }
                    else if ("debugAttributes".equals(field)) {
                        builder.debugAttributes = (fieldParser.isNull()) ? null : mStringParser.parse(fieldParser);
                    }
                    else if ("analytics".equals(field)) {
                        builder.analytics = (fieldParser.isNull()) ? null : mAnalyticsParser.parse(fieldParser);
                    }
                    else if ("type".equals(field)) {
                        builder.type = (fieldParser.isNull()) ? null : mItemTypeParser.parse(fieldParser);
                    }
                    else if ("version".equals(field)) {
                        // Same primitive rule as the streaming path: null is refused here,
                        // reported by the catch below, and caught again by the required check for
                        // version.
                        if(fieldParser.isNull()) {
                            throw new JsonContractException("primitive field version can't be null");
                        }
                        builder.version = SimpleParsers.parsePrimitiveInt(fieldParser);
                    }
                    else if ("id".equals(field)) {
                        builder.id = (fieldParser.isNull()) ? null : mStringParser.parse(fieldParser);
                    }
                    else if ("left".equals(field)) {
                        builder.left = (fieldParser.isNull()) ? null : mXRayGraphComponentParser.parse(fieldParser);
                    }
                    else if ("right".equals(field)) {
                        builder.right = (fieldParser.isNull()) ? null : mXRayGraphComponentParser.parse(fieldParser);
                    }
                    else if ("title".equals(field)) {
                        builder.title = (fieldParser.isNull()) ? null : mStringParser.parse(fieldParser);
                    }
                }
                catch (JsonContractException e) {
                    // Reports the failure and moves on to the next field name; the field-name
                    // iterator is unaffected by the failed value.
                    ServiceTypesProxy.getInstance().exception(e,
                            field + " failed to parse when parsing XRayGraphedItem so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            JsonParsingUtils.checkNotNull(builder.id, this, "id");
            JsonParsingUtils.checkNotNull(builder.type, this, "type");
            JsonParsingUtils.checkNotNull(builder.version, this, "version");
            JsonParsingUtils.checkNotNull(builder.blueprint, this, "blueprint");

            JsonParsingUtils.checkNotNull(builder.right, this, "right");
            JsonParsingUtils.checkNotNull(builder.left, this, "left");
            return builder.build();
        }

        /**
         * Wraps the streaming parse in a trace named for this type; endTrace sits in finally, so
         * the trace closes even when parsing throws.
         */
        @Override
        public XRayGraphedItem parse(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            Object traceObject = proxy.beginTrace("XRayGraphedItem:Parse");
            try {
                return parseInternal(parser);
            }
            finally {
                proxy.endTrace(traceObject);
            }
        }

        /**
         * Same tracing for the tree path, under a separate ParseTree label so the two paths can be
         * told apart.
         */
        @Override
        public XRayGraphedItem parse(final JsonNode parser) throws IOException, JsonContractException {
            ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            Object traceObject = proxy.beginTrace("XRayGraphedItem:ParseTree");
            try {
                return parseInternal(parser);
            }
            finally {
                proxy.endTrace(traceObject);
            }
        }
    }
}
