/*
 * Reads a JSON object with an optional list of reason objects and an optional boolean into an
 * immutable value, from either a token stream or a tree. Both entry points follow the same rules:
 * each known field is read into a Builder, null or failed values stay unset, and unknown fields
 * are ignored. The list is parsed by a list parser wrapping the per-reason parser, and the flag by
 * a shared boolean parser; both are created once in the parser's constructor and reused. Each
 * entry point runs inside a trace that is always ended.
 */
package com.amazon.avtitleactionaggregationservice.model.download;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.JacksonJsonParserBase;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.JsonParsingUtils;
import com.amazon.avod.util.json.JsonValidator;
import com.amazon.avod.util.json.ListParser;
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
import com.google.common.collect.ImmutableList;

import java.io.IOException;
import java.util.Iterator;

public class DownloadEligibility {
  /**
   * The list and the flag are filled independently; nothing here makes them agree, so consumers
   * must not infer one from the other.
   */
  public final Optional<ImmutableList<NonDownloadableReason>> nonDownloadableReasons;
  public final Optional<Boolean> canDownload;

  private DownloadEligibility(final Builder builder) {
    this.nonDownloadableReasons = Optional.fromNullable(builder.nonDownloadableReasons);
    this.canDownload = Optional.fromNullable(builder.canDownload);

  }

  @Override
  public boolean equals(final Object object) {
    if (object == this) {
      return true;
    }

    if (!(object instanceof DownloadEligibility)) {
      return false;
    }

    final DownloadEligibility that = (DownloadEligibility)object;

    // Equal only if each field is absent in both or wraps equal content; for example a present
    // empty list differs from an absent list.
    return java.util.Objects.equals(this.nonDownloadableReasons, that.nonDownloadableReasons) && java.util.Objects.equals(this.canDownload, that.canDownload);
  }

  @Override
  public int hashCode() {
    return Objects.hashCode(nonDownloadableReasons, canDownload);
  }

  @Override
  public String toString() {
     return MoreObjects.toStringHelper(this)
         .add("nonDownloadableReasons", nonDownloadableReasons)
         .add("canDownload", canDownload)
         .toString();
  }

  /**
   * Fields left null here become absent Optionals in build().
   */
  public static class Builder {
    public ImmutableList<NonDownloadableReason> nonDownloadableReasons;
    public Boolean canDownload;

    public DownloadEligibility build() {
      return new DownloadEligibility(this);
    }
  }

  public static class Parser extends JacksonJsonParserBase<DownloadEligibility> {
    /**
     * Wraps a per-element reason parser, so each list element is read under that parser's field
     * rules.
     */
    private final ListParser<NonDownloadableReason> mNonDownloadableReasonsParser;
    /**
     * A shared singleton instance rather than one built per parser.
     */
    private final SimpleParsers.BooleanParser mBooleanParser;

    public Parser(final ObjectMapper objectMapper) {
      super(objectMapper);
      this.mNonDownloadableReasonsParser = ListParser.newParser(new NonDownloadableReason.Parser(objectMapper));
      this.mBooleanParser = SimpleParsers.BooleanParser.INSTANCE;
    }

    private DownloadEligibility parseInternal(final JsonParser jp) throws IOException, JsonParseException, JsonContractException {
      final DownloadEligibility.Builder builder = new DownloadEligibility.Builder();
      // The stream must sit on this object's opening brace when parse is called.
      JsonValidator.checkEqual(JsonToken.START_OBJECT, jp.getCurrentToken(), jp);
      final JsonStreamContext objectContext = jp.getParsingContext();
      JsonToken token = null;
      while (JsonValidator.isInsideObject(token = jp.nextToken())) {
        if (token != JsonToken.FIELD_NAME) {
          continue;
        }
        final String fieldName = jp.getCurrentName();
        jp.nextToken();
        // Captured before parsing because the list and boolean parsers advance the stream past
        // this token.
        final JsonToken forkToken = jp.getCurrentToken();
        try {
          final String s = fieldName;
          // The case is chosen by hash and confirmed by equals, so a name that shares a hash but
          // differs in text falls to skipChildren.
          switch (s.hashCode()) {
            case 1734244960: {
              if (!s.equals("nonDownloadableReasons")) {
                jp.skipChildren();
                break;
              }
              // A literal null leaves the list absent without calling the list parser at all.
              builder.nonDownloadableReasons = ((forkToken == JsonToken.VALUE_NULL) ? null : this.mNonDownloadableReasonsParser.parse(jp));
              break;
            }
            case 849468536: {
              if (!s.equals("canDownload")) {
                jp.skipChildren();
                break;
              }
              // For example {"canDownload":null} leaves the flag absent, while any other token
              // goes to the boolean parser, and a JsonContractException from it lands in the catch
              // below.
              builder.canDownload = ((forkToken == JsonToken.VALUE_NULL) ? null : this.mBooleanParser.parse(jp));
              break;
            }
            default: {
              // Fields of any shape that are not recognised are passed over, so extra input fields
              // do not cause a failure.
              jp.skipChildren();
              break;
            }
          }
        }
        catch (JsonContractException e) {
          // Skips what is left of the failed value, so the loop resumes at this object's own level.
          while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
          // Logging instead of rethrowing means the built object can lack a field the caller
          // expected, so callers must check each Optional.
          ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing DownloadEligibility so we may drop this from the response (if field was required). Will try to continue parsing.");
        }
      }
      return builder.build();
    }

    @Override
    public DownloadEligibility parse(final JsonParser jp) throws IOException, JsonParseException, JsonContractException {
      final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
      final Object trace = proxy.beginTrace("DownloadEligibility:Parse");
      try {
        return this.parseInternal(jp);
      }
      finally {
        proxy.endTrace(trace);
      }
    }

    private DownloadEligibility parseInternal(final JsonNode rootNode) throws IOException, JsonContractException {
      // Only the root's type is checked strictly; errors in fields below it are reported and
      // skipped.
      JsonParsingUtils.throwIfNotObject(rootNode, "DownloadEligibility");
      final DownloadEligibility.Builder builder = new DownloadEligibility.Builder();
      final Iterator<String> iterator = rootNode.fieldNames();
      while (iterator.hasNext()) {
        final String fieldName = iterator.next();
        // The names come from the node itself, so a JSON null here arrives as a null node, not a
        // Java null, and isNull below handles it.
        final JsonNode node = rootNode.get(fieldName);
        try {
          final String s = fieldName;
          // With no default case, unknown names simply do nothing in the tree path.
          switch (s.hashCode()) {
            case 1734244960: {
              if (!s.equals("nonDownloadableReasons")) {
                break;
              }
              builder.nonDownloadableReasons = (node.isNull() ? null : this.mNonDownloadableReasonsParser.parse(node));
              break;
            }
            case 849468536: {
              if (!s.equals("canDownload")) {
                break;
              }
              builder.canDownload = (node.isNull() ? null : this.mBooleanParser.parse(node));
              break;
            }
          }
        }
        catch (JsonContractException e) {
          ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing DownloadEligibility so we may drop this from the response (if field was required). Will try to continue parsing.");
        }
      }
      return builder.build();
    }

    @Override
    public DownloadEligibility parse(final JsonNode rootNode) throws IOException, JsonContractException {
      final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
      // A separate trace label tells tree parsing apart from stream parsing; the finally block
      // always pairs endTrace with beginTrace.
      final Object trace = proxy.beginTrace("DownloadEligibility:ParseTree");
      try {
        return this.parseInternal(rootNode);
      }
      finally {
        proxy.endTrace(trace);
      }
    }
  }
}
