/*
 * Reads a JSON object into an immutable value that holds one optional nested eligibility object,
 * either from a streaming token parser or from an already built tree. Both paths fill a mutable
 * Builder field by field and then freeze it, so a field that is missing, explicitly null or fails
 * to parse ends as an absent Optional. The nested value is handed to the eligibility parser, and
 * each top-level parse runs inside a trace that is closed even when parsing throws. Unknown fields
 * are passed over rather than rejected.
 */
package com.amazon.avtitleactionaggregationservice.model.download;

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

public class Download {
  /**
   * Absent whenever the input lacked the field, gave null, or its value failed the contract check.
   */
  public final Optional<DownloadEligibility> eligibility;

  private Download(final Builder builder) {
    this.eligibility = Optional.fromNullable(builder.eligibility);

  }

  @Override
  public boolean equals(final Object object) {
    if (object == this) {
      return true;
    }

    if (!(object instanceof Download)) {
      return false;
    }

    final Download that = (Download)object;

    // Optional equality compares the wrapped eligibility, so two instances read from the same JSON
    // compare equal, and hashCode hashes the same single field to stay consistent with this.
    return Objects.equal(this.eligibility, that.eligibility);
  }

  @Override
  public int hashCode() {
    return Objects.hashCode(eligibility);
  }

  @Override
  public String toString() {
     return MoreObjects.toStringHelper(this)
         .add("eligibility", eligibility)
         .toString();
  }

  /**
   * Mutable staging area filled by the parsers; a field left null here becomes an absent Optional
   * in the built object.
   */
  public static class Builder {
    public DownloadEligibility eligibility;

    public Download build() {
      return new Download(this);
    }
  }

  public static class Parser extends JacksonJsonParserBase<Download> {
    /**
     * Created once per parser and reused for every nested eligibility object it meets.
     */
    private final DownloadEligibility.Parser mDownloadEligibilityParser;

    public Parser(final ObjectMapper objectMapper) {
      super(objectMapper);
      this.mDownloadEligibilityParser = new DownloadEligibility.Parser(objectMapper);
    }

    private Download parseInternal(final JsonParser jp) throws IOException, JsonParseException, JsonContractException {
      final Download.Builder builder = new Download.Builder();
      // Callers must hand over the parser already positioned on this object's opening brace; any
      // other token is rejected before a field is read.
      JsonValidator.checkEqual(JsonToken.START_OBJECT, jp.getCurrentToken(), jp);
      // Remembered so that error recovery in the catch below can return the stream to this
      // object's level.
      final JsonStreamContext objectContext = jp.getParsingContext();
      JsonToken token = null;
      while (JsonValidator.isInsideObject(token = jp.nextToken())) {
        if (token != JsonToken.FIELD_NAME) {
          continue;
        }
        final String fieldName = jp.getCurrentName();
        // Moves onto the value so its first token can be checked for null before any child parser
        // advances the stream.
        jp.nextToken();
        final JsonToken forkToken = jp.getCurrentToken();
        try {
          final String s = fieldName;
          // The case is chosen by the name's hash and then confirmed with equals, so a different
          // name with the same hash is skipped rather than read as this field.
          switch (s.hashCode()) {
            case -930847859: {
              if (!s.equals("eligibility")) {
                // For an object or array value this jumps to its closing token; for a scalar it
                // does nothing, and the loop's next call steps past it.
                jp.skipChildren();
                break;
              }
              builder.eligibility = ((forkToken == JsonToken.VALUE_NULL) ? null : this.mDownloadEligibilityParser.parse(jp));
              break;
            }
            default: {
              // Unknown fields are consumed the same way, so {"x":{"y":1},"eligibility":null}
              // leaves the cursor past x's braces and eligibility absent.
              jp.skipChildren();
              break;
            }
          }
        }
        catch (JsonContractException e) {
          // Skips what is left of the failed value, so the loop resumes at this object's own level.
          while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
          // The failure is reported and the field stays unset, so one bad value loses only itself
          // and not the whole object.
          ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing Download so we may drop this from the response (if field was required). Will try to continue parsing.");
        }
      }
      return builder.build();
    }

    @Override
    public Download parse(final JsonParser jp) throws IOException, JsonParseException, JsonContractException {
      final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
      // The trace is ended in the finally block, so it closes on success and on any exception
      // alike.
      final Object trace = proxy.beginTrace("Download:Parse");
      try {
        return this.parseInternal(jp);
      }
      finally {
        proxy.endTrace(trace);
      }
    }

    private Download parseInternal(final JsonNode rootNode) throws IOException, JsonContractException {
      // A non-object root is rejected outright, unlike a bad field, which is only reported.
      JsonParsingUtils.throwIfNotObject(rootNode, "Download");
      final Download.Builder builder = new Download.Builder();
      final Iterator<String> iterator = rootNode.fieldNames();
      while (iterator.hasNext()) {
        final String fieldName = iterator.next();
        // The tree is already fully read, so names the switch does not match need no skipping and
        // simply do nothing.
        final JsonNode node = rootNode.get(fieldName);
        try {
          final String s = fieldName;
          switch (s.hashCode()) {
            case -930847859: {
              if (!s.equals("eligibility")) {
                break;
              }
              builder.eligibility = (node.isNull() ? null : this.mDownloadEligibilityParser.parse(node));
              break;
            }
          }
        }
        catch (JsonContractException e) {
          ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing Download so we may drop this from the response (if field was required). Will try to continue parsing.");
        }
      }
      return builder.build();
    }

    @Override
    public Download parse(final JsonNode rootNode) throws IOException, JsonContractException {
      final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
      final Object trace = proxy.beginTrace("Download:ParseTree");
      try {
        return this.parseInternal(rootNode);
      }
      finally {
        proxy.endTrace(trace);
      }
    }
  }
}
