/*
 * Holds the widgets returned by a getWidgets call together with the state kept in BaseResponse,
 * and turns JSON into that immutable value. Parser reads either a streaming JsonParser or a
 * JsonNode tree. Both paths fill a Builder field by field, report any field that breaks its
 * contract through ServiceTypesProxy and carry on, then require widgets before build(). The public
 * parse methods wrap the work in a trace that opens before parsing and closes in a finally block,
 * so it ends even when parsing throws.
 */
package com.amazon.atv.discovery;

import static com.fasterxml.jackson.core.JsonToken.START_OBJECT;
import static com.fasterxml.jackson.core.JsonToken.VALUE_NULL;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.EnumParser;
import com.amazon.avod.util.json.JacksonJsonParserBase;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.JsonParsingUtils;
import com.amazon.avod.util.json.JsonValidator;
import com.amazon.avod.util.json.ListParser;
import com.amazon.avod.util.json.MapParser;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;

import java.io.IOException;
import java.util.Iterator;

/**
 * Response for getWidgets API.
 */
public class GetWidgetsResponse extends BaseResponse {

    /**
     * Widgets
     */
    public final Widgets widgets;

    /**
     * Guava's checkNotNull throws NullPointerException with this message, so no instance can exist
     * with null widgets, whatever the builder holds.
     */
    private GetWidgetsResponse(final Builder builder) {
        super(builder);
        this.widgets = Preconditions.checkNotNull(builder.widgets, "Unexpected null field: widgets");
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        } else if (!(obj instanceof GetWidgetsResponse)) {
            return false;
        }
        final GetWidgetsResponse other = (GetWidgetsResponse)obj;
        // Equal only when the inherited BaseResponse state and the widgets both match.
        return super.equals(obj) && Objects.equal(widgets, other.widgets);
    }

    @Override
    public int hashCode() {
        // Mixes the inherited hash with widgets, so objects that are equal under equals above also
        // get the same hash.
        return Objects.hashCode(super.hashCode(), widgets);
    }

    @Override
    public String toString() {
        // Only widgets is printed; none of the inherited state appears in the output.
        return MoreObjects.toStringHelper(this)
        .add("widgets", widgets)
         .toString();
    }
    
    /**
     * Mutable holder that Parser fills; widgets must be set before build(), or the constructor
     * throws.
     */
    public static class Builder extends BaseResponse.Builder {
        public Widgets widgets;

        public GetWidgetsResponse build() {
            return new GetWidgetsResponse(this);
        }
    }

    public static class Parser extends JacksonJsonParserBase<GetWidgetsResponse> {
        private final Widgets.Parser mWidgetsParser;
        /**
         * Reads debugAttributes as an object whose keys go through the DebugType enum parser and
         * whose values are arrays of DebugAttribute.
         */
        private final MapParser<DebugType,ImmutableList<DebugAttribute>> mDebugAttributesParser;

        public Parser(final ObjectMapper objectMapper) {
            super(objectMapper);
            mWidgetsParser                = new Widgets.Parser(objectMapper);
            mDebugAttributesParser        = MapParser.newParser(EnumParser.newParser(DebugType.class ),ListParser.newParser(new DebugAttribute.Parser(objectMapper ))) ;
        }

        private GetWidgetsResponse parseInternal(final JsonParser jp) throws IOException, JsonParseException, JsonContractException {
            final GetWidgetsResponse.Builder builder = new GetWidgetsResponse.Builder();
            final JsonToken firstToken = jp.getCurrentToken();
            // The streaming path needs the parser already positioned on the object's opening
            // token; the caller must advance to it first.
            JsonValidator.checkEqual(START_OBJECT, firstToken, jp);

            while (JsonValidator.isInsideObject(jp.nextToken())) {
                switch(jp.getCurrentToken()) {
                    case FIELD_NAME:
                        final String fieldName = jp.getCurrentName();
                        // Moves onto the value, so the null test and the sub-parser both start at
                        // the value token. The sub-parser must consume the whole value, or the
                        // loop would read the value's inner tokens as fields.
                        final JsonToken fieldValue = jp.nextToken();
                        try {
                            switch (fieldName) {
                                // If a field name repeats, the later value overwrites the earlier
                                // one in the builder.
                                case "widgets":
                                    // An explicit JSON null leaves widgets null, which then fails
                                    // the required-field check after the loop.
                                    builder.widgets =
                                            (fieldValue == VALUE_NULL)
                                            ? null
:
                                            mWidgetsParser.parse(jp);
                                    break;
                                case "debugAttributes":
                                    builder.debugAttributes = (fieldValue == VALUE_NULL) ? null :
                                            mDebugAttributesParser.parse(jp);
                                    break;
                                default:
                                // Unknown fields are skipped whole: skipChildren jumps past a
                                // nested object or array and does nothing for a scalar, so the
                                // next token is the following field name.
                                jp.skipChildren();
                            }
                        } catch (final JsonContractException e) {
                            // A contract failure in one field is reported and swallowed, so the
                            // remaining fields still parse. The failed field keeps whatever value
                            // it already had.
                            ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse " + "when parsing " +
                                    "GetWidgetsResponse so we may drop this from the response (if field was " +
                                    "required). Will try to continue parsing.");
                        }
                        break;
                    default:
                        break;
                }
            }

            // widgets is the only field checked here; debugAttributes may stay null.
            JsonParsingUtils.checkNotNull(builder.widgets, this, "widgets");
            return builder.build();
        }

        /**
         * Tree form of the same mapping; the whole object is already in memory, so unknown fields
         * need no skipping.
         */
        private GetWidgetsResponse parseInternal(final JsonNode node) throws IOException, JsonContractException {
            JsonParsingUtils.throwIfNotObject(node, "GetWidgetsResponse");
            final GetWidgetsResponse.Builder builder = new GetWidgetsResponse.Builder();
            final Iterator<String> fieldNames = node.fieldNames();
            while (fieldNames.hasNext()) {
            final String fieldName = fieldNames.next();
            final JsonNode fieldValue = node.get(fieldName);
            try {
                switch (fieldName) {
                    case "widgets":
                        builder.widgets =
                            (fieldValue.isNull())
                            ? null
:
                            mWidgetsParser.parse(fieldValue);
                        break;
                    case "debugAttributes":
                        builder.debugAttributes = (fieldValue.isNull()) ? null :
                                mDebugAttributesParser.parse(fieldValue);
                        break;
                    default:
                    break;
                }
            } catch(final JsonContractException e) {
                ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing " +
                        "GetWidgetsResponse so we may drop this from the response (if field was " +
                        "required). Will try to continue parsing.");
            }

            }
            JsonParsingUtils.checkNotNull(builder.widgets, this, "widgets");
            return builder.build();
        }

        @Override
        public GetWidgetsResponse parse(final JsonParser jp) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
            final Object token = serviceTypesProxy.beginTrace("GetWidgetsResponse:Parse");
            try {
                // Because of the finally block, the trace ends for every outcome, including
                // exceptions from parseInternal.
                return parseInternal(jp);
            } finally {
                serviceTypesProxy.endTrace(token);
            }
        }

        @Override
        public GetWidgetsResponse parse(final JsonNode node) throws IOException, JsonContractException {
           final ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
            // A separate trace name keeps tree parsing apart from streaming parsing.
            final Object token = serviceTypesProxy.beginTrace("GetWidgetsResponse:ParseTree");
            try {
                return parseInternal(node);
            } finally {
                serviceTypesProxy.endTrace(token);
            }
        }
    }
}
