/*
 * Models one sort option for a content listing and builds it from JSON. Parser reads either a
 * streaming JsonParser or a JsonNode tree, and both paths fill one Builder field by field. A field
 * whose value breaks the contract is logged and skipped. Afterwards link, sortKey and text must be
 * set before build is called. The private constructor turns a null analytics or prefetchPolicy
 * into Optional.absent() and throws NullPointerException when link or sortKey is null, so every
 * instance holds both. text and version are not declared here; they come from SortBase.Builder.
 */
package com.amazon.atv.discovery;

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
import com.google.common.base.Preconditions;

import java.io.IOException;
import java.util.Iterator;

/**
 * An operation used to specify how to sort returned items.
 */
public class SortV2 extends SortBase {
  /**
   * Indicates whether this sort is currently applied to the response.
   */
  public final boolean currentlyApplied;
  /**
   * Additional information to be passed to the client for metrics for this Sort.
   */
  public final Optional<Analytics> analytics;
  /**
   * The action to use when this sort is selected.
   */
  public final NavigationalActionBase link;
  /**
   * A string name assigned to this sort.
   */
  public final String sortKey;
  /**
   * Used to specify how to prefetch contents given the current sorted order.
   */
  public final Optional<PrefetchPolicy> prefetchPolicy;

  /**
   * currentlyApplied has no null state, so a builder that never set it yields false.
   */
  private SortV2(final Builder builder) {
    super(builder);
    this.currentlyApplied = builder.currentlyApplied;
    this.analytics = Optional.fromNullable(builder.analytics);
    // Preconditions.checkNotNull throws NullPointerException with this message, so build() fails
    // rather than returning a SortV2 without a link.
    this.link = Preconditions.checkNotNull(builder.link, "Unexpected null field: link");
    this.sortKey = Preconditions.checkNotNull(builder.sortKey, "Unexpected null field: sortKey");
    this.prefetchPolicy = Optional.fromNullable(builder.prefetchPolicy);
  }

  /**
   * Two objects are equal only when super.equals accepts the SortBase part and all five fields
   * here match. For the Optional fields, absent matches absent, and present values are compared by
   * their own equals.
   */
  @Override
  public boolean equals(final Object obj) {
    if (obj == this) {
      return true;
    }
    if (!(obj instanceof SortV2)) {
      return false;
    }
    SortV2 that = (SortV2) obj;
    return super.equals(obj)
        && Objects.equal(this.currentlyApplied, that.currentlyApplied)
        && Objects.equal(this.analytics, that.analytics)
        && Objects.equal(this.link, that.link)
        && Objects.equal(this.sortKey, that.sortKey)
        && Objects.equal(this.prefetchPolicy, that.prefetchPolicy);
  }

  /**
   * Mixes the SortBase hash with the same five fields that equals compares, so equal objects hash
   * alike.
   */
  @Override
  public int hashCode() {
    return Objects.hashCode(super.hashCode(), this.currentlyApplied, this.analytics, this.link,
        this.sortKey, this.prefetchPolicy);
  }

  @Override
  public String toString() {
    return MoreObjects.toStringHelper(this)
      .add("currentlyApplied", this.currentlyApplied)
      .add("analytics", this.analytics)
      .add("link", this.link)
      .add("sortKey", this.sortKey)
      .add("prefetchPolicy", this.prefetchPolicy)
      .toString();
  }

  /**
   * A mutable holder with public fields. Each build() call makes a new SortV2 from the current
   * values, so link and sortKey must be set first or the constructor throws.
   */
  public static class Builder extends SortBase.Builder {
    public boolean currentlyApplied;
    public Analytics analytics;
    public NavigationalActionBase link;
    public String sortKey;
    public PrefetchPolicy prefetchPolicy;

    public SortV2 build() {
      return new SortV2(this);
    }
  }


  /**
   * One sub-parser per nested type is created in the constructor and reused by every parse call on
   * this Parser. The string parser is the shared INSTANCE.
   */
  public static class Parser extends JacksonJsonParserBase<SortV2> {
    private final Analytics.Parser mAnalyticsParser;
    private final PrefetchPolicy.Parser mPrefetchPolicyParser;
    private final SimpleParsers.StringParser mStringParser;
    private final NavigationalActionBase.Parser mNavigationalActionBaseParser;

    public Parser(final ObjectMapper objectMapper) {
      super(objectMapper);
      mAnalyticsParser = new Analytics.Parser(objectMapper);
      mPrefetchPolicyParser = new PrefetchPolicy.Parser(objectMapper);
      mStringParser = SimpleParsers.StringParser.INSTANCE;
      mNavigationalActionBaseParser = new NavigationalActionBase.Parser(objectMapper);
    }

    /**
     * Streaming entry point: it wraps parseInternal in a trace, and the finally block ends that
     * trace even when parsing throws.
     */
    @Override
    public SortV2 parse(final JsonParser jp) throws IOException,
        JsonParseException, JsonContractException {
      final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
      final Object traceId = proxy.beginTrace("SortV2:Parse");

      try {
        return parseInternal(jp);
      } finally {
        proxy.endTrace(traceId);
      }
    }

    /**
     * The cursor must be on this object's START_OBJECT; anything else fails the checkEqual below.
     * Each case assigns the builder directly, so a repeated field name overwrites the earlier
     * value.
     */
    private SortV2 parseInternal(final JsonParser jp) throws IOException,
        JsonParseException, JsonContractException {
    final Builder builder = new Builder();
    JsonValidator.checkEqual(JsonToken.START_OBJECT, jp.getCurrentToken(), jp);
    // Saved so the error handler can tell when the cursor is back at this object's own nesting
    // level.
    final JsonStreamContext objectContext = jp.getParsingContext();
    while (JsonValidator.isInsideObject(jp.nextToken())) {
      final JsonToken token = jp.getCurrentToken();
      if (token == JsonToken.FIELD_NAME) {
        final String fieldName = jp.getCurrentName();

        // Move cursor to the field value
        jp.nextToken();
        final JsonToken valueToken = jp.getCurrentToken();
        try {
          switch (fieldName) {
            // Object and string fields map JSON null to a null builder field and skip the
            // sub-parser. For text and sortKey, that null then fails the required checks after the
            // loop.
            case "text": {
              builder.text =
                  valueToken == JsonToken.VALUE_NULL ? null : mStringParser.parse(jp);
              break;
            }
            // A boolean builder field cannot hold null, so an explicit null is raised as a
            // contract error. The catch below logs it, and the field keeps whatever it held, which
            // is false if nothing set it before.
            case "currentlyApplied": {
              if (valueToken == JsonToken.VALUE_NULL) {
                throw new JsonContractException("primitive field currentlyApplied can't be null");
              } else {
                builder.currentlyApplied = SimpleParsers.parsePrimitiveBoolean(jp);
              }
              break;
            }
            case "analytics": {
              builder.analytics =
                  valueToken == JsonToken.VALUE_NULL ? null : mAnalyticsParser.parse(jp);
              break;
            }
            case "link": {
              builder.link =
                  valueToken == JsonToken.VALUE_NULL ? null : mNavigationalActionBaseParser.parse(jp);
              break;
            }
            case "sortKey": {
              builder.sortKey =
                  valueToken == JsonToken.VALUE_NULL ? null : mStringParser.parse(jp);
              break;
            }
            case "prefetchPolicy": {
              builder.prefetchPolicy =
                  valueToken == JsonToken.VALUE_NULL ? null : mPrefetchPolicyParser.parse(jp);
              break;
            }
            // Same rule as currentlyApplied: a null is rejected, logged, and version keeps its
            // previous value.
            case "version": {
              if (valueToken == JsonToken.VALUE_NULL) {
                throw new JsonContractException("primitive field version can't be null");
              } else {
                builder.version = SimpleParsers.parsePrimitiveInt(jp);
              }
              break;
            }
            // For unknown names, skipChildren jumps past a whole object or array value and leaves
            // a scalar as the current token. Either way, the next nextToken lands on the following
            // field name or on the closing brace.
            default:
              jp.skipChildren();
          }
        } catch (final JsonContractException e) {
          // Skips what is left of the failed value, so the loop resumes at this object's own level.
          while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
          // Example: a failure at the inner "b" of "analytics":{"a":{"b":…}} leaves the context
          // two levels below this object. The loop above reads tokens until the closing brace of
          // analytics brings the context back to objectContext. Only JsonContractException is
          // caught here; IOException and JsonParseException still leave the method.
          ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing"
              + " SortV2 so we may drop this from the response (if field was required)."
              + " Will try to continue parsing.");
        }
      }
    }

    // A field that was absent, given as JSON null, or whose value failed to parse leaves its
    // builder field null. These three must be non-null by this point.
    JsonParsingUtils.checkNotNull(builder.link, this, "link");
    JsonParsingUtils.checkNotNull(builder.sortKey, this, "sortKey");
    JsonParsingUtils.checkNotNull(builder.text, this, "text");

    return builder.build();
    }

    /**
     * Tree entry point; it uses the same tracing pattern as the streaming parse under its own
     * trace name.
     */
    @Override
    public SortV2 parse(final JsonNode jn) throws IOException, JsonContractException {
      final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
      final Object traceId = proxy.beginTrace("SortV2:ParseTree");

      try {
        return parseInternal(jn);
      } finally {
        proxy.endTrace(traceId);
      }
    }

    /**
     * Walks an already built node, so nothing needs skipping after a failure. Unknown names match
     * no case and are ignored. The null rules and required fields are the same as in the streaming
     * path.
     */
    private SortV2 parseInternal(final JsonNode jn) throws IOException,
    JsonContractException {
      // Rejects a non-object node before any field is read.
      JsonParsingUtils.throwIfNotObject(jn, "SortV2");
      final Builder builder = new Builder();

      for (final Iterator<String> fields = jn.fieldNames(); fields.hasNext();) {
        final String fieldName = fields.next();
        // The name comes from this node's own field iterator, so a JSON null arrives as a node
        // whose isNull() is true rather than as Java null.
        final JsonNode fieldValue = jn.get(fieldName);
        try {
          switch (fieldName) {
          case "text": {
            builder.text =
                fieldValue.isNull() ? null : mStringParser.parse(fieldValue);
            break;
          }
          case "currentlyApplied": {
            if (fieldValue.isNull()) {
              throw new JsonContractException("primitive field currentlyApplied can't be null");
            } else {
              builder.currentlyApplied = SimpleParsers.parsePrimitiveBoolean(fieldValue);
            }
            break;
          }
          case "analytics": {
            builder.analytics =
                fieldValue.isNull() ? null : mAnalyticsParser.parse(fieldValue);
            break;
          }
          case "link": {
            builder.link =
                fieldValue.isNull() ? null : mNavigationalActionBaseParser.parse(fieldValue);
            break;
          }
          case "sortKey": {
            builder.sortKey =
                fieldValue.isNull() ? null : mStringParser.parse(fieldValue);
            break;
          }
          case "prefetchPolicy": {
            builder.prefetchPolicy =
                fieldValue.isNull() ? null : mPrefetchPolicyParser.parse(fieldValue);
            break;
          }
          case "version": {
            if (fieldValue.isNull()) {
              throw new JsonContractException("primitive field version can't be null");
            } else {
              builder.version = SimpleParsers.parsePrimitiveInt(fieldValue);
            }
            break;
          }
          }
        } catch (final JsonContractException e) {
          // As in the streaming path, the failure is only logged, and the loop moves on to the
          // next field name.
          ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing"
              + " SortV2 so we may drop this from the response (if field was required)."
              + " Will try to continue parsing.");
        }
      }
      JsonParsingUtils.checkNotNull(builder.link, this, "link");
      JsonParsingUtils.checkNotNull(builder.sortKey, this, "sortKey");
      JsonParsingUtils.checkNotNull(builder.text, this, "text");

      return builder.build();
      }
    }
  }
