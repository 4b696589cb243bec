/*
 * Reads a successful purchase reply from JSON into an immutable value whose four fields, streaming
 * URL info, order ID, metadata and amount charged, are all optional. The streaming and tree parse
 * paths fill a mutable Builder, pass the nested objects to the CdpPurchaseStreamingURLInfoSet and
 * Metadata parsers, and log and skip any field that breaks its contract. No field is required, so
 * no null check comes before build(), and an empty object parses to a result with every field
 * absent. Each public parse call runs inside a ServiceTypesProxy trace.
 */
package com.amazon.atv.purchase;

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

public class PurchaseSuccess {
  /**
   * Absent when the key is missing, when its value is JSON null, or when its nested parse failed
   * and was logged.
   */
  public final Optional<CdpPurchaseStreamingURLInfoSet> streamingURLInfoSet;

  public final Optional<String> orderID;

  public final Optional<Metadata> metadata;

  public final Optional<String> amountCharged;

  /**
   * With no Preconditions checks here, build() does not reject any Builder; every null builder
   * field simply becomes Optional.absent().
   */
  private PurchaseSuccess(final Builder builder) {
    streamingURLInfoSet = Optional.fromNullable(builder.streamingURLInfoSet);
    orderID = Optional.fromNullable(builder.orderID);
    metadata = Optional.fromNullable(builder.metadata);
    amountCharged = Optional.fromNullable(builder.amountCharged);
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) {
      return true;
    }
    if (!(other instanceof PurchaseSuccess)) {
      return false;
    }
    final PurchaseSuccess that = (PurchaseSuccess) other;
    // All four Optionals compare by content, so two results parsed from the same JSON are equal.
    return Objects.equal(streamingURLInfoSet, that.streamingURLInfoSet) && Objects.equal(orderID, that.orderID) && Objects.equal(metadata, that.metadata) && Objects.equal(amountCharged, that.amountCharged);
  }

  @Override
  public int hashCode() {
    return Objects.hashCode(streamingURLInfoSet, orderID, metadata, amountCharged);
  }

  @Override
  public String toString() {
    return MoreObjects.toStringHelper(this)
            .add("streamingURLInfoSet", streamingURLInfoSet)
            .add("orderID", orderID)
            .add("metadata", metadata)
            .add("amountCharged", amountCharged)
            .toString();
  }

  /**
   * Mutable holder whose public fields may be left null; each unset field becomes absent in the
   * built value.
   */
  public static class Builder {

    public CdpPurchaseStreamingURLInfoSet streamingURLInfoSet;

    public String orderID;

    public Metadata metadata;

    public String amountCharged;

    public PurchaseSuccess build() {
      return new PurchaseSuccess(this);
    }
  }

  public static class Parser extends JacksonJsonParserBase<PurchaseSuccess> {

    private final CdpPurchaseStreamingURLInfoSet.Parser mCdpPurchaseStreamingURLInfoSetParser;

    private final SimpleParsers.StringParser morderIDParser;

    private final Metadata.Parser mMetadataParser;

    private final SimpleParsers.StringParser mamountChargedParser;

    /**
     * orderID and amountCharged share the single StringParser instance, while the two nested
     * parsers are built anew for each Parser.
     */
    public Parser(final ObjectMapper mapper) {
      super(mapper);
      mCdpPurchaseStreamingURLInfoSetParser = new CdpPurchaseStreamingURLInfoSet.Parser(mapper);
      mMetadataParser = new Metadata.Parser(mapper);
      morderIDParser = SimpleParsers.StringParser.INSTANCE;
      mamountChargedParser = SimpleParsers.StringParser.INSTANCE;
    }

    private PurchaseSuccess parseInternal(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
      PurchaseSuccess.Builder toReturn = new PurchaseSuccess.Builder();
      // The parser must already sit on this object's START_OBJECT, or checkEqual rejects the input
      // before any field is read.
      JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
      // Saved so that the catch block below can unwind to this object's level after a nested
      // failure.
      final JsonStreamContext objectContext = parser.getParsingContext();
      while (true) {
        final JsonToken currentToken = parser.nextToken();
        if (!JsonValidator.isInsideObject(currentToken)) break;
        if (currentToken != JsonToken.FIELD_NAME) continue;
        final String fieldName = parser.getCurrentName();
        // Steps onto the value so that each field parser starts at its first token.
        parser.nextToken();
        final JsonToken valueToken = parser.getCurrentToken();
        try {
          switch (fieldName) {
            case "streamingURLInfoSet":
              // A JSON null skips the nested parser and leaves the field null; for example
              // {"streamingURLInfoSet":null,"orderID":"o1"} gives an absent set and orderID o1.
              toReturn.streamingURLInfoSet = valueToken == JsonToken.VALUE_NULL ? null : mCdpPurchaseStreamingURLInfoSetParser.parse(parser);
              break;
            case "orderID":
              toReturn.orderID = valueToken == JsonToken.VALUE_NULL ? null : morderIDParser.parse(parser);
              break;
            case "metadata":
              toReturn.metadata = valueToken == JsonToken.VALUE_NULL ? null : mMetadataParser.parse(parser);
              break;
            case "amountCharged":
              toReturn.amountCharged = valueToken == JsonToken.VALUE_NULL ? null : mamountChargedParser.parse(parser);
              break;
            default:
              // An unknown key's value is skipped with all its children, so the next loop pass
              // lands on the following field name at this level.
              parser.skipChildren();
          }
        } catch (JsonContractException e) {
          // Skips what is left of the failed value, so the loop resumes at this object's own level.
          while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
          // A malformed nested value, such as bad metadata, costs only that one field, and the
          // result still carries every other field that parsed.
          ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing PurchaseSuccess so we may drop this from the response (if field was required). Will try to continue parsing.");
        }
      }
      // No required-field check follows the loop, so {} yields a PurchaseSuccess with all four
      // fields absent.
      return toReturn.build();
    }

    private PurchaseSuccess parseInternal(final JsonNode tree) throws IOException, JsonContractException {
      // A non-object tree is rejected here, before the builder is filled.
      JsonParsingUtils.throwIfNotObject(tree, "PurchaseSuccess");
      PurchaseSuccess.Builder toReturn = new PurchaseSuccess.Builder();
      final Iterator<String> fieldIt = tree.fieldNames();
      while (fieldIt.hasNext()) {
        final String fieldName = fieldIt.next();
        // The name comes from this tree's own field list, so get finds a node for it.
        final JsonNode fieldValue = tree.get(fieldName);
        try {
          switch (fieldName) {
            case "streamingURLInfoSet":
              toReturn.streamingURLInfoSet = fieldValue.isNull() ? null : mCdpPurchaseStreamingURLInfoSetParser.parse(fieldValue);
              break;
            case "orderID":
              toReturn.orderID = fieldValue.isNull() ? null : morderIDParser.parse(fieldValue);
              break;
            case "metadata":
              toReturn.metadata = fieldValue.isNull() ? null : mMetadataParser.parse(fieldValue);
              break;
            case "amountCharged":
              toReturn.amountCharged = fieldValue.isNull() ? null : mamountChargedParser.parse(fieldValue);
              break;
            default:
              // Any unknown fields will be ignored
          }
        } catch (JsonContractException e) {
          // No cursor unwinding is needed here, since the failed field's node is simply left
          // behind.
          ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing PurchaseSuccess so we may drop this from the response (if field was required). Will try to continue parsing.");
        }
      }
      return toReturn.build();
    }

    @Override
    public PurchaseSuccess parse(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
      final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
      // The trace always closes in finally, including when a nested parser throws.
      final Object traceToken = proxy.beginTrace("PurchaseSuccess:Parse");
      try {
        return parseInternal(parser);
      } finally {
        proxy.endTrace(traceToken);
      }
    }

    @Override
    public PurchaseSuccess parse(final JsonNode node) throws IOException, JsonContractException {
      final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
      final Object traceToken = proxy.beginTrace("PurchaseSuccess:ParseTree");
      try {
        return parseInternal(node);
      } finally {
        proxy.endTrace(traceToken);
      }
    }
  }
}
