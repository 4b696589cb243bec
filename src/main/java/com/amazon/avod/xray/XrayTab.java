/*
 * Represents one X-Ray tab as a WidgetGroup with three extra values, and turns JSON into it in two
 * ways. Parser.parse(JsonParser) reads a token stream, and Parser.parse(JsonNode) walks an already
 * built tree. Each path fills a fresh Builder field by field and hands nested widgets, analytics
 * and blueprint values to their own parsers. A field that breaks its contract is logged through
 * ServiceTypesProxy and parsing goes on; the required fields are then checked before
 * Builder.build. The constructor rejects a null tabType or accessibilityDescription, so a tab is
 * built only when both strings are set.
 */
package com.amazon.avod.xray;

import com.amazon.atv.discovery.Analytics;
import com.amazon.atv.discovery.Blueprint;
import com.amazon.atv.discovery.WidgetGroup;
import com.amazon.atv.discovery.Widgets;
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

/**
 * An X-Ray tab: a widget group with a tab type, an accessibility description
 * and a flag for hiding the navigation bar.
 */
public class XrayTab extends WidgetGroup {
    /**
     * Required; the constructor throws NullPointerException if the builder left it null.
     */
    public final String tabType;
    /**
     * Required like tabType, with the same NullPointerException when the builder left it null.
     */
    public final String accessibilityDescription;
    /**
     * Copied as is; a builder that never set it yields false, the default for a boolean field.
     */
    public final boolean hideNavigationBar;

    /**
     * The WidgetGroup part is filled first from the same builder, then the two strings are
     * checked, so a null string fails after the superclass constructor has already run.
     */
    private XrayTab(final Builder builder) {
        super(builder);
        this.tabType = Preconditions.checkNotNull(builder.tabType, "Unexpected null field: tabType");
        this.accessibilityDescription = Preconditions.checkNotNull(builder.accessibilityDescription, "Unexpected null field: accessibilityDescription");
        this.hideNavigationBar = builder.hideNavigationBar;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // instanceof lets a subclass of XrayTab compare equal when every checked value matches; a
        // null argument returns false here.
        if (!(obj instanceof XrayTab)) {
            return false;
        }
        final XrayTab rhs = ((XrayTab)obj);
        
        // Equality needs the WidgetGroup fields to match as well as the three tab values;
        // hideNavigationBar is boxed for Objects.equal.
        return super.equals(obj) &&
Objects.equal(tabType, rhs.tabType) &&
Objects.equal(accessibilityDescription, rhs.accessibilityDescription) &&
Objects.equal(hideNavigationBar, rhs.hideNavigationBar);
    }

    /**
     * Mixes the superclass hash with the same three values that equals compares, so equal tabs
     * give equal hashes.
     */
    @Override
    public int hashCode() {
        return Objects.hashCode(super.hashCode(), tabType, accessibilityDescription, hideNavigationBar);
    }
    
    /**
     * Only the tab's own three values are printed; the inherited WidgetGroup fields are left out
     * of this text.
     */
    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                          .add("tabType", tabType)
                          .add("accessibilityDescription", accessibilityDescription)
                          .add("hideNavigationBar", hideNavigationBar)
                          .toString();
    }

    /**
     * Mutable holder that both parse paths fill before calling build; tabType and
     * accessibilityDescription start null and must be set, or build throws.
     */
    public static class Builder extends WidgetGroup.Builder {
        public String tabType;
        public String accessibilityDescription;
        public boolean hideNavigationBar;

        /**
         * No checks happen here; the private constructor does them.
         */
        @Override
        public XrayTab build() {
            return new XrayTab(this);
        }
    }

    /**
     * Each parse call makes its own Builder, so no tab data stays on the parser between calls.
     */
    public static class Parser extends JacksonJsonParserBase<XrayTab> {

        private final Widgets.Parser mWidgetsParser;

        private final Analytics.Parser mAnalyticsParser;

        private final SimpleParsers.StringParser mStringParser;

        private final Blueprint.Parser mBlueprintParser;

        /**
         * Initialize a new instance
         * @param mapper The object mapper to use
         */
        public Parser(final ObjectMapper mapper) {
            super(mapper);
            // The nested parsers share the mapper passed in here, while the string parser is a
            // shared singleton rather than a new object.
            mWidgetsParser = new Widgets.Parser(mapper);
            mAnalyticsParser = new Analytics.Parser(mapper);
            mStringParser = SimpleParsers.StringParser.INSTANCE;
            mBlueprintParser = new Blueprint.Parser(mapper);
        }

        private XrayTab parseInternal(final JsonParser jp) throws IOException, JsonParseException, JsonContractException {
            final Builder builder = new Builder();
            // The parser must be positioned on the tab's START_OBJECT; the validator reports
            // anything else before any field is read.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, jp.getCurrentToken(), jp);
            // Remembered so the catch block can read forward until it is back at this object's
            // level after a value fails part way.
            final JsonStreamContext objectContext = jp.getParsingContext();
            for (JsonToken t = jp.nextToken(); JsonValidator.isInsideObject(t); t = jp.nextToken()) {
                switch (t) {
                     case FIELD_NAME:
                        final String fieldName = jp.getCurrentName();

                        // Move to VALUE_* token
                        jp.nextToken();
                        // For nested values this is START_OBJECT or START_ARRAY, which is where
                        // the widgets, analytics and blueprint parsers begin reading.
                        final JsonToken currentToken = jp.getCurrentToken();

                        try {
                            switch(fieldName) {
                                case "version":
                                     // A null cannot be stored for the int version, so it throws;
                                     // the catch below logs it and leaves builder.version as it
                                     // was.
                                     if (currentToken == JsonToken.VALUE_NULL) {
                                          throw new JsonContractException("primitive field version can't be null");
                                     }
                                     builder.version = SimpleParsers.parsePrimitiveInt(jp);
                                     break;
                                case "tabType":
                                     // An explicit JSON null stores null, which the checks after
                                     // the loop then report for this required field; a repeated
                                     // key overwrites the earlier value.
                                     builder.tabType = (currentToken == JsonToken.VALUE_NULL) ? null : mStringParser.parse(jp);
                                     break;
                                case "accessibilityDescription":
                                     builder.accessibilityDescription = (currentToken == JsonToken.VALUE_NULL) ? null : mStringParser.parse(jp);
                                     break;
                                case "widgets":
                                     builder.widgets = (currentToken == JsonToken.VALUE_NULL) ? null : mWidgetsParser.parse(jp);
                                     break;
                                case "hideNavigationBar":
                                     // Example: "hideNavigationBar": null throws here and is
                                     // logged, and the builder keeps false, so the tab can still
                                     // be built.
                                     if (currentToken == JsonToken.VALUE_NULL) {
                                          throw new JsonContractException("primitive field hideNavigationBar can't be null");
                                     }
                                     builder.hideNavigationBar = SimpleParsers.parsePrimitiveBoolean(jp);
                                     break;
                                case "analytics":
                                     builder.analytics = (currentToken == JsonToken.VALUE_NULL) ? null : mAnalyticsParser.parse(jp);
                                     break;
                                case "id":
                                     builder.id = (currentToken == JsonToken.VALUE_NULL) ? null : mStringParser.parse(jp);
                                     break;
                                case "blueprint":
                                     builder.blueprint = (currentToken == JsonToken.VALUE_NULL) ? null : mBlueprintParser.parse(jp);
                                     break;
                                case "type":
                                     builder.type = (currentToken == JsonToken.VALUE_NULL) ? null : mStringParser.parse(jp);
                                     break;
                                case "debugAttributes":
                                     builder.debugAttributes = (currentToken == JsonToken.VALUE_NULL) ? null : mStringParser.parse(jp);
                                     break;
                                default:
                                     // Unknown keys are skipped whole: for an object or array
                                     // skipChildren moves to its closing token, and for a scalar
                                     // it does nothing, so the next nextToken lands on the
                                     // following field.
                                     jp.skipChildren();
                             }
                         }
                         catch (JsonContractException e) {
                            // Skips what is left of the failed value, so the loop resumes at this object's own level.
                            while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
                            // Only JsonContractException is absorbed here; IOException and
                            // JsonParseException still propagate out of parse.
                            ServiceTypesProxy.getInstance().exception(e,
                                  fieldName + " failed to parse when parsing XrayTab so we may drop this from the response (if field was required). Will try to continue parsing.");
                         }
                         break;
                }
            }
            // Required fields are checked only after the whole object has been read, so a field
            // that failed earlier is also reported here by name; analytics, id, blueprint and
            // debugAttributes may stay null.
            JsonParsingUtils.checkNotNull(builder.version, this, "version");
            JsonParsingUtils.checkNotNull(builder.tabType, this, "tabType");
            JsonParsingUtils.checkNotNull(builder.accessibilityDescription, this, "accessibilityDescription");
            JsonParsingUtils.checkNotNull(builder.widgets, this, "widgets");
            JsonParsingUtils.checkNotNull(builder.hideNavigationBar, this, "hideNavigationBar");
            JsonParsingUtils.checkNotNull(builder.type, this, "type");
            return builder.build();
        }

        /**
         * Tree path with the same field rules as the streaming one, but nothing needs skipping: an
         * unknown field name matches no case and is ignored.
         */
        private XrayTab parseInternal(final JsonNode je) throws IOException, JsonContractException {
            JsonParsingUtils.throwIfNotObject(je, "XrayTab");
            final Builder builder = new Builder();
            for (Iterator<String> fieldNames = je.fieldNames(); fieldNames.hasNext(); ) {
                final String fieldName = fieldNames.next();
                final JsonNode fieldValue = je.get(fieldName);

                try {
                    switch(fieldName) {
                        case "version":
                             // Same rule as the stream path: a null version is a contract failure,
                             // logged below, and the builder keeps its prior value.
                             if (fieldValue.isNull()) {
                                 throw new JsonContractException("primitive field version can't be null");
                             }
                             builder.version = SimpleParsers.parsePrimitiveInt(fieldValue);
                             break;
                        case "tabType":
                             builder.tabType = fieldValue.isNull() ? null : mStringParser.parse(fieldValue);
                             break;
                        case "accessibilityDescription":
                             builder.accessibilityDescription = fieldValue.isNull() ? null : mStringParser.parse(fieldValue);
                             break;
                        case "widgets":
                             builder.widgets = fieldValue.isNull() ? null : mWidgetsParser.parse(fieldValue);
                             break;
                        case "hideNavigationBar":
                             if (fieldValue.isNull()) {
                                 throw new JsonContractException("primitive field hideNavigationBar can't be null");
                             }
                             builder.hideNavigationBar = SimpleParsers.parsePrimitiveBoolean(fieldValue);
                             break;
                        case "analytics":
                             builder.analytics = fieldValue.isNull() ? null : mAnalyticsParser.parse(fieldValue);
                             break;
                        case "id":
                             builder.id = fieldValue.isNull() ? null : mStringParser.parse(fieldValue);
                             break;
                        case "blueprint":
                             builder.blueprint = fieldValue.isNull() ? null : mBlueprintParser.parse(fieldValue);
                             break;
                        case "type":
                             builder.type = fieldValue.isNull() ? null : mStringParser.parse(fieldValue);
                             break;
                        case "debugAttributes":
                             builder.debugAttributes = fieldValue.isNull() ? null : mStringParser.parse(fieldValue);
                             break;
                    }
                } catch (final JsonContractException e) {
                    // No unwinding is needed here because the tree is already fully read; the loop
                    // simply moves on to the next field name.
                    ServiceTypesProxy.getInstance().exception(e,
                          fieldName + " failed to parse when parsing XrayTab so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            // Same required set as the streaming path; a failed or null tabType,
            // accessibilityDescription, widgets or type is reported here.
            JsonParsingUtils.checkNotNull(builder.version, this, "version");
            JsonParsingUtils.checkNotNull(builder.tabType, this, "tabType");
            JsonParsingUtils.checkNotNull(builder.accessibilityDescription, this, "accessibilityDescription");
            JsonParsingUtils.checkNotNull(builder.widgets, this, "widgets");
            JsonParsingUtils.checkNotNull(builder.hideNavigationBar, this, "hideNavigationBar");
            JsonParsingUtils.checkNotNull(builder.type, this, "type");
            return builder.build();
        }

        @Override
        public XrayTab parse(JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            ServiceTypesProxy serviceTypes = ServiceTypesProxy.getInstance();
            // The trace label tells stream parses from tree parses, and the finally block ends the
            // trace whether parseInternal returns or throws.
            Object trace = serviceTypes.beginTrace("XrayTab:Parse");
            try {
                return parseInternal(parser);
            } finally {
                serviceTypes.endTrace(trace);
            }
        }

        @Override
        public XrayTab parse(JsonNode node) throws IOException, JsonContractException {
            ServiceTypesProxy serviceTypes = ServiceTypesProxy.getInstance();
            // Ended in finally, as with the stream trace, so a failing tree parse still closes its
            // trace.
            Object trace = serviceTypes.beginTrace("XrayTab:ParseTree");
            try {
                return parseInternal(node);
            } finally {
                serviceTypes.endTrace(trace);
            }
        }

    }

}
