/*
 * Turns a purchase reply in JSON into an immutable value holding a required order token and two
 * optional actions, from either a streaming JsonParser or an already-built JsonNode tree. Both
 * parse paths fill a mutable Builder one field at a time and hand the nested objects to the
 * MFAAction and EMPAction parsers. A field whose value breaks its contract is logged and parsing
 * continues; orderToken must still be set before build() creates the result. Each public parse
 * call is wrapped in a trace that ServiceTypesProxy begins and ends.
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
import com.google.common.base.Preconditions;

import java.io.IOException;
import java.util.Iterator;

public class PurchaseResponse {
  /**
   * Never null once built, because the constructor rejects a Builder that lacks it.
   */
  public final String orderToken;

  public final Optional<MFAAction> MFAAction;

  public final Optional<EMPAction> empAction;

  /**
   * A null orderToken makes Preconditions throw NullPointerException, while null actions become
   * Optional.absent().
   */
  private PurchaseResponse(final Builder builder) {
    orderToken = Preconditions.checkNotNull(builder.orderToken, "Unexpected null field: orderToken");
    MFAAction = Optional.fromNullable(builder.MFAAction);
    empAction = Optional.fromNullable(builder.empAction);
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) {
      return true;
    }
    if (!(other instanceof PurchaseResponse)) {
      return false;
    }
    final PurchaseResponse that = (PurchaseResponse) other;
    // The Optional fields compare by content, so two responses with the same token and both
    // actions absent are equal.
    return Objects.equal(orderToken, that.orderToken) && Objects.equal(MFAAction, that.MFAAction) && Objects.equal(empAction, that.empAction);
  }

  @Override
  public int hashCode() {
    return Objects.hashCode(orderToken, MFAAction, empAction);
  }

  @Override
  public String toString() {
    return MoreObjects.toStringHelper(this)
            .add("orderToken", orderToken)
            .add("MFAAction", MFAAction)
            .add("empAction", empAction)
            .toString();
  }

  /**
   * Mutable holder with public fields and no checks of its own; nothing is validated until build()
   * runs the constructor.
   */
  public static class Builder {

    public String orderToken;

    public MFAAction MFAAction;

    public EMPAction empAction;

    public PurchaseResponse build() {
      return new PurchaseResponse(this);
    }
  }

  public static class Parser extends JacksonJsonParserBase<PurchaseResponse> {

    private final SimpleParsers.StringParser morderTokenParser;

    private final MFAAction.Parser mMFAActionParser;

    private final EMPAction.Parser mEMPActionParser;

    /**
     * The nested parsers are created once here and reused by every parse call made through this
     * instance.
     */
    public Parser(final ObjectMapper mapper) {
      super(mapper);
      mEMPActionParser = new EMPAction.Parser(mapper);
      mMFAActionParser = new MFAAction.Parser(mapper);
      morderTokenParser = SimpleParsers.StringParser.INSTANCE;
    }

    private PurchaseResponse parseInternal(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
      PurchaseResponse.Builder toReturn = new PurchaseResponse.Builder();
      // The caller must already have moved the parser onto this object's START_OBJECT, and the
      // context saved next is the level that error recovery returns to.
      JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
      final JsonStreamContext objectContext = parser.getParsingContext();
      while (true) {
        final JsonToken currentToken = parser.nextToken();
        if (!JsonValidator.isInsideObject(currentToken)) break;
        // Passes over any token that is not a field name, so the loop acts only on a name followed
        // by its value.
        if (currentToken != JsonToken.FIELD_NAME) continue;
        final String fieldName = parser.getCurrentName();
        // Moves onto the value so that each field parser starts at the value's first token.
        parser.nextToken();
        final JsonToken valueToken = parser.getCurrentToken();
        try {
          switch (fieldName) {
            case "empAction":
              // An explicit JSON null leaves the field null, which the constructor turns into
              // absent, instead of handing a null token to the nested parser.
              toReturn.empAction = valueToken == JsonToken.VALUE_NULL ? null : mEMPActionParser.parse(parser);
              break;
            case "MFAAction":
              toReturn.MFAAction = valueToken == JsonToken.VALUE_NULL ? null : mMFAActionParser.parse(parser);
              break;
            case "orderToken":
              toReturn.orderToken = valueToken == JsonToken.VALUE_NULL ? null : morderTokenParser.parse(parser);
              break;
            default:
              // Unknown keys are skipped whole: for an object or array value skipChildren jumps to
              // the matching end token, and for a scalar it does nothing. Given
              // {"orderToken":"t1","extra":{"a":1}}, the extra object is passed over and the
              // result holds t1 with both actions absent.
              parser.skipChildren();
          }
        } catch (JsonContractException e) {
          // Skips what is left of the failed value, so the loop resumes at this object's own level.
          while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
          // The failure is only logged, so one bad field does not abort the object; if that field
          // was orderToken it stays null and the check after the loop catches it.
          ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing PurchaseResponse so we may drop this from the response (if field was required). Will try to continue parsing.");
        }
      }

      // The check sits after the loop because a missing key, an explicit null and a logged parse
      // failure all leave orderToken null in the same way.
      JsonParsingUtils.checkNotNull(toReturn.orderToken, this, "orderToken");
      return toReturn.build();
    }

    private PurchaseResponse parseInternal(final JsonNode tree) throws IOException, JsonContractException {
      // Rejects a tree that is not a JSON object before any field is read.
      JsonParsingUtils.throwIfNotObject(tree, "PurchaseResponse");
      PurchaseResponse.Builder toReturn = new PurchaseResponse.Builder();
      final Iterator<String> fieldIt = tree.fieldNames();
      while (fieldIt.hasNext()) {
        final String fieldName = fieldIt.next();
        final JsonNode fieldValue = tree.get(fieldName);
        try {
          switch (fieldName) {
            case "empAction":
              toReturn.empAction = fieldValue.isNull() ? null : mEMPActionParser.parse(fieldValue);
              break;
            case "MFAAction":
              toReturn.MFAAction = fieldValue.isNull() ? null : mMFAActionParser.parse(fieldValue);
              break;
            case "orderToken":
              toReturn.orderToken = fieldValue.isNull() ? null : morderTokenParser.parse(fieldValue);
              break;
            default:
              // Any unknown fields will be ignored
          }
        } catch (JsonContractException e) {
          // A tree has no cursor to repair, so a failed field needs no skipping and the loop moves
          // straight on to the next name.
          ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing PurchaseResponse so we may drop this from the response (if field was required). Will try to continue parsing.");
        }
      }
      JsonParsingUtils.checkNotNull(toReturn.orderToken, this, "orderToken");
      return toReturn.build();
    }

    @Override
    public PurchaseResponse parse(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
      final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
      // The trace is ended in finally, so it closes whether parsing returns or throws.
      final Object traceToken = proxy.beginTrace("PurchaseResponse:Parse");
      try {
        return parseInternal(parser);
      } finally {
        proxy.endTrace(traceToken);
      }
    }

    @Override
    public PurchaseResponse parse(final JsonNode node) throws IOException, JsonContractException {
      final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
      // Uses a different trace label from the streaming path, so the two paths can be told apart.
      final Object traceToken = proxy.beginTrace("PurchaseResponse:ParseTree");
      try {
        return parseInternal(node);
      } finally {
        proxy.endTrace(traceToken);
      }
    }
  }
}
