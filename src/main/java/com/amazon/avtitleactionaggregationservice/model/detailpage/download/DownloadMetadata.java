/*
 * Carries the optional video quality, video material type and bookmark update time of a download,
 * and reads them from JSON through a streaming JsonParser or a JsonNode tree. Its Parser hands the
 * two enum fields to EnumParser instances and the time to the shared SimpleParsers date parser, so
 * the accepted spellings and formats come from those helpers. Each public parse call wraps the
 * matching parseInternal in a timing trace. Both variants fill a Builder, ignore unknown keys,
 * turn explicit nulls into absent values, and log rather than rethrow a JsonContractException on
 * one field.
 */
package com.amazon.avtitleactionaggregationservice.model.detailpage.download;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.EnumParser;
import com.amazon.avod.util.json.JacksonJsonParserBase;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.JsonParsingUtils;
import com.amazon.avod.util.json.JsonValidator;
import com.amazon.avod.util.json.SimpleParsers;
import com.amazon.avtitleactionaggregationservice.model.VideoMaterialType;
import com.amazon.avtitleactionaggregationservice.model.VideoQuality;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonStreamContext;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.base.Optional;

import java.io.IOException;
import java.util.Date;
import java.util.Iterator;

public class DownloadMetadata {

  public final Optional<VideoQuality> videoQuality;

  public final Optional<VideoMaterialType> videoMaterialType;

  public final Optional<Date> bookmarkUpdateTime;

  private DownloadMetadata(Builder builder) {
    videoQuality = Optional.fromNullable(builder.videoQuality);
    videoMaterialType = Optional.fromNullable(builder.videoMaterialType);
    // Each field is absent when its key was missing, null, or failed to parse. The Date is
    // wrapped, not copied, so changing the builder's Date after build also changes this object's
    // value.
    bookmarkUpdateTime = Optional.fromNullable(builder.bookmarkUpdateTime);
  }

  @Override
  public boolean equals(final Object obj) {

    if (obj == this) {
      return true;
    }

    if (!(obj instanceof DownloadMetadata)) {
      return false;
    }

    final DownloadMetadata other = (DownloadMetadata) obj;
    // Compares the three Optionals by value; for bookmarkUpdateTime that means Date.equals, i.e.
    // the same millisecond instant.
    return (
        com.google.common.base.Objects.equal(videoQuality, other.videoQuality) &&
        com.google.common.base.Objects.equal(videoMaterialType, other.videoMaterialType) &&
        com.google.common.base.Objects.equal(bookmarkUpdateTime, other.bookmarkUpdateTime) &&
        true
    );
  }

  @Override
  public int hashCode() {
    return com.google.common.base.Objects.hashCode(
        videoQuality,
        videoMaterialType,
        bookmarkUpdateTime
    );
  }

  @Override
  public String toString() {
    com.google.common.base.MoreObjects.ToStringHelper helper = com.google.common.base.MoreObjects.toStringHelper(this)
        .add("videoQuality", videoQuality)
        .add("videoMaterialType", videoMaterialType)
        .add("bookmarkUpdateTime", bookmarkUpdateTime);
    return helper.toString();
  }

  /**
   * Builder for {@link DownloadMetadata}.
   * <p>
   * This class is not thread-safe.
   * </p>
   */
  public static class Builder {

    public VideoQuality videoQuality;

    public VideoMaterialType videoMaterialType;

    public Date bookmarkUpdateTime;

    public DownloadMetadata build() {
      return new DownloadMetadata(this);
    }
  }

  public static class Parser extends JacksonJsonParserBase<DownloadMetadata> {

    /**
     * These helpers do not use the mapper, so they are set up as field initializers; the date
     * parser is a single shared instance.
     */
    private final EnumParser<VideoMaterialType> mVideoMaterialTypeParser = EnumParser.newParser(VideoMaterialType.class);
    private final SimpleParsers.DateParser mDateTimeParser = SimpleParsers.DateParser.INSTANCE;
    private final EnumParser<VideoQuality> mVideoQualityParser = EnumParser.newParser(VideoQuality.class);

    public Parser(final ObjectMapper mapper) {
      super(mapper);
    }

    private DownloadMetadata parseInternal(final JsonParser jp) throws IOException, JsonParseException, JsonContractException {
      final Builder builder = new Builder();

      // Check that we start at an object
      JsonValidator.checkEqual(JsonToken.START_OBJECT, jp.getCurrentToken(), jp);
      // Captured while on START_OBJECT. After a failure, the recovery loop walks forward until the
      // parser's context is this same object again.
      final JsonStreamContext objectContext = jp.getParsingContext();

      // Continue parsing until we exit this object.
      for (JsonToken t = jp.nextToken(); JsonValidator.isInsideObject(t); t = jp.nextToken()) {
        if (t != JsonToken.FIELD_NAME) {
          continue;
        }

        final String fieldName = jp.getCurrentName();

        jp.nextToken();
        final JsonToken currentToken = jp.getCurrentToken();

        // A null token sets the field to null
        try {
          // If a parser below throws while positioned inside a nested array or object, the
          // recovery loop reads on until the context is this object's again, i.e. past that
          // value's closing token. If it throws on a scalar, the context already matches and
          // nothing is skipped.
          switch (fieldName) {
            case "videoQuality":
              // Worked case for {"videoQuality": null, "extra": {"a": [1, 2]},
              // "bookmarkUpdateTime": ...}: videoQuality is set to null and ends absent. extra is
              // skipped in one skipChildren call from its START_OBJECT to its END_OBJECT, and the
              // next loop step lands on bookmarkUpdateTime.
              builder.videoQuality = (currentToken == JsonToken.VALUE_NULL) ? null : mVideoQualityParser.parse(jp);
              break;
            case "videoMaterialType":
              builder.videoMaterialType = (currentToken == JsonToken.VALUE_NULL) ? null : mVideoMaterialTypeParser.parse(jp);
              break;
            case "bookmarkUpdateTime":
              // If the date parser rejects the value with a JsonContractException, the time is
              // left unset while enum fields already parsed are kept.
              builder.bookmarkUpdateTime = (currentToken == JsonToken.VALUE_NULL) ? null : mDateTimeParser.parse(jp);
              break;
            default:
              jp.skipChildren();
              break;
          }
        } catch (final JsonContractException ex) {
          // Skips what is left of the failed value, so the loop resumes at this object's own level.
          while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
          // Make sure we log any parsing exceptions and continue to parse upper level object.
          ServiceTypesProxy.getInstance().exception(ex, fieldName + " failed to parse when parsing DownloadMetadata so we may drop this from the response (if field was required). Will try to continue parsing.");
        }
      }

      return builder.build();
    }

    private DownloadMetadata parseInternal(JsonNode node) throws IOException, JsonContractException {
      // Check that node points to an Object type
      JsonParsingUtils.throwIfNotObject(node, "DownloadMetadata");

      final Builder builder = new Builder();

      // Continue parsing until we exit this object.
      for (final Iterator<java.lang.String> itr = node.fieldNames(); itr.hasNext();) {
        final String fieldName = itr.next();
        // A key missing from the tree is never visited, and an explicit null yields a node whose
        // isNull is true; both give an absent field.
        final JsonNode fieldNode = node.get(fieldName);

        try {
          switch (fieldName) {
            case "videoQuality":
              builder.videoQuality = fieldNode.isNull() ? null : mVideoQualityParser.parse(fieldNode);
              break;
            case "videoMaterialType":
              builder.videoMaterialType = fieldNode.isNull() ? null : mVideoMaterialTypeParser.parse(fieldNode);
              break;
            case "bookmarkUpdateTime":
              builder.bookmarkUpdateTime = fieldNode.isNull() ? null : mDateTimeParser.parse(fieldNode);
              break;
            default:
              break;
          }
        } catch (final JsonContractException ex) {
          // Make sure we log any parsing exceptions and continue to parse upper level object.
          ServiceTypesProxy.getInstance().exception(ex, fieldName + " failed to parse when parsing DownloadMetadata so we may drop this from the response (if field was required). Will try to continue parsing.");
        }
      }

      // Unlike the streaming variant, nothing is skipped after a failure, since the tree holds
      // each value whole.
      return builder.build();
    }

    @Override
    public DownloadMetadata parse(final JsonParser jp)
        throws IOException, JsonParseException, JsonContractException {

      final ServiceTypesProxy perfService = ServiceTypesProxy.getInstance();
      final Object timerHandle = perfService.beginTrace("DownloadMetadata:Parse");
      try {
        return parseInternal(jp);
      } finally {
        perfService.endTrace(timerHandle);
      }
    }

    @Override
    public DownloadMetadata parse(final JsonNode node)
        throws IOException, JsonContractException {

      final ServiceTypesProxy perfService = ServiceTypesProxy.getInstance();
      // Trace names differ between the streaming and tree variants so their timings can be told
      // apart. Each trace is ended in finally, even when parsing throws.
      final Object timerHandle = perfService.beginTrace("DownloadMetadata:ParseTree");
      try {
        return parseInternal(node);
      } finally {
        perfService.endTrace(timerHandle);
      }
    }
  }
}
