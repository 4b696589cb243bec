/*
 * Models a widget that groups other widgets and reads it from JSON. WidgetGroup adds one required
 * widgets field to the shared Widget fields. Its Builder collects values, and build runs the
 * constructor, which validates type in Widget and then widgets here. The nested Parser fills that
 * Builder from either a Jackson token stream or a JsonNode tree, logging and skipping any field
 * whose value breaks the contract, then checks widgets, version and type before building. Both
 * parse entry points wrap their work in a service trace.
 */
package com.amazon.atv.xrayv2;

import com.amazon.atv.discovery.Analytics;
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

public class WidgetGroup extends Widget {

    public final Widgets widgets;
    
    /**
     * Widget's checks run first, so a null type fails before widgets is looked at; a null widgets
     * then throws NullPointerException.
     */
    protected WidgetGroup(Builder builder) {
        super(builder);
        widgets = Preconditions.checkNotNull(builder.widgets, "Unexpected null field: widgets");
    }

    public static class Builder extends Widget.Builder {
        
        public Widgets widgets;
        
        /**
         * Can be called with any field unset; the constructor is where a missing type or widgets
         * is caught.
         */
        public WidgetGroup build() {
            return new WidgetGroup(this);
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof WidgetGroup)) {
            return false;
        }
        final WidgetGroup other = (WidgetGroup) obj;
        // super.equals compares the six shared Widget fields, and widgets is compared on top of
        // that.
        return super.equals(obj)
                &&  Objects.equal(widgets, other.widgets);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(super.hashCode(), widgets);
    }


    @Override
    public String toString() {
        // Only widgets is added to the helper, so the shared Widget fields are not part of this
        // text.
        return MoreObjects.toStringHelper(this)
                .add("widgets", widgets)
            .toString();

    }
    /**
     * parse(JsonParser) streams tokens and parse(JsonNode) walks a tree; both apply the same
     * per-field rules to one WidgetGroup object.
     */
    public static class Parser extends JacksonJsonParserBase<WidgetGroup> {

        private final Widgets.Parser mWidgetsParser;

        private final Analytics.Parser mAnalyticsParser;

        private final Blueprint.Parser mBlueprintParser;

        private final SimpleParsers.StringParser mStringParser;

        /**
         * Creates each sub-parser once, so it is reused across calls and by both paths.
         */
        public Parser(ObjectMapper objectMapper) {
            super(objectMapper);
            mWidgetsParser = new Widgets.Parser(objectMapper);

            mAnalyticsParser = new Analytics.Parser(objectMapper);

            mBlueprintParser = new Blueprint.Parser(objectMapper);

            mStringParser = SimpleParsers.StringParser.INSTANCE;

        }

        /**
         * Must start on the object's START_OBJECT token. objectContext is remembered so that the
         * error handler can climb back to this object's level after a nested value fails partway
         * through.
         */
        private WidgetGroup parseInternal(JsonParser parser) throws IOException, JsonParseException,
            JsonContractException {
            final WidgetGroup.Builder builder = new WidgetGroup.Builder();

            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            final JsonStreamContext objectContext = parser.getParsingContext();
            for (JsonToken innerToken = parser.nextToken(); JsonValidator.isInsideObject(innerToken); innerToken = parser.nextToken()) {
                if (innerToken == JsonToken.FIELD_NAME) {
                    final String fieldName = parser.getCurrentName();
                    // Steps from the field name to its value; for widgets that is the first token
                    // of the value, which is handed whole to the Widgets parser.
                    parser.nextToken();
                    final JsonToken currentToken = parser.getCurrentToken();

                    try {
                        switch (fieldName) {
                            case "widgets":
                                // A JSON null clears the field instead of reaching the sub-parser;
                                // for widgets this only defers the failure to the checks after the
                                // loop and the constructor.
                                if (currentToken == JsonToken.VALUE_NULL) {
                                    builder.widgets = null;
                                } else {
                                    builder.widgets = mWidgetsParser.parse(parser);
                                }
                                break;
                            case "analytics":
                                if (currentToken == JsonToken.VALUE_NULL) {
                                    builder.analytics = null;
                                } else {
                                    builder.analytics = mAnalyticsParser.parse(parser);
                                }
                                break;
                            case "blueprint":
                                if (currentToken == JsonToken.VALUE_NULL) {
                                    builder.blueprint = null;
                                } else {
                                    builder.blueprint = mBlueprintParser.parse(parser);
                                }
                                break;
                            case "debugAttributes":
                                if (currentToken == JsonToken.VALUE_NULL) {
                                    builder.debugAttributes = null;
                                } else {
                                    builder.debugAttributes = mStringParser.parse(parser);
                                }
                                break;
                            case "version":
                                if (currentToken == JsonToken.VALUE_NULL) {
                                    // A null version becomes a contract error; after the catch
                                    // logs it, builder.version stays as it was, which is 0 if no
                                    // earlier version field was read.
                                    throw new JsonContractException("primitive field version can't be null");
                                }
                                builder.version = SimpleParsers.parsePrimitiveInt(parser);
                                break;
                            case "type":
                                if (currentToken == JsonToken.VALUE_NULL) {
                                    builder.type = null;
                                } else {
                                    builder.type = mStringParser.parse(parser);
                                }
                                break;
                            case "id":
                                if (currentToken == JsonToken.VALUE_NULL) {
                                    builder.id = null;
                                } else {
                                    builder.id = mStringParser.parse(parser);
                                }
                                break;
                            default:
                                // Unknown fields: skipChildren passes over an object or array
                                // value to its closing token and leaves a scalar in place, so the
                                // next nextToken reaches the next field name.
                                parser.skipChildren();
                                break;
                        }
                    } catch (JsonContractException e) {
                        // Skips what is left of the failed value, so the loop resumes at this object's own level.
                        while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                        // Logs through the service proxy instead of rethrowing, so one bad field
                        // costs only itself. Example: if widgets fails partway through its nested
                        // value, the loop above reads on until the context is this object's again,
                        // then the next field is parsed.
                        ServiceTypesProxy.getInstance().exception(e, fieldName +
                                " failed to parse when parsing WidgetGroup so we may drop this" +
                                " from the response (if field was required). Will try to continue parsing.");
                    }
                }
            }
            // Checked after the loop because an absent field never reaches the switch; widgets,
            // version and type are the three values checked here.
            JsonParsingUtils.checkNotNull(builder.widgets, this, "widgets");
            JsonParsingUtils.checkNotNull(builder.version, this, "version");
            JsonParsingUtils.checkNotNull(builder.type, this, "type");

            return builder.build();
        }

        /**
         * Tree counterpart: the whole object is in memory, so no token position needs restoring on
         * error.
         */
        private WidgetGroup parseInternal(JsonNode tree) throws IOException, JsonContractException {
            // Checked up front so field iteration only runs on an object node.
            JsonParsingUtils.throwIfNotObject(tree, "WidgetGroup");

            final WidgetGroup.Builder builder = new WidgetGroup.Builder();

            for (Iterator<String> it = tree.fieldNames(); it.hasNext();) {
                final String fieldName = it.next();

                // The node is always present, since the name came from this node's own field list;
                // an explicit JSON null comes back as a null node.
                final JsonNode valueNode = tree.get(fieldName);

                try {
                    switch (fieldName) {
                        case "widgets":
                            if (valueNode.isNull()) {
                                builder.widgets = null;
                            } else {
                                builder.widgets = mWidgetsParser.parse(valueNode);
                            }
                            break;
                        case "analytics":
                            if (valueNode.isNull()) {
                                builder.analytics = null;
                            } else {
                                builder.analytics = mAnalyticsParser.parse(valueNode);
                            }
                            break;
                        case "blueprint":
                            if (valueNode.isNull()) {
                                builder.blueprint = null;
                            } else {
                                builder.blueprint = mBlueprintParser.parse(valueNode);
                            }
                            break;
                        case "debugAttributes":
                            if (valueNode.isNull()) {
                                builder.debugAttributes = null;
                            } else {
                                builder.debugAttributes = mStringParser.parse(valueNode);
                            }
                            break;
                        case "version":
                            if (valueNode.isNull()) {
                                throw new JsonContractException("primitive field version can't be null");
                            }
                            builder.version = SimpleParsers.parsePrimitiveInt(valueNode);
                            break;
                        case "type":
                            if (valueNode.isNull()) {
                                builder.type = null;
                            } else {
                                builder.type = mStringParser.parse(valueNode);
                            }
                            break;
                        case "id":
                            if (valueNode.isNull()) {
                                builder.id = null;
                            } else {
                                builder.id = mStringParser.parse(valueNode);
                            }
                            break;
                        default:
                            // Unknown fields are ignored; a tree needs no skipping.
                            break;
                    }
                } catch (JsonContractException e) {
                    // Logs and continues with the next field name; the failed field keeps the
                    // builder's earlier value.
                    ServiceTypesProxy.getInstance().exception(e,
                            fieldName + " failed to parse when parsing WidgetGroup so we may drop this" +
                                    " from the response (if field was required). Will try to continue parsing.");
                }
            }
            JsonParsingUtils.checkNotNull(builder.widgets, this, "widgets");
            // checkNotNull is harmless if field was primitive, fine to include
            JsonParsingUtils.checkNotNull(builder.version, this, "version");
            JsonParsingUtils.checkNotNull(builder.type, this, "type");

            return builder.build();
        }

        /**
         * Opens a trace before parsing and ends it in finally, so the trace is closed even when
         * parsing throws.
         */
        @Override
        public WidgetGroup parse(JsonParser parser) throws IOException, JsonParseException,
                JsonContractException {
            ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            Object context = proxy.beginTrace("WidgetGroup:Parse");
            try {
                return parseInternal(parser);
            } finally {
                proxy.endTrace(context);
            }

        }

        /**
         * Tree entry point, traced under its own name so tree parses can be told apart from
         * streaming ones.
         */
        @Override
        public WidgetGroup parse(JsonNode tree) throws IOException, JsonContractException {
            ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            Object context = proxy.beginTrace("WidgetGroup:ParseTree");
            try {
                return parseInternal(tree);
            } finally {
                proxy.endTrace(context);
            }

        }
    }
}
