/*
 * Builds an immutable XRayActions from either a streaming JsonParser or a JsonNode tree. It holds
 * a required list of XRayBaseAction plus a long sourceTime. The list is read by a ListParser that
 * wraps an XRayBaseAction parser made with the same ObjectMapper. Both paths fill a Builder key by
 * key, report a key that fails to parse to ServiceTypesProxy and go on, then run the
 * required-field checks before build(). Each public parse call runs inside a trace on the shared
 * ServiceTypesProxy instance.
 */
package com.amazon.avod.xray;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.JacksonJsonParserBase;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.JsonParsingUtils;
import com.amazon.avod.util.json.JsonValidator;
import com.amazon.avod.util.json.ListParser;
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
import com.google.common.collect.ImmutableList;

import java.io.IOException;
import java.util.Iterator;

public class XRayActions {

    public final ImmutableList<XRayBaseAction> actionList;
    public final long sourceTime;

    private XRayActions(final Builder builder) {
        // A null actionList makes the constructor throw a NullPointerException. sourceTime, a
        // primitive, is copied as is and is 0 if never set.
        actionList = Preconditions.checkNotNull(builder.actionList, "Unexpected null field: actionList");
        sourceTime = builder.sourceTime;
    }


    public static class Builder  {

        public ImmutableList<XRayBaseAction> actionList;
        public long sourceTime;

        public XRayActions build() {
            return new XRayActions(this);
        }
        
        
    }


    public static class Parser extends JacksonJsonParserBase<XRayActions> {

        private final ListParser<XRayBaseAction> mActionListParser;
        

        public Parser(final ObjectMapper codec) {
            super(codec);
            // Each list element is parsed by XRayBaseAction.Parser through ListParser. A
            // JsonContractException escaping it lands in the catch below and leaves actionList
            // unset.
            mActionListParser = ListParser.newParser(new XRayBaseAction.Parser(codec));
               }

        private XRayActions parseInternal(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            Builder builder = new Builder();
            // The parser must already sit on this object's START_OBJECT. Saving its context lets
            // the error path return to this level after a failed value.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            final JsonStreamContext objectContext = parser.getParsingContext();
            
            for (JsonToken token = parser.nextToken(); JsonValidator.isInsideObject(token); token = parser.nextToken()) {
                if (token != JsonToken.FIELD_NAME) continue;
                final String currentFieldName = parser.getCurrentName();
                parser.nextToken();
                final JsonToken currentValueToken = parser.getCurrentToken();
                try {
                    switch (currentFieldName) {
                             case "actionList": 
                        // An explicit null stores null, which the later required-field check and
                        // the constructor both reject.
                        builder.actionList = currentValueToken == JsonToken.VALUE_NULL ? null : mActionListParser.parse(parser);
                        break;
                             case "sourceTime": 
                        // A primitive long can't hold null, so a JSON null is treated as a
                        // contract error. It is caught below and logged. For
                        // {"actionList":[],"sourceTime":null}, sourceTime stays 0.
                        if (currentValueToken == JsonToken.VALUE_NULL) { throw new JsonContractException("primitive field sourceTime can't be null"); }
                        builder.sourceTime = SimpleParsers.parsePrimitiveLong(parser);
                        break;
                         default:
                        // Unknown keys are skipped whole: skipChildren moves past a nested object
                        // or array and leaves a scalar value as is.
                        parser.skipChildren();
                        break;
                    }
                } catch (final JsonContractException e) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                    // The failing key keeps whatever it held before, which is null for actionList
                    // and 0 for sourceTime if it had not yet been set. The loop then goes on with
                    // the next key.
                    ServiceTypesProxy.getInstance().exception(e, currentFieldName + " failed to parse when parsing XRayActions so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
               }

            // These checks run once, after every key has been seen, so a missing key and one that
            // failed to parse are caught the same way.
            JsonParsingUtils.checkNotNull(builder.actionList, this, "actionList");
            JsonParsingUtils.checkNotNull(builder.sourceTime, this, "sourceTime");
         
            return builder.build();
           }

        private XRayActions parseInternal(final JsonNode node) throws IOException, JsonContractException {
            JsonParsingUtils.throwIfNotObject(node, "XRayActions");
            Builder builder = new Builder();
            
            Iterator<String> fieldIt = node.fieldNames();
            while (fieldIt.hasNext()) {
               final String currentFieldName = fieldIt.next();
               // node.get on a name taken from fieldNames() always finds that key, so
               // currentValueJsonNode is never null here.
               final JsonNode currentValueJsonNode = node.get(currentFieldName);
               try {
                   switch (currentFieldName) {
                             case "actionList": 
                        builder.actionList = currentValueJsonNode.isNull() ? null : mActionListParser.parse(currentValueJsonNode);
                        break;
                             case "sourceTime": 
                        // Same rule as the streaming path: a null node is a contract error, and
                        // sourceTime keeps 0.
                        if (currentValueJsonNode.isNull()) { throw new JsonContractException("primitive field sourceTime can't be null"); }
                        builder.sourceTime = SimpleParsers.parsePrimitiveLong(currentValueJsonNode);
                        break;
                         default:
                        // The tree is already built, so ignoring an unknown key consumes nothing.
                        break;
                    }
                } catch (final JsonContractException e) {
                    ServiceTypesProxy.getInstance().exception(e, currentFieldName + " failed to parse when parsing XRayActions so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            JsonParsingUtils.checkNotNull(builder.actionList, this, "actionList");
            JsonParsingUtils.checkNotNull(builder.sourceTime, this, "sourceTime");
         

            return builder.build();
           }

        @Override
        public XRayActions parse(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object token = proxy.beginTrace("XRayActions:Parse");
            try {
                // The finally block closes the trace even if parsing throws. The ParseTree label
                // below marks the tree path.
                return parseInternal(parser);
            } finally {
                proxy.endTrace(token);
            }
        }

        @Override
        public XRayActions parse(final JsonNode node) throws IOException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object token = proxy.beginTrace("XRayActions:ParseTree");
            try {
                return parseInternal(node);
            } finally {
                proxy.endTrace(token);
            }
        }

    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }

        if (!(obj instanceof XRayActions)) {
            return false;
        }

        final XRayActions other = (XRayActions) obj;

        // Equality needs the same sourceTime and lists that ImmutableList compares element by
        // element, in order.
        return Objects.equal(this.actionList, other.actionList)
            && Objects.equal(this.sourceTime, other.sourceTime);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(actionList, sourceTime);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
            .add("actionList", actionList)
            .add("sourceTime", sourceTime)
            .toString();
    }

}
