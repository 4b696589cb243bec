/*
 * Wraps an optional list of CuepointFulfillmentAsset values and reads it from JSON with the nested
 * Parser. The parser walks either a streaming Jackson JsonParser or a JsonNode tree. It hands the
 * list value to a ListParser built around CuepointFulfillmentAsset.Parser and ignores every other
 * key. Results are staged in a mutable Builder and frozen on build. When the list breaks its
 * contract, the error is logged through ServiceTypesProxy and the list stays absent instead of
 * failing the whole object.
 */
package com.amazon.atv.cuepoint;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.JacksonJsonParserBase;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.JsonParsingUtils;
import com.amazon.avod.util.json.JsonValidator;
import com.amazon.avod.util.json.ListParser;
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

import java.io.IOException;
import java.util.Iterator;

public class CuepointFulfillmentMetadata {
  public static class Builder {
    public ImmutableList<CuepointFulfillmentAsset> cuepointFulfillmentAssetList;

    public CuepointFulfillmentMetadata build() {
      return new CuepointFulfillmentMetadata(this);
    }
  }

  /**
   * Absent when the key is missing, given as JSON null, or rejected during parsing.
   */
  public final Optional<ImmutableList<CuepointFulfillmentAsset>> cuepointFulfillmentAssetList;

  private CuepointFulfillmentMetadata(final Builder builder) {
    this.cuepointFulfillmentAssetList = Optional.fromNullable(builder.cuepointFulfillmentAssetList);
  }

  @Override
  public boolean equals(final Object obj) {
    if (obj == this) return true;
    if (!(obj instanceof CuepointFulfillmentMetadata))
      return false;
    final CuepointFulfillmentMetadata that = (CuepointFulfillmentMetadata)obj;
    // Compares the Optional wrappers, so an absent list differs from a present empty one.
    return Objects.equal(this.cuepointFulfillmentAssetList, that.cuepointFulfillmentAssetList);
  }

  @Override
  public int hashCode() {
    return Objects.hashCode(this.cuepointFulfillmentAssetList);
  }

  @Override
  public String toString() {
    return MoreObjects.toStringHelper(this)
        .add("cuepointFulfillmentAssetList", this.cuepointFulfillmentAssetList)
        .toString();
  }

  /**
  *
  * Parser class for {@link CuepointFulfillmentMetadata}
  */
  public static class Parser extends JacksonJsonParserBase<CuepointFulfillmentMetadata> {
    private final ListParser<CuepointFulfillmentAsset> mCuepointFulfillmentAssetListParser;

    public Parser(final ObjectMapper objectMapper) {
      super(objectMapper);
      // The asset parser shares this parser's ObjectMapper and is reused for every call.
      mCuepointFulfillmentAssetListParser = ListParser.newParser(new CuepointFulfillmentAsset.Parser(objectMapper));
    }

    private CuepointFulfillmentMetadata parseInternal(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
      final Builder builder = new Builder();

      // Requires parser to be on START_OBJECT; the saved context is the level that error recovery
      // returns to.
      JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
      final JsonStreamContext objectContext = parser.getParsingContext();

      while (true) {
        final JsonToken t = parser.nextToken();
        if (!JsonValidator.isInsideObject(t)) {
          break;
        }
        if (t == JsonToken.FIELD_NAME) {
          final String field = parser.getCurrentName();
          // Advances onto the value so its token can be checked for JSON null before any parser
          // runs.
          parser.nextToken();

          final JsonToken nextToken = parser.getCurrentToken();
          try {
            switch (field) {
              case "cuepointFulfillmentAssetList":
                // A duplicate key replaces the earlier list, e.g. an array followed by
                // "cuepointFulfillmentAssetList": null ends with an absent list.
                builder.cuepointFulfillmentAssetList = nextToken == JsonToken.VALUE_NULL ? null : mCuepointFulfillmentAssetListParser.parse(parser);
                break;
              // skipChildren steps over other keys whole, including nested objects or arrays, and
              // leaves the loop on the value's last token.
              default:
                // Unknown field: skip its value instead of failing
                parser.skipChildren();
            }
          } catch (JsonContractException e) {
            // Skips what is left of the failed value, so the loop resumes at this object's own level.
            while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
            // Unless input ended, recovery has already returned the stream to this object's level,
            // so the next loop turn reads the following field or the closing token.
            ServiceTypesProxy.getInstance().exception(e, field + " failed to parse when parsing CuepointFulfillmentMetadata so we may drop this from the response (if field was required). Will try to continue parsing.");
          }
        }
      }

      return builder.build();
    }

    private CuepointFulfillmentMetadata parseInternal(final JsonNode n) throws IOException, JsonContractException {
      // Rejects non-object nodes before any work.
      JsonParsingUtils.throwIfNotObject(n, "CuepointFulfillmentMetadata");

      final Builder builder = new Builder();

      // Field order in the tree does not matter because each key is handled on its own, and
      // failures need no stream recovery.
      final Iterator<String> fieldIt = n.fieldNames();
      while (fieldIt.hasNext()) {
        final String field = fieldIt.next();
        final JsonNode fieldNode = n.get(field);
        try {
          switch (field) {
            case "cuepointFulfillmentAssetList":
              builder.cuepointFulfillmentAssetList = fieldNode.isNull() ? null : mCuepointFulfillmentAssetListParser.parse(fieldNode);
              break;
            default:
              break;
          }
        } catch (JsonContractException e) {
          ServiceTypesProxy.getInstance().exception(e, field + " failed to parse when parsing CuepointFulfillmentMetadata so we may drop this from the response (if field was required). Will try to continue parsing.");
        }
      }

      return builder.build();
    }

    @Override
    public CuepointFulfillmentMetadata parse(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
      final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
      // The trace is ended in finally, which covers both a normal return and any thrown parse
      // error.
      final Object token = proxy.beginTrace("CuepointFulfillmentMetadata:Parse");
      try {
        return parseInternal(parser);
      } finally {
        proxy.endTrace(token);
      }
    }

    @Override
    public CuepointFulfillmentMetadata parse(final JsonNode n) throws IOException, JsonContractException {
      final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
      // Uses a separate trace name so tree parsing can be told apart from streaming.
      final Object token = proxy.beginTrace("CuepointFulfillmentMetadata:ParseTree");
      try {
        return parseInternal(n);
      } finally {
        proxy.endTrace(token);
      }
    }
  }
}
