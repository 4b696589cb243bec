/*
 * Builds a request from JSON, read either as a token stream or as an already built tree; the
 * request holds an optional content type, encrypted marketplace id and vcid. Each parse path fills
 * a mutable Builder field by field and then freezes it into an immutable TTSRequest whose fields
 * are Guava Optionals. Both public parse methods open a trace, delegate to the matching
 * parseInternal and close the trace even on failure. A field that is missing, JSON null or fails
 * its contract check ends up absent instead of aborting the request, and unknown fields are
 * ignored.
 */
package com.amazon.atvtransitiontimecodeservice;

import com.amazon.atvtransitiontimecodeservice.types.ContentType;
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

public class TTSRequest {
  /** The ContentType that the request is for
   *
   */
  public final Optional<ContentType> contentType;

  /** The encrypted id of the marketplace that the request is for
   *
   */
  public final Optional<String> encryptedMarketplaceId;

  /** The vcid of the asset that the request is for
   *
   */
  public final Optional<String> vcid;

  /**
   * fromNullable turns each builder field left null into Optional.absent(), so the public fields
   * themselves are never null.
   */
  private TTSRequest(final TTSRequest.Builder builder) {
    this.contentType = Optional.fromNullable(builder.contentType);
    this.encryptedMarketplaceId = Optional.fromNullable(builder.encryptedMarketplaceId);
    this.vcid = Optional.fromNullable(builder.vcid);
  }

  @Override
  public boolean equals(final Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof TTSRequest)) {
      return false;
    }
    final TTSRequest other = (TTSRequest)o;

    // Optional equality compares the wrapped values, so two requests built from equal strings and
    // the same enum constant are equal even as different instances.
    return Objects.equal(this.contentType, other.contentType) &&
           Objects.equal(this.encryptedMarketplaceId, other.encryptedMarketplaceId) &&
           Objects.equal(this.vcid, other.vcid);
  }

  @Override
  public int hashCode() {
    return Objects.hashCode(contentType, encryptedMarketplaceId, vcid);
  }

  @Override
  public String toString() {
    return MoreObjects.toStringHelper(this)
        .add("contentType", this.contentType)
        .add("encryptedMarketplaceId", this.encryptedMarketplaceId)
        .add("vcid", this.vcid)
        .toString();
  }

  /**
   * Mutable staging object for the parsers: fields start null, a repeated JSON key overwrites the
   * earlier value, and build() accepts any mix of unset fields.
   */
  public static class Builder {
    public ContentType contentType;

    public String encryptedMarketplaceId;

    public String vcid;

    public Builder() {}

    public TTSRequest build() {
      return new TTSRequest(this);
    }
  }

  public static class Parser extends JacksonJsonParserBase<TTSRequest> {
    private final SimpleParsers.StringParser mencryptedMarketplaceIdParser;
    private final SimpleParsers.StringParser mvcidParser;
    private final EnumParser<ContentType> mcontentTypeParser;

    public Parser(final ObjectMapper objectMapper) {
      super(objectMapper);

      this.mencryptedMarketplaceIdParser = SimpleParsers.StringParser.INSTANCE;
      this.mvcidParser = SimpleParsers.StringParser.INSTANCE;
      this.mcontentTypeParser = EnumParser.newParser(ContentType.class);
    }

    private TTSRequest parseInternal(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
      final TTSRequest.Builder builder = new TTSRequest.Builder();
      // Precondition: the caller must already have moved the parser onto this object's opening
      // brace, otherwise this check fails before any field is read.
      JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
      // Kept so the error handler can unwind back to this object's nesting level after a nested
      // value fails partway.
      final JsonStreamContext objectContext = parser.getParsingContext();

      for (JsonToken nextToken = parser.nextToken(); JsonValidator.isInsideObject(nextToken); nextToken = parser.nextToken()) {
        switch (nextToken) {
          case FIELD_NAME:
        String fieldName = parser.getCurrentName();
            nextToken = parser.nextToken();
            final JsonToken fieldValue = parser.getCurrentToken();
            try {
          switch (fieldName) {
            case "encryptedMarketplaceId":
                  // A JSON null skips the sub-parser and stores null, which becomes absent in the
                  // built request.
                  builder.encryptedMarketplaceId = (fieldValue == JsonToken.VALUE_NULL) ? null : mencryptedMarketplaceIdParser.parse(parser);
            break;

            case "vcid":
                  builder.vcid = (fieldValue == JsonToken.VALUE_NULL) ? null : mvcidParser.parse(parser);
            break;

            case "contentType":
                  builder.contentType = (fieldValue == JsonToken.VALUE_NULL) ? null : mcontentTypeParser.parse(parser);
              break;
            default:
                // Unknown key: skipChildren consumes a whole nested object or array and leaves a
                // scalar as is, so the next nextToken lands on the following field name. For
                // {"vcid":"a1","extra":{"x":[1]},"contentType":null} this gives vcid "a1", skips
                // extra, and leaves contentType absent.
                parser.skipChildren();
                break;
          }
            } catch (JsonContractException ex) {
              // Skips what is left of the failed value, so the loop resumes at this object's own level.
              while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
              // The failed field is never assigned, so it keeps any earlier value and is usually
              // absent; only JsonContractException is caught here, so I/O and syntax errors still
              // leave the method.
              ServiceTypesProxy.getInstance().exception(ex, fieldName + " failed to parse when parsing TTSRequest so we may drop this from the response (if field was required). Will try to continue parsing.");
            }
            break;
          default:
            break;
        }
      }
      return builder.build();

    }

    private TTSRequest parseInternal(final JsonNode tree) throws IOException, JsonContractException {
      // The tree is already materialized, so this path has no token position to repair: unknown
      // keys are simply passed over and a failed field is only reported.
      JsonParsingUtils.throwIfNotObject(tree, "TTSRequest");
      final TTSRequest.Builder builder = new TTSRequest.Builder();
      for (Iterator<String> i = tree.fieldNames(); i.hasNext();) {
        final String fieldName = i.next();
        final JsonNode fieldValue = tree.get(fieldName);
        try {
        switch (fieldName) {
          case "encryptedMarketplaceId":
              builder.encryptedMarketplaceId = (fieldValue.isNull()) ? null : mencryptedMarketplaceIdParser.parse(fieldValue);
            break;

          case "vcid":
              builder.vcid = (fieldValue.isNull()) ? null : mvcidParser.parse(fieldValue);
            break;

          case "contentType":
              builder.contentType = (fieldValue.isNull()) ? null : mcontentTypeParser.parse(fieldValue);
            break;
          default:
            break;
        }
        } catch (JsonContractException ex) {
          ServiceTypesProxy.getInstance().exception(ex, fieldName + " failed to parse when parsing TTSRequest so we may drop this from the response (if field was required). Will try to continue parsing.");
        }
      }
      return builder.build();
    }

    @Override
    public TTSRequest parse(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
      ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
      Object tracePoint = proxy.beginTrace("TTSRequest:Parse");

      // finally pairs every beginTrace with endTrace, even when parseInternal throws.
      try {
        return parseInternal(parser);
      } finally {
        proxy.endTrace(tracePoint);
      }
    }

    @Override
    public TTSRequest parse(final JsonNode tree) throws IOException, JsonContractException {
      ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
      Object tracePoint = proxy.beginTrace("TTSRequest:ParseTree");

      try {
        return parseInternal(tree);
      } finally {
        proxy.endTrace(tracePoint);
      }
    }
  }
}
