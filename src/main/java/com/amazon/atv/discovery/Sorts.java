/*
 * Models a group of sort options, with optional display text and a required list of Sort items,
 * and parses it from JSON. Both Parser paths fill a Builder: text and sortList go through their
 * sub-parsers, and version goes into the inherited builder field. Unknown names are skipped, and
 * contract failures are logged rather than rethrown. After the loop, sortList must be non-null,
 * and the private constructor enforces the same. Only nullness is checked, so an empty list
 * passes.
 */
package com.amazon.atv.discovery;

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
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;

import java.io.IOException;
import java.util.Iterator;

/**
 * A collection of sort operations.
 */
public class Sorts extends SortsBase {
  /**
   * The text to display to the user for Sorts.
   */
  public final Optional<String> text;
  /**
   * The list of sort operations that should be advertised for this content listing.
   */
  public final ImmutableList<Sort> sortList;

  /**
   * text becomes Optional.absent() when the builder left it null. A null sortList throws
   * NullPointerException.
   */
  private Sorts(final Builder builder) {
    super(builder);
    this.text = Optional.fromNullable(builder.text);
    this.sortList = Preconditions.checkNotNull(builder.sortList, "Unexpected null field: sortList");
  }

  /**
   * Compares the SortsBase part through super.equals, then text and sortList. ImmutableList
   * equality goes element by element in order, so the same sorts in another order are not equal.
   */
  @Override
  public boolean equals(final Object obj) {
    if (obj == this) {
      return true;
    }
    if (!(obj instanceof Sorts)) {
      return false;
    }
    Sorts that = (Sorts) obj;
    return super.equals(obj) && Objects.equal(this.text, that.text)
      && Objects.equal(this.sortList, that.sortList);
  }

  /**
   * Hashes the same parts that equals compares.
   */
  @Override
  public int hashCode() {
    return Objects.hashCode(super.hashCode(), this.text, this.sortList);
  }

  @Override
  public String toString() {
    return MoreObjects.toStringHelper(this)
      .add("text", this.text)
      .add("sortList", this.sortList)
      .toString();
  }

  /**
   * Each build() copies the current field values into a new Sorts, so sortList must be set first.
   */
  public static class Builder extends SortsBase.Builder {
    public String text;
    public ImmutableList<Sort> sortList;

    public Sorts build() {
      return new Sorts(this);
    }
  }


  /**
   * The list parser wraps a single Sort.Parser, and every parse call reuses it for all elements.
   */
  public static class Parser extends JacksonJsonParserBase<Sorts> {
    private final ListParser<Sort> mSortListParser;
    private final SimpleParsers.StringParser mStringParser;

    public Parser(final ObjectMapper objectMapper) {
      super(objectMapper);
      mSortListParser = ListParser.newParser(new Sort.Parser(objectMapper));
      mStringParser = SimpleParsers.StringParser.INSTANCE;
    }

    @Override
    public Sorts parse(final JsonParser jp) throws IOException,
        JsonParseException, JsonContractException {
      final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
      final Object traceId = proxy.beginTrace("Sorts:Parse");

      try {
        return parseInternal(jp);
      } finally {
        proxy.endTrace(traceId);
      }
    }

    /**
     * Has the same loop shape and error recovery as SortV2's streaming parser. The cursor must
     * start on START_OBJECT, and objectContext marks this object's level for the skip loop.
     */
    private Sorts parseInternal(final JsonParser jp) throws IOException,
        JsonParseException, JsonContractException {
    final Builder builder = new Builder();
    JsonValidator.checkEqual(JsonToken.START_OBJECT, jp.getCurrentToken(), jp);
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
            case "text": {
              builder.text =
                  valueToken == JsonToken.VALUE_NULL ? null : mStringParser.parse(jp);
              break;
            }
            // A JSON null gives a null builder field, which then fails the sortList check after
            // the loop. If the list parser throws JsonContractException partway through the array,
            // the skip loop below discards the rest of it and sortList stays unset.
            case "sortList": {
              builder.sortList =
                  valueToken == JsonToken.VALUE_NULL ? null : mSortListParser.parse(jp);
              break;
            }
            // A null version is raised as a contract error, logged, and leaves the inherited
            // version as it was.
            case "version": {
              if (valueToken == JsonToken.VALUE_NULL) {
                throw new JsonContractException("primitive field version can't be null");
              } else {
                builder.version = SimpleParsers.parsePrimitiveInt(jp);
              }
              break;
            }
            // skipChildren passes over an unknown object or array in one step; a scalar needs no
            // skipping.
            default:
              jp.skipChildren();
          }
        } catch (final JsonContractException e) {
          // Skips what is left of the failed value, so the loop resumes at this object's own level.
          while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
          // Logging replaces rethrowing, so one bad field does not stop the rest of the object
          // from being read.
          ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing"
              + " Sorts so we may drop this from the response (if field was required)."
              + " Will try to continue parsing.");
        }
      }
    }

    // sortList is the only required field; text may stay absent.
    JsonParsingUtils.checkNotNull(builder.sortList, this, "sortList");

    return builder.build();
    }

    /**
     * Tree entry point, traced the same way as the streaming parse.
     */
    @Override
    public Sorts parse(final JsonNode jn) throws IOException, JsonContractException {
      final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
      final Object traceId = proxy.beginTrace("Sorts:ParseTree");

      try {
        return parseInternal(jn);
      } finally {
        proxy.endTrace(traceId);
      }
    }

    /**
     * Tree body with the same three cases. Unknown names match no case and are ignored, and no
     * cursor has to be restored after a failure.
     */
    private Sorts parseInternal(final JsonNode jn) throws IOException,
    JsonContractException {
      JsonParsingUtils.throwIfNotObject(jn, "Sorts");
      final Builder builder = new Builder();

      for (final Iterator<String> fields = jn.fieldNames(); fields.hasNext();) {
        final String fieldName = fields.next();
        // Names come from the node itself, so a JSON null arrives as a node whose isNull() is true
        // rather than as Java null.
        final JsonNode fieldValue = jn.get(fieldName);
        try {
          switch (fieldName) {
          case "text": {
            builder.text =
                fieldValue.isNull() ? null : mStringParser.parse(fieldValue);
            break;
          }
          case "sortList": {
            builder.sortList =
                fieldValue.isNull() ? null : mSortListParser.parse(fieldValue);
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
          ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing"
              + " Sorts so we may drop this from the response (if field was required)."
              + " Will try to continue parsing.");
        }
      }
      // Same requirement as in the streaming path: a missing, null or failed sortList leaves this
      // null.
      JsonParsingUtils.checkNotNull(builder.sortList, this, "sortList");

      return builder.build();
      }
    }
  }
