/*
 * Holds a response status made of an optional status enum, optional notification text and an
 * optional error code, and reads it from JSON either as a token stream or as a parsed tree.
 * Callers fill a mutable Builder whose public fields may stay null, and build() wraps each one in
 * Optional, so a missing key and a JSON null both end up absent. Both Parser paths use the same
 * three field parsers and the same rules: unknown keys are ignored, and a value that throws
 * JsonContractException is reported to ServiceTypesProxy while parsing carries on with the next
 * key. Each public parse call runs inside a trace that is begun and ended on the ServiceTypesProxy
 * instance.
 */
package com.amazon.av.clientdownloadservice;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.EnumParser;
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
import com.google.common.base.Optional;

import java.io.IOException;
import java.util.Iterator;

public class responseStatus {
    public final Optional<ResponseStatusType> status;
    public final Optional<String> notification;
    public final Optional<ErrorCodeType> errorCode;
    
    /**
     * Copies the builder's fields at construction, so reassigning builder fields after build()
     * does not change an instance already built.
     */
    private responseStatus(Builder builder) {
      this.notification = Optional.fromNullable(builder.notification);
      this.errorCode = Optional.fromNullable(builder.errorCode);
      this.status = Optional.fromNullable(builder.status);
      
    }

    /**
     * Fields are public and unchecked, so build() with nothing set gives an instance whose three
     * fields are all absent; each build() call creates a new instance.
     */
    public static class Builder {
        public ResponseStatusType status;
        public String notification;
        public ErrorCodeType errorCode;

        public responseStatus build() {
            return new responseStatus(this);
        }

    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        } else if (!(obj instanceof responseStatus)) {
            return false;
        } else {
            final responseStatus other = (responseStatus) obj;
            // Compares the Optional wrappers, so two absent fields count as equal; the same three
            // fields feed hashCode to keep the two consistent.
            return Objects.equal(notification, other.notification) &&
            Objects.equal(errorCode, other.errorCode) &&
            Objects.equal(status, other.status);     
        }
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(notification, errorCode, status);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
            .add("notification", notification)
            .add("errorCode", errorCode)
            .add("status", status)
            .toString();
    }

    public static class Parser extends JacksonJsonParserBase<responseStatus> {
			/**
			 * The field parsers are created once per Parser and reused by both parsing paths and
			 * by every call.
			 */
			private final EnumParser<ResponseStatusType> mresponseStatusTypeParser = EnumParser.newParser(ResponseStatusType.class);
			private final EnumParser<ErrorCodeType> merrorCodeTypeParser = EnumParser.newParser(ErrorCodeType.class);
			private final SimpleParsers.StringParser mstringTypeParser = SimpleParsers.StringParser.INSTANCE;

        public Parser (final ObjectMapper objectMapper) {
            super(objectMapper);
        }

        private responseStatus parseInternal (final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            responseStatus.Builder builder = new responseStatus.Builder();
            JsonToken token;
            // The caller must already have moved the parser onto the object's opening token; this
            // path does not advance to it.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            // Kept so the catch block can unwind a half-read nested value back to this object's
            // level.
            final JsonStreamContext objectContext = parser.getParsingContext();
            while (JsonValidator.isInsideObject(token = parser.nextToken())) {
                // Only FIELD_NAME tokens start a field; any other token inside the object is
                // passed over.
                if (token != JsonToken.FIELD_NAME)
                {
                  continue;
                }
                final String fieldName = parser.getCurrentName();
                // Moves onto the value, whose first token decides whether a JSON null is stored as
                // null without calling the field parser.
                parser.nextToken();
                final JsonToken fieldToken = parser.getCurrentToken();
                try
                {
                  // A repeated key overwrites the earlier result, e.g. "status" given first as a
                  // valid value and then as null ends with status absent.
                  switch (fieldName) 
                  {
												case "notification":
														{
														builder.notification = fieldToken != JsonToken.VALUE_NULL ? mstringTypeParser.parse(parser) : null;
														}
														break;
												case "errorCode":
														{
														builder.errorCode = fieldToken != JsonToken.VALUE_NULL ? merrorCodeTypeParser.parse(parser) : null;
														}
														break;
												case "status":
														{
														builder.status = fieldToken != JsonToken.VALUE_NULL ? mresponseStatusTypeParser.parse(parser) : null;
														}
														break;
                     default:
                    {
                      // Skips an unknown nested object or array in one step, so the next nextToken
                      // call lands on the following key; a scalar needs no skipping.
                      parser.skipChildren();
                    }
                    break;
                    
                    
                  }
                }
                catch (final JsonContractException e)
                {
                  // Skips what is left of the failed value, so the loop resumes at this object's own level.
                  while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                  // The error is reported, not rethrown, and the builder keeps whatever it already
                  // held for this key (null unless an earlier duplicate succeeded).
                  ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to" +
                          " parse when parsing responseStatus so we may" +
                          " drop this from the response (if field was required)." +
                          " Will try to continue parsing.");
                }
              }
                return builder.build();
        }
        
        private responseStatus parseInternal (final JsonNode elem) throws IOException, JsonContractException {
            // The tree path checks that the node is an object before reading any field, in place
            // of the token check used by the stream path.
            JsonParsingUtils.throwIfNotObject(elem, "responseStatus");   
            responseStatus.Builder builder = new responseStatus.Builder();
            Iterator<String> fieldNameIter = elem.fieldNames();
            while (fieldNameIter.hasNext()) {
              final String fieldName = fieldNameIter.next();
              final JsonNode fieldElem = elem.get(fieldName);
              try
                {
                  switch (fieldName) 
                  {
												case "notification":
														{
														builder.notification = !fieldElem.isNull() ? mstringTypeParser.parse(fieldElem) : null;
														}
														break;
												case "errorCode":
														{
														builder.errorCode = !fieldElem.isNull() ? merrorCodeTypeParser.parse(fieldElem) : null;
														}
														break;
												case "status":
														{
														builder.status = !fieldElem.isNull() ? mresponseStatusTypeParser.parse(fieldElem) : null;
														}
														break;
                     // Unknown keys need no skipping here because each value is already a separate
                     // node.
                     default:
                    {
                         // Ignored
                    }
                    break;
                    
                    
                  }
                }
                catch (final JsonContractException e)
                {
                  ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to" +
                          " parse when parsing responseStatus so we may" +
                          " drop this from the response (if field was required)." +
                          " Will try to continue parsing.");
                }
                
            }
            return builder.build();
        }

        @Override
        public responseStatus parse(final JsonParser parser) throws IOException,
        JsonParseException,
        JsonContractException {
          final ServiceTypesProxy ap = ServiceTypesProxy.getInstance();
          // The token from beginTrace must be passed to endTrace, and the finally block ends the
          // trace even when parsing throws; the label tells stream parses apart from tree parses.
          final Object token = ap.beginTrace("responseStatus:Parse");
          try {
              return parseInternal(parser);
          } finally {
            ap.endTrace(token);
          }
        }

        @Override
        public responseStatus parse(final JsonNode elem) throws IOException, JsonContractException {
          final ServiceTypesProxy ap = ServiceTypesProxy.getInstance();
          final Object token = ap.beginTrace("responseStatus:ParseTree");
          try {
              return parseInternal(elem);
          } finally {
            ap.endTrace(token);
          }
        }
    }
}
