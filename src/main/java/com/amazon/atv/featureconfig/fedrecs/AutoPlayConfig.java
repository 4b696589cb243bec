/*
 * Maps an autoplay settings JSON object into an immutable AutoPlayConfig. The Parser fills a
 * mutable Builder one field at a time, from either a streaming JsonParser or a JsonNode tree.
 * build() then copies the Builder's values into the final fields and wraps the two reference
 * fields in Optional. Each public parse call runs its parseInternal inside a ServiceTypesProxy
 * trace that is closed in a finally block, so the trace ends even when parsing throws. A bad field
 * value is reported to ServiceTypesProxy and parsing goes on, so a config is still built with that
 * field left at its Builder value.
 */
package com.amazon.atv.featureconfig.fedrecs;

import com.amazon.atv.featureconfig.Config;
import com.amazon.atv.featureconfig.ImageType;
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

import java.io.IOException;
import java.util.Iterator;

import javax.annotation.Nonnull;

public class AutoPlayConfig extends Config {

  public final boolean continuousPlaybackEnabled;
  public final boolean showAutoplayCard;
  public final boolean autoplayEnabled;
  /**
   * Absent both when the key is missing and when its JSON value is null, because the Builder holds
   * null in either case.
   */
  public final Optional<ImageType> autoplayCardPreferredImage;
  public final Optional<String> autoplayCardText;
  /**
   * Taken as parsed; this class checks no range for it, so zero or a negative count passes through
   * unchanged.
   */
  public final int numTitlesToAutoplay;

  /**
   * Reads the Builder's fields once, so changing the Builder after build() does not alter this
   * instance.
   */
  private AutoPlayConfig(@Nonnull AutoPlayConfig.Builder builder) {
    super(builder);
    this.continuousPlaybackEnabled = builder.continuousPlaybackEnabled;
    this.showAutoplayCard = builder.showAutoplayCard;
    this.autoplayEnabled = builder.autoplayEnabled;
    this.autoplayCardPreferredImage = Optional.fromNullable(builder.autoplayCardPreferredImage);
    this.autoplayCardText = Optional.fromNullable(builder.autoplayCardText);
    this.numTitlesToAutoplay = builder.numTitlesToAutoplay;
  }

  /**
   * Equal only when Config's own equals agrees and all six fields match; the primitives are boxed
   * for Objects.equal, and two absent Optionals compare equal.
   */
  @Override
  public boolean equals(final Object obj) {
    if (obj == this) {
      return true;
    }
    if (!(obj instanceof AutoPlayConfig)) {
      return false;
    }
    AutoPlayConfig o = (AutoPlayConfig) obj;
    return super.equals(obj)
        && Objects.equal(continuousPlaybackEnabled, o.continuousPlaybackEnabled)
        && Objects.equal(showAutoplayCard, o.showAutoplayCard)
        && Objects.equal(autoplayEnabled, o.autoplayEnabled)
        && Objects.equal(autoplayCardPreferredImage, o.autoplayCardPreferredImage)
        && Objects.equal(autoplayCardText, o.autoplayCardText)
        && Objects.equal(numTitlesToAutoplay, o.numTitlesToAutoplay);
  }

  /**
   * Hashes the same values that equals compares, including super.hashCode(), so equal configs
   * always hash alike.
   */
  @Override
  public int hashCode() {
    return Objects.hashCode(
        super.hashCode(),
        continuousPlaybackEnabled,
        showAutoplayCard,
        autoplayEnabled,
        autoplayCardPreferredImage,
        autoplayCardText,
        numTitlesToAutoplay);
  }

  @Override
  public String toString() {
    return MoreObjects.toStringHelper(this)
        .add("continuousPlaybackEnabled", continuousPlaybackEnabled)
        .add("showAutoplayCard", showAutoplayCard)
        .add("autoplayEnabled", autoplayEnabled)
        .add("autoplayCardPreferredImage", autoplayCardPreferredImage)
        .add("autoplayCardText", autoplayCardText)
        .add("numTitlesToAutoplay", numTitlesToAutoplay)
        .toString();
  }

  /**
   * The primitive fields start at false and 0, and a built config holds those values for any
   * primitive key that the JSON omits or that fails to parse.
   */
  public static class Builder extends Config.Builder {
    public boolean continuousPlaybackEnabled;
    public boolean showAutoplayCard;
    public boolean autoplayEnabled;
    public ImageType autoplayCardPreferredImage;
    public String autoplayCardText;
    public int numTitlesToAutoplay;

    public AutoPlayConfig build() {
      return new AutoPlayConfig(this);
    }
  }

  public static class Parser extends JacksonJsonParserBase<AutoPlayConfig> {
    private final SimpleParsers.StringParser mStringFieldParser =
        SimpleParsers.StringParser.INSTANCE;
    /**
     * Converts JSON values into ImageType constants, using the ImageType enum class it was created
     * with.
     */
    private final EnumParser<ImageType> mImageTypeParser = EnumParser.newParser(ImageType.class);

    public Parser(final @Nonnull ObjectMapper objectMapper) {
      super(objectMapper);
    }

    @Override
    public AutoPlayConfig parse(final @Nonnull JsonParser jp)
        throws IOException, JsonParseException, JsonContractException {
      final ServiceTypesProxy serviceTypes = ServiceTypesProxy.getInstance();
      final Object traceToken = serviceTypes.beginTrace("AutoPlayConfig:Parse");
      try {
        return parseInternal(jp);
      } finally {
        serviceTypes.endTrace(traceToken);
      }
    }

    /**
     * Expects jp to sit on the object's START_OBJECT, and checkEqual rejects any other token
     * before a field is read. Example: {"numTitlesToAutoplay": null, "autoplayEnabled": true}
     * throws for the null and logs it, then yields numTitlesToAutoplay 0, autoplayEnabled true,
     * showAutoplayCard false and both Optionals absent.
     */
    private AutoPlayConfig parseInternal(final @Nonnull JsonParser jp)
        throws IOException, JsonParseException, JsonContractException {
      com.amazon.atv.featureconfig.fedrecs.AutoPlayConfig.Builder builder =
          new com.amazon.atv.featureconfig.fedrecs.AutoPlayConfig.Builder();
      JsonValidator.checkEqual(JsonToken.START_OBJECT, jp.getCurrentToken(), jp);
      // Remembered so the catch block can tell when token skipping has climbed back up to this
      // object's own depth.
      JsonStreamContext objectContext = jp.getParsingContext();
      for (; JsonValidator.isInsideObject(jp.nextToken()); ) {
        if (jp.getCurrentToken() == JsonToken.FIELD_NAME) {
          String fieldName = jp.getCurrentName();
          // Moves from the field name onto its value, so fieldToken is the value's first token and
          // each case below starts parsing at the value.
          jp.nextToken();
          JsonToken fieldToken = jp.getCurrentToken();
          try {
            switch (fieldName) {
              case "continuousPlaybackEnabled":
                // A JSON null cannot be stored in a primitive, so it is rejected, and the catch
                // below leaves the field as it was. A repeated key overwrites an earlier one,
                // since each case simply assigns.
                if (fieldToken == JsonToken.VALUE_NULL) {
                  throw new JsonContractException("primitive field continuousPlaybackEnabled can't be null");
                }
                builder.continuousPlaybackEnabled = SimpleParsers.parsePrimitiveBoolean(jp);
                break;
              case "showAutoplayCard":
                if (fieldToken == JsonToken.VALUE_NULL) {
                  throw new JsonContractException("primitive field showAutoplayCard can't be null");
                }
                builder.showAutoplayCard = SimpleParsers.parsePrimitiveBoolean(jp);
                break;
              case "autoplayEnabled":
                if (fieldToken == JsonToken.VALUE_NULL) {
                  throw new JsonContractException("primitive field autoplayEnabled can't be null");
                }
                builder.autoplayEnabled = SimpleParsers.parsePrimitiveBoolean(jp);
                break;
              case "autoplayCardPreferredImage":
                // The nullable fields accept JSON null and keep it as null in the Builder instead
                // of failing.
                builder.autoplayCardPreferredImage =
                    (fieldToken == JsonToken.VALUE_NULL) ? null : mImageTypeParser.parse(jp);
                break;
              case "autoplayCardText":
                builder.autoplayCardText =
                    (fieldToken == JsonToken.VALUE_NULL) ? null : mStringFieldParser.parse(jp);
                break;
              case "numTitlesToAutoplay":
                if (fieldToken == JsonToken.VALUE_NULL) {
                  throw new JsonContractException("primitive field numTitlesToAutoplay can't be null");
                }
                builder.numTitlesToAutoplay = SimpleParsers.parsePrimitiveInt(jp);
                break;
              // For {"extra": {"a": [1, 2]}}, jp sits on extra's START_OBJECT, and skipChildren
              // moves it to the matching END_OBJECT, so the inner array is never read as fields of
              // this object.
              default:
                // Wasn't a known field, skip children until next field or end of object
                jp.skipChildren();
            }
          } catch (JsonContractException ex) {
            // Skips what is left of the failed value, so the loop resumes at this object's own level.
            while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
            // Only JsonContractException is caught and logged; any other exception type leaves the
            // method, and no config is built.
            ServiceTypesProxy.getInstance().exception(
                ex,
                fieldName
                    + " failed to parse when parsing " + AutoPlayConfig.class.getSimpleName()
                    + " so we may drop this from the response (if field was required). " +
                    "Will try to continue parsing.");
          }
        }
      }
      JsonParsingUtils.checkNotNull(builder.continuousPlaybackEnabled, this, "continuousPlaybackEnabled");
      JsonParsingUtils.checkNotNull(builder.autoplayEnabled, this, "autoplayEnabled");
      JsonParsingUtils.checkNotNull(builder.numTitlesToAutoplay, this, "numTitlesToAutoplay");
      // Fields that were missing or failed reach build() with their Builder defaults.
      return builder.build();
    }

    /**
     * Tree-based counterpart of the streaming parse; it applies the same per-field rules to a
     * JsonNode already in memory, under its own trace name.
     */
    @Override
    public AutoPlayConfig parse(final @Nonnull JsonNode jsonNode)
        throws IOException, JsonContractException {
      final ServiceTypesProxy serviceTypes = ServiceTypesProxy.getInstance();
      final Object traceToken = serviceTypes.beginTrace("AutoPlayConfig:ParseTree");
      try {
        return parseInternal(jsonNode);
      } finally {
        serviceTypes.endTrace(traceToken);
      }
    }

    private AutoPlayConfig parseInternal(final @Nonnull JsonNode jsonNode)
        throws IOException, JsonContractException {
      JsonParsingUtils.throwIfNotObject(jsonNode, "AutoPlayConfig");
      com.amazon.atv.featureconfig.fedrecs.AutoPlayConfig.Builder builder =
          new com.amazon.atv.featureconfig.fedrecs.AutoPlayConfig.Builder();
      // Walks the object's field names in the tree; no token skipping is needed on failure because
      // each field's value is a separate node.
      for (Iterator<String> it = jsonNode.fieldNames(); it.hasNext(); ) {
        String fieldName = it.next();
        JsonNode node = jsonNode.get(fieldName);
        try {
          switch (fieldName) {
            case "continuousPlaybackEnabled":
              if (node.isNull()) {
                throw new JsonContractException("primitive field continuousPlaybackEnabled can't be null");
              }
              builder.continuousPlaybackEnabled = SimpleParsers.parsePrimitiveBoolean(node);
              break;
            case "showAutoplayCard":
              if (node.isNull()) {
                throw new JsonContractException("primitive field showAutoplayCard can't be null");
              }
              builder.showAutoplayCard = SimpleParsers.parsePrimitiveBoolean(node);
              break;
            case "autoplayEnabled":
              if (node.isNull()) {
                throw new JsonContractException("primitive field autoplayEnabled can't be null");
              }
              builder.autoplayEnabled = SimpleParsers.parsePrimitiveBoolean(node);
              break;
            case "autoplayCardPreferredImage":
              builder.autoplayCardPreferredImage = node.isNull() ? null : mImageTypeParser.parse(node);
              break;
            case "autoplayCardText":
              builder.autoplayCardText = node.isNull() ? null : mStringFieldParser.parse(node);
              break;
            case "numTitlesToAutoplay":
              if (node.isNull()) {
                throw new JsonContractException("primitive field numTitlesToAutoplay can't be null");
              }
              builder.numTitlesToAutoplay = SimpleParsers.parsePrimitiveInt(node);
              break;
            // Unknown fields are ignored; in a tree there are no child tokens to skip past.
            default:
          }
        } catch (JsonContractException ex) {
          ServiceTypesProxy.getInstance().exception(
              ex,
              fieldName
                  + " failed to parse when parsing " + AutoPlayConfig.class.getSimpleName()
                  + " so we may drop this from the response (if field was required). " +
                  "Will try to continue parsing.");
        }
      }
      JsonParsingUtils.checkNotNull(builder.continuousPlaybackEnabled, this, "continuousPlaybackEnabled");
      JsonParsingUtils.checkNotNull(builder.autoplayEnabled, this, "autoplayEnabled");
      JsonParsingUtils.checkNotNull(builder.numTitlesToAutoplay, this, "numTitlesToAutoplay");
      return builder.build();
    }
  }
}
