/*
 * Models one PIN challenge. It holds a required restriction type and localised message, an int PIN
 * length, an optional profile identifier, and an optional alternative challenge of the same kind,
 * which makes the structure recursive. The Parser reads it from a streaming JsonParser or a
 * JsonNode tree into a mutable Builder, then checks the two required fields before building.
 * Contract failures in single fields are reported through ServiceTypesProxy and parsing continues,
 * so a bad optional field ends up absent while a bad required field fails at the final check.
 * Every public parse call is traced, including the nested calls made for alternativeChallenge.
 */
package com.amazon.atv.parentalcontrols;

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
import com.google.common.base.Preconditions;

import java.io.IOException;
import java.util.Iterator;

public class PinChallengeDetails {
  public final TitleRestrictionType type;
  public final Optional<PinChallengeDetails> alternativeChallenge;
  public final Optional<String> pinProfileACI;
  /**
   * Defaults to 0 when the JSON omits pinLength or when its value fails to parse.
   */
  public final int pinLength;
  public final String localisedMessage;

  private PinChallengeDetails(final Builder builder) {
    // These checks guard direct use of the Builder; the Parser checks the same two fields first,
    // through its own error path.
    this.type = Preconditions.checkNotNull(builder.type, "Unexpected null field: type");
    this.alternativeChallenge = Optional.fromNullable(builder.alternativeChallenge);
    this.pinProfileACI = Optional.fromNullable(builder.pinProfileACI);
    this.pinLength = builder.pinLength;
    this.localisedMessage = Preconditions.checkNotNull(builder.localisedMessage, "Unexpected null field: localisedMessage");
  }

  @Override
  public boolean equals(final Object obj) {
    if (obj == this) {
      return true;
    } else if (!(obj instanceof PinChallengeDetails)) { return false; }
    final PinChallengeDetails other = (PinChallengeDetails)obj;

    return Objects.equal(this.type, other.type)
       && Objects.equal(this.alternativeChallenge, other.alternativeChallenge)
       && Objects.equal(this.pinProfileACI, other.pinProfileACI)
       && Objects.equal(this.pinLength, other.pinLength)
       && Objects.equal(this.localisedMessage, other.localisedMessage);
  }

  @Override
  public int hashCode() {
    // Hashing walks through the nested alternativeChallenge, so its cost grows with the depth of
    // the challenge chain.
    return Objects.hashCode(
        type,
        alternativeChallenge,
        pinProfileACI,
        pinLength,
        localisedMessage);
  }

  @Override
  public String toString() {
    return MoreObjects.toStringHelper(this)
        .add("type", type)
        .add("alternativeChallenge", alternativeChallenge)
        .add("pinProfileACI", pinProfileACI)
        .add("pinLength", pinLength)
        .add("localisedMessage", localisedMessage)
        .toString();
  }

  /**
   * pinLength is a primitive, so an unset Builder holds 0 rather than null.
   */
  public static class Builder {
    public TitleRestrictionType type;
    public PinChallengeDetails alternativeChallenge;
    public String pinProfileACI;
    public int pinLength;
    public String localisedMessage;

    public PinChallengeDetails build() {
      return new PinChallengeDetails(this);
    }
  }

  public static class Parser extends JacksonJsonParserBase<PinChallengeDetails> {
    /**
     * Created once per Parser and reused for every object it parses, including each nested
     * alternativeChallenge.
     */
    private final EnumParser<TitleRestrictionType> mtitleRestrictionTypeParser = EnumParser.newParser(TitleRestrictionType.class);
    private final SimpleParsers.StringParser mpinProfileACIParser = SimpleParsers.StringParser.INSTANCE;
    private final SimpleParsers.StringParser mlocalisedMessageParser = SimpleParsers.StringParser.INSTANCE;

    public Parser(final ObjectMapper objectMapper) {
      super(objectMapper);
    }

    private PinChallengeDetails parseInternal(final JsonParser p) throws IOException, JsonParseException,
        JsonContractException {
      final Builder builder = new Builder();

      JsonValidator.checkEqual(JsonToken.START_OBJECT, p.getCurrentToken(), p);
      // Saved so that, after a failed field, the recovery loop can advance until the parser is
      // back at this object's level, however deep the failure happened.
      final JsonStreamContext objectContext = p.getParsingContext();
      while (JsonValidator.isInsideObject(p.nextToken())) {
        if (p.getCurrentToken() != JsonToken.FIELD_NAME) {
          continue;
        }

        final String pinChallengeDetailsFieldName = p.getCurrentName();

        p.nextToken();
        final JsonToken currentToken = p.getCurrentToken();

        // Worked case: in {"alternativeChallenge": {"pinLength": 4}, "type": ...} the nested
        // object has no type. If that failure surfaces as a JsonContractException, it is caught
        // here and the recovery loop stops once the parser is back at this object's level.
        // alternativeChallenge stays null, and the outer loop goes on to read type.
        try {
          switch (pinChallengeDetailsFieldName) {
            case "type": {
              builder.type = (currentToken == JsonToken.VALUE_NULL) ? null : mtitleRestrictionTypeParser.parse(p);
              break;
            }
            case "alternativeChallenge": {
              // Recurses through this parser's public parse, so each nested challenge gets its own
              // trace and its own required-field checks; the recursion depth equals the nesting
              // depth in the JSON.
              builder.alternativeChallenge = (currentToken == JsonToken.VALUE_NULL) ? null : parse(p);
              break;
            }
            case "pinProfileACI": {
              builder.pinProfileACI = (currentToken == JsonToken.VALUE_NULL) ? null : mpinProfileACIParser.parse(p);
              break;
            }
            case "pinLength": {
              // An int cannot hold null, so a JSON null becomes a contract failure. It is caught
              // below and reported, and pinLength keeps 0 or an earlier value. The parser is still
              // on the scalar null, so the recovery loop does not advance.
              if (currentToken == JsonToken.VALUE_NULL) {
                throw new JsonContractException("primitive field pinLength can't be null");
              }
              builder.pinLength = SimpleParsers.parsePrimitiveInt(p);
              break;
            }
            case "localisedMessage": {
              builder.localisedMessage = (currentToken == JsonToken.VALUE_NULL) ? null : mlocalisedMessageParser.parse(p);
              break;
            }
            default: {
              // Unknown fields are skipped whole; for a scalar value skipChildren leaves the
              // parser where it is.
              p.skipChildren();
              break;
            }
          }
        } catch (final JsonContractException jsonContractException) {
          // Skips what is left of the failed value, so the loop resumes at this object's own level.
          while (p.getParsingContext() != objectContext && p.nextToken() != null) { }
          ServiceTypesProxy.getInstance().exception(jsonContractException,
                  pinChallengeDetailsFieldName + " failed to parse when parsing PinChallengeDetails so we may drop this " +
                      "from the response (if field was required). Will try to continue parsing.");
        }
      }
      // No JsonToken.END_OBJECT check as it's consumed by JsonValidator.isInsideObject() above.

      // Check that required fields exist.
      JsonParsingUtils.checkNotNull(builder.type, this, "type");
      // These checks run after the loop, so fields may arrive in any order. A required field that
      // was absent, null, or dropped after a failed parse is caught here rather than by the
      // constructor's NullPointerException.
      JsonParsingUtils.checkNotNull(builder.localisedMessage, this, "localisedMessage");

      return builder.build();
    }

    private PinChallengeDetails parseInternal(final JsonNode tree) throws IOException, JsonContractException {
      JsonParsingUtils.throwIfNotObject(tree, "PinChallengeDetails");

      final Builder builder = new Builder();

      final Iterator<String> pinChallengeDetailsFields = tree.fieldNames();
      while (pinChallengeDetailsFields.hasNext()) {
        final String pinChallengeDetailsFieldName = pinChallengeDetailsFields.next();
        // Fields are visited in the tree's own order. Unlike the streaming path, nothing needs to
        // be skipped after a failure.
        final JsonNode pinChallengeDetailsFieldTree = tree.get(pinChallengeDetailsFieldName);

        try {
          switch (pinChallengeDetailsFieldName) {
            case "type": {
              builder.type = pinChallengeDetailsFieldTree.isNull() ? null : mtitleRestrictionTypeParser.parse(pinChallengeDetailsFieldTree);
              break;
            }
            case "alternativeChallenge": {
              // Recurses into the nested node through the traced public parse, with the same
              // required-field checks as the outer object.
              builder.alternativeChallenge = pinChallengeDetailsFieldTree.isNull() ? null : parse(pinChallengeDetailsFieldTree);
              break;
            }
            case "pinProfileACI": {
              builder.pinProfileACI = pinChallengeDetailsFieldTree.isNull() ? null : mpinProfileACIParser.parse(pinChallengeDetailsFieldTree);
              break;
            }
            case "pinLength": {
              // Same rule as the streaming path: a JSON null for pinLength is reported and leaves
              // 0 in place.
              if (pinChallengeDetailsFieldTree.isNull()) {
                throw new JsonContractException("primitive field pinLength can't be null");
              }
              builder.pinLength = SimpleParsers.parsePrimitiveInt(pinChallengeDetailsFieldTree);
              break;
            }
            case "localisedMessage": {
              builder.localisedMessage = pinChallengeDetailsFieldTree.isNull() ? null : mlocalisedMessageParser.parse(pinChallengeDetailsFieldTree);
              break;
            }
            default: {
              break;
            }
          }
        } catch (final JsonContractException jsonContractException) {
          ServiceTypesProxy.getInstance().exception(jsonContractException,
                  pinChallengeDetailsFieldName + " failed to parse when parsing PinChallengeDetails so we may drop this " +
                      "from the response (if field was required). Will try to continue parsing.");
        }
      }

      // Check that required fields exist.
      JsonParsingUtils.checkNotNull(builder.type, this, "type");
      JsonParsingUtils.checkNotNull(builder.localisedMessage, this, "localisedMessage");

      return builder.build();
    }

    @Override
    public PinChallengeDetails parse(final JsonParser p) throws IOException, JsonParseException,
        JsonContractException {
      final ServiceTypesProxy serviceProxy = ServiceTypesProxy.getInstance();
      final Object profilerToken = serviceProxy.beginTrace("PinChallengeDetails:Parse");
      try {
        // endTrace runs in finally, so a nested challenge that throws still closes its own trace
        // before the outer one closes.
        return parseInternal(p);
      } finally {
        serviceProxy.endTrace(profilerToken);
      }
    }

    @Override
    public PinChallengeDetails parse(final JsonNode tree) throws IOException, JsonContractException {
      final ServiceTypesProxy serviceProxy = ServiceTypesProxy.getInstance();
      final Object profilerToken = serviceProxy.beginTrace("PinChallengeDetails:ParseTree");
      try {
        return parseInternal(tree);
      } finally {
        serviceProxy.endTrace(profilerToken);
      }
    }
  }
}
