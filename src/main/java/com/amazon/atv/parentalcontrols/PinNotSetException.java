/*
 * Represents a PIN-not-set response as a value with no fields, and parses it from JSON by checking
 * only that the input is an object. Any contents of the body are skipped or ignored, so every
 * parsed instance is interchangeable. The class extends no type, so it is a plain value and cannot
 * be thrown.
 */
package com.amazon.atv.parentalcontrols;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.JacksonJsonParserBase;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.JsonParsingUtils;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.base.MoreObjects;

import java.io.IOException;

public class PinNotSetException {
  private PinNotSetException(final Builder builder) {
  }

  @Override
  public boolean equals(final Object obj) {
    if (obj == this) {
      return true;
    } else if (!(obj instanceof PinNotSetException)) { return false; }
    // Any other instance counts as equal, since there are no fields to compare.
    return true;
  }

  @Override
  public int hashCode() {
    // Using the class's hash keeps hashCode consistent with equals: every instance of this class
    // hashes the same.
    return getClass().hashCode();
  }

  @Override
  public String toString() {
    return MoreObjects.toStringHelper(this)
        .toString();
  }

  public static class Builder {
    public PinNotSetException build() {
      return new PinNotSetException(this);
    }
  }

  public static class Parser extends JacksonJsonParserBase<PinNotSetException> {
    public Parser(final ObjectMapper objectMapper) {
      super(objectMapper);
    }

    /**
     * Checks that the parser is on an object and skips its contents, leaving the parser on its
     * closing token.
     */
    private PinNotSetException parseInternal(final JsonParser p) throws IOException, JsonParseException,
        JsonContractException {
      // Unlike the field-by-field parsers in this package, a wrong start token raises
      // JsonParseException directly.
      if (p.getCurrentToken() != JsonToken.START_OBJECT) {
        throw new JsonParseException(p, "Expected START_OBJECT for PinNotSetException");
      }
      // Field contents are discarded unread, so {} and {"reason": "x"} give the same result.
      p.skipChildren();
      final Builder builder = new Builder();


      return builder.build();
    }

    private PinNotSetException parseInternal(final JsonNode tree) throws IOException, JsonContractException {
      // Only the node type is checked; any fields in the object are ignored.
      JsonParsingUtils.throwIfNotObject(tree, "PinNotSetException");

      final Builder builder = new Builder();


      return builder.build();
    }

    @Override
    public PinNotSetException parse(final JsonParser p) throws IOException, JsonParseException,
        JsonContractException {
      final ServiceTypesProxy serviceProxy = ServiceTypesProxy.getInstance();
      final Object profilerToken = serviceProxy.beginTrace("PinNotSetException:Parse");
      try {
        // The trace is closed in finally, including when the start-token check throws.
        return parseInternal(p);
      } finally {
        serviceProxy.endTrace(profilerToken);
      }
    }

    @Override
    public PinNotSetException parse(final JsonNode tree) throws IOException, JsonContractException {
      final ServiceTypesProxy serviceProxy = ServiceTypesProxy.getInstance();
      final Object profilerToken = serviceProxy.beginTrace("PinNotSetException:ParseTree");
      try {
        return parseInternal(tree);
      } finally {
        serviceProxy.endTrace(profilerToken);
      }
    }
  }
}
