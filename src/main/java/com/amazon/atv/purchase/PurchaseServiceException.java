/*
 * Reads a purchase error reply from JSON into an immutable value with a required ErrorAction and
 * an optional message string. The streaming and tree parse paths both collect fields into a
 * mutable Builder and delegate errorAction to ErrorAction.Parser. Fields that break their contract
 * are logged and skipped, and errorAction must be present before build() runs. Each public parse
 * call runs inside a ServiceTypesProxy trace.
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

public class PurchaseServiceException {
  public final ErrorAction errorAction;

  public final Optional<String> message;

  /**
   * A null errorAction makes Preconditions throw NullPointerException, and a null message becomes
   * Optional.absent().
   */
  protected PurchaseServiceException(final Builder builder) {
    errorAction = Preconditions.checkNotNull(builder.errorAction, "Unexpected null field: errorAction");
    message = Optional.fromNullable(builder.message);
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) {
      return true;
    }
    if (!(other instanceof PurchaseServiceException)) {
      return false;
    }
    final PurchaseServiceException that = (PurchaseServiceException) other;
    // Equality covers both fields, and the message compares as an Optional, so two absent messages
    // match.
    return Objects.equal(errorAction, that.errorAction) && Objects.equal(message, that.message);
  }

  @Override
  public int hashCode() {
    return Objects.hashCode(errorAction, message);
  }

  @Override
  public String toString() {
    return MoreObjects.toStringHelper(this)
            .add("errorAction", errorAction)
            .add("message", message)
            .toString();
  }

  /**
   * Public mutable fields with no checks; the required errorAction is enforced only when build()
   * reaches the constructor.
   */
  public static class Builder {

    public ErrorAction errorAction;

    public String message;

    public PurchaseServiceException build() {
      return new PurchaseServiceException(this);
    }
  }

  public static class Parser extends JacksonJsonParserBase<PurchaseServiceException> {

    private final ErrorAction.Parser mErrorActionParser;

    /**
     * This parser reads the value stored under the JSON key message.
     */
    private final SimpleParsers.StringParser mexceptionMessageParser;

    public Parser(final ObjectMapper mapper) {
      super(mapper);
      mErrorActionParser = new ErrorAction.Parser(mapper);
      mexceptionMessageParser = SimpleParsers.StringParser.INSTANCE;
    }

    private PurchaseServiceException parseInternal(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
      PurchaseServiceException.Builder toReturn = new PurchaseServiceException.Builder();
      // The caller must have positioned the parser on this object's START_OBJECT, and the saved
      // context marks the level that recovery unwinds to.
      JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
      final JsonStreamContext objectContext = parser.getParsingContext();
      while (true) {
        final JsonToken currentToken = parser.nextToken();
        // Stops once the token is no longer inside this object, so the parser ends on the object's
        // own closing token.
        if (!JsonValidator.isInsideObject(currentToken)) break;
        if (currentToken != JsonToken.FIELD_NAME) continue;
        final String fieldName = parser.getCurrentName();
        parser.nextToken();
        final JsonToken valueToken = parser.getCurrentToken();
        try {
          switch (fieldName) {
            case "errorAction":
              // A JSON null leaves errorAction null, which the required-field check after the loop
              // then reports, the same as a missing key.
              toReturn.errorAction = valueToken == JsonToken.VALUE_NULL ? null : mErrorActionParser.parse(parser);
              break;
            case "message":
              toReturn.message = valueToken == JsonToken.VALUE_NULL ? null : mexceptionMessageParser.parse(parser);
              break;
            default:
              // Unknown keys are skipped with all their children. For
              // {"errorAction":{...},"code":[1,2]}, the code array is passed over and only
              // errorAction is kept.
              parser.skipChildren();
          }
        } catch (JsonContractException e) {
          // Skips what is left of the failed value, so the loop resumes at this object's own level.
          while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
          // Logging instead of rethrowing means a bad message only leaves the message absent,
          // while a bad errorAction stays null and fails the check below.
          ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing PurchaseServiceException so we may drop this from the response (if field was required). Will try to continue parsing.");
        }
      }

      // Runs once, after every field has been seen, so key order in the input does not matter.
      JsonParsingUtils.checkNotNull(toReturn.errorAction, this, "errorAction");
      return toReturn.build();
    }

    private PurchaseServiceException parseInternal(final JsonNode tree) throws IOException, JsonContractException {
      // Rejects any node that is not an object before any field lookups.
      JsonParsingUtils.throwIfNotObject(tree, "PurchaseServiceException");
      PurchaseServiceException.Builder toReturn = new PurchaseServiceException.Builder();
      final Iterator<String> fieldIt = tree.fieldNames();
      while (fieldIt.hasNext()) {
        final String fieldName = fieldIt.next();
        final JsonNode fieldValue = tree.get(fieldName);
        try {
          switch (fieldName) {
            case "errorAction":
              toReturn.errorAction = fieldValue.isNull() ? null : mErrorActionParser.parse(fieldValue);
              break;
            case "message":
              toReturn.message = fieldValue.isNull() ? null : mexceptionMessageParser.parse(fieldValue);
              break;
            default:
              // Any unknown fields will be ignored
          }
        } catch (JsonContractException e) {
          // The tree needs no unwinding after a failure, because each field value is a separate
          // node.
          ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing PurchaseServiceException so we may drop this from the response (if field was required). Will try to continue parsing.");
        }
      }
      JsonParsingUtils.checkNotNull(toReturn.errorAction, this, "errorAction");
      return toReturn.build();
    }

    @Override
    public PurchaseServiceException parse(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
      final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
      // The finally block ends the trace even when parseInternal throws.
      final Object traceToken = proxy.beginTrace("PurchaseServiceException:Parse");
      try {
        return parseInternal(parser);
      } finally {
        proxy.endTrace(traceToken);
      }
    }

    @Override
    public PurchaseServiceException parse(final JsonNode node) throws IOException, JsonContractException {
      final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
      final Object traceToken = proxy.beginTrace("PurchaseServiceException:ParseTree");
      try {
        return parseInternal(node);
      } finally {
        proxy.endTrace(traceToken);
      }
    }
  }
}
