/*
 * Wraps an optional list of Download entries under the key downloadActions and reads it from JSON,
 * either by streaming with a JsonParser or from a JsonNode tree. Parsing the list is delegated to
 * a ListParser built around Download.Parser, so each element goes through Download's own
 * field-by-field parsing. The public parse methods time the work with a trace and call the
 * matching parseInternal. That method fills a Builder and turns it into an immutable
 * DownloadActions, whose list is absent when the key is missing, null, or failed to parse.
 */
package com.amazon.avtitleactionaggregationservice.model.detailpage.download;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.JacksonJsonParserBase;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.JsonParsingUtils;
import com.amazon.avod.util.json.JsonValidator;
import com.amazon.avod.util.json.ListParser;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonStreamContext;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableList;

import java.io.IOException;
import java.util.Iterator;

public class DownloadActions {

  public final Optional<ImmutableList<Download>> downloadActions;

  private DownloadActions(Builder builder) {
    // Absent covers a missing key, an explicit JSON null and a list whose parse threw a
    // JsonContractException, so callers cannot tell these cases apart from the Optional alone.
    downloadActions = Optional.fromNullable(builder.downloadActions);
  }

  @Override
  public boolean equals(final Object obj) {

    if (obj == this) {
      return true;
    }

    if (!(obj instanceof DownloadActions)) {
      return false;
    }

    final DownloadActions other = (DownloadActions) obj;
    // Two instances are equal when their Optionals are equal, which for a present list means equal
    // Download elements in the same order.
    return (
        com.google.common.base.Objects.equal(downloadActions, other.downloadActions) &&
        true
    );
  }

  @Override
  public int hashCode() {
    return com.google.common.base.Objects.hashCode(
        downloadActions
    );
  }

  @Override
  public String toString() {
    com.google.common.base.MoreObjects.ToStringHelper helper = com.google.common.base.MoreObjects.toStringHelper(this)
        .add("downloadActions", downloadActions);
    return helper.toString();
  }

  /**
   * Builder for {@link DownloadActions}.
   * <p>
   * This class is not thread-safe.
   * </p>
   */
  public static class Builder {

    public ImmutableList<Download> downloadActions;

    public DownloadActions build() {
      return new DownloadActions(this);
    }
  }

  public static class Parser extends JacksonJsonParserBase<DownloadActions> {

    private final ListParser<Download> mDownloadActionsListParser;

    public Parser(final ObjectMapper mapper) {
      super(mapper);
      // One Download.Parser made from the same mapper serves every element of every list this
      // parser reads.
      mDownloadActionsListParser = ListParser.newParser(new Download.Parser(mapper));
    }

    private DownloadActions parseInternal(final JsonParser jp) throws IOException, JsonParseException, JsonContractException {
      final Builder builder = new Builder();

      // Check that we start at an object
      JsonValidator.checkEqual(JsonToken.START_OBJECT, jp.getCurrentToken(), jp);
      // Captured on this object's START_OBJECT so the recovery loop in the catch block can walk
      // back to this level after a failed value.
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
          switch (fieldName) {
            case "downloadActions":
              // Failure is handled for the whole key. If the list parser throws a
              // JsonContractException, the builder field stays as it was, so one bad element can
              // drop the entire list. Contract errors on a field inside an element are caught by
              // Download.Parser itself and do not reach here.
              builder.downloadActions = (currentToken == JsonToken.VALUE_NULL) ? null : mDownloadActionsListParser.parse(jp);
              break;
            default:
              // Other keys are skipped whole, including nested objects and arrays, so the loop
              // resumes at the next key of this object.
              jp.skipChildren();
              break;
          }
        } catch (final JsonContractException ex) {
          // Skips what is left of the failed value, so the loop resumes at this object's own level.
          while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
          // Make sure we log any parsing exceptions and continue to parse upper level object.
          ServiceTypesProxy.getInstance().exception(ex, fieldName + " failed to parse when parsing DownloadActions so we may drop this from the response (if field was required). Will try to continue parsing.");
        }
      }

      // Only JsonContractException is recovered from. I/O and syntax errors propagate, and no
      // DownloadActions is returned.
      return builder.build();
    }

    private DownloadActions parseInternal(JsonNode node) throws IOException, JsonContractException {
      // Check that node points to an Object type
      JsonParsingUtils.throwIfNotObject(node, "DownloadActions");

      final Builder builder = new Builder();

      // Continue parsing until we exit this object.
      for (final Iterator<java.lang.String> itr = node.fieldNames(); itr.hasNext();) {
        final String fieldName = itr.next();
        final JsonNode fieldNode = node.get(fieldName);

        try {
          switch (fieldName) {
            case "downloadActions":
              builder.downloadActions = fieldNode.isNull() ? null : mDownloadActionsListParser.parse(fieldNode);
              break;
            default:
              break;
          }
        } catch (final JsonContractException ex) {
          // Make sure we log any parsing exceptions and continue to parse upper level object.
          ServiceTypesProxy.getInstance().exception(ex, fieldName + " failed to parse when parsing DownloadActions so we may drop this from the response (if field was required). Will try to continue parsing.");
        }
      }

      return builder.build();
    }

    @Override
    public DownloadActions parse(final JsonParser jp)
        throws IOException, JsonParseException, JsonContractException {

      final ServiceTypesProxy perfService = ServiceTypesProxy.getInstance();
      // Ended in finally, so the trace closes whether parseInternal returns or throws.
      final Object timerHandle = perfService.beginTrace("DownloadActions:Parse");
      try {
        return parseInternal(jp);
      } finally {
        perfService.endTrace(timerHandle);
      }
    }

    @Override
    public DownloadActions parse(final JsonNode node)
        throws IOException, JsonContractException {

      final ServiceTypesProxy perfService = ServiceTypesProxy.getInstance();
      final Object timerHandle = perfService.beginTrace("DownloadActions:ParseTree");
      try {
        return parseInternal(node);
      } finally {
        perfService.endTrace(timerHandle);
      }
    }
  }
}
