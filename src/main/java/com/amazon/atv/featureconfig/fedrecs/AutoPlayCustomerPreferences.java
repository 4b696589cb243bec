/*
 * Holds a customer's two autoplay choices, either of which may be unset, and builds them from JSON
 * through a Builder and a Parser. The Parser reads from either a streaming JsonParser or a
 * JsonNode tree and stores each Boolean in the Builder; build() then wraps both values in
 * Optional. Unlike the primitive settings in AutoPlayConfig, neither field is required and JSON
 * null is accepted, so a missing key or a null ends as Optional.absent(). A value that fails to
 * parse is logged and leaves its field unchanged. Each parse call is traced through
 * ServiceTypesProxy, with the trace closed in finally.
 */
package com.amazon.atv.featureconfig.fedrecs;

import com.amazon.atv.featureconfig.Config;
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

import javax.annotation.Nonnull;

public class AutoPlayCustomerPreferences extends Config {

  /**
   * Absent means the JSON gave no usable value; when present, it holds the parsed true or false.
   */
  public final Optional<Boolean> continuousPlaybackEnabled;
  public final Optional<Boolean> autoplayEnabled;

  /**
   * Copies the Builder's Booleans at construction, and a null becomes Optional.absent().
   */
  private AutoPlayCustomerPreferences(@Nonnull AutoPlayCustomerPreferences.Builder builder) {
    super(builder);
    this.continuousPlaybackEnabled = Optional.fromNullable(builder.continuousPlaybackEnabled);
    this.autoplayEnabled = Optional.fromNullable(builder.autoplayEnabled);
  }

  /**
   * Equal only when Config's equals agrees and both Optionals match, so an absent value and a
   * present false are not equal.
   */
  @Override
  public boolean equals(final Object obj) {
    if (obj == this) {
      return true;
    }
    if (!(obj instanceof AutoPlayCustomerPreferences)) {
      return false;
    }
    AutoPlayCustomerPreferences o = (AutoPlayCustomerPreferences) obj;
    return super.equals(obj)
        && Objects.equal(continuousPlaybackEnabled, o.continuousPlaybackEnabled)
        && Objects.equal(autoplayEnabled, o.autoplayEnabled);
  }

  @Override
  public int hashCode() {
    return Objects.hashCode(
        super.hashCode(),
        continuousPlaybackEnabled,
        autoplayEnabled);
  }

  @Override
  public String toString() {
    return MoreObjects.toStringHelper(this)
        .add("continuousPlaybackEnabled", continuousPlaybackEnabled)
        .add("autoplayEnabled", autoplayEnabled)
        .toString();
  }

  /**
   * Boxed Booleans default to null, which is how an omitted key reaches build() and becomes
   * absent.
   */
  public static class Builder extends Config.Builder {
    public Boolean continuousPlaybackEnabled;
    public Boolean autoplayEnabled;

    public AutoPlayCustomerPreferences build() {
      return new AutoPlayCustomerPreferences(this);
    }
  }

  public static class Parser extends JacksonJsonParserBase<AutoPlayCustomerPreferences> {
    private final SimpleParsers.BooleanParser mBooleanFieldParser =
        SimpleParsers.BooleanParser.INSTANCE;

    public Parser(final @Nonnull ObjectMapper objectMapper) {
      super(objectMapper);
    }

    @Override
    public AutoPlayCustomerPreferences parse(final @Nonnull JsonParser jp)
        throws IOException, JsonParseException, JsonContractException {
      final ServiceTypesProxy serviceTypes = ServiceTypesProxy.getInstance();
      final Object traceToken = serviceTypes.beginTrace("AutoPlayCustomerPreferences:Parse");
      try {
        return parseInternal(jp);
      } finally {
        serviceTypes.endTrace(traceToken);
      }
    }

    /**
     * Requires jp on START_OBJECT. Example: {"autoplayEnabled": false,
     * "continuousPlaybackEnabled": null} gives autoplayEnabled present as false and
     * continuousPlaybackEnabled absent.
     */
    private AutoPlayCustomerPreferences parseInternal(final @Nonnull JsonParser jp)
        throws IOException, JsonParseException, JsonContractException {
      com.amazon.atv.featureconfig.fedrecs.AutoPlayCustomerPreferences.Builder builder =
          new com.amazon.atv.featureconfig.fedrecs.AutoPlayCustomerPreferences.Builder();
      JsonValidator.checkEqual(JsonToken.START_OBJECT, jp.getCurrentToken(), jp);
      // Kept so the catch block can skip tokens until parsing is back at this object's depth.
      JsonStreamContext objectContext = jp.getParsingContext();
      for (; JsonValidator.isInsideObject(jp.nextToken()); ) {
        if (jp.getCurrentToken() == JsonToken.FIELD_NAME) {
          String fieldName = jp.getCurrentName();
          // Advances to the value, so both the null check and the Boolean parser see the value
          // token rather than the name.
          jp.nextToken();
          JsonToken fieldToken = jp.getCurrentToken();
          try {
            switch (fieldName) {
              case "continuousPlaybackEnabled":
                builder.continuousPlaybackEnabled =
                    (fieldToken == JsonToken.VALUE_NULL) ? null : mBooleanFieldParser.parse(jp);
                break;
              case "autoplayEnabled":
                builder.autoplayEnabled =
                    (fieldToken == JsonToken.VALUE_NULL) ? null : mBooleanFieldParser.parse(jp);
                break;
              // An unknown key whose value is an array or an object is skipped as a whole, so the
              // field names inside it are never taken for this object's fields.
              default:
                // Wasn't a known field, skip children until next field or end of object
                jp.skipChildren();
            }
          } catch (JsonContractException ex) {
            // Skips what is left of the failed value, so the loop resumes at this object's own level.
            while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
            // The field keeps whatever it held before, which is null unless an earlier duplicate
            // key set it.
            ServiceTypesProxy.getInstance().exception(
                ex,
                fieldName
                    + " failed to parse when parsing " + AutoPlayCustomerPreferences.class.getSimpleName()
                    + " so we may drop this from the response (if field was required). " +
                    "Will try to continue parsing.");
          }
        }
      }
      // Unlike AutoPlayConfig, no required-field checks follow, since both fields are optional.
      return builder.build();
    }

    /**
     * Tree-based counterpart of the streaming parse, with the same null and failure rules, under
     * its own trace name.
     */
    @Override
    public AutoPlayCustomerPreferences parse(final @Nonnull JsonNode jsonNode)
        throws IOException, JsonContractException {
      final ServiceTypesProxy serviceTypes = ServiceTypesProxy.getInstance();
      final Object traceToken = serviceTypes.beginTrace("AutoPlayCustomerPreferences:ParseTree");
      try {
        return parseInternal(jsonNode);
      } finally {
        serviceTypes.endTrace(traceToken);
      }
    }

    private AutoPlayCustomerPreferences parseInternal(final @Nonnull JsonNode jsonNode)
        throws IOException, JsonContractException {
      JsonParsingUtils.throwIfNotObject(jsonNode, "AutoPlayCustomerPreferences");
      com.amazon.atv.featureconfig.fedrecs.AutoPlayCustomerPreferences.Builder builder =
          new com.amazon.atv.featureconfig.fedrecs.AutoPlayCustomerPreferences.Builder();
      // A contract error on one field is logged, and the loop moves on to the next name.
      for (Iterator<String> it = jsonNode.fieldNames(); it.hasNext(); ) {
        String fieldName = it.next();
        JsonNode node = jsonNode.get(fieldName);
        try {
          switch (fieldName) {
            case "continuousPlaybackEnabled":
              builder.continuousPlaybackEnabled = node.isNull() ? null : mBooleanFieldParser.parse(node);
              break;
            case "autoplayEnabled":
              builder.autoplayEnabled = node.isNull() ? null : mBooleanFieldParser.parse(node);
              break;
            default:
          }
        } catch (JsonContractException ex) {
          ServiceTypesProxy.getInstance().exception(
              ex,
              fieldName
                  + " failed to parse when parsing " + AutoPlayCustomerPreferences.class.getSimpleName()
                  + " so we may drop this from the response (if field was required). " +
                  "Will try to continue parsing.");
        }
      }
      return builder.build();
    }
  }
}
