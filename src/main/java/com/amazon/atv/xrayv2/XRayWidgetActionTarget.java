/*
 * Holds an action target that points at a widget, and turns JSON into one. XRayWidgetActionTarget
 * adds a required Widget to the fields of XRayActionTargetBase and is built only through Builder.
 * Its Parser follows the same steps for a streaming JsonParser and for a JsonNode tree: fill a
 * Builder per field, report and skip any field that breaks the contract, check type, widget and
 * version, then build. Widget values are read by Widget.Parser.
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
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;
import com.google.common.base.Preconditions;

import java.io.IOException;
import java.util.Iterator;

public class XRayWidgetActionTarget extends XRayActionTargetBase {
    /**
     * The widget targeted by the action.
     */
    public final Widget widget;

    private XRayWidgetActionTarget(final XRayWidgetActionTarget.Builder builder) {
        super(builder);
        // Guava's checkNotNull throws a NullPointerException with the field name when widget is
        // null, so no target is built without its widget.
        widget = Preconditions.checkNotNull(builder.widget, "Unexpected null field: widget");
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        } else if (!(obj instanceof XRayWidgetActionTarget)) {
            return false;
        }
        final XRayWidgetActionTarget other = (XRayWidgetActionTarget)obj;
        // Equality needs the base class's equals to hold and the widgets to match by
        // Objects.equal; the same instance returns true at once.
        return (super.equals(obj) && Objects.equal(widget, other.widget));
    }

    @Override
    public int hashCode() {
        // Built from the base hash plus the widget, which keeps it consistent with equals.
        return Objects.hashCode(super.hashCode(), widget);
    }

    @Override
    public String toString() {
        // Only widget is printed; the inherited type and version are left out.
        return MoreObjects.toStringHelper(this)
            .add("widget", widget)
            .toString();
    }

    /**
     * Filled field by field by Parser. Its type and version come from
     * XRayActionTargetBase.Builder.
     */
    public static class Builder extends XRayActionTargetBase.Builder {
        /**
         * The widget targeted by the action.
         */
        public Widget widget;

        public XRayWidgetActionTarget build() {
            return new XRayWidgetActionTarget(this);
        }
    }

    public static class Parser extends JacksonJsonParserBase<XRayWidgetActionTarget> {
        /**
         * Delegate for the widget value, given the same ObjectMapper as this parser.
         */
        private final Widget.Parser mWidgetParser;
        private final SimpleParsers.StringParser mStringParser;

        public Parser(final ObjectMapper objectMapper) {
            super(objectMapper);
            mWidgetParser = new Widget.Parser(objectMapper);
            mStringParser = SimpleParsers.StringParser.INSTANCE;
        }

        private XRayWidgetActionTarget parseInternal(final JsonParser jsonParser) throws IOException, JsonParseException, JsonContractException {
            final XRayWidgetActionTarget.Builder builder = new Builder();
            // The parser must already sit on START_OBJECT. The loop then walks tokens until
            // isInsideObject rejects one.
            JsonValidator.checkEqual(com.fasterxml.jackson.core.JsonToken.START_OBJECT, jsonParser.getCurrentToken(), jsonParser);
            for (com.fasterxml.jackson.core.JsonToken token = jsonParser.nextToken(); JsonValidator.isInsideObject(token); token = jsonParser.nextToken()) {
                if (token == com.fasterxml.jackson.core.JsonToken.FIELD_NAME) {
                    final String fieldName = jsonParser.getCurrentName();
                    // Steps onto the value so the null test and the sub-parser start on it.
                    jsonParser.nextToken();
                    final com.fasterxml.jackson.core.JsonToken fieldNameToken = jsonParser.getCurrentToken();
                    try {
                        switch (fieldName) {
                            case "type":
                                builder.type = (fieldNameToken == JsonToken.VALUE_NULL) ? null : mStringParser.parse(jsonParser);
                                break;
                            case "version":
                                // Thrown so that a null version is reported by the catch below
                                // like any other contract failure, instead of being stored.
                                if (fieldNameToken == JsonToken.VALUE_NULL) {
                                    throw new JsonContractException("primitive field version can't be null");
                                }
                                builder.version = SimpleParsers.parsePrimitiveInt(jsonParser);
                                break;
                            case "widget":
                                builder.widget = (fieldNameToken == JsonToken.VALUE_NULL) ? null : mWidgetParser.parse(jsonParser);
                                break;
                            default:
                                // Skips a whole nested object or array of an unknown field, so its
                                // inner field names are not read as this object's fields.
                                jsonParser.skipChildren();
                                break;
                        }
                    }
                    catch (JsonContractException e) {
                        // Reports the failed field and continues with the next one. Whether the
                        // target as a whole survives is decided by the required checks after the
                        // loop.
                        ServiceTypesProxy
                            .getInstance()
                            .exception(e, fieldName + " failed to parse when parsing XRayWidgetActionTarget so we may drop this from the response (if field was required). Will try to continue parsing.");
                    }
                }
            }
            // Runs once after every field has been read, so field order in the input does not
            // matter.
            JsonParsingUtils.checkNotNull(builder.type, this, "type");
            JsonParsingUtils.checkNotNull(builder.widget, this, "widget");
            JsonParsingUtils.checkNotNull(builder.version, this, "version");
            // The constructor still enforces a non-null widget on its own.
            return builder.build();
        }

        private XRayWidgetActionTarget parseInternal(final JsonNode jsonNode) throws IOException, JsonContractException {
            // Rejects a node that is not a JSON object before any field is read.
            JsonParsingUtils.throwIfNotObject(jsonNode, "XRayWidgetActionTarget");
            final XRayWidgetActionTarget.Builder builder = new Builder();
            final Iterator<String> fieldNamesIterator = jsonNode.fieldNames();
            while (fieldNamesIterator.hasNext()) {
                final String fieldName = fieldNamesIterator.next();
                final JsonNode fieldNameNode = jsonNode.get(fieldName);
                try {
                    switch (fieldName) {
                        case "type":
                            builder.type = (fieldNameNode.isNull()) ? null : mStringParser.parse(fieldNameNode);
                            break;
                        case "version":
                            if (fieldNameNode.isNull()) {
                                throw new JsonContractException("primitive field version can't be null");
                            }
                            builder.version = SimpleParsers.parsePrimitiveInt(fieldNameNode);
                            break;
                        case "widget":
                            builder.widget = (fieldNameNode.isNull()) ? null : mWidgetParser.parse(fieldNameNode);
                            break;
                        default:
                            // Unknown fields are simply ignored, since moving to the next tree
                            // field needs no skipping.
                            break;
                    }
                }
                catch (JsonContractException e) {
                    ServiceTypesProxy
                        .getInstance()
                        .exception(e, fieldName + " failed to parse when parsing XRayWidgetActionTarget so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            JsonParsingUtils.checkNotNull(builder.type, this, "type");
            JsonParsingUtils.checkNotNull(builder.widget, this, "widget");
            JsonParsingUtils.checkNotNull(builder.version, this, "version");
            return builder.build();
        }

        @Override
        public XRayWidgetActionTarget parse(final JsonParser jsonParser) throws IOException, JsonParseException, JsonContractException {
            ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // Opens a trace for the streaming route and closes it in finally, even when parsing
            // throws.
            final Object parseTrace = proxy.beginTrace("XRayWidgetActionTarget:Parse");
            try {
                return this.parseInternal(jsonParser);
            } finally {
                proxy.endTrace(parseTrace);
            }
        }

        @Override
        public XRayWidgetActionTarget parse(final JsonNode jsonNode) throws IOException, JsonContractException {
            ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // Same pattern for the tree route, with its own label.
            final Object parseTrace = proxy.beginTrace("XRayWidgetActionTarget:ParseTree");
            try {
                return this.parseInternal(jsonNode);
            } finally {
                proxy.endTrace(parseTrace);
            }
        }
    }
}
