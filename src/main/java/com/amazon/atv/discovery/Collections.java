/*
 * Holds a required, immutable list of Collection entries and an optional pagination link, along
 * with a Builder and a Parser that fills the Builder from JSON. The Parser reads either a
 * streaming JsonParser or a JsonNode tree. It hands the list to a ListParser over
 * Collection.Parser and the link to PaginationAction.Parser. A field that throws
 * JsonContractException is logged through ServiceTypesProxy and left unset, but collectionList
 * must be present and non-null by the end or no instance is built.
 */
package com.amazon.atv.discovery;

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
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;

import java.io.IOException;
import java.util.Iterator;

public class Collections {

  public final ImmutableList<Collection> collectionList;
  public final Optional<PaginationAction> paginationLink;

/**
 * Unlike the optional link, the list is mandatory: a null collectionList throws
 * NullPointerException here, so no instance ever holds a null list.
 */
private Collections(final Builder builder) {
    collectionList = Preconditions.checkNotNull(builder.collectionList, "Unexpected null field: collectionList");
    paginationLink = Optional.fromNullable(builder.paginationLink);
  }

  @Override
  public boolean equals(final Object obj) {
    if (obj == this) {
      return true;
    }
    if (!(obj instanceof Collections)) {
      return false;
    }
    Collections that = (Collections) obj;
    // An absent paginationLink equals only another absent one; the lists compare element by
    // element.
    return Objects.equal(this.collectionList, that.collectionList) && Objects.equal(this.paginationLink, that.paginationLink);
  }

  @Override
  public int hashCode() {
    return Objects.hashCode(collectionList, paginationLink);
  }

  @Override
  public String toString() {
    return MoreObjects.toStringHelper(this)
      .add("collectionList", collectionList)
      .add("paginationLink", paginationLink)
    .toString();
  }

  /**
   * The Parser sets these fields directly; leaving collectionList null makes build throw.
   */
  public static class Builder {
    public ImmutableList<Collection> collectionList;
    public PaginationAction paginationLink;

    public Collections build() {
      return new Collections(this);
    }
  }

  public static class Parser extends JacksonJsonParserBase<Collections> {
    private final PaginationAction.Parser mPaginationActionParser;
    private final ListParser<Collection> mCollectionListParser;

    public Parser(final ObjectMapper objectMapper) {
      super(objectMapper);
      mPaginationActionParser = new PaginationAction.Parser(objectMapper);
      // Each list element is parsed by one Collection.Parser, which is created here once and
      // reused.
      mCollectionListParser = ListParser.newParser(new Collection.Parser(objectMapper));
    }

    /**
     * Starts on the object's START_OBJECT. objectContext marks its level so that the catch below
     * can skip the rest of a value that failed part-way, such as a bad element deep inside
     * collectionList, and resume at the next field of this object.
     */
    private Collections parseInternal(final JsonParser parser) throws IOException, JsonParseException, JsonContractException  {
      Builder builder = new Builder();

      JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
      final JsonStreamContext objectContext = parser.getParsingContext();
      while (JsonValidator.isInsideObject(parser.nextToken())) {
        if (parser.getCurrentToken() == JsonToken.FIELD_NAME) {
          final String fieldName = parser.getCurrentName();
          parser.nextToken();
          final JsonToken fieldValueToken = parser.getCurrentToken();

          try {
            switch(fieldName) {
              case "paginationLink":
                builder.paginationLink = ((fieldValueToken == JsonToken.VALUE_NULL) ? null : mPaginationActionParser.parse(parser));
                break;
              case "collectionList":
                // A JSON null leaves collectionList null, which is then rejected before an
                // instance is built, just as if the field were missing.
                builder.collectionList = ((fieldValueToken == JsonToken.VALUE_NULL) ? null : mCollectionListParser.parse(parser));
                break;
              default:
                // skipChildren passes over a nested object or array; a scalar value needs no
                // skipping.
                parser.skipChildren();
                break;
            }
          } catch(final JsonContractException e) {
            // Skips what is left of the failed value, so the loop resumes at this object's own level.
            while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
            // Log and track errors (with field name), then keep parsing
            ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing Collections so we may drop this from the response (if field was required). Will try to continue parsing.");
          }
        }
      }

      // Runs after all fields have been read, so the field order in the JSON does not matter.
      JsonParsingUtils.checkNotNull(builder.collectionList, this, "collectionList");

      return builder.build();
    }

    /**
     * Tree version: a failed field is its own node, so nothing needs skipping; unknown names are
     * ignored.
     */
    private Collections parseInternal(final JsonNode jsonNode) throws IOException, JsonContractException {
      JsonParsingUtils.throwIfNotObject(jsonNode, "Collections");
      Builder builder = new Builder();

      for (Iterator<String> fieldNames = jsonNode.fieldNames(); fieldNames.hasNext(); ) {
      final String fieldName = fieldNames.next();
      final JsonNode fieldValue = jsonNode.get(fieldName);

      try {
        switch(fieldName) {
          case "paginationLink":
            builder.paginationLink = ((fieldValue.isNull()) ? null : mPaginationActionParser.parse(fieldValue));
            break;
          case "collectionList":
            builder.collectionList = ((fieldValue.isNull()) ? null : mCollectionListParser.parse(fieldValue));
            break;
          default:
          break;
        }
      } catch(final JsonContractException e) {
        // Log and track errors (with field name), then keep parsing
        ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing Collections so we may drop this from the response (if field was required). Will try to continue parsing.");
      }
      }

      JsonParsingUtils.checkNotNull(builder.collectionList, this, "collectionList");

      return builder.build();
    }

    @Override
    public Collections parse(final JsonParser parser) throws IOException, JsonParseException, JsonContractException  {
      ServiceTypesProxy stProxy = ServiceTypesProxy.getInstance();
      // endTrace runs in finally, so the trace closes whether parsing returns or throws.
      Object traceObj = stProxy.beginTrace("Collections:Parse");
      try {
        return parseInternal(parser);
      }
      finally {
        stProxy.endTrace(traceObj);
      }
    }

    @Override
    public Collections parse(final JsonNode jsonNode) throws IOException, JsonContractException {
      ServiceTypesProxy stProxy = ServiceTypesProxy.getInstance();
      // A separate trace name marks the tree-based entry point.
      Object traceObj = stProxy.beginTrace("Collections:ParseTree");
      try {
        return parseInternal(jsonNode);
      }
      finally {
        stProxy.endTrace(traceObj);
      }
    }
  };
}
