/*
 * Holds one answer option of a checkable question as an immutable value and reads it from JSON.
 * The value carries its text, accessibility text and link actions keyed by string, plus whether it
 * is checked and whether it is correct. A Parser reads either a streaming JsonParser or a JsonNode
 * tree and fills a Builder field by field. It logs and moves past any field that breaks the JSON
 * contract, then calls build, whose constructor rejects null maps. Fields shared with other
 * blueprint items (id, type, version, blueprint, analytics, metadata, debugAttributes) live in the
 * inherited Builder, and both parse entry points wrap their work in a trace opened and closed
 * through ServiceTypesProxy.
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
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableMap;

import java.io.IOException;
import java.util.Iterator;

public class XrayCheckableAnswerItem extends ItemWithBlueprint {
    public final ImmutableMap<String, Action> linkActionMap;
    public final ImmutableMap<String, String> accessibilityMap;
    public final ImmutableMap<String, String> textMap;
    public final boolean isCorrect;
    public final boolean isChecked;

    /**
     * Lets the superclass take its share of the builder first, then copies this class's fields.
     * The three maps must be non-null or Guava's checkNotNull throws NullPointerException with the
     * field's name, while the two booleans simply keep whatever the builder held, false if never
     * set.
     */
    private XrayCheckableAnswerItem(Builder builder) {
        super(builder);
        this.linkActionMap = Preconditions.checkNotNull(builder.linkActionMap, "Unexpected null field: linkActionMap");
        this.accessibilityMap = Preconditions.checkNotNull(builder.accessibilityMap, "Unexpected null field: accessibilityMap");
        this.textMap = Preconditions.checkNotNull(builder.textMap, "Unexpected null field: textMap");
        this.isCorrect = builder.isCorrect;
        this.isChecked = builder.isChecked;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof XrayCheckableAnswerItem)) {
            return false;
        }
        XrayCheckableAnswerItem other = (XrayCheckableAnswerItem) obj;
        // The ternary returns false as soon as any part differs: superclass state, any of the
        // three maps, or either flag. It returns true only when every part matches, and the
        // booleans are boxed so Objects.equal can compare them.
        return !super.equals(obj) || !Objects.equal(this.linkActionMap, other.linkActionMap) || !Objects.equal(this.accessibilityMap, other.accessibilityMap) || !Objects.equal(this.textMap, other.textMap) || !Objects.equal(Boolean.valueOf(this.isCorrect), Boolean.valueOf(other.isCorrect)) || !Objects.equal(Boolean.valueOf(this.isChecked), Boolean.valueOf(other.isChecked)) ? false : true;
    }

    @Override
    public int hashCode() {
        // Mixes the superclass hash with the same five fields that equals compares, so equal items
        // produce equal hashes.
        return Objects.hashCode(super.hashCode(), this.linkActionMap, this.accessibilityMap, this.textMap, Boolean.valueOf(this.isCorrect), Boolean.valueOf(this.isChecked));
    }

    @Override
    public String toString() {
        // Lists only the five fields declared in this class; inherited fields do not appear in the
        // output.
        return MoreObjects.toStringHelper(this).add("linkActionMap", this.linkActionMap).add("accessibilityMap", this.accessibilityMap).add("textMap", this.textMap).add("isCorrect", this.isCorrect).add("isChecked", this.isChecked).toString();
    }

    /**
     * Mutable holder filled by the parser; its public fields may be set in any order and build
     * reads them once. Fields left unset stay null for the maps and false for the booleans, so
     * build fails on any unset map.
     */
    public static class Builder extends ItemWithBlueprint.Builder {
        public ImmutableMap<String, String> accessibilityMap;
        public boolean isChecked;
        public boolean isCorrect;
        public ImmutableMap<String, Action> linkActionMap;
        public ImmutableMap<String, String> textMap;

        @Override
        public XrayCheckableAnswerItem build() {
            return new XrayCheckableAnswerItem(this);
        }
    }

    /**
     * Builds its sub-parsers once from the given ObjectMapper and reuses them for every parse call
     * on this instance.
     */
    public static class Parser extends JacksonJsonParserBase<XrayCheckableAnswerItem> {
        private final MapParser<String, Action> mActionMapParser;
        private final Analytics.Parser mAnalyticsParser;
        private final Blueprint.Parser mBlueprintParser;
        private final MapParser<String, String> mStringMapParser;
        private final SimpleParsers.StringParser mStringParser;
        private final MapParser<String, String> mTextMapParser;
        /**
         * Turns the JSON "type" value into an ItemType constant.
         */
        private final EnumParser<ItemType> mItemTypeParser = EnumParser.newParser(ItemType.class);

        public Parser(ObjectMapper mapper) {
            super(mapper);
            this.mActionMapParser = MapParser.newParser(SimpleParsers.StringParser.INSTANCE, new Action.Parser(mapper));
            // mTextMapParser serves both textMap and accessibilityMap; mStringMapParser, built the
            // same way, serves metadata.
            this.mTextMapParser = MapParser.newParser(SimpleParsers.StringParser.INSTANCE, SimpleParsers.StringParser.INSTANCE);
            this.mAnalyticsParser = new Analytics.Parser(mapper);
            this.mStringMapParser = MapParser.newParser(SimpleParsers.StringParser.INSTANCE, SimpleParsers.StringParser.INSTANCE);
            this.mBlueprintParser = new Blueprint.Parser(mapper);
            this.mStringParser = SimpleParsers.StringParser.INSTANCE;
        }

        @Override
        public XrayCheckableAnswerItem parse(JsonParser input) throws IOException, JsonParseException, JsonContractException {
            // The token returned by beginTrace is handed back to endTrace in the finally block, so
            // the trace closes whether parsing returns or throws.
            ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            Object traceToken = proxy.beginTrace("XrayCheckableAnswerItem:Parse");
            try {
                return parseInternal(input);
            } finally {
                proxy.endTrace(traceToken);
            }
        }

        @Override
        public XrayCheckableAnswerItem parse(JsonNode root) throws IOException, JsonContractException {
            ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // Same tracing as the stream form, under a separate label so tree parses can be told
            // apart.
            Object traceToken = proxy.beginTrace("XrayCheckableAnswerItem:ParseTree");
            try {
                return parseInternal(root);
            } finally {
                proxy.endTrace(traceToken);
            }
        }

        private XrayCheckableAnswerItem parseInternal(JsonParser input) throws IOException, JsonParseException, JsonContractException {
            Builder builder = new Builder();
            // Precondition: the caller must already have moved the stream onto the object's
            // opening brace; checkEqual verifies this before any field is read.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, input.getCurrentToken(), input);
            // Saved so that after a failed field the catch block can drain tokens until the stream
            // is back at this object's level.
            JsonStreamContext objectContext = input.getParsingContext();
            while (true) {
                JsonToken token = input.nextToken();
                // The loop ends once the token no longer lies inside the object, normally at its
                // closing brace.
                if (!JsonValidator.isInsideObject(token)) {
                    break;
                } else if (token == JsonToken.FIELD_NAME) {
                    // If a name repeats in the stream, the later value overwrites the earlier one
                    // in the builder.
                    String name = input.getCurrentName();
                    // Moves onto the field's value so each sub-parser starts on that value's first
                    // token.
                    input.nextToken();
                    JsonToken valueToken = input.getCurrentToken();
                    try {
                        switch (name) {
                            case "accessibilityMap":
                                // For object-valued fields an explicit JSON null leaves the
                                // builder field null instead of calling the sub-parser; the
                                // required-field checks after the loop then deal with it.
                                builder.accessibilityMap = valueToken == JsonToken.VALUE_NULL ? null : this.mTextMapParser.parse(input);
                                break;
                            case "analytics":
                                builder.analytics = valueToken == JsonToken.VALUE_NULL ? null : this.mAnalyticsParser.parse(input);
                                break;
                            case "blueprint":
                                builder.blueprint = valueToken == JsonToken.VALUE_NULL ? null : this.mBlueprintParser.parse(input);
                                break;
                            case "debugAttributes":
                                builder.debugAttributes = valueToken == JsonToken.VALUE_NULL ? null : this.mStringParser.parse(input);
                                break;
                            case "id":
                                builder.id = valueToken == JsonToken.VALUE_NULL ? null : this.mStringParser.parse(input);
                                break;
                            case "isChecked":
                                // A primitive field cannot hold null, so a null value throws. The
                                // catch below logs it and isChecked keeps its earlier value, false
                                // if unset. For example, {"isChecked": null} logs one error and
                                // parsing goes on to the next field.
                                if (valueToken != JsonToken.VALUE_NULL) {
                                    builder.isChecked = SimpleParsers.parsePrimitiveBoolean(input);
                                    break;
                                } else {
                                    throw new JsonContractException("primitive field isChecked can't be null");
                                }
                            case "isCorrect":
                                if (valueToken != JsonToken.VALUE_NULL) {
                                    builder.isCorrect = SimpleParsers.parsePrimitiveBoolean(input);
                                    break;
                                } else {
                                    throw new JsonContractException("primitive field isCorrect can't be null");
                                }
                            case "linkActionMap":
                                builder.linkActionMap = valueToken == JsonToken.VALUE_NULL ? null : this.mActionMapParser.parse(input);
                                break;
                            case "metadata":
                                builder.metadata = valueToken == JsonToken.VALUE_NULL ? null : this.mStringMapParser.parse(input);
                                break;
                            case "textMap":
                                builder.textMap = valueToken == JsonToken.VALUE_NULL ? null : this.mTextMapParser.parse(input);
                                break;
                            case "type":
                                // An enum value the parser cannot map throws here and is handled
                                // by the same catch, leaving type unset.
                                builder.type = valueToken == JsonToken.VALUE_NULL ? null : this.mItemTypeParser.parse(input);
                                break;
                            case "version":
                                if (valueToken != JsonToken.VALUE_NULL) {
                                    builder.version = SimpleParsers.parsePrimitiveInt(input);
                                    break;
                                } else {
                                    throw new JsonContractException("primitive field version can't be null");
                                }
                            default:
                                // Unknown field: skipChildren passes over a nested object or array
                                // whole, so the next nextToken lands on the following field name.
                                // For a scalar value it does nothing, because the stream already
                                // sits on it.
                                input.skipChildren();
                                break;
                        }
                    } catch (JsonContractException ex) {
                        // Skips what is left of the failed value, so the loop resumes at this object's own level.
                        while (input.getParsingContext() != objectContext && input.nextToken() != null) { }
                        // The error is reported rather than rethrown, so one bad field does not
                        // abort the whole item.
                        ServiceTypesProxy.getInstance().exception(ex, name + " failed to parse when parsing XrayCheckableAnswerItem so we may drop this from the response (if field was required). Will try to continue parsing.");
                    }
                }
            }
            // Runs only after every field has been read, so field order in the JSON does not
            // matter. isCorrect is not among these checks, so an absent isCorrect stays false.
            JsonParsingUtils.checkNotNull(builder.linkActionMap, this, "linkActionMap");
            JsonParsingUtils.checkNotNull(builder.accessibilityMap, this, "accessibilityMap");
            JsonParsingUtils.checkNotNull(builder.blueprint, this, "blueprint");
            JsonParsingUtils.checkNotNull(builder.id, this, "id");
            JsonParsingUtils.checkNotNull(builder.textMap, this, "textMap");
            JsonParsingUtils.checkNotNull(builder.type, this, "type");
            JsonParsingUtils.checkNotNull(builder.isChecked, this, "isChecked");
            JsonParsingUtils.checkNotNull(builder.version, this, "version");
            // build's constructor repeats the null checks on the three maps.
            return builder.build();
        }

        private XrayCheckableAnswerItem parseInternal(JsonNode root) throws IOException, JsonContractException {
            // Tree form: the root must be an object node before its field names are walked.
            JsonParsingUtils.throwIfNotObject(root, "XrayCheckableAnswerItem");
            Builder builder = new Builder();
            Iterator<String> fields = root.fieldNames();
            while (fields.hasNext()) {
                String name = fields.next();
                // Each value is looked up by name from the already-built tree, so no stream
                // position has to be managed.
                JsonNode node = root.get(name);
                try {
                    // There is no default branch, so unknown names match no case and are ignored;
                    // nothing has to be skipped because the tree is already fully read.
                    switch (name) {
                        case "accessibilityMap":
                            builder.accessibilityMap = node.isNull() ? null : this.mTextMapParser.parse(node);
                            break;
                        case "analytics":
                            builder.analytics = node.isNull() ? null : this.mAnalyticsParser.parse(node);
                            break;
                        case "blueprint":
                            builder.blueprint = node.isNull() ? null : this.mBlueprintParser.parse(node);
                            break;
                        case "debugAttributes":
                            builder.debugAttributes = node.isNull() ? null : this.mStringParser.parse(node);
                            break;
                        case "id":
                            builder.id = node.isNull() ? null : this.mStringParser.parse(node);
                            break;
                        case "isChecked":
                            // Same null rule as the stream form: a null primitive throws, is
                            // logged below, and the field keeps its earlier value.
                            if (!node.isNull()) {
                                builder.isChecked = SimpleParsers.parsePrimitiveBoolean(node);
                                break;
                            } else {
                                throw new JsonContractException("primitive field isChecked can't be null");
                            }
                        case "isCorrect":
                            if (!node.isNull()) {
                                builder.isCorrect = SimpleParsers.parsePrimitiveBoolean(node);
                                break;
                            } else {
                                throw new JsonContractException("primitive field isCorrect can't be null");
                            }
                        case "linkActionMap":
                            builder.linkActionMap = node.isNull() ? null : this.mActionMapParser.parse(node);
                            break;
                        case "metadata":
                            builder.metadata = node.isNull() ? null : this.mStringMapParser.parse(node);
                            break;
                        case "textMap":
                            builder.textMap = node.isNull() ? null : this.mTextMapParser.parse(node);
                            break;
                        case "type":
                            builder.type = node.isNull() ? null : this.mItemTypeParser.parse(node);
                            break;
                        case "version":
                            if (!node.isNull()) {
                                builder.version = SimpleParsers.parsePrimitiveInt(node);
                                break;
                            } else {
                                throw new JsonContractException("primitive field version can't be null");
                            }
                    }
                } catch (JsonContractException ex) {
                    // Unlike the stream form, no tokens need draining after a failure; the loop
                    // simply takes the next name from the iterator.
                    ServiceTypesProxy.getInstance().exception(ex, name + " failed to parse when parsing XrayCheckableAnswerItem so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            // Same required-field checks as the stream form, so both inputs accept and reject the
            // same items.
            JsonParsingUtils.checkNotNull(builder.linkActionMap, this, "linkActionMap");
            JsonParsingUtils.checkNotNull(builder.accessibilityMap, this, "accessibilityMap");
            JsonParsingUtils.checkNotNull(builder.blueprint, this, "blueprint");
            JsonParsingUtils.checkNotNull(builder.id, this, "id");
            JsonParsingUtils.checkNotNull(builder.textMap, this, "textMap");
            JsonParsingUtils.checkNotNull(builder.type, this, "type");
            JsonParsingUtils.checkNotNull(builder.isChecked, this, "isChecked");
            JsonParsingUtils.checkNotNull(builder.version, this, "version");
            return builder.build();
        }
    }
}
