/*
 * Holds the optional download metadata, eligibility and entitlement details of one download entry,
 * and reads them from JSON through either a streaming JsonParser positioned on an object or an
 * already built JsonNode tree. Each public parse call opens a timing trace, delegates to the
 * matching parseInternal, and closes the trace in a finally block. Both parseInternal variants
 * fill a Builder field by field and hand each known value to the nested type's parser. They ignore
 * unknown keys, and they log a JsonContractException on one field instead of failing the whole
 * object. Builder.build then wraps every field in an Optional.
 */
package com.amazon.avtitleactionaggregationservice.model.detailpage.download;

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
import com.google.common.base.Optional;

import java.io.IOException;
import java.util.Iterator;

public class Download {

  public final Optional<DownloadMetadata> downloadMetadata;

  public final Optional<Eligibility> eligibility;

  public final Optional<EntitlementDetails> entitlementDetails;

  private Download(Builder builder) {
    // A field the builder never set, or set to null from a JSON null, becomes Optional.absent().
    // Otherwise the builder's reference is wrapped as is, so two builds from one Builder share the
    // same nested objects.
    downloadMetadata = Optional.fromNullable(builder.downloadMetadata);
    eligibility = Optional.fromNullable(builder.eligibility);
    entitlementDetails = Optional.fromNullable(builder.entitlementDetails);
  }

  @Override
  public boolean equals(final Object obj) {

    if (obj == this) {
      return true;
    }

    if (!(obj instanceof Download)) {
      return false;
    }

    final Download other = (Download) obj;
    // Equality is by value over the three Optionals, so two instances whose fields are all absent
    // are equal. hashCode uses the same three fields, so equal objects hash alike.
    return (
        com.google.common.base.Objects.equal(downloadMetadata, other.downloadMetadata) &&
        com.google.common.base.Objects.equal(eligibility, other.eligibility) &&
        com.google.common.base.Objects.equal(entitlementDetails, other.entitlementDetails) &&
        true
    );
  }

  @Override
  public int hashCode() {
    return com.google.common.base.Objects.hashCode(
        downloadMetadata,
        eligibility,
        entitlementDetails
    );
  }

  @Override
  public String toString() {
    com.google.common.base.MoreObjects.ToStringHelper helper = com.google.common.base.MoreObjects.toStringHelper(this)
        .add("downloadMetadata", downloadMetadata)
        .add("eligibility", eligibility)
        .add("entitlementDetails", entitlementDetails);
    return helper.toString();
  }

  /**
   * Builder for {@link Download}.
   * <p>
   * This class is not thread-safe.
   * </p>
   */
  public static class Builder {

    public DownloadMetadata downloadMetadata;

    public Eligibility eligibility;

    public EntitlementDetails entitlementDetails;

    public Download build() {
      return new Download(this);
    }
  }

  public static class Parser extends JacksonJsonParserBase<Download> {

    private final DownloadMetadata.Parser mDownloadMetadataParser;
    private final Eligibility.Parser mEligibilityParser;
    private final EntitlementDetails.Parser mEntitlementDetailsParser;

    /**
     * The nested parsers are built once here from the same mapper and reused for every object this
     * parser reads.
     */
    public Parser(final ObjectMapper mapper) {
      super(mapper);
      mDownloadMetadataParser = new DownloadMetadata.Parser(mapper);
      mEligibilityParser = new Eligibility.Parser(mapper);
      mEntitlementDetailsParser = new EntitlementDetails.Parser(mapper);
    }

    private Download parseInternal(final JsonParser jp) throws IOException, JsonParseException, JsonContractException {
      final Builder builder = new Builder();

      // Check that we start at an object
      JsonValidator.checkEqual(JsonToken.START_OBJECT, jp.getCurrentToken(), jp);
      // Captured while the parser sits on this object's START_OBJECT. The recovery loop in the
      // catch block compares against it by identity to find its way back to this level after a
      // failed value.
      final JsonStreamContext objectContext = jp.getParsingContext();

      // Continue parsing until we exit this object.
      for (JsonToken t = jp.nextToken(); JsonValidator.isInsideObject(t); t = jp.nextToken()) {
        if (t != JsonToken.FIELD_NAME) {
          continue;
        }

        final String fieldName = jp.getCurrentName();

        // Moves from the key onto its value, so each nested parser starts on the value's first
        // token, e.g. START_OBJECT for downloadMetadata.
        jp.nextToken();
        final JsonToken currentToken = jp.getCurrentToken();

        // A null token sets the field to null
        try {
          switch (fieldName) {
            case "downloadMetadata":
              // A repeated key overwrites the earlier value, so the last occurrence wins.
              builder.downloadMetadata = (currentToken == JsonToken.VALUE_NULL) ? null : mDownloadMetadataParser.parse(jp);
              break;
            case "eligibility":
              builder.eligibility = (currentToken == JsonToken.VALUE_NULL) ? null : mEligibilityParser.parse(jp);
              break;
            case "entitlementDetails":
              builder.entitlementDetails = (currentToken == JsonToken.VALUE_NULL) ? null : mEntitlementDetailsParser.parse(jp);
              break;
            default:
              // For an unknown key whose value is an object or array, skipChildren jumps to the
              // matching end token, so the next nextToken lands on the following key. For a scalar
              // value it does nothing.
              jp.skipChildren();
              break;
          }
        } catch (final JsonContractException ex) {
          // Skips what is left of the failed value, so the loop resumes at this object's own level.
          while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
          // Make sure we log any parsing exceptions and continue to parse upper level object.
          ServiceTypesProxy.getInstance().exception(ex, fieldName + " failed to parse when parsing Download so we may drop this from the response (if field was required). Will try to continue parsing.");
        }
      }

      // A failed field keeps whatever the builder already held, usually null, so it comes out
      // absent. IOException and JsonParseException are not caught and end the whole parse.
      return builder.build();
    }

    /**
     * The whole value is already in memory here, so unlike the streaming variant there is no
     * position to repair after a failure, and unknown keys need no skipping.
     */
    private Download parseInternal(JsonNode node) throws IOException, JsonContractException {
      // Check that node points to an Object type
      JsonParsingUtils.throwIfNotObject(node, "Download");

      final Builder builder = new Builder();

      // Continue parsing until we exit this object.
      for (final Iterator<java.lang.String> itr = node.fieldNames(); itr.hasNext();) {
        final String fieldName = itr.next();
        // An explicit JSON null comes back as a node whose isNull is true, which the cases below
        // map to an absent field.
        final JsonNode fieldNode = node.get(fieldName);

        try {
          switch (fieldName) {
            case "downloadMetadata":
              builder.downloadMetadata = fieldNode.isNull() ? null : mDownloadMetadataParser.parse(fieldNode);
              break;
            case "eligibility":
              builder.eligibility = fieldNode.isNull() ? null : mEligibilityParser.parse(fieldNode);
              break;
            case "entitlementDetails":
              builder.entitlementDetails = fieldNode.isNull() ? null : mEntitlementDetailsParser.parse(fieldNode);
              break;
            default:
              break;
          }
        } catch (final JsonContractException ex) {
          // Make sure we log any parsing exceptions and continue to parse upper level object.
          ServiceTypesProxy.getInstance().exception(ex, fieldName + " failed to parse when parsing Download so we may drop this from the response (if field was required). Will try to continue parsing.");
        }
      }

      return builder.build();
    }

    @Override
    public Download parse(final JsonParser jp)
        throws IOException, JsonParseException, JsonContractException {

      final ServiceTypesProxy perfService = ServiceTypesProxy.getInstance();
      // The trace is ended in finally so it closes even when parsing throws. Its name differs from
      // the tree variant's so the two paths are timed apart.
      final Object timerHandle = perfService.beginTrace("Download:Parse");
      try {
        return parseInternal(jp);
      } finally {
        perfService.endTrace(timerHandle);
      }
    }

    @Override
    public Download parse(final JsonNode node)
        throws IOException, JsonContractException {

      final ServiceTypesProxy perfService = ServiceTypesProxy.getInstance();
      final Object timerHandle = perfService.beginTrace("Download:ParseTree");
      try {
        return parseInternal(node);
      } finally {
        perfService.endTrace(timerHandle);
      }
    }
  }
}
