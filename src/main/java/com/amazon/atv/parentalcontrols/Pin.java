/*
 * Models a PIN record with an optional usages object and an optional string value, and turns JSON
 * into it by two routes. The Parser reads either a streaming JsonParser already on an object's
 * opening brace or a ready JsonNode tree. Both routes fill a mutable Builder one field at a time,
 * then build an immutable Pin in which null builder fields become absent Optionals. Unknown fields
 * are ignored. A field that fails with JsonContractException is reported through ServiceTypesProxy
 * and left unset, and parsing continues. Each public parse call runs inside a begin/end trace
 * pair.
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
import com.google.common.base.Optional;

import java.io.IOException;
import java.util.Iterator;

/**
 * Neither field is required, so an empty JSON object parses to a Pin with both fields absent.
 */
public class Pin {
  public final Optional<PinUsages> usages;
  public final Optional<String> value;

  private Pin(final Builder builder) {
    // fromNullable maps a null builder field to Optional.absent(), so callers test isPresent()
    // instead of comparing with null.
    this.usages = Optional.fromNullable(builder.usages);
    this.value = Optional.fromNullable(builder.value);
  }

  @Override
  public boolean equals(final Object obj) {
    if (obj == this) {
      return true;
    } else if (!(obj instanceof Pin)) { return false; }
    final Pin other = (Pin)obj;

    // Absent equals absent, so two Pins with neither field set compare equal.
    return Objects.equal(this.usages, other.usages)
       && Objects.equal(this.value, other.value);
  }

  @Override
  public int hashCode() {
    return Objects.hashCode(
        usages,
        value);
  }

  @Override
  public String toString() {
    return MoreObjects.toStringHelper(this)
        .add("usages", usages)
        .add("value", value)
        .toString();
  }

  /**
   * Mutable staging area that the Parser fills; build() accepts any field still left null.
   */
  public static class Builder {
    public PinUsages usages;
    public String value;

    public Pin build() {
      return new Pin(this);
    }
  }

  public static class Parser extends JacksonJsonParserBase<Pin> {
    private final PinUsages.Parser mPinUsagesParser;
    private final SimpleParsers.StringParser mpinValueParser;

    public Parser(final ObjectMapper objectMapper) {
      super(objectMapper);
      // The nested usages parser shares this parser's ObjectMapper.
      mPinUsagesParser = new PinUsages.Parser(objectMapper);
      mpinValueParser = SimpleParsers.StringParser.INSTANCE;
    }

    private Pin parseInternal(final JsonParser p) throws IOException, JsonParseException,
        JsonContractException {
      final Builder builder = new Builder();

      // Precondition: the caller has already moved p onto START_OBJECT. The saved context marks
      // this object's level so parsing can recover after a failed field.
      JsonValidator.checkEqual(JsonToken.START_OBJECT, p.getCurrentToken(), p);
      final JsonStreamContext objectContext = p.getParsingContext();
      while (JsonValidator.isInsideObject(p.nextToken())) {
        if (p.getCurrentToken() != JsonToken.FIELD_NAME) {
          continue;
        }

        final String pinFieldName = p.getCurrentName();

        // Moves from the field name onto its value, so each branch below starts on the value's
        // first token.
        p.nextToken();
        final JsonToken currentToken = p.getCurrentToken();

        try {
          switch (pinFieldName) {
            case "usages": {
              // A JSON null stores null, which build turns into an absent Optional. If a key
              // appears twice, the later value overwrites the earlier one.
              builder.usages = (currentToken == JsonToken.VALUE_NULL) ? null : mPinUsagesParser.parse(p);
              break;
            }
            case "value": {
              builder.value = (currentToken == JsonToken.VALUE_NULL) ? null : mpinValueParser.parse(p);
              break;
            }
            default: {
              // skipChildren jumps past a nested object or array and does nothing for a scalar, so
              // the next nextToken lands on the following field name.
              p.skipChildren();
              break;
            }
          }
        } catch (final JsonContractException jsonContractException) {
          // Skips what is left of the failed value, so the loop resumes at this object's own level.
          while (p.getParsingContext() != objectContext && p.nextToken() != null) { }
          // The failed field keeps whatever it held before (null if it had not appeared yet), and
          // the loop goes on to the next field.
          ServiceTypesProxy.getInstance().exception(jsonContractException,
                  pinFieldName + " failed to parse when parsing Pin so we may drop this " +
                      "from the response (if field was required). Will try to continue parsing.");
        }
      }
      // No JsonToken.END_OBJECT check as it's consumed by JsonValidator.isInsideObject() above.

      return builder.build();
    }

    private Pin parseInternal(final JsonNode tree) throws IOException, JsonContractException {
      JsonParsingUtils.throwIfNotObject(tree, "Pin");

      final Builder builder = new Builder();

      // The tree allows random access, so no token skipping or context recovery is needed here:
      // unknown fields are ignored, and a failed field leaves nothing half-read.
      final Iterator<String> pinFields = tree.fieldNames();
      while (pinFields.hasNext()) {
        final String pinFieldName = pinFields.next();
        final JsonNode pinFieldTree = tree.get(pinFieldName);

        try {
          switch (pinFieldName) {
            case "usages": {
              builder.usages = pinFieldTree.isNull() ? null : mPinUsagesParser.parse(pinFieldTree);
              break;
            }
            case "value": {
              builder.value = pinFieldTree.isNull() ? null : mpinValueParser.parse(pinFieldTree);
              break;
            }
            default: {
              break;
            }
          }
        } catch (final JsonContractException jsonContractException) {
          ServiceTypesProxy.getInstance().exception(jsonContractException,
                  pinFieldName + " failed to parse when parsing Pin so we may drop this " +
                      "from the response (if field was required). Will try to continue parsing.");
        }
      }

      return builder.build();
    }

    @Override
    public Pin parse(final JsonParser p) throws IOException, JsonParseException,
        JsonContractException {
      final ServiceTypesProxy serviceProxy = ServiceTypesProxy.getInstance();
      final Object profilerToken = serviceProxy.beginTrace("Pin:Parse");
      try {
        // endTrace sits in finally, so the trace closes even when parsing throws, for example when
        // p is not on START_OBJECT.
        return parseInternal(p);
      } finally {
        serviceProxy.endTrace(profilerToken);
      }
    }

    @Override
    public Pin parse(final JsonNode tree) throws IOException, JsonContractException {
      final ServiceTypesProxy serviceProxy = ServiceTypesProxy.getInstance();
      final Object profilerToken = serviceProxy.beginTrace("Pin:ParseTree");
      try {
        return parseInternal(tree);
      } finally {
        serviceProxy.endTrace(profilerToken);
      }
    }
  }
}
