/*
 * Models a widget that holds a nested Widgets collection on top of the fields it inherits from
 * Widget, and builds it from JSON given either as a Jackson tree or as a token stream. Both parse
 * paths fill a fresh Builder one field at a time. They log each field that fails to parse and keep
 * going, then check the required version, widgets and type fields before build() runs the
 * constructor. Nested objects go to the Blueprint, Analytics and Widgets parsers, which are
 * created once per Parser and reused on every call.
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

public class WidgetGroup extends Widget {
    /**
     * Never null once constructed, because the constructor rejects a builder without it.
     */
    public final Widgets widgets;

    protected WidgetGroup(final com.amazon.atv.discovery.WidgetGroup.Builder builder) {
        super(builder);
        // Preconditions.checkNotNull throws NullPointerException with this message when the
        // builder's widgets is null, so build() fails instead of producing a group without
        // children.
        this.widgets = Preconditions.checkNotNull(builder.widgets, "Unexpected null field: widgets");
    }

    public boolean equals(final Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof WidgetGroup)) {
            return false;
        }
        final WidgetGroup that = (WidgetGroup) other;
        // Inherited fields are compared through Widget.equals first, then the widgets collection;
        // both must match for equality.
        if (!super.equals(other) || !Objects.equal(this.widgets, that.widgets)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // Mixes the superclass hash into the result, so equal groups, which also agree on
        // inherited fields, hash alike.
        return Objects.hashCode(new Object[] {super.hashCode(),
                this.widgets});
    }

    public String toString() {
        // Only widgets is printed; inherited fields do not appear in this text.
        return MoreObjects.toStringHelper(this).add("widgets", this.widgets).toString();
    }

    /**
     * Turns JSON into a WidgetGroup and holds one sub-parser per nested type, all built from the
     * same ObjectMapper.
     */
    public static class Parser extends JacksonJsonParserBase<WidgetGroup> {
        private final SimpleParsers.StringParser mStringParser;
        private final Analytics.Parser mAnalyticsParser;
        private final Blueprint.Parser mBlueprintParser;
        private final Widgets.Parser mWidgetsParser;

        public Parser(final ObjectMapper objectMapper) {
            super(objectMapper);
            this.mWidgetsParser = new Widgets.Parser(objectMapper);
            this.mAnalyticsParser = new Analytics.Parser(objectMapper);
            this.mStringParser = SimpleParsers.StringParser.INSTANCE;
            this.mBlueprintParser = new Blueprint.Parser(objectMapper);
        }

        /**
         * Walks the object's field names in document order, and names without a case fall through
         * the switch and are ignored. A JSON null sets an object field to null, except version,
         * which is rejected as a primitive.
         */
        private WidgetGroup parseInternal(final JsonNode node) throws IOException, JsonContractException {
            JsonParsingUtils.throwIfNotObject(node, "WidgetGroup");
            final com.amazon.atv.discovery.WidgetGroup.Builder builder = new com.amazon.atv.discovery.WidgetGroup.Builder();
            final Iterator<String> fieldNamesIt = node.fieldNames();
            while  (fieldNamesIt.hasNext()) {
                final String fieldName = fieldNamesIt.next();
                final JsonNode value = node.get(fieldName);
                // A JsonContractException from one field is caught below so the remaining fields
                // still get parsed; the failed field keeps whatever the builder held before.
                try {
                    switch (fieldName) {
                        case "id":
                            builder.id = ((value.isNull()) ? null : this.mStringParser.parse(value));
                            break;
                        case "blueprint":
                            builder.blueprint = ((value.isNull()) ? null : this.mBlueprintParser.parse(value));
                            break;
                        case "widgets":
                            builder.widgets = ((value.isNull()) ? null : this.mWidgetsParser.parse(value));
                            break;
                        case "version":
                            if (value.isNull()) {
                                throw new JsonContractException("primitive field version can't be null");
                            }
                            builder.version = SimpleParsers.parsePrimitiveInt(value);
                            break;
                        case "type":
                            builder.type = ((value.isNull()) ? null : this.mStringParser.parse(value));
                            break;
                        case "analytics":
                            builder.analytics = ((value.isNull()) ? null : this.mAnalyticsParser.parse(value));
                            break;
                        case "debugAttributes":
                            builder.debugAttributes = ((value.isNull()) ? null : this.mStringParser.parse(value));
                            break;
                    }
                }
                catch (JsonContractException e) {
                    // Reports through the shared proxy instead of rethrowing; whether the object
                    // survives is settled by the required-field checks after the loop.
                    ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing WidgetGroup so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            // These run only after every field has been seen, so a required field that was absent,
            // null or failed to parse is reached here wherever it appeared in the object.
            JsonParsingUtils.checkNotNull(builder.version, this, "version");
            JsonParsingUtils.checkNotNull(builder.widgets, this, "widgets");
            JsonParsingUtils.checkNotNull(builder.type, this, "type");
            return builder.build();
        }

        /**
         * Expects the parser to sit on this value's START_OBJECT, and objectContext records that
         * object's level so a failed field can be unwound back to it.
         */
        private WidgetGroup parseInternal(final JsonParser jp) throws IOException, JsonParseException, JsonContractException {
            final com.amazon.atv.discovery.WidgetGroup.Builder builder = new com.amazon.atv.discovery.WidgetGroup.Builder();
            JsonValidator.checkEqual(JsonToken.START_OBJECT, jp.getCurrentToken(), jp);
            final JsonStreamContext objectContext = jp.getParsingContext();
            // Ends when the token stream leaves this object; any token that is not a field name is
            // passed over.
            while (JsonValidator.isInsideObject(jp.nextToken())) {
                if (jp.getCurrentToken() != JsonToken.FIELD_NAME) {
                    continue;
                }
                final String fieldName = jp.getCurrentName();
                // Moves onto the field's value, so each sub-parser starts at its first token and
                // VALUE_NULL can be tested before calling it.
                jp.nextToken();
                final JsonToken value = jp.getCurrentToken();
                try {
                    switch (fieldName) {
                        case "id":
                            builder.id = ((value == JsonToken.VALUE_NULL) ? null : this.mStringParser.parse(jp));
                            break;
                        case "blueprint":
                            builder.blueprint = ((value == JsonToken.VALUE_NULL) ? null : this.mBlueprintParser.parse(jp));
                            break;
                        case "widgets":
                            builder.widgets = ((value == JsonToken.VALUE_NULL) ? null : this.mWidgetsParser.parse(jp));
                            break;
                        case "version":
                            if (value == JsonToken.VALUE_NULL) {
                                // For example, {"version":null,"widgets":{...},"type":"t"} throws
                                // here. The catch logs it, finds nothing to unwind because the
                                // parser is already at this object's level, and parsing moves on
                                // to widgets.
                                throw new JsonContractException("primitive field version can't be null");
                            }
                            builder.version = SimpleParsers.parsePrimitiveInt(jp);
                            break;
                        case "type":
                            builder.type = ((value == JsonToken.VALUE_NULL) ? null : this.mStringParser.parse(jp));
                            break;
                        case "analytics":
                            builder.analytics = ((value == JsonToken.VALUE_NULL) ? null : this.mAnalyticsParser.parse(jp));
                            break;
                        case "debugAttributes":
                            builder.debugAttributes = ((value == JsonToken.VALUE_NULL) ? null : this.mStringParser.parse(jp));
                            break;
                        default:
                            // Unknown fields are skipped whole: skipChildren jumps past a nested
                            // object or array and does nothing for a scalar, so the next nextToken
                            // lands on the following field.
                            jp.skipChildren();
                            break;
                    }
                }
                catch (JsonContractException e) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
                    ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing WidgetGroup so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            JsonParsingUtils.checkNotNull(builder.version, this, "version");
            JsonParsingUtils.checkNotNull(builder.widgets, this, "widgets");
            JsonParsingUtils.checkNotNull(builder.type, this, "type");
            return builder.build();
        }

        public WidgetGroup parse(final JsonParser jp) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // The finally block ends the trace even when parsing throws, so every beginTrace is
            // paired with an endTrace.
            final Object trace = proxy.beginTrace("WidgetGroup:Parse");
            try {
                return this.parseInternal(jp);
            }
            finally {
                proxy.endTrace(trace);
            }
        }

        public WidgetGroup parse(final JsonNode jsonRoot) throws IOException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // Works like the streaming entry point, under a separate trace name for the tree path.
            final Object trace = proxy.beginTrace("WidgetGroup:ParseTree");
            try {
                return this.parseInternal(jsonRoot);
            }
            finally {
                proxy.endTrace(trace);
            }
        }
    }

    /**
     * Its fields are public and filled directly by the parsers; build() hands the builder to the
     * constructor, which checks widgets.
     */
    public static class Builder extends com.amazon.atv.discovery.Widget.Builder {
        public Widgets widgets;

        public WidgetGroup build() {
            return new WidgetGroup(this);
        }
    }
}
