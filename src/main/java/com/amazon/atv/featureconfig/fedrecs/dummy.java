/*
 * Wraps a single optional AutoPlayConfig under the key autoplayConfig and parses it by handing the
 * nested value to AutoPlayConfig.Parser. The outer Parser walks its own object's fields and passes
 * the value's tokens or node to the nested parser. As a result, the nested config's per-field
 * recovery, defaults and trace all run inside this parser's trace. This type does not extend
 * Config, so its equality and hashing rest on the wrapped Optional alone.
 */
package com.amazon.atv.featureconfig.fedrecs;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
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

import javax.annotation.Nonnull;

public class dummy {

  /**
   * Absent when the key is missing, when its value is null, or when the nested parse threw a
   * contract error before any earlier duplicate key set it.
   */
  public final Optional<com.amazon.atv.featureconfig.fedrecs.AutoPlayConfig> autoplayConfig;

  private dummy(@Nonnull dummy.Builder builder) {
    this.autoplayConfig = Optional.fromNullable(builder.autoplayConfig);
  }

  @Override
  public boolean equals(final Object obj) {
    if (obj == this) {
      return true;
    }
    if (!(obj instanceof dummy)) {
      return false;
    }
    dummy o = (dummy) obj;
    // Compares only the wrapped Optional, so two wrappers around equal AutoPlayConfig values are
    // equal, and so are two wrappers that are both absent.
    return Objects.equal(autoplayConfig, o.autoplayConfig);
  }

  @Override
  public int hashCode() {
    return Objects.hashCode(
        autoplayConfig);
  }

  @Override
  public String toString() {
    return MoreObjects.toStringHelper(this)
        .add("autoplayConfig", autoplayConfig)
        .toString();
  }

  public static class Builder {
    public com.amazon.atv.featureconfig.fedrecs.AutoPlayConfig autoplayConfig;

    public dummy build() {
      return new dummy(this);
    }
  }

  public static class Parser extends JacksonJsonParserBase<dummy> {

    /**
     * Created once per Parser with the same ObjectMapper, and reused for every nested value this
     * Parser reads.
     */
    private final com.amazon.atv.featureconfig.fedrecs.AutoPlayConfig.Parser mAutoPlayConfigParser;

    public Parser(final @Nonnull ObjectMapper objectMapper) {
      super(objectMapper);
      mAutoPlayConfigParser = new com.amazon.atv.featureconfig.fedrecs.AutoPlayConfig.Parser(objectMapper);
    }

    @Override
    public dummy parse(final @Nonnull JsonParser jp)
        throws IOException, JsonParseException, JsonContractException {
      final ServiceTypesProxy serviceTypes = ServiceTypesProxy.getInstance();
      final Object traceToken = serviceTypes.beginTrace("dummy:Parse");
      try {
        return parseInternal(jp);
      } finally {
        serviceTypes.endTrace(traceToken);
      }
    }

    private dummy parseInternal(final @Nonnull JsonParser jp)
        throws IOException, JsonParseException, JsonContractException {
      dummy.Builder builder = new dummy.Builder();
      JsonValidator.checkEqual(JsonToken.START_OBJECT, jp.getCurrentToken(), jp);
      JsonStreamContext objectContext = jp.getParsingContext();
      for (; JsonValidator.isInsideObject(jp.nextToken()); ) {
        if (jp.getCurrentToken() == JsonToken.FIELD_NAME) {
          String fieldName = jp.getCurrentName();
          jp.nextToken();
          JsonToken fieldToken = jp.getCurrentToken();
          try {
            switch (fieldName) {
              case "autoplayConfig":
                builder.autoplayConfig =
                    (fieldToken == JsonToken.VALUE_NULL) ? null : mAutoPlayConfigParser.parse(jp);
                break;
              default:
                // Wasn't a known field, skip children until next field or end of object
                jp.skipChildren();
            }
          } catch (JsonContractException ex) {
            // Skips what is left of the failed value, so the loop resumes at this object's own level.
            while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
            // If the nested parse throws a JsonContractException from inside the child object, the
            // skip loop above first walks back out to this object's depth, so the fields after
            // autoplayConfig are still read.
            ServiceTypesProxy.getInstance().exception(
                ex,
                fieldName
                    + " failed to parse when parsing " + dummy.class.getSimpleName()
                    + " so we may drop this from the response (if field was required). " +
                    "Will try to continue parsing.");
          }
        }
      }
      return builder.build();
    }

    @Override
    public dummy parse(final @Nonnull JsonNode jsonNode)
        throws IOException, JsonContractException {
      final ServiceTypesProxy serviceTypes = ServiceTypesProxy.getInstance();
      final Object traceToken = serviceTypes.beginTrace("dummy:ParseTree");
      try {
        return parseInternal(jsonNode);
      } finally {
        serviceTypes.endTrace(traceToken);
      }
    }

    private dummy parseInternal(final @Nonnull JsonNode jsonNode)
        throws IOException, JsonContractException {
      // Rejects a non-object root before any field is read.
      JsonParsingUtils.throwIfNotObject(jsonNode, "dummy");
      dummy.Builder builder = new dummy.Builder();
      for (Iterator<String> it = jsonNode.fieldNames(); it.hasNext(); ) {
        String fieldName = it.next();
        JsonNode node = jsonNode.get(fieldName);
        try {
          switch (fieldName) {
            case "autoplayConfig":
              // A JSON null gives an absent config without calling the nested parser; any other
              // node goes to AutoPlayConfig's tree parse, which runs its own object check on that
              // node.
              builder.autoplayConfig = node.isNull() ? null : mAutoPlayConfigParser.parse(node);
              break;
            default:
          }
        } catch (JsonContractException ex) {
          ServiceTypesProxy.getInstance().exception(
              ex,
              fieldName
                  + " failed to parse when parsing " + dummy.class.getSimpleName()
                  + " so we may drop this from the response (if field was required). " +
                  "Will try to continue parsing.");
        }
      }
      return builder.build();
    }
  }

}
