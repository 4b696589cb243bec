/*
 * Holds an optional URL-set id and front-end URL read from a JSON object, and turns that object
 * into an immutable value. Parser has two entry points, one reading a streaming JsonParser and one
 * reading a JsonNode tree that is already built. Each entry point wraps its private parseInternal
 * in a ServiceTypesProxy trace, fills a mutable Builder field by field and calls build, which
 * turns each null into Optional.absent(). A field whose value fails with JsonContractException is
 * reported through ServiceTypesProxy and left unset rather than failing the whole object, so
 * callers must treat both values as possibly absent.
 */
package com.amazon.urlvending;

import static com.fasterxml.jackson.core.JsonToken.START_OBJECT;
import static com.fasterxml.jackson.core.JsonToken.VALUE_NULL;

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

public class SyeFrontendUrl {
  /**
   * Mutable staging area that the parser fills; a field left null, whether its key was missing
   * from the JSON or set to JSON null, becomes Optional.absent() in the built object.
   */
  public static class Builder {
    public String urlSetId;
    public String frontendUrl;

    public SyeFrontendUrl build() {
      return new SyeFrontendUrl(this);
    }
  }

  public static class Parser extends JacksonJsonParserBase<SyeFrontendUrl> {

    /**
     * The same StringParser singleton reads both string fields in both entry points.
     */
    private final SimpleParsers.StringParser mStringParser;

    public Parser(@Nonnull final ObjectMapper objectMapper) {
      super(objectMapper);
      mStringParser = SimpleParsers.StringParser.INSTANCE;
    }

    @Override
    public SyeFrontendUrl parse(@Nonnull final JsonParser parser)
        throws IOException, JsonParseException, JsonContractException {
      final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
      // The trace opened here is closed in the finally block, so it ends whether parseInternal
      // returns or throws.
      final Object context = proxy.beginTrace("SyeFrontendUrl:Parse");
      try {
        return parseInternal(parser);
      }
      finally {
        proxy.endTrace(context);
      }
    }

    private SyeFrontendUrl parseInternal(@Nonnull final JsonParser parser)
        throws IOException, JsonParseException, JsonContractException {
      final Builder builder = new Builder();

      // Precondition: the caller must already have moved the parser onto the object's START_OBJECT
      // token, and checkEqual rejects any other current token. The object's context is saved here
      // so that error recovery can find its way back to this level.
      JsonValidator.checkEqual(START_OBJECT, parser.getCurrentToken(), parser);
      final JsonStreamContext objectContext = parser.getParsingContext();
      // Each pass reads one token, and the loop stops at the first token that
      // JsonValidator.isInsideObject rejects; tokens other than FIELD_NAME are passed over.
      for (;;) {
        JsonToken token = parser.nextToken();
        if (JsonValidator.isInsideObject(token)) {
          switch (token) {
            case FIELD_NAME:
              final String name = parser.getCurrentName();
              // Moves onto the value, so the string parser and skipChildren start at the value's
              // first token.
              token = parser.nextToken();
              final JsonToken tokenOrValue = parser.getCurrentToken();
              try {
                switch (name) {
                  case "urlSetId" :
                    String urlSetId;
                    // An explicit JSON null is mapped to null instead of being handed to the
                    // string parser, so it ends up as an absent Optional, just like a missing key.
                    // If a key appears twice, the later value overwrites the earlier one in the
                    // builder.
                    if (tokenOrValue == VALUE_NULL) {
                      urlSetId = null;
                    } else {
                      urlSetId = mStringParser.parse(parser);
                    }
                    builder.urlSetId = urlSetId;
                    break;
                  case "frontendUrl" :
                    String frontendUrl;
                    if (tokenOrValue == VALUE_NULL) {
                      frontendUrl = null;
                    } else {
                      frontendUrl = mStringParser.parse(parser);
                    }
                    builder.frontendUrl = frontendUrl;
                    break;
                  default:
                    // Unrecognised keys are skipped, and skipChildren jumps past a whole nested
                    // object or array, so a value like {"a":[1,2]} does not leak its tokens into
                    // the loop.
                    parser.skipChildren();
                    break;
                }
              } catch (JsonContractException e) {
                // Skips what is left of the failed value, so the loop resumes at this object's own level.
                while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                // Only JsonContractException is caught; IOException and JsonParseException still
                // propagate and abort the parse. The failed field keeps whatever the builder held
                // before, which is null unless a duplicate key set it.
                ServiceTypesProxy.getInstance().exception(e, name +
                    " failed to parse when parsing SyeFrontendUrl " +
                    "so we may drop this from the response (if field was required). " +
                    "Will try to continue parsing.");
              }
              break;
            default:
              break;
          }
        } else {
          break;
        }
      }
      return builder.build();
    }

    @Override
    public SyeFrontendUrl parse(@Nonnull final JsonNode treeNode)
        throws IOException, JsonContractException {
      final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
      final Object context = proxy.beginTrace("SyeFrontendUrl:ParseTree");
      try {
        return parseInternal(treeNode);
      }
      finally {
        proxy.endTrace(context);
      }
    }

    private SyeFrontendUrl parseInternal(@Nonnull final JsonNode treeNode)
        throws IOException, JsonContractException {
      // The tree entry point receives the whole object at once, so it needs no token skipping or
      // recovery; a node that is not an object is rejected before any field is read.
      JsonParsingUtils.throwIfNotObject(treeNode, "SyeFrontendUrl");
      final Builder builder = new Builder();

      for (final Iterator<String> it = treeNode.fieldNames(); it.hasNext();) {
        final String name = it.next();
        final JsonNode value = treeNode.get(name);

        try {
          // With no default branch, keys other than the two known ones are ignored. For example,
          // {"urlSetId":"a","x":1,"frontendUrl":null} gives urlSetId as Optional.of("a") and
          // leaves frontendUrl absent.
          switch (name) {
            case "urlSetId" :
              String urlSetId;
              if (value.isNull()) {
                urlSetId = null;
              } else {
                urlSetId = mStringParser.parse(value);
              }
              builder.urlSetId = urlSetId;
              break;
            case "frontendUrl" :
              String frontendUrl;
              if (value.isNull()) {
                frontendUrl = null;
              } else {
                frontendUrl = mStringParser.parse(value);
              }
              builder.frontendUrl = frontendUrl;
              break;
          }
        } catch (JsonContractException e) {
          ServiceTypesProxy.getInstance()
              .exception(e, name +
              " failed to parse when parsing SyeFrontendUrl " +
              "so we may drop this from the response (if field was required). " +
              "Will try to continue parsing.");

        }
      }
      return builder.build();
    }
  }

  public final Optional<String> urlSetId;
  public final Optional<String> frontendUrl;

  private SyeFrontendUrl(@Nonnull final Builder builder) {
    this.urlSetId = Optional.fromNullable(builder.urlSetId);
    this.frontendUrl = Optional.fromNullable(builder.frontendUrl);
  }

  @Override
  public boolean equals(Object obj) {
    if (obj == this) {
      return true;
    }
    if (!(obj instanceof SyeFrontendUrl)) {
      return false;
    }
    SyeFrontendUrl that = (SyeFrontendUrl) obj;
    // Two instances are equal only when both Optionals match, and absent equals absent, so two
    // objects built from {} compare equal.
    return !Objects.equal(this.urlSetId, that.urlSetId) ||
        !Objects.equal(this.frontendUrl, that.frontendUrl)
         ? false
         : true;
  }

  @Override
  public int hashCode() {
    // Hashes the same two fields that equals compares, which keeps the two methods consistent.
    return Objects.hashCode(this.urlSetId, this.frontendUrl);
  }

  @Override
  public String toString() {
    return MoreObjects
        .toStringHelper(this)
        .add("urlSetId", this.urlSetId)
        .add("frontendUrl", this.frontendUrl)
        .toString();
  }
}
