/*
 * Models one cuepoint fulfillment asset: a required long duration and playhead plus an optional
 * CardType and content id, read from JSON by the nested Parser. Parsing runs either over a
 * streaming Jackson JsonParser or over a JsonNode tree, and both paths fill a mutable Builder,
 * then build the immutable object. Card types go through an EnumParser for CardType, and strings
 * go through the shared StringParser. A failed field is logged through ServiceTypesProxy and
 * skipped, so each of the two long fields stays 0 when it is missing, null or malformed.
 */
package com.amazon.atv.cuepoint;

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

public class CuepointFulfillmentAsset {
  public static class Builder {
    /**
     * Primitive fields default to 0, which the built object cannot tell apart from an explicit 0
     * in the JSON.
     */
    public long duration;
    public CardType cardType;
    public long playhead;
    public String contentId;

    public CuepointFulfillmentAsset build() {
      return new CuepointFulfillmentAsset(this);
    }
  }

  public final long duration;
  public final Optional<CardType> cardType;
  public final long playhead;
  public final Optional<String> contentId;

  private CuepointFulfillmentAsset(final Builder builder) {
    this.duration = builder.duration;
    this.cardType = Optional.fromNullable(builder.cardType);
    this.playhead = builder.playhead;
    this.contentId = Optional.fromNullable(builder.contentId);
  }

  @Override
  public boolean equals(final Object obj) {
    if (obj == this) return true;
    if (!(obj instanceof CuepointFulfillmentAsset))
      return false;
    final CuepointFulfillmentAsset that = (CuepointFulfillmentAsset)obj;
    // Objects.equal boxes the two longs, but comparison is still by value, so assets with the same
    // four fields are equal.
    return Objects.equal(this.duration, that.duration)
        && Objects.equal(this.cardType, that.cardType)
        && Objects.equal(this.playhead, that.playhead)
        && Objects.equal(this.contentId, that.contentId);
  }

  @Override
  public int hashCode() {
    return Objects.hashCode(this.duration, this.cardType, this.playhead, this.contentId);
  }

  @Override
  public String toString() {
    return MoreObjects.toStringHelper(this)
        .add("duration", this.duration)
        .add("cardType", this.cardType)
        .add("playhead", this.playhead)
        .add("contentId", this.contentId)
        .toString();
  }

  /**
  *
  * Parser class for {@link CuepointFulfillmentAsset}
  */
  public static class Parser extends JacksonJsonParserBase<CuepointFulfillmentAsset> {
    private final EnumParser<CardType> mCardTypeParser;

    private final SimpleParsers.StringParser mStringParser;

    /**
     * The nested parsers are built once per parser instance and reused across calls.
     */
    public Parser(final ObjectMapper objectMapper) {
      super(objectMapper);
      mCardTypeParser = EnumParser.newParser(CardType.class);
      mStringParser = SimpleParsers.StringParser.INSTANCE;
    }

    private CuepointFulfillmentAsset parseInternal(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
      final Builder builder = new Builder();

      // The caller must leave parser on the asset's START_OBJECT token; the saved context marks
      // this object's level for error recovery.
      JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
      final JsonStreamContext objectContext = parser.getParsingContext();

      while (true) {
        final JsonToken t = parser.nextToken();
        // Any token the validator rejects ends the loop; tokens that pass but are not field names
        // are ignored by the check below.
        if (!JsonValidator.isInsideObject(t)) {
          break;
        }
        if (t == JsonToken.FIELD_NAME) {
          final String field = parser.getCurrentName();
          parser.nextToken();

          final JsonToken nextToken = parser.getCurrentToken();
          try {
            switch (field) {
              case "duration":
                // Null is rejected explicitly because a long cannot hold it; the throw lands in
                // the catch below, so duration keeps its prior value, which is 0 unless an earlier
                // duplicate key set it.
                if (nextToken == JsonToken.VALUE_NULL) {
                  throw new JsonContractException("primitive field duration can't be null");
                }
                builder.duration = SimpleParsers.parsePrimitiveLong(parser);
                break;
              case "cardType":
                // JSON null stores null, which gives an absent cardType after build.
                builder.cardType = nextToken == JsonToken.VALUE_NULL ? null : mCardTypeParser.parse(parser);
                break;
              case "playhead":
                // Same null rule as duration, e.g. {"playhead": null, "duration": 5} builds
                // duration 5 and playhead 0.
                if (nextToken == JsonToken.VALUE_NULL) {
                  throw new JsonContractException("primitive field playhead can't be null");
                }
                builder.playhead = SimpleParsers.parsePrimitiveLong(parser);
                break;
              case "contentId":
                builder.contentId = nextToken == JsonToken.VALUE_NULL ? null : mStringParser.parse(parser);
                break;
              // skipChildren steps past a nested object or array to its closing token and leaves a
              // scalar where it is, so both shapes end on the value's last token.
              default:
                // Unknown field: skip its value instead of failing
                parser.skipChildren();
            }
          } catch (JsonContractException e) {
            // Skips what is left of the failed value, so the loop resumes at this object's own level.
            while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
            // The error is logged, not rethrown, so the asset is still built from whatever fields
            // succeeded.
            ServiceTypesProxy.getInstance().exception(e, field + " failed to parse when parsing CuepointFulfillmentAsset so we may drop this from the response (if field was required). Will try to continue parsing.");
          }
        }
      }

      return builder.build();
    }

    private CuepointFulfillmentAsset parseInternal(final JsonNode n) throws IOException, JsonContractException {
      // Rejects non-object nodes before any field is read.
      JsonParsingUtils.throwIfNotObject(n, "CuepointFulfillmentAsset");

      final Builder builder = new Builder();

      final Iterator<String> fieldIt = n.fieldNames();
      // Each field node is parsed on its own, so a failure needs no stream recovery and unknown
      // names fall through the default branch.
      while (fieldIt.hasNext()) {
        final String field = fieldIt.next();
        final JsonNode fieldNode = n.get(field);
        try {
          switch (field) {
            case "duration":
              // Applies the same primitive null rule as the streaming path, so both paths give the
              // same result for the same input.
              if (fieldNode.isNull()) {
                throw new JsonContractException("primitive field duration can't be null");
              }
              builder.duration = SimpleParsers.parsePrimitiveLong(fieldNode);
              break;
            case "cardType":
              builder.cardType = fieldNode.isNull() ? null : mCardTypeParser.parse(fieldNode);
              break;
            case "playhead":
              if (fieldNode.isNull()) {
                throw new JsonContractException("primitive field playhead can't be null");
              }
              builder.playhead = SimpleParsers.parsePrimitiveLong(fieldNode);
              break;
            case "contentId":
              builder.contentId = fieldNode.isNull() ? null : mStringParser.parse(fieldNode);
              break;
            default:
              break;
          }
        } catch (JsonContractException e) {
          ServiceTypesProxy.getInstance().exception(e, field + " failed to parse when parsing CuepointFulfillmentAsset so we may drop this from the response (if field was required). Will try to continue parsing.");
        }
      }

      return builder.build();
    }

    @Override
    public CuepointFulfillmentAsset parse(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
      final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
      // endTrace runs in finally, so the trace closes even when parsing throws.
      final Object token = proxy.beginTrace("CuepointFulfillmentAsset:Parse");
      try {
        return parseInternal(parser);
      } finally {
        proxy.endTrace(token);
      }
    }

    @Override
    public CuepointFulfillmentAsset parse(final JsonNode n) throws IOException, JsonContractException {
      final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
      // Tree parsing is traced under its own name, separate from the streaming one.
      final Object token = proxy.beginTrace("CuepointFulfillmentAsset:ParseTree");
      try {
        return parseInternal(n);
      } finally {
        proxy.endTrace(token);
      }
    }
  }
}
