/*
 * Defines a DecorationException subtype that carries only the inherited message, with a Builder
 * and a Jackson Parser that build it from JSON. Both parse paths create a Builder, copy a
 * "message" field into it when present, and call build, which passes the Builder to
 * DecorationException. The streaming path walks the tokens of one object and skips unknown fields,
 * while the tree path reads the field names of an object node and ignores the rest. A field value
 * that fails to parse is reported through ServiceTypesProxy and parsing goes on, so an instance is
 * still built when the message is lost.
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
 * Adds no fields of its own; the message set through the Builder belongs to
 * DecorationException.Builder.
 */
public class BadSchemeConfiguration
     extends DecorationException
{

     /**
      * Protected, so instances come from Builder.build or from subclasses.
      */
     protected BadSchemeConfiguration(final Builder builder)
     {
          super(builder);
     }


     @Override
     public boolean equals(final Object objectThat)
     {
          if (objectThat == this) {
               return true;
          }
          if (!(objectThat instanceof BadSchemeConfiguration)) {
               return false;
          }
          BadSchemeConfiguration that = (BadSchemeConfiguration)objectThat;
          // Once the instanceof test has passed, the answer is whatever DecorationException.equals
          // decides; an object of a different DecorationException subtype is rejected above even
          // if super.equals would accept it.
          return super.equals(objectThat);
     }

     @Override
     public int hashCode() 
     {
          // Objects.hashCode wraps the single value in an array, so the result is 31 plus the
          // inherited hash, wrapping on int overflow; an inherited hash of 5 gives 36.
          return Objects.hashCode(super.hashCode());
     }

     @Override
     public String toString()
     {
          // No fields are added to the helper, so the text is just "BadSchemeConfiguration{}" and
          // the message is not shown.
          MoreObjects.ToStringHelper result = MoreObjects.toStringHelper(this);
          return result.toString();
     }

     /**
      * Instances of BadSchemeConfiguration are created using {@link BadSchemeConfiguration.Builder}.
      */
     public static class Builder
          extends DecorationException.Builder
     {
          @Override
          public BadSchemeConfiguration build()
          {
               // The Parser calls this once per parsed object, even when the message was never
               // set.
               return new BadSchemeConfiguration(this);
          }
     }

     /**
      *  Parser implementation to create an instance of the class from an {@link com.fasterxml.jackson.core.JsonParser} or {@link com.fasterxml.jackson.databind.JsonNode}.
      */
     public static class Parser
          extends JacksonJsonParserBase<BadSchemeConfiguration>
     {

          /**
           * The one parser used for the string field by both parse paths.
           */
          private final SimpleParsers.StringParser mStringParser = SimpleParsers.StringParser.INSTANCE; 

          public Parser(final ObjectMapper objectMapper)
          {
               super(objectMapper);
          }

          /**
           * Precondition: the parser sits on the START_OBJECT of the object to read; tokens are
           * consumed until JsonValidator.isInsideObject rejects one.
           */
          private BadSchemeConfiguration parseInternal(final JsonParser parser)
               throws IOException, JsonParseException, JsonContractException
          {
               final Builder builder = new Builder();
               JsonToken token;
     
               JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
               // Captured before any field is read; this is the level that error recovery climbs
               // back to.
               final JsonStreamContext objectContext = parser.getParsingContext();
     
               // Nested values are consumed inside the switch, so only this object's own field
               // names and closing token reach this test.
               while (JsonValidator.isInsideObject(token = parser.nextToken())) {
                    switch (token) {
                         case FIELD_NAME:
                              final String fieldName = parser.getCurrentName();
                              // Leaves the parser on the value's first token, where the string
                              // parser or skipChildren expects it.
                              parser.nextToken(); // Move to the next token.
                              final JsonToken currentToken = parser.getCurrentToken();
                              try {
                                   switch(fieldName) {
                                        case "message":
                                             // A JSON null sets message to null without calling
                                             // the string parser; a repeated key overwrites, so
                                             // {"message":"a","message":"b"} yields "b".
                                             builder.message = currentToken == JsonToken.VALUE_NULL ? null : mStringParser.parse(parser);
                                             break;
                                        default:
                                             // On START_OBJECT or START_ARRAY the parser jumps to
                                             // the matching end token, and on a scalar it stays
                                             // put, so the next nextToken lands on the following
                                             // field name.
                                             parser.skipChildren();
                                             break;
                                   }
                              } catch (JsonContractException e) {
                                   // Skips what is left of the failed value, so the loop resumes at this object's own level.
                                   while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                                   // Then break ends this field and the loop continues;
                                   // builder.message keeps its earlier value, null if none,
                                   // because the assignment never ran.
                                   ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing " + "BadSchemeConfiguration" + " so we may drop this from the response (if field was required). Will try to continue parsing.");
                              }
                              break;
                         default:
                              break;
                    }
               }
     
               return builder.build();
          }

          private BadSchemeConfiguration parseInternal(final JsonNode parentNode)
               throws IOException, JsonContractException
          {
               // Rejects a node that is not a JSON object before any field is read, naming this
               // type in the failure.
               JsonParsingUtils.throwIfNotObject(parentNode, "BadSchemeConfiguration");
     
               final Builder builder = new Builder();
               final Iterator<String> fieldNameItr = parentNode.fieldNames();
               // Only "message" is matched; other names fall through the switch with no default,
               // and their nested values are never visited.
               while (fieldNameItr.hasNext()) {
                    final String fieldName = fieldNameItr.next();
                    final JsonNode node = parentNode.get(fieldName);
                    try {
                         switch (fieldName) {
                              case "message":
                                   // isNull is true only for an explicit JSON null; any other
                                   // value goes through the string parser, which may throw.
                                   builder.message = node.isNull() ? null : mStringParser.parse(node);
                                   break;
                         }
                    } catch (JsonContractException e) {
                         // No tree position needs restoring, so the failure is only logged and the
                         // next field name is read.
                         ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing " + "BadSchemeConfiguration" + " so we may drop this from the response (if field was required). Will try to continue parsing.");
                    }
               }
     
               return builder.build();
          }

          @Override
          public BadSchemeConfiguration parse(final JsonParser parser)
               throws IOException, JsonParseException, JsonContractException
          {
               final ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
               // The label "Parse" separates streaming calls from tree calls, which use
               // "ParseTree".
               final Object traceId = serviceTypesProxy.beginTrace("BadSchemeConfiguration:Parse");
               try {
                    return parseInternal(parser);
               } finally {
                    // Ended in finally so a parse exception still closes the trace.
                    serviceTypesProxy.endTrace(traceId);
               }
          }

          @Override
          public BadSchemeConfiguration parse(final JsonNode node)
               throws IOException, JsonContractException
          {
               final ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
               final Object traceId = serviceTypesProxy.beginTrace("BadSchemeConfiguration:ParseTree");
               try {
                    return parseInternal(node);
               } finally {
                    serviceTypesProxy.endTrace(traceId);
               }
          }

     }

}
