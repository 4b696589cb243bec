/*
 * Models a DecorationException subtype with no state beyond the inherited message, created only
 * through its nested Builder and read from JSON by a nested Parser. Parser.parse either streams
 * the tokens of a single object or walks a tree node, in each case filling Builder.message from a
 * "message" field and then calling build, which hands the Builder to the private constructor.
 * Unknown fields are skipped, and a field value that fails to parse is reported through
 * ServiceTypesProxy while parsing goes on. Each public parse call is wrapped in a
 * ServiceTypesProxy trace that is closed in a finally block.
 */
package com.amazon.atv.titledecoration;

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

/**
 * All state lives in DecorationException; this type only narrows equality by class.
 */
public class ClientTTLTooSmallException
     extends DecorationException
{

     /**
      * Private, so the nested Builder's build method is the way to create an instance.
      */
     private ClientTTLTooSmallException(final Builder builder)
     {
          super(builder);
     }


     @Override
     public boolean equals(final Object objectThat) 
     {
          if (objectThat == this) {
               return true;
          }
          if (!(objectThat instanceof ClientTTLTooSmallException)) {
               return false;
          }
          final ClientTTLTooSmallException that = (ClientTTLTooSmallException)objectThat;
          // Once the instanceof test has passed, the result is DecorationException.equals; an
          // instance of a different DecorationException subtype never compares equal to this one.
          return super.equals(objectThat);
     }

     @Override
     public int hashCode()
     {
          // Wrapping the inherited hash in Objects.hashCode gives 31 plus that hash with int
          // overflow; an inherited hash of 100 becomes 131.
          return Objects.hashCode(super.hashCode());
     }

     @Override
     public String toString()
     {
          // The helper gets no fields, so the result is just "ClientTTLTooSmallException{}" and
          // carries no message text.
          final MoreObjects.ToStringHelper result = MoreObjects.toStringHelper(this);
          return result.toString();
     }


     /**
      *  Parser implementation to create an instance of the class from an {@link com.fasterxml.jackson.core.JsonParser} or {@link com.fasterxml.jackson.databind.JsonNode}.
      */
     public static class Parser
          extends JacksonJsonParserBase<ClientTTLTooSmallException>
     {

          /**
           * Shared string parser for the message field, used by both parse paths.
           */
          private final SimpleParsers.StringParser mStringParser = SimpleParsers.StringParser.INSTANCE; 

          public Parser(final ObjectMapper objectMapper)
          {
               super(objectMapper);
          }

          /**
           * Expects the parser on a START_OBJECT, reads until JsonValidator.isInsideObject rejects
           * a token, and returns a built instance even if no field matched.
           */
          private ClientTTLTooSmallException parseInternal(final JsonParser parser)
               throws IOException, JsonParseException, JsonContractException
          {
               final Builder builder = new Builder();
               JsonToken token;
     
               JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
               // Recorded at the object's level before the first field, so a failed nested value
               // can be unwound back to it.
               final JsonStreamContext objectContext = parser.getParsingContext();
     
               while (JsonValidator.isInsideObject(token = parser.nextToken())) {
                    switch (token) {
                         case FIELD_NAME:
                              final String fieldName = parser.getCurrentName();
                              // Leaves the parser on the value's first token for the string parser
                              // or skipChildren.
                              parser.nextToken(); // Move to the next token.
                              final JsonToken currentToken = parser.getCurrentToken();
                              try {
                                   switch(fieldName) {
                                        case "message":
                                             // An explicit null bypasses the string parser; with a
                                             // repeated key the last value wins, so
                                             // {"message":"x","message":null} ends with null.
                                             builder.message = currentToken == JsonToken.VALUE_NULL ? null : mStringParser.parse(parser);
                                             break;
                                        default:
                                             // skipChildren consumes a whole nested object or
                                             // array and leaves a scalar as is; for
                                             // {"code":[1,2],"message":"m"} the array is skipped
                                             // and "m" is still read.
                                             parser.skipChildren();
                                             break;
                                   }
                              } catch (JsonContractException e) {
                                   // Skips what is left of the failed value, so the loop resumes at this object's own level.
                                   while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                                   // Logged only once the parser is back at the object's level;
                                   // the switch then breaks and parsing moves on with
                                   // builder.message unchanged.
                                   ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing " + "ClientTTLTooSmallException" + " so we may drop this from the response (if field was required). Will try to continue parsing.");
                              }
                              break;
                         default:
                              // Tokens other than field names at this level are ignored.
                              break;
                    }
               }
     
               return builder.build();
          }

          private ClientTTLTooSmallException parseInternal(final JsonNode parentNode)
               throws IOException, JsonContractException
          {
               // A non-object node fails here before a Builder is made, naming this type in the
               // error.
               JsonParsingUtils.throwIfNotObject(parentNode, "ClientTTLTooSmallException");
     
               final Builder builder = new Builder();
               final Iterator<String> fieldNameItr = parentNode.fieldNames();
               // Iterates only the node's top-level names, so the nested content of unknown fields
               // is never touched.
               while (fieldNameItr.hasNext()) {
                    final String fieldName = fieldNameItr.next();
                    final JsonNode node = parentNode.get(fieldName);
                    try {
                         switch (fieldName) {
                              case "message":
                                   // isNull holds only for an explicit JSON null; any other value
                                   // goes through the string parser, which may throw
                                   // JsonContractException.
                                   builder.message = node.isNull() ? null : mStringParser.parse(node);
                                   break;
                         }
                    } catch (JsonContractException e) {
                         // Tree parsing has no cursor to repair, so the failure is logged and the
                         // next name is taken.
                         ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing " + "ClientTTLTooSmallException" + " so we may drop this from the response (if field was required). Will try to continue parsing.");
                    }
               }
     
               return builder.build();
          }

          @Override
          public ClientTTLTooSmallException parse(final JsonParser parser)
               throws IOException, JsonParseException, JsonContractException
          {
               final ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
               // The finally block below ends this trace even when parsing throws; streaming calls
               // are labelled "Parse".
               final Object traceId = serviceTypesProxy.beginTrace("ClientTTLTooSmallException:Parse");
               try {
                    return parseInternal(parser);
               } finally {
                    serviceTypesProxy.endTrace(traceId);
               }
          }

          @Override
          public ClientTTLTooSmallException parse(final JsonNode node)
               throws IOException, JsonContractException
          {
               final ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
               // Tree calls use the "ParseTree" label so they can be told apart from streaming
               // ones.
               final Object traceId = serviceTypesProxy.beginTrace("ClientTTLTooSmallException:ParseTree");
               try {
                    return parseInternal(node);
               } finally {
                    serviceTypesProxy.endTrace(traceId);
               }
          }

     }

     /**
      * Instances of ClientTTLTooSmallException are created using {@link ClientTTLTooSmallException.Builder}.
      */
     public static class Builder
          extends DecorationException.Builder
     {
          @Override
          public ClientTTLTooSmallException build()
          {
               // Each call returns a new instance; this is the only caller of the private
               // constructor in this class.
               return new ClientTTLTooSmallException(this);
          }
     }

}
