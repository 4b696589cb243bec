/*
 * Models a not-found error for a source asset, reading only a "message" field from JSON into the
 * builder it inherits from SyeException. Parser follows the same pattern as the other parsers
 * here: a streaming entry point and a JsonNode entry point, each traced through ServiceTypesProxy,
 * that fill the builder and call build. How the message is stored and compared is decided in
 * SyeException, and equals and hashCode delegate to it after their own type check.
 */
package com.amazon.urlvending;

import static com.fasterxml.jackson.core.JsonToken.START_OBJECT;
import static com.fasterxml.jackson.core.JsonToken.VALUE_NULL;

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

import javax.annotation.Nonnull;

public class SyeSourceAssetNotFoundException extends SyeException {
  /**
   * Adds no fields of its own; message is inherited from SyeException.Builder and is the only
   * field Parser sets.
   */
  public static class Builder extends SyeException.Builder {

    public SyeSourceAssetNotFoundException build() {
      return new SyeSourceAssetNotFoundException(this);
    }
  }

  public static class Parser extends JacksonJsonParserBase<SyeSourceAssetNotFoundException> {
    /**
     * Plain StringParser singleton that reads the message text in both entry points.
     */
    private final SimpleParsers.StringParser mSyeErrorMessageParser;

    public Parser(@Nonnull final ObjectMapper objectMapper) {
      super(objectMapper);
      mSyeErrorMessageParser = SimpleParsers.StringParser.INSTANCE;
    }

    @Override
    public SyeSourceAssetNotFoundException parse(@Nonnull final JsonParser parser)
        throws IOException, JsonParseException, JsonContractException {
      final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
      final Object context = proxy.beginTrace("SyeSourceAssetNotFoundException:Parse");
      try {
        return parseInternal(parser);
      }
      finally {
        proxy.endTrace(context);
      }
    }

    private SyeSourceAssetNotFoundException parseInternal(@Nonnull final JsonParser parser)
        throws IOException, JsonParseException, JsonContractException {
      final Builder builder = new Builder();

      // The caller must position the parser on START_OBJECT first. The saved context marks this
      // object's level, so recovery can return to it after a failed field.
      JsonValidator.checkEqual(START_OBJECT, parser.getCurrentToken(), parser);
      final JsonStreamContext objectContext = parser.getParsingContext();
      for (;;) {
        JsonToken token = parser.nextToken();
        if (JsonValidator.isInsideObject(token)) {
          switch (token) {
            case FIELD_NAME:
              final String name = parser.getCurrentName();
              token = parser.nextToken();
              final JsonToken tokenOrValue = parser.getCurrentToken();
              try {
                switch (name) {
                  case "message" :
                    String message;
                    // JSON null is stored as null without calling the string parser, and a missing
                    // "message" key leaves the builder value null as well.
                    if (tokenOrValue == VALUE_NULL) {
                      message = null;
                    } else {
                      message = mSyeErrorMessageParser.parse(parser);
                    }
                    builder.message = message;
                    break;
                  default:
                    // Every key other than "message" is skipped, and skipChildren jumps over any
                    // nested object or array in one step.
                    parser.skipChildren();
                    break;
                }
              } catch (JsonContractException e) {
                // Skips what is left of the failed value, so the loop resumes at this object's own level.
                while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                // The failure is reported and the loop carries on with the next key; only
                // JsonContractException is absorbed, while I/O and syntax errors still end the
                // parse.
                ServiceTypesProxy.getInstance().exception(e, name +
                    " failed to parse when parsing SyeSourceAssetNotFoundException " +
                    "so we may drop this from the response (if field was required). " +
                    "Will try to continue parsing.");
              }
              break;
            default:
              break;
          }
        } else {
          break;
        }
      }
      return builder.build();
    }

    @Override
    public SyeSourceAssetNotFoundException parse(@Nonnull final JsonNode treeNode)
        throws IOException, JsonContractException {
      final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
      final Object context = proxy.beginTrace("SyeSourceAssetNotFoundException:ParseTree");
      try {
        return parseInternal(treeNode);
      }
      finally {
        proxy.endTrace(context);
      }
    }

    private SyeSourceAssetNotFoundException parseInternal(@Nonnull final JsonNode treeNode)
        throws IOException, JsonContractException {
      // Rejects a node that is not an object before reading any field. In the tree form, keys
      // other than "message" fall through the switch and are ignored, so {"message":"m","code":4}
      // reads only "m".
      JsonParsingUtils.throwIfNotObject(treeNode, "SyeSourceAssetNotFoundException");
      final Builder builder = new Builder();

      for (final Iterator<String> it = treeNode.fieldNames(); it.hasNext();) {
        final String name = it.next();
        final JsonNode value = treeNode.get(name);

        try {
          switch (name) {
            case "message" :
              String message;
              if (value.isNull()) {
                message = null;
              } else {
                message = mSyeErrorMessageParser.parse(value);
              }
              builder.message = message;
              break;
          }
        } catch (JsonContractException e) {
          ServiceTypesProxy.getInstance()
              .exception(e, name +
              " failed to parse when parsing SyeSourceAssetNotFoundException " +
              "so we may drop this from the response (if field was required). " +
              "Will try to continue parsing.");

        }
      }
      return builder.build();
    }
  }

  /**
   * Private, so instances come only from Builder.build.
   */
  private SyeSourceAssetNotFoundException(@Nonnull final Builder builder) {
    super(builder);
  }

  @Override
  public boolean equals(Object obj) {
    if (obj == this) {
      return true;
    }
    // Because of this type check, the method returns false for a plain SyeException or any
    // unrelated subclass without ever consulting super.equals.
    if (!(obj instanceof SyeSourceAssetNotFoundException)) {
      return false;
    }
    SyeSourceAssetNotFoundException that = (SyeSourceAssetNotFoundException) obj;
    return super.equals(obj);
  }

  @Override
  public int hashCode() {
    // Guava's Objects.hashCode hashes a one-element array, which gives 31 + h for a superclass
    // hash h; for example, h = 7 yields 38. Since super.hashCode is the only input, equal objects
    // still hash equally.
    return Objects.hashCode(super.hashCode());
  }

  @Override
  public String toString() {
    // Prints only the simple class name with empty braces, such as
    // SyeSourceAssetNotFoundException{}, because no fields are added.
    return MoreObjects
        .toStringHelper(this)
        .toString();
  }
}
