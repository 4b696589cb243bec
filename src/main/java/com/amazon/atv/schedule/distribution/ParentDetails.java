/*
 * Holds an optional title, program type and child position for a parent program, and builds it
 * from JSON. Both public parse methods wrap a private parseInternal in a begin/end trace. One
 * walks a streaming JsonParser token by token, and the other iterates the fields of a JsonNode
 * tree. Each fills a Builder whose public fields start null, and build() wraps them with
 * Optional.fromNullable, so a missing key and an explicit JSON null both end up absent. Unknown
 * keys are ignored, and a field that fails its contract is reported through ServiceTypesProxy and
 * left unset while the rest of the object still parses.
 */
package com.amazon.atv.schedule.distribution;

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

@SuppressWarnings("all")
public class ParentDetails {
  
  /**
   * <p>
   * A localized string
   * </p>
   */
  public final Optional<LocalizedString> title;
  
  /**
   * <p>
   * A enum with various types possible for a LinearProgram object
   * </p>
   */
  public final Optional<LinearProgramType> parentType;
  
  /**
   * <p>
   * The sequence of a child in a parent
   * </p>
   */
  public final Optional<Integer> childNumber;
  
  /**
   * Reads each builder field once and turns null into absent, so changing the Builder afterwards
   * does not change the fields of an object already built.
   */
  private ParentDetails(Builder builder) {
    this.title = Optional.fromNullable(builder.title);
    this.parentType = Optional.fromNullable(builder.parentType);
    this.childNumber = Optional.fromNullable(builder.childNumber);
  }
  
  @Override
  public boolean equals(final Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof ParentDetails)) {
      return false;
    }
    ParentDetails other = (ParentDetails) o;
    // Guava Optionals compare by content, so two instances are equal when each pair of fields is
    // both absent or both present with equal values; hashCode below hashes the same three fields,
    // keeping the two consistent.
    return Objects.equal(this.title, other.title) && Objects.equal(this.parentType, other.parentType) && Objects.equal(this.childNumber, other.childNumber);
  }
  
  @Override
  public int hashCode() {
    return Objects.hashCode(title, parentType, childNumber);
  }
  
  @Override
  public String toString() {
    return MoreObjects.toStringHelper(this)
        .add("title", title)
        .add("parentType", parentType)
        .add("childNumber", childNumber)
        .toString();
  }
  
  /**
   * Mutable holder filled directly by the Parser; build may be called more than once, each call
   * making a new ParentDetails from the current values.
   */
  public static class Builder {
    public LocalizedString title;
    
    public LinearProgramType parentType;
    
    public Integer childNumber;
    
    public ParentDetails build() {
      return new ParentDetails(this);
    }
  }
  
  public static class Parser extends JacksonJsonParserBase<ParentDetails> {
    private final SimpleParsers.IntegerParser mBoxedIntegerParser;
    
    private final EnumParser<LinearProgramType> mLinearProgramTypeParser;
    
    private final LocalizedString.Parser mLocalizedStringParser;
    
    /**
     * The mapper goes both to the base class and to the nested LocalizedString parser, so title
     * values are read with the same mapper.
     */
    public Parser(final ObjectMapper mapper) {
      super(mapper);
      
      mBoxedIntegerParser = SimpleParsers.IntegerParser.INSTANCE;
      
      mLinearProgramTypeParser = EnumParser.newParser(LinearProgramType.class);
      
      mLocalizedStringParser = new LocalizedString.Parser(mapper);
    }
    
    private ParentDetails parseInternal(final JsonParser jp) throws IOException, JsonParseException, JsonContractException {
      Builder parentDetailsBuilder = new Builder();
      
      // Precondition: the caller must already have moved the parser onto the object's opening
      // brace; any other token makes checkEqual fail before the loop, outside the per-field catch.
      JsonValidator.checkEqual(JsonToken.START_OBJECT, jp.getCurrentToken(), jp);
      JsonStreamContext objectContext = jp.getParsingContext();
      
      for (JsonToken token = jp.nextToken(); JsonValidator.isInsideObject(token); token = jp.nextToken()) {
        if (token == JsonToken.FIELD_NAME) {
          String fieldName = jp.getCurrentName();
          
          // Steps from the field name onto its value so each sub-parser starts on that value; if a
          // key appears twice, the later value overwrites the earlier one in the builder.
          jp.nextToken();
          JsonToken valueToken = jp.getCurrentToken();
          
          try {
            // Example: {"title":null,"childNumber":3,"extra":{"a":1}} leaves title null (absent),
            // sets childNumber to 3, never touches parentType, and skips the whole extra object.
            switch (fieldName) {
              case "title":
                parentDetailsBuilder.title = (valueToken == JsonToken.VALUE_NULL) ? null : mLocalizedStringParser.parse(jp);
                break;
              case "parentType":
                parentDetailsBuilder.parentType = (valueToken == JsonToken.VALUE_NULL) ? null : mLinearProgramTypeParser.parse(jp);
                break;
              case "childNumber":
                parentDetailsBuilder.childNumber = (valueToken == JsonToken.VALUE_NULL) ? null : mBoxedIntegerParser.parse(jp);
                break;
              default:
                // skipChildren jumps past a whole object or array and does nothing on a scalar, so
                // the next nextToken lands on the following field name either way.
                jp.skipChildren();
            }
          } catch (JsonContractException ex) {
            // Skips what is left of the failed value, so the loop resumes at this object's own level.
            while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
            // Only JsonContractException is caught per field; IOException and JsonParseException
            // still abort the whole parse.
            ServiceTypesProxy.getInstance().exception(ex, fieldName + " failed to parse when parsing ParentDetails so we may drop this from the response (if field was required). Will try to continue parsing.");
          }
        }
      }
      
      return parentDetailsBuilder.build();
    }
    
    /**
     * Tree counterpart with the same three fields and null rules; each value is a separate node,
     * so a failed field needs no token skipping.
     */
    private ParentDetails parseInternal(final JsonNode jn) throws IOException, JsonContractException {
      JsonParsingUtils.throwIfNotObject(jn, "ParentDetails");
      Builder parentDetailsBuilder = new Builder();
      
      for (Iterator<String> fieldNames = jn.fieldNames(); fieldNames.hasNext();) {
        String fieldName = fieldNames.next();
        JsonNode fieldValue = jn.get(fieldName);
        
        try {
          switch (fieldName) {
            case "title":
              parentDetailsBuilder.title = (fieldValue.isNull()) ? null : mLocalizedStringParser.parse(fieldValue);
              break;
            case "parentType":
              parentDetailsBuilder.parentType = (fieldValue.isNull()) ? null : mLinearProgramTypeParser.parse(fieldValue);
              break;
            case "childNumber":
              parentDetailsBuilder.childNumber = (fieldValue.isNull()) ? null : mBoxedIntegerParser.parse(fieldValue);
              break;
            default:
              break;
          }
        } catch (JsonContractException ex) {
          ServiceTypesProxy.getInstance().exception(ex, fieldName + " failed to parse when parsing ParentDetails so we may drop this from the response (if field was required). Will try to continue parsing.");
        }
      }
      
      return parentDetailsBuilder.build();
    }
    
    public ParentDetails parse(final JsonParser jp) throws IOException, JsonParseException, JsonContractException {
      // The token returned here is closed in finally, so the trace ends whether parseInternal
      // returns or throws.
      final Object token = ServiceTypesProxy.getInstance().beginTrace("ParentDetails:Parse");
      
      try {
        return parseInternal(jp);
      } finally {
        ServiceTypesProxy.getInstance().endTrace(token);
      }
    }
    
    public ParentDetails parse(final JsonNode jn) throws IOException, JsonContractException {
      final Object token = ServiceTypesProxy.getInstance().beginTrace("ParentDetails:ParseTree");
      
      try {
        return parseInternal(jn);
      } finally {
        ServiceTypesProxy.getInstance().endTrace(token);
      }
    }
  }
}
