/*
 * Turns a JSON object, streamed through a Jackson JsonParser or already read into a JsonNode tree,
 * into an XRayRemoveAction built through its Builder. Both public parse methods open a trace on
 * the ServiceTypesProxy singleton, delegate to the matching parseInternal, and end the trace in a
 * finally block. Each parseInternal fills the builder's parentTargetId, type, version and targetId
 * from the matching field names. It logs and moves past any field that fails with a
 * JsonContractException, and only after the whole object is read does it check those four fields
 * through JsonParsingUtils.checkNotNull before calling build. The action adds no state of its own
 * to XRayBaseAction.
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
import com.fasterxml.jackson.core.JsonStreamContext;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;

import java.io.IOException;
import java.util.Iterator;

import javax.annotation.Nonnull;

/**
 * X-Ray action that removes a target.
 */
public class XRayRemoveAction extends XRayBaseAction {

    /**
     * Builder for XRayRemoveAction.
     */
    public static class Builder extends XRayBaseAction.Builder {
        /**
         * Builds an XRayRemoveAction object.
         * @return An XRayRemoveAction object.
         */
        public XRayRemoveAction build(){
            // Hands the builder to the private constructor, which passes it straight on to the
            // XRayBaseAction constructor, so the builder's fields are consumed only by the base
            // class.
            return new XRayRemoveAction(this);
        }
    }

    private XRayRemoveAction(@Nonnull final Builder builder) {
        super(builder);
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        // Any object that is not an XRayRemoveAction, including null, is unequal; beyond this type
        // check the result rests wholly on the base class comparison.
        if (!(obj instanceof XRayRemoveAction)) {
            return false;
        }
        final XRayRemoveAction other = (XRayRemoveAction) obj;
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        // Guava's varargs hashCode wraps the base hash in a one-element array, giving 31 + h; for
        // a base hash of 5 the result is 36, and equal actions still get equal hashes because
        // equals also defers to the base.
        return Objects.hashCode(super.hashCode());
    }

    @Override
    public String toString() {
        // Prints only the class name, since no fields are added to the helper.
        return MoreObjects.toStringHelper(this)
            .toString();
    }

        
    /**
     * Reads XRayRemoveAction from JSON in streaming or tree form; the string parser is the shared
     * StringParser.INSTANCE, set in an instance initializer that runs before the constructor body
     * returns.
     */
    public static class Parser extends JacksonJsonParserBase<XRayRemoveAction> {
        public Parser(@Nonnull final ObjectMapper mapper) {
            super(mapper);
        }

        private final SimpleParsers.StringParser mStringParser;
        
        { mStringParser = SimpleParsers.StringParser.INSTANCE; }

        @Override
        @Nonnull
        public XRayRemoveAction parse(@Nonnull final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
            
            // The label separates streaming parses from tree parses, which use "ParseTree" below;
            // the finally block ends the trace even when parsing throws.
            final Object trace = serviceTypesProxy.beginTrace("XRayRemoveAction:Parse");
            try {
                return parseInternal(parser);
            } finally {
                serviceTypesProxy.endTrace(trace);
            }
        }

        @Override
        @Nonnull
        public XRayRemoveAction parse(@Nonnull final JsonNode node) throws IOException, JsonContractException {
            final ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
            
            final Object trace = serviceTypesProxy.beginTrace("XRayRemoveAction:ParseTree");
            try {
                return parseInternal(node);
            } finally {
                serviceTypesProxy.endTrace(trace);
            }
        }

        @Nonnull
        private XRayRemoveAction parseInternal(@Nonnull final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            final Builder output = new Builder();
            
            // The caller must already have moved the parser onto the object's START_OBJECT token;
            // the context captured here is the level the error recovery below returns to.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            final JsonStreamContext objectContext = parser.getParsingContext();

            // Each pass reads one token and only FIELD_NAME tokens start work; a repeated name
            // overwrites the earlier value, so {"targetId":"a","targetId":"b"} yields "b".
            while (JsonValidator.isInsideObject(parser.nextToken())) {
                if (parser.getCurrentToken() == JsonToken.FIELD_NAME) {
                    final String fieldNameStr = parser.getCurrentName();
                    // Moves onto the field's value so currentToken can be tested for JSON null and
                    // the value parsers start at the value's first token.
                    parser.nextToken();
                    final JsonToken currentToken = parser.getCurrentToken();
                    try {
                    switch (fieldNameStr) {
                        case "parentTargetId":
                        {
                            // A JSON null stores null without calling the string parser; the
                            // required-field checks after the loop then see that null.
                            output.parentTargetId = (JsonToken.VALUE_NULL == currentToken) ? null : mStringParser.parse(parser);
                            break;
                        }
                        case "type":
                        {
                            output.type = (JsonToken.VALUE_NULL == currentToken) ? null : mStringParser.parse(parser);
                            break;
                        }
                        case "version":
                        {
                            // version is read with parsePrimitiveInt, which has no null result, so
                            // an explicit null becomes a contract failure that the catch below
                            // logs, leaving version as the builder already held it.
                            if (JsonToken.VALUE_NULL == currentToken) {
                                throw new JsonContractException("primitive field version can't be null");
                            }

                            output.version = SimpleParsers.parsePrimitiveInt(parser);
                            break;
                        }
                        case "targetId":
                        {
                            output.targetId = (JsonToken.VALUE_NULL == currentToken) ? null : mStringParser.parse(parser);
                            break;
                        }
                        default:
                            // Unknown fields are skipped whole: for an object or array value
                            // skipChildren moves to its matching end token, and for a scalar it
                            // does nothing.
                            parser.skipChildren();
                    }
                    } catch (final JsonContractException jce) {
                        // Skips what is left of the failed value, so the loop resumes at this object's own level.
                        while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                        // Recovery keeps the rest of the object: the failed field is simply not
                        // set, so an optional one stays unset and a required one is met by the
                        // checks after the loop.
                        ServiceTypesProxy.getInstance().exception(jce, fieldNameStr + " failed to parse when parsing XRayRemoveAction so we may drop this from the response (if field was required). Will try to continue parsing.");
                    }
                }
            }

            // The checks run only once the whole object is consumed, so the order of fields in the
            // input does not matter.
            JsonParsingUtils.checkNotNull(output.parentTargetId, this, "parentTargetId");
            JsonParsingUtils.checkNotNull(output.type, this, "type");
            JsonParsingUtils.checkNotNull(output.version, this, "version");
            JsonParsingUtils.checkNotNull(output.targetId, this, "targetId");
            return output.build();
        }

        @Nonnull
        private XRayRemoveAction parseInternal(@Nonnull final JsonNode node) throws IOException, JsonContractException {
            // Tree parsing needs no token bookkeeping: each value is a separate node, so a failed
            // field cannot leave a cursor mid-value and there is nothing to skip.
            JsonParsingUtils.throwIfNotObject(node, "XRayRemoveAction");

            final Builder output = new Builder();

            final Iterator<String> iterator = node.fieldNames();
            while (iterator.hasNext()) {
                final String fieldNameStr = iterator.next();
                final JsonNode value = node.get(fieldNameStr);
                try {
                    // Names without a case fall through this switch untouched, which plays the
                    // same role as skipChildren in the streaming version.
                    switch (fieldNameStr) {
                        case "parentTargetId":
                        {
                            output.parentTargetId = (value.isNull()) ? null : mStringParser.parse(value);
                            break;
                        }
                        case "type":
                        {
                            output.type = (value.isNull()) ? null : mStringParser.parse(value);
                            break;
                        }
                        case "version":
                        {
                            if (value.isNull()) {
                                throw new JsonContractException("primitive field version can't be null");
                            }

                            output.version = SimpleParsers.parsePrimitiveInt(value);
                            break;
                        }
                        case "targetId":
                        {
                            output.targetId = (value.isNull()) ? null : mStringParser.parse(value);
                            break;
                        }
                    }
                } catch (final JsonContractException jce) {
                    ServiceTypesProxy.getInstance().exception(jce, fieldNameStr + " failed to parse when parsing XRayRemoveAction so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            JsonParsingUtils.checkNotNull(output.parentTargetId, this, "parentTargetId");
            JsonParsingUtils.checkNotNull(output.type, this, "type");
            JsonParsingUtils.checkNotNull(output.version, this, "version");
            JsonParsingUtils.checkNotNull(output.targetId, this, "targetId");
            return output.build();
        }

    }
}
