/*
 * Holds the optional list of access messages for a title and reads it from JSON, either by
 * streaming tokens from a Jackson parser or by walking a tree that is already built. Both reading
 * paths fill a mutable Builder and then call build, which wraps the list in a Guava Optional, so a
 * missing or JSON-null field becomes absent. A field whose value breaks the JSON contract is
 * reported to the service proxy and left unset, so the whole object does not fail, while I/O and
 * syntax errors still propagate. Each public parse opens a named trace and closes it whatever the
 * outcome.
 */
package com.amazon.avtitleactionaggregationservice.model.visualcues.metadata;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.JacksonJsonParserBase;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.JsonParsingUtils;
import com.amazon.avod.util.json.JsonValidator;
import com.amazon.avod.util.json.ListParser;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonStreamContext;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableList;

import java.io.IOException;
import java.util.Iterator;

public class TitleMetadata {    
    /**
     * Absent when the JSON had no accessMessaging field, had it as null, or its value failed to
     * parse; otherwise it holds the list made by the MessageContext list parser.
     */
    public final Optional<ImmutableList<MessageContext>> accessMessaging;

    private TitleMetadata(Builder builder) {
       // fromNullable reads the builder's field only at this moment, so reassigning the Builder
       // field afterwards does not change an instance that was already built.
       this.accessMessaging = Optional.fromNullable(builder.accessMessaging);
       
    }

/**
 * Implement {@link java.lang.Object#equals(java.lang.Object)}.
 */

    @Override
    public boolean equals(final Object other) {
       if (other == this) {
           return true;
       }
           
       if (!(other instanceof TitleMetadata)) {
           return false;
       }
       
       TitleMetadata that = (TitleMetadata) other;
       // Compares the Optional wrappers, so two instances that both lack access messages are
       // equal, and present lists must hold equal elements in the same order.
       return Objects.equal(this.accessMessaging, that.accessMessaging);
    }

/**
 * Implement {@link java.lang.Object#hashCode()}.
 */

    @Override
    public int hashCode() {
       // Hashes the same single Optional that equals compares, so equal instances always get equal
       // hash codes.
       return Objects.hashCode(accessMessaging);
    }

/**
 * Implement {@link java.lang.Object#toString()}.
 */

    @Override
    public String toString() {
       return MoreObjects.toStringHelper(this)
           .add("accessMessaging", accessMessaging)
           .toString();
    }

    public static class Builder {
       /**
        * Public and mutable, and null means not set. The parsers assign it directly, so when a
        * field name repeats in the stream, the last value read wins.
        */
       public ImmutableList<MessageContext> accessMessaging;
    
   /**
    * Build an instance of TitleMetadata.
    */
    
       public TitleMetadata build() {
           return new TitleMetadata(this);
       }
    }

    public static class Parser extends JacksonJsonParserBase<TitleMetadata> {
        private final ListParser<MessageContext> mAccessMessagingParser;
        

        public Parser(final ObjectMapper objectMapper) {
            super(objectMapper);
            
            // The list parser is built once per Parser and reused on every call; all per-call
            // state lives in locals, so one Parser can read many objects in turn.
            mAccessMessagingParser =  ListParser.newParser(new MessageContext.Parser(objectMapper));
            
        }

        @SuppressWarnings("deprecation")
        private TitleMetadata parseInternal(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            final Builder builder = new Builder();
            // The stream must already sit on this object's opening brace. The context captured
            // next identifies this object's level, so error recovery can return to it.
            JsonValidator.checkEqual(JsonToken.START_OBJECT ,parser.getCurrentToken(),parser);
            final JsonStreamContext objectContext = parser.getParsingContext();
            String fieldName = null;
            // Each turn advances one token, and any token other than a field name is passed over.
            while (JsonValidator.isInsideObject(parser.nextToken())) {

                final JsonToken token = parser.getCurrentToken();
                if (token != JsonToken.FIELD_NAME) {
                    continue;
                }

                fieldName = parser.getCurrentName();
                // Moves onto the value, so valueToken is its first token: VALUE_NULL for null,
                // START_ARRAY for a list, and so on.
                parser.nextToken(); // get the value
                final JsonToken valueToken = parser.getCurrentToken();

                try {
                    switch(fieldName) {
                        // A JSON null stores null, which build turns into absent, and the list
                        // parser is not invoked. Example: {"accessMessaging": null, "x": {"y":
                        // [1]}} yields an absent field, and x is skipped whole.
                        case "accessMessaging": builder.accessMessaging = (valueToken == JsonToken.VALUE_NULL) ? null : mAccessMessagingParser.parse(parser); break;
                        
                        default: {
                           // Unknown fields are skipped. For an object or array, skipChildren
                           // jumps to its matching end token; for a scalar it does nothing,
                           // because the scalar is already the current token.
                           parser.skipChildren();
                           break;
                        }
                    }
                } catch (final JsonContractException ex) {
                        // Skips what is left of the failed value, so the loop resumes at this object's own level.
                        while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                        // Only JsonContractException is caught; IOException and JsonParseException
                        // leave the method. The failed field keeps whatever the builder held
                        // before, normally null, and the loop carries on.
                        ServiceTypesProxy.getInstance().exception(ex ,fieldName + " failed to parse when parsing TitleMetadata so we may drop this from the response (if field was required). Will try to continue parsing.");//Json contract exceptions should be caught and not rethrown
                }
            }

            return builder.build();
        }

        @SuppressWarnings("deprecation")
        private TitleMetadata parseInternal(final JsonNode contentNode) throws IOException, JsonContractException {
            // On the tree path, a node that is not an object is rejected up front. There is no
            // stream position to repair here, so a failed field needs no skipping.
            JsonParsingUtils.throwIfNotObject(contentNode, "TitleMetadata");
            final Builder builder = new Builder();
            String fieldName = null;
            for (final Iterator<String> fieldNamesIter = contentNode.fieldNames(); fieldNamesIter.hasNext(); ) {
                fieldName = fieldNamesIter.next();
                final JsonNode jsonNode = contentNode.get(fieldName);

                try {
                    switch(fieldName) {
                        // The same null rule as the streaming path applies; names other than
                        // accessMessaging fall to the default branch and are ignored.
                        case "accessMessaging": builder.accessMessaging = (jsonNode.isNull()) ? null :mAccessMessagingParser.parse(jsonNode); break;
                        
                        default: {
                            break;
                        }
                    }
                } catch (final JsonContractException ex) {
                    // As in the streaming path, a contract failure leaves this field unset, and
                    // iteration goes on with the remaining field names.
                    ServiceTypesProxy.getInstance().exception(ex ,fieldName + " failed to parse when parsing TitleMetadata so we may drop this from the response (if field was required). Will try to continue parsing.");//Json contract exceptions should be caught and not rethrown
                }
            }

            return builder.build();
        }
       
        @Override
        public TitleMetadata parse(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // The finally block ends the trace whether parseInternal returns or throws, so each
            // beginTrace has a matching endTrace.
            final Object marker = proxy.beginTrace("TitleMetadata:Parse");
            try {
                return parseInternal(parser);
            } finally {
                proxy.endTrace(marker);
            }
        }

        @Override
        public TitleMetadata parse(final JsonNode contentNode) throws IOException, JsonContractException {
           final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
           // This trace name differs from the streaming one, so the two reading paths can be told
           // apart in traces.
           final Object marker = proxy.beginTrace("TitleMetadata:ParseTree");
           try {
               return parseInternal(contentNode);
           } finally {
               proxy.endTrace(marker);
           }
        }
    }
}
