/*
 * Models a widget whose content sits in four optional string-keyed maps (accessibility labels,
 * images, link actions and texts), on top of the fields it inherits from Widget. The nested Parser
 * fills a Builder from either a streaming JsonParser or a JsonNode tree. Builder.build hands that
 * builder to the private constructor, which wraps every map in Optional, so a map that was never
 * set or was JSON null becomes absent. Both parse paths accept fields in any order and log and
 * pass over a field that breaks its contract instead of failing the whole widget. Only after
 * reading every field do they check version and type.
 */
package com.amazon.atv.discovery;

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
 * A data widget.  Features largely string based data elements.
 */
public class DataWidget extends Widget {
    /**
     * An optional map of accessibility labels.
     */
    public final Optional<ImmutableMap<String, String>> accessibilityMap;

    /**
     * An optional map of images for the widget.
     */
    public final Optional<ImmutableMap<String, Image>> imageMap;

    /**
     * An optional map of link actions for the widget.
     */
    public final Optional<ImmutableMap<String, NavigationalActionBase>> linkActionMap;

    /**
     * The optional strings to render in the widget.
     */
    public final Optional<ImmutableMap<String, String>> textMap;

    /**
     * Reads each Builder map once and wraps it, turning null into Optional.absent(), so no field
     * of the widget is ever null. The widget keeps the map references it was given, so assigning a
     * new map to the Builder afterwards does not change a widget already built.
     */
    private DataWidget (Builder builder) {
        super(builder);
        this.accessibilityMap = Optional.fromNullable(builder.accessibilityMap);
        this.imageMap = Optional.fromNullable(builder.imageMap);
        this.linkActionMap = Optional.fromNullable(builder.linkActionMap);
        this.textMap = Optional.fromNullable(builder.textMap);
    }

    /**
     * Two widgets are equal only when Widget's own equality holds and all four Optional maps match
     * by contents, so two widgets that both lack a map match on it. The identity test returns
     * early, and the instanceof test also rejects null.
     */
    @Override
    public boolean equals (Object obj) {
        if (obj == this) {
            return true;
        }
        else if (!(obj instanceof DataWidget)) {
            return false;
        }
        DataWidget other = (DataWidget)obj;
        return super.equals(obj) &&
               Objects.equal(accessibilityMap, other.accessibilityMap) &&
               Objects.equal(imageMap, other.imageMap) &&
               Objects.equal(linkActionMap, other.linkActionMap) &&
               Objects.equal(textMap, other.textMap);
    }

    /**
     * Folds super.hashCode() in with the four maps, so objects that equals accepts, which also
     * compares the Widget part, hash alike.
     */
    @Override
    public int hashCode () {
        return Objects.hashCode(super.hashCode(), accessibilityMap, imageMap, linkActionMap, textMap);
    }

    /**
     * Prints each map inside its Optional wrapper; an unset textMap, for example, appears as
     * Optional.absent().
     */
    @Override
    public String toString () {
        return MoreObjects.toStringHelper(this)
                .add("accessibilityMap", accessibilityMap)
                .add("imageMap", imageMap)
                .add("linkActionMap", linkActionMap)
                .add("textMap", textMap)
                .toString();
    }

    /**
     * Builder for DataWidget type.
     */
    public static class Builder extends Widget.Builder {
        /**
         * An optional map of accessibility labels.
         */
        public ImmutableMap<String, String> accessibilityMap;

        /**
         * An optional map of images for the widget.
         */
        public ImmutableMap<String, Image> imageMap;

        /**
         * An optional map of link actions for the widget.
         */
        public ImmutableMap<String, NavigationalActionBase> linkActionMap;

        /**
         * The optional strings to render in the widget.
         */
        public ImmutableMap<String, String> textMap;

        /**
         * Any map left unset stays null here and becomes absent in the constructor. Fields the
         * Parser sets that are not declared in this Builder, such as version and type, reach the
         * widget through super(builder).
         */
        public DataWidget build () {
            return new DataWidget(this);
        }
    }

    /**
     * The Parser that converts JSON (in both node and stream form) to a DataWidget object.
     */
    public static class Parser extends JacksonJsonParserBase<DataWidget> {
        /**
         * The image and link-action map parsers are built in the constructor, because their value
         * parsers need the ObjectMapper.
         */
        private final MapParser<String, Image> mImageMapParser;
        private final MapParser<String, NavigationalActionBase> mLinkActionMapParser;
        /**
         * One String-to-String map parser serves both accessibilityMap and textMap. It needs no
         * ObjectMapper, so it is created at declaration.
         */
        private final MapParser<String, String> mTextMapParser = MapParser.newParser(SimpleParsers.StringParser.INSTANCE, SimpleParsers.StringParser.INSTANCE);
        private final SimpleParsers.StringParser mStringParser;
        private final Analytics.Parser mAnalyticsParser;
        private final Blueprint.Parser mBlueprintParser;

        /**
         * Creates each nested parser once so every parse call reuses it. The same ObjectMapper
         * goes to the base class and to the Image, NavigationalActionBase, Analytics and Blueprint
         * parsers.
         */
        public Parser (ObjectMapper objectMapper) {
            super(objectMapper);
            mImageMapParser = MapParser.newParser(SimpleParsers.StringParser.INSTANCE, new Image.Parser(objectMapper));
            mLinkActionMapParser = MapParser.newParser(SimpleParsers.StringParser.INSTANCE, new NavigationalActionBase.Parser(objectMapper));
            mAnalyticsParser = new Analytics.Parser(objectMapper);
            mStringParser = SimpleParsers.StringParser.INSTANCE;
            mBlueprintParser = new Blueprint.Parser(objectMapper);
        }

        /**
         * Streaming entry point, which expects the parser to sit on the widget's START_OBJECT. The
         * trace is ended in finally, so it closes even when parseInternal throws.
         */
        @Override
        public DataWidget parse (JsonParser jp)
                throws IOException, JsonParseException, JsonContractException {
            ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
            Object trace = serviceTypesProxy.beginTrace("DataWidget:Parse");
            try {
                return parseInternal(jp);
            } finally {
                serviceTypesProxy.endTrace(trace);
            }
        }

        /**
         * Tree entry point, traced under its own ParseTree name so the two paths can be told
         * apart. It also ends its trace in finally.
         */
        @Override
        public DataWidget parse (JsonNode jp)
                throws IOException, JsonContractException {
            ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
            Object trace = serviceTypesProxy.beginTrace("DataWidget:ParseTree");
            try {
                return parseInternal(jp);
            } finally {
                serviceTypesProxy.endTrace(trace);
            }
        }

        /**
         * Walks the object token by token, sends each known field name to its value parser and
         * stores the result on the Builder. The loop stops on the first token that isInsideObject
         * rejects, and that token stays the parser's current token for the caller.
         */
        private DataWidget parseInternal (JsonParser jp)
                throws IOException, JsonParseException, JsonContractException {
            DataWidget.Builder builder = new DataWidget.Builder();
            // Rejects any start other than an object. The context captured next is the level that
            // the error recovery in the catch block returns to.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, jp.getCurrentToken(), jp);
            final JsonStreamContext objectContext = jp.getParsingContext();

            // Each pass begins by advancing one token past where the previous pass left the
            // stream.
            while (JsonValidator.isInsideObject(jp.nextToken())) {
                // Only a field name starts a field; any other token at this level is passed over.
                if (jp.getCurrentToken() != JsonToken.FIELD_NAME) {
                    continue;
                }
                String fieldName = jp.getCurrentName();
                // Moves from the name to its value, so token holds the value's first token:
                // START_OBJECT for a map, VALUE_NULL for null.
                jp.nextToken();
                final JsonToken token = jp.getCurrentToken();
                try {
                    // Names match exactly and case-sensitively. If a name appears twice, the
                    // Builder keeps the value from its last successful parse, because each case
                    // overwrites its field only after parsing succeeds.
                    switch (fieldName) {
                        // analytics, blueprint, debugAttributes, id, type and version are stored
                        // on fields that this Builder inherits rather than declares; only the four
                        // maps belong to DataWidget itself.
                        case "analytics":
                            {
                                Analytics analytics;
                                // JSON null stores null without calling the nested parser. The
                                // same rule applies to every field except version.
                                if (token == JsonToken.VALUE_NULL) {
                                    analytics = null;
                                } else {
                                    analytics = mAnalyticsParser.parse(jp);
                                }
                                builder.analytics = analytics;
                                break;
                            }
                        case "accessibilityMap":
                            {
                                ImmutableMap<String, String> immutableMap;
                                if (token == JsonToken.VALUE_NULL) {
                                    immutableMap = null;
                                } else {
                                    immutableMap = mTextMapParser.parse(jp);
                                }
                                builder.accessibilityMap = immutableMap;
                                break;
                            }
                        case "imageMap":
                            {
                                ImmutableMap<String, Image> immutableMap;
                                if (token == JsonToken.VALUE_NULL) {
                                    immutableMap = null;
                                } else {
                                    immutableMap = mImageMapParser.parse(jp);
                                }
                                builder.imageMap = immutableMap;
                                break;
                            }
                        case "blueprint":
                            {
                                Blueprint blueprint;
                                if (token == JsonToken.VALUE_NULL) {
                                    blueprint = null;
                                } else {
                                    blueprint = mBlueprintParser.parse(jp);
                                }
                                builder.blueprint = blueprint;
                                break;
                            }
                        // debugAttributes is read as a plain string value.
                        case "debugAttributes":
                            {
                                String string;
                                if (token == JsonToken.VALUE_NULL) {
                                    string = null;
                                } else {
                                    string = mStringParser.parse(jp);
                                }
                                builder.debugAttributes = string;
                                break;
                            }
                        case "linkActionMap":
                            {
                                ImmutableMap<String, NavigationalActionBase> immutableMap;
                                if (token == JsonToken.VALUE_NULL) {
                                    immutableMap = null;
                                } else {
                                    immutableMap = mLinkActionMapParser.parse(jp);
                                }
                                builder.linkActionMap = immutableMap;
                                break;
                            }
                        case "id":
                            {
                                String string;
                                if (token == JsonToken.VALUE_NULL) {
                                    string = null;
                                } else {
                                    string = mStringParser.parse(jp);
                                }
                                builder.id = string;
                                break;
                            }
                        case "textMap":
                            {
                                ImmutableMap<String, String> immutableMap;
                                if (token == JsonToken.VALUE_NULL) {
                                    immutableMap = null;
                                } else {
                                    immutableMap = mTextMapParser.parse(jp);
                                }
                                builder.textMap = immutableMap;
                                break;
                            }
                        // A null type is accepted at this point, but it leaves builder.type null
                        // when the check after the loop runs.
                        case "type":
                            {
                                String string;
                                if (token == JsonToken.VALUE_NULL) {
                                    string = null;
                                } else {
                                    string = mStringParser.parse(jp);
                                }
                                builder.type = string;
                                break;
                            }
                        // version is read as a primitive int, so a JSON null cannot be stored and
                        // is raised as a contract error, which the catch below handles like any
                        // other. For {"type":"t","version":null} the current token is VALUE_NULL
                        // and the context is still this object's, so the recovery loop does
                        // nothing and version stays unset for the final check.
                        case "version":
                            if (token == JsonToken.VALUE_NULL) {
                                throw new JsonContractException("primitive field version can't be null");
                            }
                            builder.version = SimpleParsers.parsePrimitiveInt(jp);
                            break;
                        // Unknown fields are skipped: skipChildren jumps over a whole object or
                        // array value, and for a scalar it does nothing, leaving the value to be
                        // passed over by the next nextToken.
                        default:
                            jp.skipChildren();
                    }
                } catch (JsonContractException e) {
                     // Skips what is left of the failed value, so the loop resumes at this object's own level.
                     while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
                     // The failed field keeps whatever the Builder already held: null, unless an
                     // earlier occurrence of the same name parsed. Parsing then carries on with
                     // the next field.
                     ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing DataWidget so we may drop this from the response "
                            + "(if field was required). Will try to continue parsing.");
                }
            }

            // The presence checks run only after the loop, because version and type may appear
            // anywhere in the object or may have been dropped by the catch above.
            com.amazon.avod.util.json.JsonParsingUtils.checkNotNull(builder.version, this, "version");
            com.amazon.avod.util.json.JsonParsingUtils.checkNotNull(builder.type, this, "type");

            return builder.build();
        }

        /**
         * Tree version of the streaming path. It needs no recovery step, because reading a child
         * node does not move any shared stream position.
         */
        private DataWidget parseInternal (JsonNode node)
                throws IOException, JsonContractException {
            JsonParsingUtils.throwIfNotObject(node, "DataWidget");
            DataWidget.Builder builder = new DataWidget.Builder();

            // Names that match no case are ignored; with no default branch and no stream, there is
            // nothing to skip.
            for (Iterator<String> fieldNames = node.fieldNames(); fieldNames.hasNext(); ) {
                String fieldName = fieldNames.next();
                // valueNode is never null here, because fieldName comes from this node's own
                // names. A JSON null arrives as a null node, which isNull() detects.
                final JsonNode valueNode = node.get(fieldName);
                try {
                    switch (fieldName) {
                        case "analytics":
                            {
                                Analytics analytics;
                                if (valueNode.isNull()) {
                                    analytics = null;
                                } else {
                                    analytics = mAnalyticsParser.parse(valueNode);
                                }
                                builder.analytics = analytics;
                                break;
                            }
                        case "accessibilityMap":
                            {
                                ImmutableMap<String, String> immutableMap;
                                if (valueNode.isNull()) {
                                    immutableMap = null;
                                } else {
                                    immutableMap = mTextMapParser.parse(valueNode);
                                }
                                builder.accessibilityMap = immutableMap;
                                break;
                            }
                        case "imageMap":
                            {
                                ImmutableMap<String, Image> immutableMap;
                                if (valueNode.isNull()) {
                                    immutableMap = null;
                                } else {
                                    immutableMap = mImageMapParser.parse(valueNode);
                                }
                                builder.imageMap = immutableMap;
                                break;
                            }
                        case "blueprint":
                            {
                                Blueprint blueprint;
                                if (valueNode.isNull()) {
                                    blueprint = null;
                                } else {
                                    blueprint = mBlueprintParser.parse(valueNode);
                                }
                                builder.blueprint = blueprint;
                                break;
                            }
                        case "debugAttributes":
                            {
                                String string;
                                if (valueNode.isNull()) {
                                    string = null;
                                } else {
                                    string = mStringParser.parse(valueNode);
                                }
                                builder.debugAttributes = string;
                                break;
                            }
                        case "linkActionMap":
                            {
                                ImmutableMap<String, NavigationalActionBase> immutableMap;
                                if (valueNode.isNull()) {
                                    immutableMap = null;
                                } else {
                                    immutableMap = mLinkActionMapParser.parse(valueNode);
                                }
                                builder.linkActionMap = immutableMap;
                                break;
                            }
                        case "id":
                            {
                                String string;
                                if (valueNode.isNull()) {
                                    string = null;
                                } else {
                                    string = mStringParser.parse(valueNode);
                                }
                                builder.id = string;
                                break;
                            }
                        case "textMap":
                            {
                                ImmutableMap<String, String> immutableMap;
                                if (valueNode.isNull()) {
                                    immutableMap = null;
                                } else {
                                    immutableMap = mTextMapParser.parse(valueNode);
                                }
                                builder.textMap = immutableMap;
                                break;
                            }
                        case "type":
                            {
                                String string;
                                if (valueNode.isNull()) {
                                    string = null;
                                } else {
                                    string = mStringParser.parse(valueNode);
                                }
                                builder.type = string;
                                break;
                            }
                        case "version":
                            // version keeps the same null rule as in the streaming path.
                            if (valueNode.isNull()) {
                                throw new JsonContractException("primitive field version can't be null");
                            }
                            builder.version = SimpleParsers.parsePrimitiveInt(valueNode);
                            break;
                    }
                } catch (JsonContractException e) {
                    // Logs the error and moves to the next name, leaving the Builder field for the
                    // failed name as it was.
                    ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing DataWidget so we may drop this from the response "
                            + "(if field was required). Will try to continue parsing.");
                }
            }

            // Runs the same presence checks as the streaming path, once every field has been
            // visited.
            com.amazon.avod.util.json.JsonParsingUtils.checkNotNull(builder.version, this, "version");
            com.amazon.avod.util.json.JsonParsingUtils.checkNotNull(builder.type, this, "type");

            return builder.build();
        }
    }
}
