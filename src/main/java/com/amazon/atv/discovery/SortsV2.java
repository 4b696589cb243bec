/*
 * Models a group of sort options whose list holds SortBase elements parsed by SortBase.Parser;
 * unlike Sorts, it carries no display text. Both Parser paths fill a Builder from sortList and the
 * inherited version, log and skip fields whose values break the contract, and then require
 * sortList before build. The private constructor also throws NullPointerException on a null list,
 * so every instance holds one.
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
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;

import java.io.IOException;
import java.util.Iterator;

/**
 * A collection of sort operations.
 */
public class SortsV2 extends SortsBase {
  /**
   * The list of sort operations that should be advertised for this content listing.
   */
  public final ImmutableList<SortBase> sortList;

  /**
   * Only nullness of sortList is checked, so an empty list is accepted.
   */
  private SortsV2(final Builder builder) {
    super(builder);
    this.sortList = Preconditions.checkNotNull(builder.sortList, "Unexpected null field: sortList");
  }

  /**
   * Equal only when super.equals accepts the SortsBase part and both lists hold equal elements in
   * the same order.
   */
  @Override
  public boolean equals(final Object obj) {
    if (obj == this) {
      return true;
    }
    if (!(obj instanceof SortsV2)) {
      return false;
    }
    SortsV2 that = (SortsV2) obj;
    return super.equals(obj) && Objects.equal(this.sortList, that.sortList);
  }

  /**
   * Hashes the same two parts that equals compares.
   */
  @Override
  public int hashCode() {
    return Objects.hashCode(super.hashCode(), this.sortList);
  }

  @Override
  public String toString() {
    return MoreObjects.toStringHelper(this)
      .add("sortList", this.sortList)
      .toString();
  }

  /**
   * Each build() makes a new SortsV2 from the current sortList, which must be set first.
   */
  public static class Builder extends SortsBase.Builder {
    public ImmutableList<SortBase> sortList;

    public SortsV2 build() {
      return new SortsV2(this);
    }
  }


  /**
   * A single list parser built around SortBase.Parser serves every parse call on this Parser.
   */
  public static class Parser extends JacksonJsonParserBase<SortsV2> {
    private final ListParser<SortBase> mSortBaseListParser;

    public Parser(final ObjectMapper objectMapper) {
      super(objectMapper);
      mSortBaseListParser = ListParser.newParser(new SortBase.Parser(objectMapper));
    }

    @Override
    public SortsV2 parse(final JsonParser jp) throws IOException,
        JsonParseException, JsonContractException {
      final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
      final Object traceId = proxy.beginTrace("SortsV2:Parse");

      try {
        return parseInternal(jp);
      } finally {
        proxy.endTrace(traceId);
      }
    }

    /**
     * Expects the cursor on START_OBJECT. objectContext marks this object's level so a failed
     * value can be skipped to its end.
     */
    private SortsV2 parseInternal(final JsonParser jp) throws IOException,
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
            // JSON null maps to a null list, which fails the check after the loop. A contract
            // error thrown partway through the array is caught below, and the rest of the array is
            // skipped.
            case "sortList": {
              builder.sortList =
                  valueToken == JsonToken.VALUE_NULL ? null : mSortBaseListParser.parse(jp);
              break;
            }
            // A null version is raised, logged by the catch, and leaves the builder's version
            // unchanged.
            case "version": {
              if (valueToken == JsonToken.VALUE_NULL) {
                throw new JsonContractException("primitive field version can't be null");
              } else {
                builder.version = SimpleParsers.parsePrimitiveInt(jp);
              }
              break;
            }
            // An unknown object or array is skipped whole; for a scalar the cursor is already on
            // the value.
            default:
              jp.skipChildren();
          }
        } catch (final JsonContractException e) {
          // Skips what is left of the failed value, so the loop resumes at this object's own level.
          while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
          // The error is only reported, so parsing continues with the next field of this object.
          ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing"
              + " SortsV2 so we may drop this from the response (if field was required)."
              + " Will try to continue parsing.");
        }
      }
    }

    // A sortList that was absent, null or failed leaves this builder field null.
    JsonParsingUtils.checkNotNull(builder.sortList, this, "sortList");

    return builder.build();
    }

    /**
     * Tree entry point; the finally block ends the trace even when parseInternal throws.
     */
    @Override
    public SortsV2 parse(final JsonNode jn) throws IOException, JsonContractException {
      final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
      final Object traceId = proxy.beginTrace("SortsV2:ParseTree");

      try {
        return parseInternal(jn);
      } finally {
        proxy.endTrace(traceId);
      }
    }

    /**
     * Walks the node's own field names. Unrecognised names match no case, and a failure leaves
     * nothing to skip.
     */
    private SortsV2 parseInternal(final JsonNode jn) throws IOException,
    JsonContractException {
      JsonParsingUtils.throwIfNotObject(jn, "SortsV2");
      final Builder builder = new Builder();

      for (final Iterator<String> fields = jn.fieldNames(); fields.hasNext();) {
        final String fieldName = fields.next();
        final JsonNode fieldValue = jn.get(fieldName);
        try {
          switch (fieldName) {
          case "sortList": {
            builder.sortList =
                fieldValue.isNull() ? null : mSortBaseListParser.parse(fieldValue);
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
          // As in the streaming path, the failure is only logged.
          ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing"
              + " SortsV2 so we may drop this from the response (if field was required)."
              + " Will try to continue parsing.");
        }
      }
      // The same required check as the streaming path, so both inputs reject a missing list alike.
      JsonParsingUtils.checkNotNull(builder.sortList, this, "sortList");

      return builder.build();
      }
    }
  }
