/*
 * Holds a single public release date as a primitive long and reads it from JSON. Unlike the
 * optional fields of its sibling types, this value cannot be absent. The Builder's long starts at
 * zero, and a JSON null is turned into a JsonContractException that the per-field catch reports
 * and then moves past. A missing or null publicReleaseDate therefore leaves the built value at
 * zero, or at the value of an earlier duplicate key. Parsing works from either a streaming
 * JsonParser or a JsonNode tree, each wrapped in a begin/end trace.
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

@SuppressWarnings("all")
public class ReleaseDetails {
  
  /**
   * <p>
   * The public release date.
   * </p>
   */
  public final long publicReleaseDate;
  
  /**
   * Copies the primitive directly; there is no Optional, so a stored zero cannot be told apart
   * from a missing value.
   */
  private ReleaseDetails(Builder builder) {
    this.publicReleaseDate = builder.publicReleaseDate;
  }
  
  @Override
  public boolean equals(final Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof ReleaseDetails)) {
      return false;
    }
    ReleaseDetails other = (ReleaseDetails) o;
    // Objects.equal boxes both longs and compares them by value, so equal dates compare equal even
    // though the boxes are distinct objects.
    return Objects.equal(this.publicReleaseDate, other.publicReleaseDate);
  }
  
  @Override
  public int hashCode() {
    // Wrapped in a one-element array, this gives 31 + (int)(v ^ (v >>> 32)); for v = 5 that is 36.
    return Objects.hashCode(publicReleaseDate);
  }
  
  @Override
  public String toString() {
    return MoreObjects.toStringHelper(this)
        .add("publicReleaseDate", publicReleaseDate)
        .toString();
  }
  
  /**
   * Defaults to 0 until the Parser or a caller assigns it; build copies the current value each
   * time it is called.
   */
  public static class Builder {
    public long publicReleaseDate;
    
    public ReleaseDetails build() {
      return new ReleaseDetails(this);
    }
  }
  
  /**
   * No field parsers are held; the date is read with the static SimpleParsers.parsePrimitiveLong.
   */
  public static class Parser extends JacksonJsonParserBase<ReleaseDetails> {
    public Parser(final ObjectMapper mapper) {
      super(mapper);
    }
    
    private ReleaseDetails parseInternal(final JsonParser jp) throws IOException, JsonParseException, JsonContractException {
      Builder releaseDetailsBuilder = new Builder();
      
      JsonValidator.checkEqual(JsonToken.START_OBJECT, jp.getCurrentToken(), jp);
      JsonStreamContext objectContext = jp.getParsingContext();
      
      for (JsonToken token = jp.nextToken(); JsonValidator.isInsideObject(token); token = jp.nextToken()) {
        if (token == JsonToken.FIELD_NAME) {
          String fieldName = jp.getCurrentName();
          
          jp.nextToken();
          JsonToken valueToken = jp.getCurrentToken();
          
          try {
            switch (fieldName) {
              case "publicReleaseDate":
                // A long cannot hold null, so null is thrown into the catch below instead of
                // stored; for example, {"publicReleaseDate":1000,"publicReleaseDate":null} keeps
                // 1000, while a lone null keeps 0.
                if (valueToken == JsonToken.VALUE_NULL) {
                  throw new JsonContractException("primitive field publicReleaseDate can't be null");
                } else {
                  releaseDetailsBuilder.publicReleaseDate = SimpleParsers.parsePrimitiveLong(jp);
                }
                break;
              default:
                jp.skipChildren();
            }
          } catch (JsonContractException ex) {
            // Skips what is left of the failed value, so the loop resumes at this object's own level.
            while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
            // After reporting, the loop goes on to the next field, and the date keeps its prior
            // value.
            ServiceTypesProxy.getInstance().exception(ex, fieldName + " failed to parse when parsing ReleaseDetails so we may drop this from the response (if field was required). Will try to continue parsing.");
          }
        }
      }
      
      return releaseDetailsBuilder.build();
    }
    
    private ReleaseDetails parseInternal(final JsonNode jn) throws IOException, JsonContractException {
      JsonParsingUtils.throwIfNotObject(jn, "ReleaseDetails");
      Builder releaseDetailsBuilder = new Builder();
      
      for (Iterator<String> fieldNames = jn.fieldNames(); fieldNames.hasNext();) {
        String fieldName = fieldNames.next();
        JsonNode fieldValue = jn.get(fieldName);
        
        try {
          switch (fieldName) {
            case "publicReleaseDate":
              // Same null rule as the streaming path: the exception thrown here is caught below
              // and logged, and the builder keeps its earlier value.
              if (fieldValue.isNull()) {
                throw new JsonContractException("primitive field publicReleaseDate can't be null");
              }
              releaseDetailsBuilder.publicReleaseDate = SimpleParsers.parsePrimitiveLong(fieldValue);
              break;
            default:
              break;
          }
        } catch (JsonContractException ex) {
          ServiceTypesProxy.getInstance().exception(ex, fieldName + " failed to parse when parsing ReleaseDetails so we may drop this from the response (if field was required). Will try to continue parsing.");
        }
      }
      
      return releaseDetailsBuilder.build();
    }
    
    public ReleaseDetails parse(final JsonParser jp) throws IOException, JsonParseException, JsonContractException {
      // The trace is ended in finally, whether parsing returns or throws.
      final Object token = ServiceTypesProxy.getInstance().beginTrace("ReleaseDetails:Parse");
      
      try {
        return parseInternal(jp);
      } finally {
        ServiceTypesProxy.getInstance().endTrace(token);
      }
    }
    
    public ReleaseDetails parse(final JsonNode jn) throws IOException, JsonContractException {
      final Object token = ServiceTypesProxy.getInstance().beginTrace("ReleaseDetails:ParseTree");
      
      try {
        return parseInternal(jn);
      } finally {
        ServiceTypesProxy.getInstance().endTrace(token);
      }
    }
  }
}
