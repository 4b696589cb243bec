/*
 * Reads a JSON object holding a single optional enum-valued field into an immutable value, from
 * either a token stream or a tree. Both paths share one enum parser built from the reason enum's
 * class, leave the field absent when it is a literal null or fails the contract check, and ignore
 * any other field. The eligibility parser in this package reads each element of its reason list
 * with this parser, so each array element is one such object.
 */
package com.amazon.avtitleactionaggregationservice.model.download;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.EnumParser;
import com.amazon.avod.util.json.JacksonJsonParserBase;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.JsonParsingUtils;
import com.amazon.avod.util.json.JsonValidator;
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

public class NonDownloadableReason {
  /**
   * Absent when the field is missing, null, or failed to parse.
   */
  public final Optional<NonDownloadableReasonEnum> reason;

  private NonDownloadableReason(final Builder builder) {
    this.reason = Optional.fromNullable(builder.reason);

  }

  @Override
  public boolean equals(final Object object) {
    if (object == this) {
      return true;
    }

    if (!(object instanceof NonDownloadableReason)) {
      return false;
    }

    final NonDownloadableReason that = (NonDownloadableReason)object;

    // Equality and hashing both rest only on the reason Optional, so two objects with the same
    // reason are interchangeable in sets and maps.
    return Objects.equal(this.reason, that.reason);
  }

  @Override
  public int hashCode() {
    return Objects.hashCode(reason);
  }

  @Override
  public String toString() {
     return MoreObjects.toStringHelper(this)
         .add("reason", reason)
         .toString();
  }

  public static class Builder {
    /**
     * Stays null until parsing sees a usable value.
     */
    public NonDownloadableReasonEnum reason;

    public NonDownloadableReason build() {
      return new NonDownloadableReason(this);
    }
  }

  public static class Parser extends JacksonJsonParserBase<NonDownloadableReason> {
    /**
     * Created once from the enum's class and reused for every reason value.
     */
    private final EnumParser<NonDownloadableReasonEnum> mNonDownloadableReasonEnumParser;

    public Parser(final ObjectMapper objectMapper) {
      super(objectMapper);
      this.mNonDownloadableReasonEnumParser = EnumParser.newParser(NonDownloadableReasonEnum.class);
    }

    private NonDownloadableReason parseInternal(final JsonParser jp) throws IOException, JsonParseException, JsonContractException {
      final NonDownloadableReason.Builder builder = new NonDownloadableReason.Builder();
      // Requires the cursor on the object's opening brace.
      JsonValidator.checkEqual(JsonToken.START_OBJECT, jp.getCurrentToken(), jp);
      final JsonStreamContext objectContext = jp.getParsingContext();
      JsonToken token = null;
      while (JsonValidator.isInsideObject(token = jp.nextToken())) {
        if (token != JsonToken.FIELD_NAME) {
          continue;
        }
        final String fieldName = jp.getCurrentName();
        jp.nextToken();
        // Read before the enum parser runs, because that parser moves the cursor.
        final JsonToken forkToken = jp.getCurrentToken();
        try {
          final String s = fieldName;
          // The hash case is confirmed by equals, so only the exact name fills the field.
          switch (s.hashCode()) {
            case -934964668: {
              if (!s.equals("reason")) {
                jp.skipChildren();
                break;
              }
              // Example: {"reason":"NO_ENTITLEMENT"} hands the string token to the enum parser,
              // while {"reason":null} bypasses it and leaves the reason absent.
              builder.reason = ((forkToken == JsonToken.VALUE_NULL) ? null : this.mNonDownloadableReasonEnumParser.parse(jp));
              break;
            }
            default: {
              // Extra fields, even nested objects or arrays, are stepped over whole, leaving the
              // cursor on their last token.
              jp.skipChildren();
              break;
            }
          }
        }
        catch (JsonContractException e) {
          // Skips what is left of the failed value, so the loop resumes at this object's own level.
          while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
          // After recovery the error is reported, and the loop goes on to the next field with the
          // reason unset.
          ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing NonDownloadableReason so we may drop this from the response (if field was required). Will try to continue parsing.");
        }
      }
      return builder.build();
    }

    @Override
    public NonDownloadableReason parse(final JsonParser jp) throws IOException, JsonParseException, JsonContractException {
      final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
      // The trace opened here is closed in finally whether parsing returns or throws.
      final Object trace = proxy.beginTrace("NonDownloadableReason:Parse");
      try {
        return this.parseInternal(jp);
      }
      finally {
        proxy.endTrace(trace);
      }
    }

    private NonDownloadableReason parseInternal(final JsonNode rootNode) throws IOException, JsonContractException {
      // A non-object element is rejected with an exception rather than reported and skipped.
      JsonParsingUtils.throwIfNotObject(rootNode, "NonDownloadableReason");
      final NonDownloadableReason.Builder builder = new NonDownloadableReason.Builder();
      final Iterator<String> iterator = rootNode.fieldNames();
      while (iterator.hasNext()) {
        final String fieldName = iterator.next();
        final JsonNode node = rootNode.get(fieldName);
        try {
          final String s = fieldName;
          switch (s.hashCode()) {
            case -934964668: {
              if (!s.equals("reason")) {
                break;
              }
              // Same null rule as the stream path, checked on the node instead of the token.
              builder.reason = (node.isNull() ? null : this.mNonDownloadableReasonEnumParser.parse(node));
              break;
            }
          }
        }
        catch (JsonContractException e) {
          ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing NonDownloadableReason so we may drop this from the response (if field was required). Will try to continue parsing.");
        }
      }
      return builder.build();
    }

    @Override
    public NonDownloadableReason parse(final JsonNode rootNode) throws IOException, JsonContractException {
      final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
      final Object trace = proxy.beginTrace("NonDownloadableReason:ParseTree");
      try {
        return this.parseInternal(rootNode);
      }
      finally {
        proxy.endTrace(trace);
      }
    }
  }
}
