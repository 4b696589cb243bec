/*
 * Exception type for a ratings lookup that found nothing, built and parsed like the data types
 * beside it. Its state and Builder come from NonRetryableCSSException; it adds only a concrete
 * build() and a Parser. The Parser reads a JSON object, either from a streaming JsonParser or from
 * a JsonNode tree, each inside a begin/end trace. It copies a message field into the inherited
 * builder and skips every other key. A message that fails its contract is reported through
 * ServiceTypesProxy and left unset, so an exception object is still produced.
 */
package com.amazon.atv.schedule.distribution;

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

@SuppressWarnings({"all"})
public class RatingsNotFoundException extends NonRetryableCSSException {
  // All state is held by the superclass; this class adds no fields of its own.
  private RatingsNotFoundException(Builder builder) {
    super(builder);
  }
  
  @Override
  public boolean equals(final Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof RatingsNotFoundException)) {
      return false;
    }
    RatingsNotFoundException other = (RatingsNotFoundException) o;
    // After the type check, equality is decided entirely by the superclass, so two instances
    // compare by their inherited state only.
    return super.equals(o);
  }
  
  @Override
  public int hashCode() {
    // Guava's varargs hashCode wraps the single value in a one-element array, giving 31 +
    // super.hashCode(); for example, a superclass hash of 5 yields 36.
    return Objects.hashCode(super.hashCode());
  }
  
  @Override
  public String toString() {
    // No fields are added to the helper, so this prints only the simple class name followed by
    // empty braces.
    return MoreObjects.toStringHelper(this)
        .toString();
  }
  
  // The message field that the Parser sets is inherited from the parent builder.
  public static class Builder extends NonRetryableCSSException.Builder{

    public RatingsNotFoundException build() {
      return new RatingsNotFoundException(this);
    }
  }

  public static class Parser extends JacksonJsonParserBase<RatingsNotFoundException> {
    private final SimpleParsers.StringParser mErrorMessageParser;
    
    public Parser(final ObjectMapper mapper) {
      super(mapper);
      
      mErrorMessageParser = SimpleParsers.StringParser.INSTANCE;
    }
    
    private RatingsNotFoundException parseInternal(final JsonParser jp) throws IOException, JsonParseException, JsonContractException {
      RatingsNotFoundException.Builder RatingsNotFoundExceptionBuilder = new RatingsNotFoundException.Builder();
      
      JsonValidator.checkEqual(JsonToken.START_OBJECT, jp.getCurrentToken(), jp);
      JsonStreamContext objectContext = jp.getParsingContext();
      
      // Only message is recognized; any other value, scalar or nested, is passed over with
      // skipChildren.
      for (JsonToken token = jp.nextToken(); JsonValidator.isInsideObject(token); token = jp.nextToken()) {
        if (token == JsonToken.FIELD_NAME) {
          String fieldName = jp.getCurrentName();
          
          jp.nextToken();
          JsonToken valueToken = jp.getCurrentToken();
          
          try {
            switch (fieldName) {
              case "message":
                // Example: {"message":null,"code":{"x":1}} leaves message null and skips code,
                // giving an exception whose message was never set.
                RatingsNotFoundExceptionBuilder.message = (valueToken == JsonToken.VALUE_NULL) ? null : mErrorMessageParser.parse(jp);
                break;
              default:
                jp.skipChildren();
            }
          } catch (JsonContractException ex) {
            // Skips what is left of the failed value, so the loop resumes at this object's own level.
            while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
            // Thanks to this recovery, a malformed message still yields an exception object rather
            // than a failed parse.
            ServiceTypesProxy.getInstance().exception(ex, fieldName + " failed to parse when parsing RatingsNotFoundException so we may drop this from the response (if field was required). Will try to continue parsing.");
          }
        }
      }
      
      return RatingsNotFoundExceptionBuilder.build();
    }
    
    /**
     * Tree form: rejects non-object nodes via throwIfNotObject, then reads only message; other
     * names fall through to the empty default.
     */
    private RatingsNotFoundException parseInternal(final JsonNode jn) throws IOException, JsonContractException {
      JsonParsingUtils.throwIfNotObject(jn, "RatingsNotFoundException");
      RatingsNotFoundException.Builder RatingsNotFoundExceptionBuilder = new RatingsNotFoundException.Builder();
      
      for (Iterator<String> fieldNames = jn.fieldNames(); fieldNames.hasNext();) {
        String fieldName = fieldNames.next();
        JsonNode fieldValue = jn.get(fieldName);
        
        try {
          switch (fieldName) {
            case "message":
              RatingsNotFoundExceptionBuilder.message = (fieldValue.isNull()) ? null : mErrorMessageParser.parse(fieldValue);
              break;
            default:
              break;
          }
        } catch (JsonContractException ex) {
          ServiceTypesProxy.getInstance().exception(ex, fieldName + " failed to parse when parsing RatingsNotFoundException so we may drop this from the response (if field was required). Will try to continue parsing.");
        }
      }
      
      return RatingsNotFoundExceptionBuilder.build();
    }
    
    public RatingsNotFoundException parse(final JsonParser jp) throws IOException, JsonParseException, JsonContractException {
      // The trace opened here is ended in finally, on both normal return and exception.
      final Object token = ServiceTypesProxy.getInstance().beginTrace("RatingsNotFoundException:Parse");
      
      try {
        return parseInternal(jp);
      } finally {
        ServiceTypesProxy.getInstance().endTrace(token);
      }
    }
    
    public RatingsNotFoundException parse(final JsonNode jn) throws IOException, JsonContractException {
      final Object token = ServiceTypesProxy.getInstance().beginTrace("RatingsNotFoundException:ParseTree");
      
      try {
        return parseInternal(jn);
      } finally {
        ServiceTypesProxy.getInstance().endTrace(token);
      }
    }
  }

}
