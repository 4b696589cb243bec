/*
 * Defines an exception type that adds no state beyond TTSException and can be read from JSON. Its
 * Builder extends TTSException.Builder, and the parsers set only its message field before build()
 * passes the builder to the TTSException constructor. The two public parse methods wrap a
 * streaming and a tree-based parseInternal in a trace. A "message" that is null or fails to parse
 * is left unset, and every other key is ignored.
 */
package com.amazon.atvtransitiontimecodeservice;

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

public class TTSUnknownException extends TTSException {
  private TTSUnknownException(final TTSUnknownException.Builder builder) {
    super(builder);
  }

  @Override
  public boolean equals(final Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof TTSUnknownException)) {
      return false;
    }
    final TTSUnknownException other = (TTSUnknownException)o;

    // Requires a TTSUnknownException on the other side, then defers to TTSException's equality for
    // the inherited state.
    return super.equals(o);
  }

  @Override
  public int hashCode() {
    // Feeds the superclass hash through Objects.hashCode once more, so instances that are equal,
    // and therefore have equal super hashes, still hash alike.
    return Objects.hashCode(Integer.valueOf(super.hashCode()));
  }

  @Override
  public String toString() {
    // No fields are added to the helper, so the result shows only the simple class name, for
    // example TTSUnknownException{}.
    return MoreObjects.toStringHelper(this)
        .toString();
  }

  public static class Builder extends TTSException.Builder {
    public Builder() {}

    @Override
    public TTSUnknownException build() {
      return new TTSUnknownException(this);
    }
  }

  public static class Parser extends JacksonJsonParserBase<TTSUnknownException> {
    private final SimpleParsers.StringParser merrorMessageParser;

    public Parser(final ObjectMapper objectMapper) {
      super(objectMapper);

      // The "message" key is read with the shared string parser instance.
      this.merrorMessageParser = SimpleParsers.StringParser.INSTANCE;
    }

    private TTSUnknownException parseInternal(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
      final TTSUnknownException.Builder builder = new TTSUnknownException.Builder();
      // Precondition: the parser must already be positioned on this object's opening brace.
      JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
      final JsonStreamContext objectContext = parser.getParsingContext();

      for (JsonToken nextToken = parser.nextToken(); JsonValidator.isInsideObject(nextToken); nextToken = parser.nextToken()) {
        switch (nextToken) {
          case FIELD_NAME:
        String fieldName = parser.getCurrentName();
            nextToken = parser.nextToken();
            final JsonToken fieldValue = parser.getCurrentToken();
            try {
          switch (fieldName) {
            case "message":
                  // For {"message":"boom","code":5} this sets message to "boom" and skips code;
                  // {"message":null} stores null.
                  builder.message = (fieldValue == JsonToken.VALUE_NULL) ? null : merrorMessageParser.parse(parser);
              break;
            default:
                // skipChildren keeps a nested object or array under an unknown key from being read
                // as fields of this object.
                parser.skipChildren();
                break;
          }
            } catch (JsonContractException ex) {
              // Skips what is left of the failed value, so the loop resumes at this object's own level.
              while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
              // When the string parse fails, message keeps its earlier value and parsing moves on
              // to the next field.
              ServiceTypesProxy.getInstance().exception(ex, fieldName + " failed to parse when parsing TTSUnknownException so we may drop this from the response (if field was required). Will try to continue parsing.");
            }
            break;
          default:
            break;
        }
      }
      return builder.build();

    }

    private TTSUnknownException parseInternal(final JsonNode tree) throws IOException, JsonContractException {
      // A tree that is not a JSON object is rejected before any key is read.
      JsonParsingUtils.throwIfNotObject(tree, "TTSUnknownException");
      final TTSUnknownException.Builder builder = new TTSUnknownException.Builder();
      for (Iterator<String> i = tree.fieldNames(); i.hasNext();) {
        final String fieldName = i.next();
        final JsonNode fieldValue = tree.get(fieldName);
        try {
        switch (fieldName) {
          case "message":
              builder.message = (fieldValue.isNull()) ? null : merrorMessageParser.parse(fieldValue);
            break;
          default:
            break;
        }
        } catch (JsonContractException ex) {
          // A failed message is reported and left unset; the loop then continues with the
          // remaining keys.
          ServiceTypesProxy.getInstance().exception(ex, fieldName + " failed to parse when parsing TTSUnknownException so we may drop this from the response (if field was required). Will try to continue parsing.");
        }
      }
      return builder.build();
    }

    @Override
    public TTSUnknownException parse(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
      ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
      Object tracePoint = proxy.beginTrace("TTSUnknownException:Parse");

      // finally closes the trace whether parseInternal returns or throws.
      try {
        return parseInternal(parser);
      } finally {
        proxy.endTrace(tracePoint);
      }
    }

    @Override
    public TTSUnknownException parse(final JsonNode tree) throws IOException, JsonContractException {
      ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
      Object tracePoint = proxy.beginTrace("TTSUnknownException:ParseTree");

      try {
        return parseInternal(tree);
      } finally {
        proxy.endTrace(tracePoint);
      }
    }
  }
}
