/*
 * Models PIN metadata that holds only an int length, and parses it from a streaming JsonParser or
 * a JsonNode tree. Both paths fill a Builder, report any JsonContractException for a field through
 * ServiceTypesProxy and keep going, then build an immutable PinInfo. The length is never required,
 * so a missing, null or unparseable length yields 0. Public parse calls run inside begin/end
 * traces.
 */
package com.amazon.atv.parentalcontrols;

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

import java.io.IOException;
import java.util.Iterator;

public class PinInfo {
  /**
   * Holds 0 whenever the JSON gave no usable length, so a stored 0 looks the same as an absent
   * value.
   */
  public final int length;

  private PinInfo(final Builder builder) {
    this.length = builder.length;
  }

  @Override
  public boolean equals(final Object obj) {
    if (obj == this) {
      return true;
    } else if (!(obj instanceof PinInfo)) { return false; }
    final PinInfo other = (PinInfo)obj;

    return Objects.equal(this.length, other.length);
  }

  @Override
  public int hashCode() {
    return Objects.hashCode(length);
  }

  @Override
  public String toString() {
    return MoreObjects.toStringHelper(this)
        .add("length", length)
        .toString();
  }

  public static class Builder {
    /**
     * The primitive default 0 is what build uses when the field was never set.
     */
    public int length;

    public PinInfo build() {
      return new PinInfo(this);
    }
  }

  public static class Parser extends JacksonJsonParserBase<PinInfo> {
    public Parser(final ObjectMapper objectMapper) {
      super(objectMapper);
    }

    private PinInfo parseInternal(final JsonParser p) throws IOException, JsonParseException,
        JsonContractException {
      final Builder builder = new Builder();

      // Precondition: p is on the object's START_OBJECT. Its context is saved for recovery after a
      // failed field.
      JsonValidator.checkEqual(JsonToken.START_OBJECT, p.getCurrentToken(), p);
      final JsonStreamContext objectContext = p.getParsingContext();
      while (JsonValidator.isInsideObject(p.nextToken())) {
        if (p.getCurrentToken() != JsonToken.FIELD_NAME) {
          continue;
        }

        final String pinInfoFieldName = p.getCurrentName();

        // Steps onto the value, so the null check and parsePrimitiveInt see the value token rather
        // than the field name.
        p.nextToken();
        final JsonToken currentToken = p.getCurrentToken();

        try {
          switch (pinInfoFieldName) {
            case "length": {
              // Worked case: {"length": 4} gives 4, while {"length": null} throws here, the catch
              // reports it, and length stays 0.
              if (currentToken == JsonToken.VALUE_NULL) {
                throw new JsonContractException("primitive field length can't be null");
              }
              builder.length = SimpleParsers.parsePrimitiveInt(p);
              break;
            }
            default: {
              // Skips nested objects or arrays of unknown fields; for example {"extra": [1, 2],
              // "length": 6} still yields 6.
              p.skipChildren();
              break;
            }
          }
        } catch (final JsonContractException jsonContractException) {
          // Skips what is left of the failed value, so the loop resumes at this object's own level.
          while (p.getParsingContext() != objectContext && p.nextToken() != null) { }
          // If length appears twice and the second value fails, the first value is kept.
          ServiceTypesProxy.getInstance().exception(jsonContractException,
                  pinInfoFieldName + " failed to parse when parsing PinInfo so we may drop this " +
                      "from the response (if field was required). Will try to continue parsing.");
        }
      }
      // No JsonToken.END_OBJECT check as it's consumed by JsonValidator.isInsideObject() above.

      return builder.build();
    }

    private PinInfo parseInternal(final JsonNode tree) throws IOException, JsonContractException {
      JsonParsingUtils.throwIfNotObject(tree, "PinInfo");

      final Builder builder = new Builder();

      final Iterator<String> pinInfoFields = tree.fieldNames();
      while (pinInfoFields.hasNext()) {
        final String pinInfoFieldName = pinInfoFields.next();
        // The tree path needs no skipping: unknown fields are ignored, and a failure leaves
        // nothing half-read.
        final JsonNode pinInfoFieldTree = tree.get(pinInfoFieldName);

        try {
          switch (pinInfoFieldName) {
            case "length": {
              // As in the streaming path, a null is reported and length stays 0.
              if (pinInfoFieldTree.isNull()) {
                throw new JsonContractException("primitive field length can't be null");
              }
              builder.length = SimpleParsers.parsePrimitiveInt(pinInfoFieldTree);
              break;
            }
            default: {
              break;
            }
          }
        } catch (final JsonContractException jsonContractException) {
          ServiceTypesProxy.getInstance().exception(jsonContractException,
                  pinInfoFieldName + " failed to parse when parsing PinInfo so we may drop this " +
                      "from the response (if field was required). Will try to continue parsing.");
        }
      }

      return builder.build();
    }

    @Override
    public PinInfo parse(final JsonParser p) throws IOException, JsonParseException,
        JsonContractException {
      final ServiceTypesProxy serviceProxy = ServiceTypesProxy.getInstance();
      final Object profilerToken = serviceProxy.beginTrace("PinInfo:Parse");
      try {
        // finally closes the trace even when parseInternal throws.
        return parseInternal(p);
      } finally {
        serviceProxy.endTrace(profilerToken);
      }
    }

    @Override
    public PinInfo parse(final JsonNode tree) throws IOException, JsonContractException {
      final ServiceTypesProxy serviceProxy = ServiceTypesProxy.getInstance();
      final Object profilerToken = serviceProxy.beginTrace("PinInfo:ParseTree");
      try {
        return parseInternal(tree);
      } finally {
        serviceProxy.endTrace(profilerToken);
      }
    }
  }
}
