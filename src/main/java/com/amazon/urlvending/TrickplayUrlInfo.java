/*
 * Holds one optional resolution string and one optional url string as an immutable value, filled
 * from JSON by Parser through a mutable Builder. Both public parse methods wrap a private
 * parseInternal in a trace that is begun and then ended; one reads a streaming JsonParser token by
 * token and the other walks an already built JsonNode tree. Each parseInternal assigns recognised
 * keys to a fresh Builder and finishes with build(). A JSON null leaves a field absent, unknown
 * keys are ignored, and a value that fails to parse is reported while the remaining keys are still
 * read. equals, hashCode and toString cover both fields.
 */
package com.amazon.urlvending;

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

public class TrickplayUrlInfo {
  /**
   * trickplay image resolution
   * <P>
   * Field Constraint: none
   */
  public final Optional<String> resolution;

  /**
   * trickplay image url of given resolution
   * <P>
   * Field Constraint: none
   */
  public final Optional<String> url;

  /**
   * Optional.fromNullable turns a null builder field into Optional.absent(), so readers test
   * isPresent() instead of checking for null.
   */
  private TrickplayUrlInfo(@Nonnull final Builder builder) {
    resolution = Optional.fromNullable(builder.resolution);
    url = Optional.fromNullable(builder.url);
  }

  @Override
  public boolean equals(final Object other) {
    if (other == this) {
      return true;
    } else if (! (other instanceof TrickplayUrlInfo)) {
      return false;
    }
    final TrickplayUrlInfo that = (TrickplayUrlInfo)other;
    // Equality compares the Optional wrappers, so two absent values match: an object parsed from
    // {} equals one parsed from {"url": null}.
    return Objects.equal(this.resolution, that.resolution)
        && Objects.equal(this.url, that.url)
        ;
  }

  @Override
  public int hashCode() {
    return Objects.hashCode(resolution,
        url
    );
  }

  @Override
  public String toString() {
    return MoreObjects.toStringHelper(this)
        .add("resolution", resolution)
        .add("url", url)
        .toString();
  }

  public static class Parser extends JacksonJsonParserBase<TrickplayUrlInfo> {

    public Parser(@Nonnull final ObjectMapper objectMapper) {
      super(objectMapper);
    }

    @Override
    public TrickplayUrlInfo parse(@Nonnull final JsonParser parser) throws 
        IOException, 
        JsonParseException, 
        JsonContractException {
      final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
      // The handle is ended in the finally block, so the trace is closed even when parseInternal
      // throws.
      Object handle = proxy.beginTrace("TrickplayUrlInfo:Parse");
      try {
        return parseInternal(parser);
      } finally {
        proxy.endTrace(handle);
      }
    }

    @Override
    public TrickplayUrlInfo parse(@Nonnull final JsonNode node) throws 
        IOException,
        JsonContractException {
      final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
      Object handle = proxy.beginTrace("TrickplayUrlInfo:ParseTree");
      try {
        return parseInternal(node);
      } finally {
        proxy.endTrace(handle);
      }
    }

    private TrickplayUrlInfo parseInternal(@Nonnull final JsonParser parser) throws 
        IOException, 
        JsonParseException, 
        JsonContractException {
        final Builder builder = new Builder();

      // Precondition: the caller has already moved the parser onto this object's START_OBJECT
      // token, which checkEqual enforces; objectContext records this object's nesting level for
      // the recovery loop in the catch block.
      JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
      final JsonStreamContext objectContext = parser.getParsingContext();

      while (true) {
        final JsonToken token = parser.nextToken(); // Read key or END_OBJECT token
        // Reading stops as soon as isInsideObject rejects the token just read, leaving the parser
        // on that token for the caller.
        if (! JsonValidator.isInsideObject(token)) {
          break;
        } 
        if (token != JsonToken.FIELD_NAME) {
          continue;
        }
        final String fieldName = parser.getCurrentName();
        // Advance from field name to its value
        JsonToken fieldValue = parser.nextToken();
        // fieldValue is now the value token, so for {"url": null} it is VALUE_NULL and the string
        // parser is skipped.
        fieldValue = parser.getCurrentToken();
        try {
          switch (fieldName) {
          
          case "resolution":
               {
              String resolution = null;
              // A null value stays null and build() turns it into absent; a repeated key is simply
              // assigned again, so its last value wins.
              if (fieldValue != JsonToken.VALUE_NULL) {
                resolution = mStringParser.parse(parser);
              }
              builder.resolution = resolution;
            }
                 break;
          case "url":
               {
              String url = null;
              if (fieldValue != JsonToken.VALUE_NULL) {
                url = mStringParser.parse(parser);
              }
              builder.url = url;
            }
                 break;
            default:
              // skipChildren passes over an unknown key's whole object or array, so its inner keys
              // never reach this loop; for a scalar value the next nextToken already reads the
              // following key.
              parser.skipChildren();
              break;
          }
        } catch (JsonContractException ex) {
          // Skips what is left of the failed value, so the loop resumes at this object's own level.
          while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
          // The failed field keeps whatever the builder held before (null unless the key appeared
          // earlier), and parsing goes on with the next key.
          ServiceTypesProxy.getInstance().exception(ex, fieldName
              + " failed to parse when parsing TrickplayUrlInfo so we may drop this from the response (if field was required). Will try to continue parsing.");
        }
      }

      return builder.build();
          }

    private TrickplayUrlInfo parseInternal(@Nonnull final JsonNode node) throws 
        IOException, 
        JsonContractException {
        // The tree form must be an object node and is rejected before any builder is created.
        JsonParsingUtils.throwIfNotObject(node, "TrickplayUrlInfo");

      final Builder builder = new Builder();

      // The tree is already fully read, so unknown keys need no skipping and fall through the
      // default case untouched.
      for (final Iterator<String> iter = node.fieldNames(); iter.hasNext();) {
        final String fieldName = iter.next();
        final JsonNode fieldValue = node.get(fieldName);
        try {
          switch (fieldName) {
          
          case "resolution":
               {
              String resolution = null;
              if (! fieldValue.isNull()) {
                resolution = mStringParser.parse(fieldValue);
              }
              builder.resolution = resolution;
            }
                 break;
          case "url":
               {
              String url = null;
              if (! fieldValue.isNull()) {
                url = mStringParser.parse(fieldValue);
              }
              builder.url = url;
            }
                 break;
            default: break;
          }
        } catch (JsonContractException ex) {
          // No position recovery is needed here because each value is a separate node; the failure
          // is only reported.
          ServiceTypesProxy.getInstance().exception(ex, fieldName
              + " failed to parse when parsing TrickplayUrlInfo so we may drop this from the response (if field was required). Will try to continue parsing.");
        }
      }

      return builder.build();
          }

    /**
     * One shared StringParser instance reads both string fields in both parse paths.
     */
    private final SimpleParsers.StringParser mStringParser =
        SimpleParsers.StringParser.INSTANCE;
  }

  /**
   * Mutable holder with public fields where null means absent; each build() call copies the
   * current values into a new immutable TrickplayUrlInfo, so the builder can be changed afterwards
   * without affecting earlier results.
   */
  public static class Builder {

    /**
     * @see TrickplayUrlInfo#resolution
     */
    public String resolution;

    /**
     * @see TrickplayUrlInfo#url
     */
    public String url;

    @Nonnull
    public TrickplayUrlInfo build() {
      return new TrickplayUrlInfo(this);
    }
  }
}
