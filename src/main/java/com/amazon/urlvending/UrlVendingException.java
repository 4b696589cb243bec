/*
 * Decodes an error response with five optional parts: a message, an ErrorCode enum, string-keyed
 * maps of debug step lists and of FirstFilterWithEmptyResult lists, and a map of holdbacks from
 * string to string. The nested Parser fills a Builder from either a streaming JsonParser or a
 * JsonNode tree, and build wraps each field in an Optional. A field whose value breaks its
 * contract is reported through ServiceTypesProxy and left absent while the other fields are still
 * read. Equality, hashing and toString all use the same five fields.
 */
package com.amazon.urlvending;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.EnumParser;
import com.amazon.avod.util.json.JacksonJsonParserBase;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.JsonParsingUtils;
import com.amazon.avod.util.json.JsonValidator;
import com.amazon.avod.util.json.ListParser;
import com.amazon.avod.util.json.MapParser;
import com.amazon.avod.util.json.SimpleParsers;
import com.amazon.urlvending.types.ErrorCode;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import java.io.IOException;
import java.util.Iterator;

public class UrlVendingException {
  /**
   * Each key maps to its own list of debug steps, unlike UrlSets, where debInfo is a single flat
   * list.
   */
  public final Optional<ImmutableMap<String, ImmutableList<DebStep>>> debInfo;
  public final Optional<ImmutableMap<String, String>> holdbacks;
  public final Optional<String> message;
  public final Optional<ImmutableMap<String, ImmutableList<FirstFilterWithEmptyResult>>> firstFilterWithEmptyResultMap;
  /**
   * Absent when the key was missing, was JSON null, or could not be mapped by the EnumParser for
   * ErrorCode.
   */
  public final Optional<ErrorCode> errorCode;

  /**
   * Null builder fields become absent Optionals; the builder's references are read once, here.
   */
  private UrlVendingException(Builder builder) {
    debInfo = Optional.fromNullable(builder.debInfo);
    holdbacks = Optional.fromNullable(builder.holdbacks);
    message = Optional.fromNullable(builder.message);
    firstFilterWithEmptyResultMap = Optional.fromNullable(builder.firstFilterWithEmptyResultMap);
    errorCode = Optional.fromNullable(builder.errorCode);
  }

  /**
   * Compares all five Optionals, so instances with the same present values and the same absent
   * fields are equal.
   */
  public boolean equals(Object obj) {
    // self check
    if (obj == this) {
      return true;
    }
    // null check
    if (obj == null) {
      return false;
    }
    // type check and cast
    if (!(obj instanceof UrlVendingException)) {
      return false;
    }
    UrlVendingException castObj = (UrlVendingException) obj;

    return (Objects.equal(debInfo, castObj.debInfo)
            && Objects.equal(holdbacks, castObj.holdbacks)
            && Objects.equal(message, castObj.message)
            && Objects.equal(firstFilterWithEmptyResultMap, castObj.firstFilterWithEmptyResultMap)
            && Objects.equal(errorCode, castObj.errorCode));
  }

  /**
   * Hashes the same five fields that equals compares, in the same order.
   */
  public int hashCode() {
    return Objects.hashCode(debInfo, holdbacks, message, firstFilterWithEmptyResultMap, errorCode);
  }

  public String toString() {
    return MoreObjects.toStringHelper(this)
          .add("debInfo", debInfo)
          .add("holdbacks", holdbacks)
          .add("message", message)
          .add("firstFilterWithEmptyResultMap", firstFilterWithEmptyResultMap)
          .add("errorCode", errorCode)
          .toString();
  }


  // Builder class
  public static class Builder {
    /**
     * Public and nullable, with null meaning unset; build accepts any mix of set and unset fields.
     */
    public ImmutableMap<String, ImmutableList<DebStep>> debInfo;
    public ImmutableMap<String, String> holdbacks;
    public String message;
    public ImmutableMap<String, ImmutableList<FirstFilterWithEmptyResult>> firstFilterWithEmptyResultMap;
    public ErrorCode errorCode;

    public Builder() {}

    public UrlVendingException build() {
      return new UrlVendingException(this);
    }
  }

  // json parser
  public static class Parser extends JacksonJsonParserBase< UrlVendingException > {
    /**
     * Each map parser reads keys as strings; the value parser differs per field.
     */
    private final MapParser<String, ImmutableList<DebStep>> mDebInfoMapParser;
    private final MapParser<String, String> mHoldbacksMapParser;
    private final MapParser<String, ImmutableList<FirstFilterWithEmptyResult>> mFirstFilterWithEmptyResultMapParser;
    private final EnumParser<ErrorCode> mErrorCodeParser;
    private final SimpleParsers.StringParser mStringParser;

    public Parser(final ObjectMapper objectMapper) {
      super(objectMapper);

      // The values are lists, so each map entry's JSON array is read by a ListParser wrapping
      // DebStep.Parser.
      mDebInfoMapParser = MapParser.newParser(SimpleParsers.StringParser.INSTANCE, ListParser.newParser(new DebStep.Parser(objectMapper)));
      mHoldbacksMapParser = MapParser.newParser(SimpleParsers.StringParser.INSTANCE, SimpleParsers.StringParser.INSTANCE);
      mFirstFilterWithEmptyResultMapParser = MapParser.newParser(SimpleParsers.StringParser.INSTANCE, ListParser.newParser(new FirstFilterWithEmptyResult.Parser(objectMapper)));
      mErrorCodeParser = EnumParser.newParser(ErrorCode.class);
      mStringParser = SimpleParsers.StringParser.INSTANCE;
    }

    /**
     * The caller must leave the parser on this object's START_OBJECT token, or checkEqual throws
     * before any field is read.
     */
    private UrlVendingException parseInternal(final JsonParser jp) throws IOException, JsonParseException,  JsonContractException {
      final Builder builder = new Builder();
      JsonToken topToken = jp.getCurrentToken();
      JsonValidator.checkEqual(JsonToken.START_OBJECT, topToken, jp);

      JsonToken nextToken;
      
      while (JsonValidator.isInsideObject(nextToken = jp.nextToken())) {
        switch (nextToken) {
          case FIELD_NAME:
            String fieldName = jp.getCurrentName();
            // advance to the value
            nextToken = jp.nextToken();

            try {
              switch (fieldName) {
              case "debInfo":
                builder.debInfo = nextToken == JsonToken.VALUE_NULL 
                    ? null : mDebInfoMapParser.parse(jp);
                break;

              case "holdbacks":
                builder.holdbacks = nextToken == JsonToken.VALUE_NULL 
                    ? null : mHoldbacksMapParser.parse(jp);
                break;

              case "message":
                builder.message = nextToken == JsonToken.VALUE_NULL 
                    ? null : mStringParser.parse(jp);
                break;

              case "firstFilterWithEmptyResultMap":
                builder.firstFilterWithEmptyResultMap = nextToken == JsonToken.VALUE_NULL 
                    ? null : mFirstFilterWithEmptyResultMapParser.parse(jp);
                break;

              case "errorCode":
                builder.errorCode = nextToken == JsonToken.VALUE_NULL 
                    ? null : mErrorCodeParser.parse(jp);
                break;

              default:
                // Skip any child elements like objects/arrays
                jp.skipChildren();
              }
            } catch (JsonContractException ex) {
              final ServiceTypesProxy instance = ServiceTypesProxy.getInstance();
              instance.exception(ex, fieldName + " failed to parse when parsing UrlVendingException so we may drop this from the response (if field was required). Will try to continue parsing.");
            }
            break;
        }
      }
      // Fields that were never seen, or that failed, become absent in the built result.
      return builder.build();
    }

    /**
     * Walks a tree that has already been read, so unknown fields are passed over without any
     * skipping.
     */
    private UrlVendingException parseInternal(final JsonNode object) throws IOException,  JsonContractException {
      // Throws before building anything if the node is not a JSON object.
      JsonParsingUtils.throwIfNotObject(object, "UrlVendingException");
      final Builder builder = new Builder();

      JsonNode value;
      
      for ( Iterator<String> it = object.fieldNames(); it.hasNext(); ) {
        String fieldName = it.next();
        value = object.get(fieldName);

        try {
          switch (fieldName) {
          case "debInfo":
            builder.debInfo = value.isNull() 
                ? null : mDebInfoMapParser.parse(value);
            break;

          case "holdbacks":
            builder.holdbacks = value.isNull() 
                ? null : mHoldbacksMapParser.parse(value);
            break;

          case "message":
            builder.message = value.isNull() 
                ? null : mStringParser.parse(value);
            break;

          case "firstFilterWithEmptyResultMap":
            builder.firstFilterWithEmptyResultMap = value.isNull() 
                ? null : mFirstFilterWithEmptyResultMapParser.parse(value);
            break;

          case "errorCode":
            builder.errorCode = value.isNull() 
                ? null : mErrorCodeParser.parse(value);
            break;

          default:
            // ignore fields we do not care about
          }
        } catch (JsonContractException ex) {
          final ServiceTypesProxy instance = ServiceTypesProxy.getInstance();
          instance.exception(ex, fieldName + " failed to parse when parsing UrlVendingException so we may drop this from the response (if field was required). Will try to continue parsing.");
        }
      }

      return builder.build();
    }

    /**
     * Runs the streaming parse between beginTrace and endTrace; the finally block closes the trace
     * on both success and exception.
     */
    public UrlVendingException parse (final JsonParser jp) throws IOException, JsonParseException,  JsonContractException {
      final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
      final Object token = proxy.beginTrace("UrlVendingException:Parse");
      try {
        return parseInternal(jp);
      } finally {
        proxy.endTrace( token );
      }
    }

    /**
     * Runs the tree parse under a separate trace label from the streaming path.
     */
    public UrlVendingException parse (final JsonNode object) throws IOException,  JsonContractException {
      final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
      final Object token = proxy.beginTrace("UrlVendingException:ParseTree");
      try {
        return parseInternal(object);
      } finally {
        proxy.endTrace( token );
      }
    }
  }
}
