/*
 * Models an X-Ray action target that adds one required Widget to the fields of
 * XRayActionTargetBase, and builds it from JSON either by streaming tokens or by walking a parsed
 * tree. Both parse paths open a ServiceTypesProxy trace span, fill a Builder one field at a time,
 * and report a field that breaks its contract instead of aborting. They then pass type, version
 * and widget to JsonParsingUtils.checkNotNull before calling build. The private constructor
 * rejects a null widget, so a Builder can only be built once widget has been set.
 */
package com.amazon.avod.xray;

import com.amazon.atv.discovery.Widget;
import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.JacksonJsonParserBase;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.JsonParsingUtils;
import com.amazon.avod.util.json.JsonValidator;
import com.amazon.avod.util.json.SimpleParsers;
import com.amazon.avod.util.json.SimpleParsers.StringParser;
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
 * Contains the {@link com.amazon.atv.discovery.Widget} to show in the XRay experience.
 */
public class XRayWidgetActionTarget extends XRayActionTargetBase {
    /**
     * Required and never null after construction; it takes part in equals and hashCode.
     */
    public final Widget widget;

    /**
     * Only reachable through Builder.build. The builder goes to the base constructor first, so the
     * base fields are taken from the same builder before widget is checked.
     */
    private XRayWidgetActionTarget(Builder builder) {
        super(builder);

        // A null widget fails here with a NullPointerException that carries this message, so no
        // instance can exist without a widget.
        this.widget = Preconditions.checkNotNull(builder.widget, "Unexpected null field: widget");
    }

    /**
     * Two targets are equal only if the other object is an XRayWidgetActionTarget, super.equals
     * accepts it, and both widgets are equal under Objects.equal.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof XRayWidgetActionTarget)) {
            return false;
        }
        final XRayWidgetActionTarget other = (XRayWidgetActionTarget) o;
        return super.equals(o)
        && Objects.equal(widget, other.widget);
    }

    /**
     * Mixes the base hash with the widget so that objects equal under equals also hash equally.
     */
    @Override
    public int hashCode() {
        return Objects.hashCode(
            super.hashCode(),
            widget);
    }

    /**
     * Prints only widget; the base-class fields are not added to this output.
     */
    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
        .add("widget", widget)
        .toString();
    }

    /**
     * Mutable holder whose public fields the parsers assign directly; build() can be called again
     * after a field changes, giving a new target each time.
     */
    public static class Builder extends XRayActionTargetBase.Builder {
        public Widget widget;

        public XRayWidgetActionTarget build() {
            return new XRayWidgetActionTarget(this);
        }
    }

    /**
     * Child parsers are created once per Parser and reused for every object it reads; the Widget
     * parser shares this parser's ObjectMapper.
     */
    public static class Parser extends JacksonJsonParserBase<XRayWidgetActionTarget> {
        private final Widget.Parser mWidgetParser;
        private final StringParser mStringParser;

        public Parser(final ObjectMapper objectMapper) {
            super(objectMapper);
            mWidgetParser = new Widget.Parser(objectMapper);
            mStringParser = StringParser.INSTANCE;
        }

        /**
         * The trace span is closed in finally, so it ends even when parsing throws.
         */
        @Override
        public XRayWidgetActionTarget parse(final JsonParser jp) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object token = proxy.beginTrace("XRayWidgetActionTarget:Parse");
            try {
                return parseInternal(jp);
            } finally {
                proxy.endTrace(token);
            }
        }

        private XRayWidgetActionTarget parseInternal(final JsonParser jp) throws IOException, JsonParseException, JsonContractException {
            final Builder builder = new Builder();
            
            // The caller must already have the parser positioned on the START_OBJECT of this
            // target; any other current token is rejected here.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, jp.getCurrentToken(), jp);
            // Remembered so that error recovery can tell when the parser is back at this object's
            // own nesting level.
            final JsonStreamContext objectContext = jp.getParsingContext();
             // Each pass reads one token at this object's level; a 'continue' in the inner switch
             // jumps here, and the nextToken call moves past the value the case just consumed.
             for (JsonToken t = jp.nextToken(); JsonValidator.isInsideObject(t); t = jp.nextToken()) {
            switch (t) {
                case FIELD_NAME:
                    // The name is read before advancing, because after nextToken the current token
                    // is the value.
                    final String fieldName = jp.getCurrentName();
                    // Move to the value of field
                    jp.nextToken();
                    final JsonToken localToken = jp.getCurrentToken();
                    try {
                        switch (fieldName) {
                                // An explicit JSON null leaves type null, which the required-field
                                // check after the loop then reports.
                                case "type":
                                    {
                                        if (localToken == JsonToken.VALUE_NULL) {
                                            builder.type = null;
                                        } else {
                                            builder.type = mStringParser.parse(jp);
                                        }
                                    }
                                    continue;
                                // version is a primitive int, so JSON null cannot be stored. The
                                // exception thrown below is caught, and version keeps whatever the
                                // builder held. Example: {"type":"a","version":null,"widget":{}}
                                // logs a failure for version and still reads widget.
                                case "version":
                                    {
                                        if (localToken == JsonToken.VALUE_NULL) {
                                            throw new JsonContractException("primitive field version can't be null");
                                        }
                                        builder.version = SimpleParsers.parsePrimitiveInt(jp);
                                    }
                                    continue;
                                case "widget":
                                    {
                                        if (localToken == JsonToken.VALUE_NULL) {
                                            builder.widget = null;
                                        } else {
                                            // The nested parser consumes the whole widget object,
                                            // so the loop's next token is the following field name
                                            // or the closing brace.
                                            builder.widget = mWidgetParser.parse(jp);
                                        }
                                    }
                                    continue;
                            default:
                                // For an unknown field whose value is an object or array this
                                // skips to its matching end token; for a scalar value it does
                                // nothing, since the value is already the current token.
                                jp.skipChildren();
                                break;
                        }
                    } catch (JsonContractException e) {
                        // Skips what is left of the failed value, so the loop resumes at this object's own level.
                        while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
                        // The failure is reported and parsing goes on with the next field; the
                        // field that failed keeps its earlier builder value.
                        ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing XRayWidgetActionTarget so we may drop this from the response (if field was required). Will try to continue parsing.");
                    }
                    break;
                default:
                    // should not get here
                    break;
            }
        }

        // These run after the loop, so a required field that was absent, explicitly null or failed
        // to parse is caught here, not at the point of failure.
        JsonParsingUtils.checkNotNull(builder.type, this, "type");
        JsonParsingUtils.checkNotNull(builder.version, this, "version");
        JsonParsingUtils.checkNotNull(builder.widget, this, "widget");

        return builder.build();    }

    /**
     * Tree variant of parse; it also closes its trace span in finally, even on failure.
     */
    @Override
    public XRayWidgetActionTarget parse(final JsonNode jsonNode) throws IOException, JsonContractException {
        final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
        final Object token = proxy.beginTrace("XRayWidgetActionTarget:ParseTree");
        try {
            return parseInternal(jsonNode);
        } finally {
            proxy.endTrace(token);
        }
    }

    private XRayWidgetActionTarget parseInternal(final JsonNode jp) throws IOException, JsonContractException {
        // Anything other than a JSON object is rejected before any field is read.
        JsonParsingUtils.throwIfNotObject(jp, "XRayWidgetActionTarget");

        final Builder builder = new Builder();

        // Unknown names fall through to the default case with no skipping, because the tree is
        // already fully built.
        final Iterator<String> iter = jp.fieldNames();
        while(iter.hasNext()) {
            final String fieldName = iter.next();
            // Never null here, since each name comes from this node's own field iterator; a JSON
            // null arrives as a NullNode and is tested with isNull.
            final JsonNode localToken = jp.get(fieldName);
            try {
                switch (fieldName) {
                        case "type":
                            {
                                if (localToken.isNull()) {
                                    builder.type = null;
                                } else {
                                    builder.type = mStringParser.parse(localToken);
                                }
                            }
                            break;
                        case "version":
                            {
                                if (localToken.isNull()) {
                                    throw new JsonContractException("primitive field version can't be null");
                                }
                                builder.version = SimpleParsers.parsePrimitiveInt(localToken);
                            }
                            break;
                        case "widget":
                            {
                                if (localToken.isNull()) {
                                    builder.widget = null;
                                } else {
                                    builder.widget = mWidgetParser.parse(localToken);
                                }
                            }
                            break;
                    default:
                        break;
                }
            } catch (JsonContractException e) {
                // Unlike the streaming path, no tokens need to be skipped after a failure; the
                // loop simply moves on to the next name.
                ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing XRayWidgetActionTarget so we may drop this from the response (if field was required). Will try to continue parsing.");
            }
        }
        JsonParsingUtils.checkNotNull(builder.type, this, "type");
        JsonParsingUtils.checkNotNull(builder.version, this, "version");
        JsonParsingUtils.checkNotNull(builder.widget, this, "widget");

        return builder.build();
    }
    }
}
