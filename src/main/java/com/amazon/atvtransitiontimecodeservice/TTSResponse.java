/*
 * Holds four optional values, an auto-play timer, an outro credits start, a list of skip elements
 * and a map of mature content elements keyed by category, and parses them from a JSON token stream
 * or tree. Both parse paths fill a TTSResponse.Builder and freeze it into an immutable object
 * whose fields are Optionals. Nested values go to list, map, enum and long parsers that are built
 * once per Parser from the shared ObjectMapper and reused. Missing, null or malformed fields
 * become absent instead of failing the whole response, and unknown keys are skipped.
 */
package com.amazon.atvtransitiontimecodeservice;

import com.amazon.atvtransitiontimecodeservice.types.MatureContentCategory;
import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.EnumParser;
import com.amazon.avod.util.json.JacksonJsonParserBase;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.JsonParsingUtils;
import com.amazon.avod.util.json.JsonValidator;
import com.amazon.avod.util.json.ListParser;
import com.amazon.avod.util.json.MapParser;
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
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import java.io.IOException;
import java.util.Iterator;

public class TTSResponse {
  /**
   * Absent when the JSON omits the key, sends null, or the long parser rejects its value.
   */
  public final Optional<Long> autoPlayTimer;

  /** Mature content elements of the video, keyed by their category
   */
  public final Optional<ImmutableMap<MatureContentCategory, MatureContentElement>> matureContentElements;

  /** Start of the outro (end credits)
   *
   */
  public final Optional<Long> outroCreditsStart;

  /** List of skippable elements
   */
  public final Optional<ImmutableList<SkipElement>> skipElements;

  /**
   * fromNullable maps every builder field left null to Optional.absent(), so none of the public
   * fields is null.
   */
  private TTSResponse(final TTSResponse.Builder builder) {
    this.autoPlayTimer = Optional.fromNullable(builder.autoPlayTimer);
    this.matureContentElements = Optional.fromNullable(builder.matureContentElements);
    this.outroCreditsStart = Optional.fromNullable(builder.outroCreditsStart);
    this.skipElements = Optional.fromNullable(builder.skipElements);
  }

  @Override
  public boolean equals(final Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof TTSResponse)) {
      return false;
    }
    final TTSResponse other = (TTSResponse)o;

    // Map equality ignores entry order but list equality does not: the same skip elements in
    // another order make two responses unequal, while category maps built in different orders
    // still compare equal.
    return Objects.equal(this.autoPlayTimer, other.autoPlayTimer) &&
           Objects.equal(this.matureContentElements, other.matureContentElements) &&
           Objects.equal(this.outroCreditsStart, other.outroCreditsStart) &&
           Objects.equal(this.skipElements, other.skipElements);
  }

  @Override
  public int hashCode() {
    return Objects.hashCode(autoPlayTimer, matureContentElements, outroCreditsStart, skipElements);
  }

  @Override
  public String toString() {
    return MoreObjects.toStringHelper(this)
        .add("autoPlayTimer", this.autoPlayTimer)
        .add("matureContentElements", this.matureContentElements)
        .add("outroCreditsStart", this.outroCreditsStart)
        .add("skipElements", this.skipElements)
        .toString();
  }

  /**
   * Staging object for the parsers; each field starts null and the last assignment wins when the
   * JSON repeats a key.
   */
  public static class Builder {
    public Long autoPlayTimer;

    public ImmutableMap<MatureContentCategory, MatureContentElement> matureContentElements;

    public Long outroCreditsStart;

    public ImmutableList<SkipElement> skipElements;

    public Builder() {}

    public TTSResponse build() {
      return new TTSResponse(this);
    }
  }

  public static class Parser extends JacksonJsonParserBase<TTSResponse> {
    private final SimpleParsers.LongParser mautoPlayTimerParser;
    /**
     * Keys go through an enum parser for MatureContentCategory and values through
     * MatureContentElement.Parser.
     */
    private final MapParser<MatureContentCategory, MatureContentElement> mMatureContentElementMapParser;
    private final SimpleParsers.LongParser moutroCreditsStartParser;
    private final ListParser<SkipElement> mSkipElementListParser;

    public Parser(final ObjectMapper objectMapper) {
      super(objectMapper);

      // The element parsers get the same ObjectMapper as this parser.
      this.mSkipElementListParser = ListParser.newParser(new SkipElement.Parser(objectMapper));
      this.mMatureContentElementMapParser = MapParser.newParser(EnumParser.newParser(MatureContentCategory.class), new MatureContentElement.Parser(objectMapper));
      this.mautoPlayTimerParser = SimpleParsers.LongParser.INSTANCE;
      this.moutroCreditsStartParser = SimpleParsers.LongParser.INSTANCE;
    }

    private TTSResponse parseInternal(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
      final TTSResponse.Builder builder = new TTSResponse.Builder();
      // Precondition: the parser must already sit on this object's opening brace.
      JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
      // Saved so that a failure inside a nested value, such as partway through the skip element
      // array, can be unwound back to this object's level.
      final JsonStreamContext objectContext = parser.getParsingContext();

      for (JsonToken nextToken = parser.nextToken(); JsonValidator.isInsideObject(nextToken); nextToken = parser.nextToken()) {
        switch (nextToken) {
          case FIELD_NAME:
        String fieldName = parser.getCurrentName();
            // Moves onto the value token, which both the null check and the sub-parsers start
            // from.
            nextToken = parser.nextToken();
            final JsonToken fieldValue = parser.getCurrentToken();
            try {
          switch (fieldName) {
            case "autoPlayTimer":
              // A JSON null stores null without calling the long parser, so the field ends up
              // absent.
              if (fieldValue == JsonToken.VALUE_NULL) {
                builder.autoPlayTimer = null;
              }
    
              else {
                builder.autoPlayTimer = mautoPlayTimerParser.parse(parser);
              }
    
            break;
    
            case "matureContentElements":
              if (fieldValue == JsonToken.VALUE_NULL) {
                builder.matureContentElements = null;
              }
    
              else {
                // The loop expects the map parser to consume the whole nested object, so the next
                // nextToken reads the following field name.
                builder.matureContentElements = mMatureContentElementMapParser.parse(parser);
              }
    
            break;
    
            case "outroCreditsStart":
              if (fieldValue == JsonToken.VALUE_NULL) {
                builder.outroCreditsStart = null;
              }
    
              else {
                builder.outroCreditsStart = moutroCreditsStartParser.parse(parser);
              }
    
            break;
    
            case "skipElements":
              if (fieldValue == JsonToken.VALUE_NULL) {
                builder.skipElements = null;
              }
    
              else {
                // The same holds for the list parser and the skip element array.
                builder.skipElements = mSkipElementListParser.parse(parser);
              }
    
              break;
            default:
                // skipChildren consumes a nested object or array in one step and leaves scalars as
                // they are; {"autoPlayTimer":10,"debug":{"a":[1,2]},"outroCreditsStart":null}
                // yields autoPlayTimer 10, skips debug, and leaves outroCreditsStart absent.
                parser.skipChildren();
                break;
          }
            } catch (JsonContractException ex) {
              // Skips what is left of the failed value, so the loop resumes at this object's own level.
              while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
              // The failed field is not assigned, so it keeps any earlier value; only
              // JsonContractException is handled, and other exceptions leave parseInternal.
              ServiceTypesProxy.getInstance().exception(ex, fieldName + " failed to parse when parsing TTSResponse so we may drop this from the response (if field was required). Will try to continue parsing.");
            }
            break;
          default:
            break;
        }
      }
      return builder.build();

    }

    private TTSResponse parseInternal(final JsonNode tree) throws IOException, JsonContractException {
      // Rejects a tree that is not a JSON object before any field is read.
      JsonParsingUtils.throwIfNotObject(tree, "TTSResponse");
      final TTSResponse.Builder builder = new TTSResponse.Builder();
      // Values are already materialized, so unknown keys need no skipping and a failed field only
      // needs reporting.
      for (Iterator<String> i = tree.fieldNames(); i.hasNext();) {
        final String fieldName = i.next();
        final JsonNode fieldValue = tree.get(fieldName);
        try {
        switch (fieldName) {
          case "autoPlayTimer":
            if (fieldValue.isNull()) {
              builder.autoPlayTimer = null;
            }
    
            else {
              builder.autoPlayTimer = mautoPlayTimerParser.parse(fieldValue);
            }
    
            break;
    
          case "matureContentElements":
            if (fieldValue.isNull()) {
              builder.matureContentElements = null;
            }
    
            else {
              builder.matureContentElements = mMatureContentElementMapParser.parse(fieldValue);
            }
    
            break;
    
          case "outroCreditsStart":
            if (fieldValue.isNull()) {
              builder.outroCreditsStart = null;
            }
    
            else {
              builder.outroCreditsStart = moutroCreditsStartParser.parse(fieldValue);
            }
    
            break;
    
          case "skipElements":
            if (fieldValue.isNull()) {
              builder.skipElements = null;
            }
    
            else {
              builder.skipElements = mSkipElementListParser.parse(fieldValue);
            }
    
            break;
          default:
            break;
        }
        } catch (JsonContractException ex) {
          ServiceTypesProxy.getInstance().exception(ex, fieldName + " failed to parse when parsing TTSResponse so we may drop this from the response (if field was required). Will try to continue parsing.");
        }
      }
      return builder.build();
    }

    @Override
    public TTSResponse parse(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
      ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
      Object tracePoint = proxy.beginTrace("TTSResponse:Parse");

      // finally closes the trace on both success and failure; the stream and tree paths use
      // distinct trace names.
      try {
        return parseInternal(parser);
      } finally {
        proxy.endTrace(tracePoint);
      }
    }

    @Override
    public TTSResponse parse(final JsonNode tree) throws IOException, JsonContractException {
      ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
      Object tracePoint = proxy.beginTrace("TTSResponse:ParseTree");

      try {
        return parseInternal(tree);
      } finally {
        proxy.endTrace(tracePoint);
      }
    }
  }
}
