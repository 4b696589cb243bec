/*
 * Groups one CDN entry for trickplay images: an optional cdn string, an optional cdnWeightsRank
 * string, and an optional list of TrickplayUrlInfo values, one per resolution. Parser reads it
 * from a streaming JsonParser or a JsonNode tree, each call wrapped in a trace that is begun and
 * then ended, and fills a Builder whose build() wraps each field in Optional. The list field is
 * handed element by element to TrickplayUrlInfo.Parser through a ListParser created in the
 * constructor, while both strings use the shared StringParser instance. JSON null leaves a field
 * absent, unknown keys are ignored, and a field that fails is reported and skipped so the other
 * fields still load. It is the middle level between TrickplayUrls and TrickplayUrlInfo.
 */
package com.amazon.urlvending;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.JacksonJsonParserBase;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.JsonParsingUtils;
import com.amazon.avod.util.json.JsonValidator;
import com.amazon.avod.util.json.ListParser;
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

import java.io.IOException;
import java.util.Iterator;

import javax.annotation.Nonnull;

public class TrickplayUrlsCdnSet {
  /**
   * cdnSetWeightsRank associated with this trickplay asset cdn set
   * <P>
   * Field Constraint: none
   */
  public final Optional<String> cdnWeightsRank;

  /**
   * cdn code
   * <P>
   * Field Constraint: none
   */
  public final Optional<String> cdn;

  /**
   * trickplay URL info for each different resolutions
   * <P>
   * Field Constraint: none
   */
  public final Optional<ImmutableList<TrickplayUrlInfo>> trickplayUrlInfoList;

  /**
   * Each builder field passes through Optional.fromNullable, so {"cdn":"x"} yields cdn present
   * while cdnWeightsRank and trickplayUrlInfoList are absent.
   */
  private TrickplayUrlsCdnSet(@Nonnull final Builder builder) {
    cdnWeightsRank = Optional.fromNullable(builder.cdnWeightsRank);
    cdn = Optional.fromNullable(builder.cdn);
    trickplayUrlInfoList = Optional.fromNullable(builder.trickplayUrlInfoList);
  }

  @Override
  public boolean equals(final Object other) {
    if (other == this) {
      return true;
    } else if (! (other instanceof TrickplayUrlsCdnSet)) {
      return false;
    }
    final TrickplayUrlsCdnSet that = (TrickplayUrlsCdnSet)other;
    // All three Optionals must match; an absent list and an empty list are not equal.
    return Objects.equal(this.cdnWeightsRank, that.cdnWeightsRank)
        && Objects.equal(this.cdn, that.cdn)
        && Objects.equal(this.trickplayUrlInfoList, that.trickplayUrlInfoList)
        ;
  }

  @Override
  public int hashCode() {
    // hashCode uses the same three fields as equals, keeping equal objects' hashes equal.
    return Objects.hashCode(cdnWeightsRank,
        cdn,
        trickplayUrlInfoList
    );
  }

  @Override
  public String toString() {
    return MoreObjects.toStringHelper(this)
        .add("cdnWeightsRank", cdnWeightsRank)
        .add("cdn", cdn)
        .add("trickplayUrlInfoList", trickplayUrlInfoList)
        .toString();
  }

  public static class Parser extends JacksonJsonParserBase<TrickplayUrlsCdnSet> {

    public Parser(@Nonnull final ObjectMapper objectMapper) {
      super(objectMapper);
      // The element parser gets the same ObjectMapper, so nested TrickplayUrlInfo objects are read
      // with this parser's configuration.
      mTrickplayUrlInfoListParser = ListParser.newParser(
          new TrickplayUrlInfo.Parser(objectMapper));
    }

    @Override
    public TrickplayUrlsCdnSet parse(@Nonnull final JsonParser parser) throws 
        IOException, 
        JsonParseException, 
        JsonContractException {
      final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
      // The finally block ends the trace even if parseInternal throws.
      Object handle = proxy.beginTrace("TrickplayUrlsCdnSet:Parse");
      try {
        return parseInternal(parser);
      } finally {
        proxy.endTrace(handle);
      }
    }

    @Override
    public TrickplayUrlsCdnSet parse(@Nonnull final JsonNode node) throws 
        IOException,
        JsonContractException {
      final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
      Object handle = proxy.beginTrace("TrickplayUrlsCdnSet:ParseTree");
      try {
        return parseInternal(node);
      } finally {
        proxy.endTrace(handle);
      }
    }

    private TrickplayUrlsCdnSet parseInternal(@Nonnull final JsonParser parser) throws 
        IOException, 
        JsonParseException, 
        JsonContractException {
        final Builder builder = new Builder();

      // Precondition: the parser is positioned on START_OBJECT; objectContext marks this object's
      // level so the catch block can return to it after a failed nested value.
      JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
      final JsonStreamContext objectContext = parser.getParsingContext();

      while (true) {
        final JsonToken token = parser.nextToken(); // Read key or END_OBJECT token
        if (! JsonValidator.isInsideObject(token)) {
          break;
        } 
        if (token != JsonToken.FIELD_NAME) {
          continue;
        }
        final String fieldName = parser.getCurrentName();
        // Advance from field name to its value
        JsonToken fieldValue = parser.nextToken();
        // fieldValue holds the value token; for "trickplayUrlInfoList":[{...}] it is START_ARRAY
        // and the list parser starts from there.
        fieldValue = parser.getCurrentToken();
        try {
          switch (fieldName) {
          
          case "cdnWeightsRank":
               {
              // Each case assigns even when the value is null, so a later {"cdnWeightsRank": null}
              // clears an earlier value for the same key.
              String cdnWeightsRank = null;
              if (fieldValue != JsonToken.VALUE_NULL) {
                cdnWeightsRank = mStringParser.parse(parser);
              }
              builder.cdnWeightsRank = cdnWeightsRank;
            }
                 break;
          case "cdn":
               {
              String cdn = null;
              if (fieldValue != JsonToken.VALUE_NULL) {
                // mCdnParser is the same StringParser instance as mStringParser, so cdn is read
                // exactly like cdnWeightsRank.
                cdn = mCdnParser.parse(parser);
              }
              builder.cdn = cdn;
            }
                 break;
          case "trickplayUrlInfoList":
               {
              ImmutableList<TrickplayUrlInfo> trickplayUrlInfoList = null;
              if (fieldValue != JsonToken.VALUE_NULL) {
                // The list parser reads the whole array, delegating each element to
                // TrickplayUrlInfo.Parser; a failure inside an element that escapes as
                // JsonContractException lands in the catch below.
                trickplayUrlInfoList = mTrickplayUrlInfoListParser.parse(parser);
              }
              builder.trickplayUrlInfoList = trickplayUrlInfoList;
            }
                 break;
            default:
              // Unknown keys have their full value skipped, so nested content under them never
              // reaches the switch.
              parser.skipChildren();
              break;
          }
        } catch (JsonContractException ex) {
          // Skips what is left of the failed value, so the loop resumes at this object's own level.
          while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
          // After the rewind the failed field keeps its previous builder value, normally null, and
          // the loop carries on with the next key.
          ServiceTypesProxy.getInstance().exception(ex, fieldName
              + " failed to parse when parsing TrickplayUrlsCdnSet so we may drop this from the response (if field was required). Will try to continue parsing.");
        }
      }

      return builder.build();
          }

    private TrickplayUrlsCdnSet parseInternal(@Nonnull final JsonNode node) throws 
        IOException, 
        JsonContractException {
        // The tree form must be an object node; anything else is rejected before the builder
        // exists.
        JsonParsingUtils.throwIfNotObject(node, "TrickplayUrlsCdnSet");

      final Builder builder = new Builder();

      // Keys are visited in the node's own order; no skipping is needed because values are
      // separate nodes.
      for (final Iterator<String> iter = node.fieldNames(); iter.hasNext();) {
        final String fieldName = iter.next();
        final JsonNode fieldValue = node.get(fieldName);
        try {
          switch (fieldName) {
          
          case "cdnWeightsRank":
               {
              String cdnWeightsRank = null;
              if (! fieldValue.isNull()) {
                cdnWeightsRank = mStringParser.parse(fieldValue);
              }
              builder.cdnWeightsRank = cdnWeightsRank;
            }
                 break;
          case "cdn":
               {
              String cdn = null;
              if (! fieldValue.isNull()) {
                cdn = mCdnParser.parse(fieldValue);
              }
              builder.cdn = cdn;
            }
                 break;
          case "trickplayUrlInfoList":
               {
              ImmutableList<TrickplayUrlInfo> trickplayUrlInfoList = null;
              if (! fieldValue.isNull()) {
                // A non-null node, array or not, is handed to the list parser, which decides
                // whether it is acceptable.
                trickplayUrlInfoList = mTrickplayUrlInfoListParser.parse(fieldValue);
              }
              builder.trickplayUrlInfoList = trickplayUrlInfoList;
            }
                 break;
            default: break;
          }
        } catch (JsonContractException ex) {
          // Only the failed field is lost; the remaining keys are still parsed.
          ServiceTypesProxy.getInstance().exception(ex, fieldName
              + " failed to parse when parsing TrickplayUrlsCdnSet so we may drop this from the response (if field was required). Will try to continue parsing.");
        }
      }

      return builder.build();
          }

    /**
     * Both string parsers point at the one shared StringParser instance.
     */
    private final SimpleParsers.StringParser mStringParser =
        SimpleParsers.StringParser.INSTANCE;
    private final SimpleParsers.StringParser mCdnParser =
        SimpleParsers.StringParser.INSTANCE;
    /**
     * Set in the constructor because it depends on the ObjectMapper passed there.
     */
    private final ListParser<TrickplayUrlInfo> mTrickplayUrlInfoListParser;
  }

  /**
   * Public mutable fields with null meaning absent; each build() creates a new immutable
   * TrickplayUrlsCdnSet from the current values.
   */
  public static class Builder {

    /**
     * @see TrickplayUrlsCdnSet#cdnWeightsRank
     */
    public String cdnWeightsRank;

    /**
     * @see TrickplayUrlsCdnSet#cdn
     */
    public String cdn;

    /**
     * @see TrickplayUrlsCdnSet#trickplayUrlInfoList
     */
    public ImmutableList<TrickplayUrlInfo> trickplayUrlInfoList;

    @Nonnull
    public TrickplayUrlsCdnSet build() {
      return new TrickplayUrlsCdnSet(this);
    }
  }
}
