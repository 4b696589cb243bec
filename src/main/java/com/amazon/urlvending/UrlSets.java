/*
 * Holds a decoded response of nine optional fields (session ids, a default audio track id, an
 * asset, a map of URL sets keyed by enum, and lists of debug steps, subtitle URLs and audio track
 * metadata) and reads it from JSON. The nested Parser fills a mutable Builder one field at a time,
 * from either a streaming JsonParser or a JsonNode tree, and then calls build. That turns each
 * null builder field into an absent Optional. A field that fails its contract check is reported
 * through ServiceTypesProxy and left unset, and the rest of the object is still read.
 */
package com.amazon.urlvending;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.EnumParser;
import com.amazon.avod.util.json.JacksonJsonParserBase;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.JsonParsingUtils;
import com.amazon.avod.util.json.JsonValidator;
import com.amazon.avod.util.json.ListParser;
import com.amazon.avod.util.json.MapParser;
import com.amazon.avod.util.json.SimpleParsers;
import com.amazon.urlvending.types.UrlSetsMapKey;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import java.io.IOException;
import java.util.Iterator;

/**
 * Each instance is fixed once built: every field is final and is set only from a Builder.
 */
public class UrlSets {
  /**
   * A field is absent when its key was missing, was JSON null, or failed to parse, so callers
   * cannot tell these three cases apart.
   */
  public final Optional<String> defaultAudioTrackId;
  public final Optional<Asset> asset;
  public final Optional<String> fulfillmentSessionId;
  /**
   * Keys are the UrlSetsMapKey values that the map parser's EnumParser produces from the JSON
   * object's keys.
   */
  public final Optional<ImmutableMap<UrlSetsMapKey, UrlSet>> urlSetsMap;
  public final Optional<String> masterSessionId;
  public final Optional<ImmutableList<DebStep>> debInfo;
  public final Optional<ImmutableList<SubtitleUrl>> subtitleUrls;
  public final Optional<ImmutableList<AudioTrackMetadata>> audioTrackMetadataList;
  public final Optional<String> urlSetsMapKeyType;

  /**
   * Wraps each builder field with fromNullable when the object is built, so assigning a builder
   * field later does not change this instance.
   */
  private UrlSets(Builder builder) {
    defaultAudioTrackId = Optional.fromNullable(builder.defaultAudioTrackId);
    asset = Optional.fromNullable(builder.asset);
    fulfillmentSessionId = Optional.fromNullable(builder.fulfillmentSessionId);
    urlSetsMap = Optional.fromNullable(builder.urlSetsMap);
    masterSessionId = Optional.fromNullable(builder.masterSessionId);
    debInfo = Optional.fromNullable(builder.debInfo);
    subtitleUrls = Optional.fromNullable(builder.subtitleUrls);
    audioTrackMetadataList = Optional.fromNullable(builder.audioTrackMetadataList);
    urlSetsMapKeyType = Optional.fromNullable(builder.urlSetsMapKeyType);
  }

  /**
   * Two instances are equal when all nine Optionals are equal, so two absent fields match and
   * present fields are compared by their contents' own equals.
   */
  public boolean equals(Object obj) {
    // self check
    if (obj == this) {
      return true;
    }
    // null check
    if (obj == null) {
      return false;
    }
    // type check and cast
    if (!(obj instanceof UrlSets)) {
      return false;
    }
    UrlSets castObj = (UrlSets) obj;

    return (Objects.equal(defaultAudioTrackId, castObj.defaultAudioTrackId)
            && Objects.equal(asset, castObj.asset)
            && Objects.equal(fulfillmentSessionId, castObj.fulfillmentSessionId)
            && Objects.equal(urlSetsMap, castObj.urlSetsMap)
            && Objects.equal(masterSessionId, castObj.masterSessionId)
            && Objects.equal(debInfo, castObj.debInfo)
            && Objects.equal(subtitleUrls, castObj.subtitleUrls)
            && Objects.equal(audioTrackMetadataList, castObj.audioTrackMetadataList)
            && Objects.equal(urlSetsMapKeyType, castObj.urlSetsMapKeyType));
  }

  /**
   * Uses the same nine fields as equals, which keeps equal instances on equal hash codes.
   */
  public int hashCode() {
    return Objects.hashCode(defaultAudioTrackId, asset, fulfillmentSessionId, urlSetsMap, masterSessionId, debInfo, subtitleUrls, audioTrackMetadataList, urlSetsMapKeyType);
  }

  public String toString() {
    return MoreObjects.toStringHelper(this)
          .add("defaultAudioTrackId", defaultAudioTrackId)
          .add("asset", asset)
          .add("fulfillmentSessionId", fulfillmentSessionId)
          .add("urlSetsMap", urlSetsMap)
          .add("masterSessionId", masterSessionId)
          .add("debInfo", debInfo)
          .add("subtitleUrls", subtitleUrls)
          .add("audioTrackMetadataList", audioTrackMetadataList)
          .add("urlSetsMapKeyType", urlSetsMapKeyType)
          .toString();
  }


  // Builder class
  public static class Builder {
    /**
     * Public and nullable, with null meaning unset; the parsers assign these directly.
     */
    public String defaultAudioTrackId;
    public Asset asset;
    public String fulfillmentSessionId;
    public ImmutableMap<UrlSetsMapKey, UrlSet> urlSetsMap;
    public String masterSessionId;
    public ImmutableList<DebStep> debInfo;
    public ImmutableList<SubtitleUrl> subtitleUrls;
    public ImmutableList<AudioTrackMetadata> audioTrackMetadataList;
    public String urlSetsMapKeyType;

    public Builder() {}

    /**
     * Does no validation, so a Builder with every field null gives an instance whose nine fields
     * are all absent.
     */
    public UrlSets build() {
      return new UrlSets(this);
    }
  }

  // json parser
  public static class Parser extends JacksonJsonParserBase< UrlSets > {
    /**
     * Built once in the constructor and reused on every parse call, from both the streaming path
     * and the tree path.
     */
    private final Asset.Parser mAssetParser;
    private final ListParser<DebStep> mDebInfoParser;
    private final ListParser<SubtitleUrl> mSubtitleUrlListParser;
    private final ListParser<AudioTrackMetadata> mAudioTrackMetadataListParser;
    private final MapParser<UrlSetsMapKey, UrlSet> mUrlSetsMapParser;
    private final SimpleParsers.StringParser mStringParser;

    public Parser(final ObjectMapper objectMapper) {
      super(objectMapper);

      mAssetParser = new Asset.Parser(objectMapper);
      mDebInfoParser = ListParser.newParser(new DebStep.Parser(objectMapper));
      mSubtitleUrlListParser = ListParser.newParser(new SubtitleUrl.Parser(objectMapper));
      mAudioTrackMetadataListParser = ListParser.newParser(new AudioTrackMetadata.Parser(objectMapper));
      // Keys go through EnumParser for UrlSetsMapKey and values through UrlSet.Parser.
      mUrlSetsMapParser = MapParser.newParser(EnumParser.newParser(UrlSetsMapKey.class), 
          new UrlSet.Parser(objectMapper));
      mStringParser = SimpleParsers.StringParser.INSTANCE;
    }

    /**
     * Precondition: the parser's current token must already be the START_OBJECT of this object, so
     * the caller advances onto it before calling.
     */
    private UrlSets parseInternal(final JsonParser jp) throws IOException, JsonParseException,  JsonContractException {
      final Builder builder = new Builder();
      JsonToken topToken = jp.getCurrentToken();
      JsonValidator.checkEqual(JsonToken.START_OBJECT, topToken, jp);

      JsonToken nextToken;
      
      // Reads tokens until JsonValidator.isInsideObject rejects one, which ends the loop and
      // returns what has been collected.
      while (JsonValidator.isInsideObject(nextToken = jp.nextToken())) {
        // Only field names are acted on; any other token reaching this switch is passed over.
        switch (nextToken) {
          case FIELD_NAME:
            String fieldName = jp.getCurrentName();
            // advance to the value
            nextToken = jp.nextToken();

            try {
              switch (fieldName) {
              case "defaultAudioTrackId":
                // A JSON null stores null without calling the sub-parser. For example,
                // {"masterSessionId": null, "debInfo": []} leaves masterSessionId absent and gives
                // debInfo an empty list.
                builder.defaultAudioTrackId = nextToken == JsonToken.VALUE_NULL 
                    ? null : mStringParser.parse(jp);
                break;

              case "asset":
                builder.asset = nextToken == JsonToken.VALUE_NULL 
                    ? null : mAssetParser.parse(jp);
                break;

              case "fulfillmentSessionId":
                builder.fulfillmentSessionId = nextToken == JsonToken.VALUE_NULL 
                    ? null : mStringParser.parse(jp);
                break;

              case "urlSetsMap":
                builder.urlSetsMap = nextToken == JsonToken.VALUE_NULL 
                    ? null : mUrlSetsMapParser.parse(jp);
                break;

              case "masterSessionId":
                builder.masterSessionId = nextToken == JsonToken.VALUE_NULL 
                    ? null : mStringParser.parse(jp);
                break;

              case "debInfo":
                builder.debInfo = nextToken == JsonToken.VALUE_NULL 
                    ? null : mDebInfoParser.parse(jp);
                break;

              case "subtitleUrls":
                builder.subtitleUrls = nextToken == JsonToken.VALUE_NULL 
                    ? null : mSubtitleUrlListParser.parse(jp);
                break;

              case "audioTrackMetadataList":
                builder.audioTrackMetadataList = nextToken == JsonToken.VALUE_NULL 
                    ? null : mAudioTrackMetadataListParser.parse(jp);
                break;

              case "urlSetsMapKeyType":
                builder.urlSetsMapKeyType = nextToken == JsonToken.VALUE_NULL 
                    ? null : mStringParser.parse(jp);
                break;

              // Without this, an unknown key with an object or array value would leave its inner
              // tokens to be read as if they were this object's own fields; for a scalar value it
              // does nothing.
              default:
                // Skip any child elements like objects/arrays
                jp.skipChildren();
              }
            } catch (JsonContractException ex) {
              final ServiceTypesProxy instance = ServiceTypesProxy.getInstance();
              instance.exception(ex, fieldName + " failed to parse when parsing UrlSets so we may drop this from the response (if field was required). Will try to continue parsing.");
            }
            break;
        }
      }
      // The result is returned even if some fields failed to parse.
      return builder.build();
    }

    /**
     * Does the same work as the streaming version but walks a JSON tree that has already been
     * read, so nothing needs skipping.
     */
    private UrlSets parseInternal(final JsonNode object) throws IOException,  JsonContractException {
      // Rejects any node that is not a JSON object before any field is read.
      JsonParsingUtils.throwIfNotObject(object, "UrlSets");
      final Builder builder = new Builder();

      JsonNode value;
      
      for ( Iterator<String> it = object.fieldNames(); it.hasNext(); ) {
        String fieldName = it.next();
        value = object.get(fieldName);

        try {
          switch (fieldName) {
          case "defaultAudioTrackId":
            // A JSON null value gives null here, exactly as the streaming path does.
            builder.defaultAudioTrackId = value.isNull() 
                ? null : mStringParser.parse(value);
            break;

          case "asset":
            builder.asset = value.isNull() 
                ? null : mAssetParser.parse(value);
            break;

          case "fulfillmentSessionId":
            builder.fulfillmentSessionId = value.isNull() 
                ? null : mStringParser.parse(value);
            break;

          case "urlSetsMap":
            builder.urlSetsMap = value.isNull() 
                ? null : mUrlSetsMapParser.parse(value);
            break;

          case "masterSessionId":
            builder.masterSessionId = value.isNull() 
                ? null : mStringParser.parse(value);
            break;

          case "debInfo":
            builder.debInfo = value.isNull() 
                ? null : mDebInfoParser.parse(value);
            break;

          case "subtitleUrls":
            builder.subtitleUrls = value.isNull() 
                ? null : mSubtitleUrlListParser.parse(value);
            break;

          case "audioTrackMetadataList":
            builder.audioTrackMetadataList = value.isNull() 
                ? null : mAudioTrackMetadataListParser.parse(value);
            break;

          case "urlSetsMapKeyType":
            builder.urlSetsMapKeyType = value.isNull() 
                ? null : mStringParser.parse(value);
            break;

          default:
            // ignore fields we do not care about
          }
        } catch (JsonContractException ex) {
          final ServiceTypesProxy instance = ServiceTypesProxy.getInstance();
          instance.exception(ex, fieldName + " failed to parse when parsing UrlSets so we may drop this from the response (if field was required). Will try to continue parsing.");
        }
      }

      return builder.build();
    }

    /**
     * Wraps the streaming parse in a ServiceTypesProxy trace; the finally block ends the trace
     * even when parsing throws.
     */
    public UrlSets parse (final JsonParser jp) throws IOException, JsonParseException,  JsonContractException {
      final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
      final Object token = proxy.beginTrace("UrlSets:Parse");
      try {
        return parseInternal(jp);
      } finally {
        proxy.endTrace( token );
      }
    }

    /**
     * Does the same for a JsonNode tree under its own trace label, so the two input paths are
     * traced separately.
     */
    public UrlSets parse (final JsonNode object) throws IOException,  JsonContractException {
      final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
      final Object token = proxy.beginTrace("UrlSets:ParseTree");
      try {
        return parseInternal(object);
      } finally {
        proxy.endTrace( token );
      }
    }
  }
}
