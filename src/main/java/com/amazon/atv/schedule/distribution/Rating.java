/*
 * Holds an optional rating system and rating value, both strings, and builds it from JSON. The
 * Parser has a streaming entry that walks JsonParser tokens and a tree entry that walks JsonNode
 * fields, each run inside a trace that is opened before the private parseInternal and closed after
 * it. Both fill a Builder whose fields start null, then build() turns nulls into absent Optionals,
 * so a missing key and a JSON null look the same. A field that breaks its contract is reported and
 * left unset, and the rest of the Rating is still built.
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
import com.google.common.base.Optional;

import java.io.IOException;
import java.util.Iterator;

@SuppressWarnings("all")
public class Rating {
  
  /**
   * <p>
   * The system used to rate.
   * </p>
   */
  public final Optional<String> system;
  
  /**
   * <p>
   * The rating.
   * </p>
   */
  public final Optional<String> value;
  
  /**
   * Example: a builder with system set and value left null yields system present and value absent.
   */
  private Rating(Builder builder) {
    this.system = Optional.fromNullable(builder.system);
    this.value = Optional.fromNullable(builder.value);
  }
  
  @Override
  public boolean equals(final Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof Rating)) {
      return false;
    }
    Rating other = (Rating) o;
    // Compares both Optionals by content; hashCode below hashes the same two fields, so equal
    // ratings share a hash.
    return Objects.equal(this.system, other.system) && Objects.equal(this.value, other.value);
  }
  
  @Override
  public int hashCode() {
    return Objects.hashCode(system, value);
  }
  
  @Override
  public String toString() {
    return MoreObjects.toStringHelper(this)
        .add("system", system)
        .add("value", value)
        .toString();
  }
  
  /**
   * Fields are public and start null; the Parser assigns them directly, and each build call makes
   * a new Rating from their current values.
   */
  public static class Builder {
    public String system;
    
    public String value;
    
    public Rating build() {
      return new Rating(this);
    }
  }
  
  public static class Parser extends JacksonJsonParserBase<Rating> {
    private final SimpleParsers.StringParser mStringParser;
    
    public Parser(final ObjectMapper mapper) {
      super(mapper);
      
      // Both string fields are read through this one shared StringParser instance.
      mStringParser = SimpleParsers.StringParser.INSTANCE;
    }
    
    private Rating parseInternal(final JsonParser jp) throws IOException, JsonParseException, JsonContractException {
      Builder ratingBuilder = new Builder();
      
      // The context captured here is the marker that the error-recovery loop in the catch block
      // compares against.
      JsonValidator.checkEqual(JsonToken.START_OBJECT, jp.getCurrentToken(), jp);
      JsonStreamContext objectContext = jp.getParsingContext();
      
      // Runs until JsonValidator.isInsideObject rejects a token; only FIELD_NAME tokens are acted
      // on.
      for (JsonToken token = jp.nextToken(); JsonValidator.isInsideObject(token); token = jp.nextToken()) {
        if (token == JsonToken.FIELD_NAME) {
          String fieldName = jp.getCurrentName();
          
          jp.nextToken();
          JsonToken valueToken = jp.getCurrentToken();
          
          try {
            // Example: {"system":"X","value":null,"note":[1,2]} sets system to X, leaves value
            // null so it becomes absent, and skips the whole note array.
            switch (fieldName) {
              case "system":
                ratingBuilder.system = (valueToken == JsonToken.VALUE_NULL) ? null : mStringParser.parse(jp);
                break;
              case "value":
                ratingBuilder.value = (valueToken == JsonToken.VALUE_NULL) ? null : mStringParser.parse(jp);
                break;
              default:
                jp.skipChildren();
            }
          } catch (JsonContractException ex) {
            // Skips what is left of the failed value, so the loop resumes at this object's own level.
            while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
            // The failed field keeps whatever the builder held before: null, unless an earlier
            // duplicate key had set it.
            ServiceTypesProxy.getInstance().exception(ex, fieldName + " failed to parse when parsing Rating so we may drop this from the response (if field was required). Will try to continue parsing.");
          }
        }
      }
      
      return ratingBuilder.build();
    }
    
    /**
     * Mirrors the streaming parse over a JsonNode; throwIfNotObject rejects non-object input
     * first, and a failure affects only its own field, with no recovery step.
     */
    private Rating parseInternal(final JsonNode jn) throws IOException, JsonContractException {
      JsonParsingUtils.throwIfNotObject(jn, "Rating");
      Builder ratingBuilder = new Builder();
      
      for (Iterator<String> fieldNames = jn.fieldNames(); fieldNames.hasNext();) {
        String fieldName = fieldNames.next();
        JsonNode fieldValue = jn.get(fieldName);
        
        try {
          switch (fieldName) {
            case "system":
              ratingBuilder.system = (fieldValue.isNull()) ? null : mStringParser.parse(fieldValue);
              break;
            case "value":
              ratingBuilder.value = (fieldValue.isNull()) ? null : mStringParser.parse(fieldValue);
              break;
            default:
              break;
          }
        } catch (JsonContractException ex) {
          ServiceTypesProxy.getInstance().exception(ex, fieldName + " failed to parse when parsing Rating so we may drop this from the response (if field was required). Will try to continue parsing.");
        }
      }
      
      return ratingBuilder.build();
    }
    
    public Rating parse(final JsonParser jp) throws IOException, JsonParseException, JsonContractException {
      // endTrace runs in finally, so the trace is closed even when parsing throws.
      final Object token = ServiceTypesProxy.getInstance().beginTrace("Rating:Parse");
      
      try {
        return parseInternal(jp);
      } finally {
        ServiceTypesProxy.getInstance().endTrace(token);
      }
    }
    
    public Rating parse(final JsonNode jn) throws IOException, JsonContractException {
      final Object token = ServiceTypesProxy.getInstance().beginTrace("Rating:ParseTree");
      
      try {
        return parseInternal(jn);
      } finally {
        ServiceTypesProxy.getInstance().endTrace(token);
      }
    }
  }
}
