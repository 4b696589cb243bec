/*
 * Holds an optional list of TrickplayUrlsCdnSet values and is the outermost of three nested
 * parsers: the list parser created in the constructor hands each array element to
 * TrickplayUrlsCdnSet.Parser, which in turn uses TrickplayUrlInfo.Parser. Parsing works from a
 * streaming JsonParser or from a JsonNode tree, each wrapped in a trace that is begun and then
 * ended. A JSON null or a missing key leaves the list absent, unknown keys are ignored, and a list
 * that fails to parse is reported and dropped while reading continues.
 */
package com.amazon.urlvending;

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
import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableList;

import java.io.IOException;
import java.util.Iterator;

import javax.annotation.Nonnull;

public class TrickplayUrls {
  /**
   * list of trickplay URL CDN sets
   * <P>
   * Field Constraint: none
   */
  public final Optional<ImmutableList<TrickplayUrlsCdnSet>> trickplayUrlsCdnSets;

  /**
   * A null builder list becomes Optional.absent(); an empty JSON array instead gives a present
   * list with no elements.
   */
  private TrickplayUrls(@Nonnull final Builder builder) {
    trickplayUrlsCdnSets = Optional.fromNullable(builder.trickplayUrlsCdnSets);
  }

  @Override
  public boolean equals(final Object other) {
    if (other == this) {
      return true;
    } else if (! (other instanceof TrickplayUrls)) {
      return false;
    }
    final TrickplayUrls that = (TrickplayUrls)other;
    // Optional equality makes a missing key and an explicit null compare equal, while [] differs
    // from both because it is present.
    return Objects.equal(this.trickplayUrlsCdnSets, that.trickplayUrlsCdnSets)
        ;
  }

  @Override
  public int hashCode() {
    return Objects.hashCode(trickplayUrlsCdnSets
    );
  }

  @Override
  public String toString() {
    return MoreObjects.toStringHelper(this)
        .add("trickplayUrlsCdnSets", trickplayUrlsCdnSets)
        .toString();
  }

  public static class Parser extends JacksonJsonParserBase<TrickplayUrls> {

    public Parser(@Nonnull final ObjectMapper objectMapper) {
      super(objectMapper);
      // The same ObjectMapper is passed down, so every nested element parser shares this parser's
      // configuration.
      mTrickplayUrlsCdnSetsParser = ListParser.newParser(
          new TrickplayUrlsCdnSet.Parser(objectMapper));
    }

    @Override
    public TrickplayUrls parse(@Nonnull final JsonParser parser) throws 
        IOException, 
        JsonParseException, 
        JsonContractException {
      final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
      // Ending the trace in the finally block keeps begin and end paired even when parsing throws.
      Object handle = proxy.beginTrace("TrickplayUrls:Parse");
      try {
        return parseInternal(parser);
      } finally {
        proxy.endTrace(handle);
      }
    }

    @Override
    public TrickplayUrls parse(@Nonnull final JsonNode node) throws 
        IOException,
        JsonContractException {
      final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
      Object handle = proxy.beginTrace("TrickplayUrls:ParseTree");
      try {
        return parseInternal(node);
      } finally {
        proxy.endTrace(handle);
      }
    }

    private TrickplayUrls parseInternal(@Nonnull final JsonParser parser) throws 
        IOException, 
        JsonParseException, 
        JsonContractException {
        final Builder builder = new Builder();

      // Precondition: the parser must already sit on this object's START_OBJECT; objectContext is
      // the level the catch block rewinds to.
      JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
      final JsonStreamContext objectContext = parser.getParsingContext();

      while (true) {
        final JsonToken token = parser.nextToken(); // Read key or END_OBJECT token
        if (! JsonValidator.isInsideObject(token)) {
          break;
        } 
        if (token != JsonToken.FIELD_NAME) {
          continue;
        }
        final String fieldName = parser.getCurrentName();
        // Advance from field name to its value
        JsonToken fieldValue = parser.nextToken();
        // After this line fieldValue is the value token, for example START_ARRAY for
        // {"trickplayUrlsCdnSets":[...]} or VALUE_NULL for null.
        fieldValue = parser.getCurrentToken();
        try {
          switch (fieldName) {
          
          case "trickplayUrlsCdnSets":
               {
              // A null value stores null (absent after build); otherwise the list parser consumes
              // the whole array, and a repeated key replaces the earlier list.
              builder.trickplayUrlsCdnSets = fieldValue == JsonToken.VALUE_NULL ? null
                  : mTrickplayUrlsCdnSetsParser.parse(parser);
            }
                 break;
            default:
              // An unknown key's nested object or array is skipped whole, so its inner keys are
              // not read as keys of this object.
              parser.skipChildren();
              break;
          }
        } catch (JsonContractException ex) {
          // Skips what is left of the failed value, so the loop resumes at this object's own level.
          while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
          // When the list fails, the builder field is left unassigned for that key, so the result
          // may lack the list while other keys are still read.
          ServiceTypesProxy.getInstance().exception(ex, fieldName
              + " failed to parse when parsing TrickplayUrls so we may drop this from the response (if field was required). Will try to continue parsing.");
        }
      }

      return builder.build();
          }

    private TrickplayUrls parseInternal(@Nonnull final JsonNode node) throws 
        IOException, 
        JsonContractException {
        // The tree path rejects any node that is not an object before reading fields.
        JsonParsingUtils.throwIfNotObject(node, "TrickplayUrls");

      final Builder builder = new Builder();

      for (final Iterator<String> iter = node.fieldNames(); iter.hasNext();) {
        final String fieldName = iter.next();
        final JsonNode fieldValue = node.get(fieldName);
        try {
          switch (fieldName) {
          
          case "trickplayUrlsCdnSets":
               {
              // Same rule as the streaming path: null gives absent, anything else goes to the list
              // parser as a node.
              builder.trickplayUrlsCdnSets = fieldValue.isNull() ? null
                  : mTrickplayUrlsCdnSetsParser.parse(fieldValue);
            }
                 break;
            default: break;
          }
        } catch (JsonContractException ex) {
          ServiceTypesProxy.getInstance().exception(ex, fieldName
              + " failed to parse when parsing TrickplayUrls so we may drop this from the response (if field was required). Will try to continue parsing.");
        }
      }

      return builder.build();
          }

    /**
     * Built in the constructor rather than inline because it needs the constructor's ObjectMapper.
     */
    private final ListParser<TrickplayUrlsCdnSet> mTrickplayUrlsCdnSetsParser;
  }

  /**
   * Public mutable fields let parsers assign directly; build() snapshots the current list
   * reference into a new TrickplayUrls.
   */
  public static class Builder {

    /**
     * @see TrickplayUrls#trickplayUrlsCdnSets
     */
    public ImmutableList<TrickplayUrlsCdnSet> trickplayUrlsCdnSets;

    @Nonnull
    public TrickplayUrls build() {
      return new TrickplayUrls(this);
    }
  }
}
