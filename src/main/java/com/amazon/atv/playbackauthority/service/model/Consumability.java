/*
 * Represents whether an item can be consumed, together with the list of reasons it cannot. The
 * nested Parser reads JSON either token by token from a JsonParser or from a JsonNode tree into a
 * mutable Builder. It delegates each list element to a NotConsumableReason parser, and build()
 * hands the Builder to the private constructor, which insists on a non-null list. Field failures
 * are logged and skipped so parsing can continue, and both entry points are wrapped in a
 * ServiceTypesProxy trace.
 */
package com.amazon.atv.playbackauthority.service.model;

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

public class Consumability {

  public final boolean isConsumable;
  /**
   * Never null on a built object, because the constructor rejects null. An empty list is allowed.
   */
  public final ImmutableList<NotConsumableReason> notConsumableReasons;

  private Consumability(Builder builder) {
    isConsumable = builder.isConsumable;
    // Guava's checkNotNull throws NullPointerException with this message when the Builder's list
    // is null. build() therefore fails for a Builder whose list was never set or was set to null.
    notConsumableReasons = Preconditions.checkNotNull(builder.notConsumableReasons, "Unexpected null field: notConsumableReasons");
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof Consumability)) return false;
    final Consumability rhs = (Consumability) other;
    return Objects.equal(this.isConsumable, rhs.isConsumable)
      && Objects.equal(this.notConsumableReasons, rhs.notConsumableReasons);
  }

  @Override
  public int hashCode() {
    return Objects.hashCode(isConsumable, notConsumableReasons);
  }

  @Override
  public String toString() {
    return MoreObjects.toStringHelper(this)
      .add("isConsumable", this.isConsumable)
      .add("notConsumableReasons", this.notConsumableReasons)
      .toString();
  }

  /**
   * Plain holder with no checks of its own. isConsumable defaults to false and
   * notConsumableReasons to null until assigned, and the constructor is the only place the list is
   * validated.
   */
  public static class Builder {
    public boolean isConsumable;
    public ImmutableList<NotConsumableReason> notConsumableReasons;

    public Consumability build() {
      return new Consumability(this);
    }
  }

  public static class Parser extends JacksonJsonParserBase<Consumability> {
    private final ListParser<NotConsumableReason> mNotConsumableReasonsParser;


    public Parser(ObjectMapper mapper) {
      super(mapper);
      // Each array element is parsed by a NotConsumableReason parser built from the same mapper.
      // The resulting list parser is reused by both parse paths.
      mNotConsumableReasonsParser = ListParser.newParser(
          new NotConsumableReason.Parser(mapper));
    }

    /**
     * Must be called with the parser on the object's START_OBJECT token. Fields are read in
     * whatever order they appear, and all required checks run only after the whole object has been
     * consumed.
     */
    private Consumability parseInternal(JsonParser parser)
      throws IOException, JsonParseException, JsonContractException {
      Builder builder = new Builder();
      JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
      // Captured so the catch block can advance tokens until the parser is back at this object's
      // level after a failure inside a nested value.
      final JsonStreamContext objectContext = parser.getParsingContext();
      while (JsonValidator.isInsideObject(parser.nextToken())) {
        switch (parser.getCurrentToken()) {
          case FIELD_NAME: {
            final String fieldName = parser.getCurrentName();
            parser.nextToken();
            final JsonToken fieldValueToken = parser.getCurrentToken();
            try {
              switch(fieldName) {
                case "isConsumable": {
                  if(fieldValueToken == JsonToken.VALUE_NULL) {
                    // A null here cannot fit a primitive, so it is raised as a contract error and
                    // logged. Example: {"isConsumable": null, "notConsumableReasons": []} still
                    // builds, with isConsumable left false and an empty list.
                    throw new JsonContractException("primitive field isConsumable can't be null");
                  } else {
                    builder.isConsumable = SimpleParsers.parsePrimitiveBoolean(parser);
                  }
                  break;
                }
                case "notConsumableReasons": {
                  if(fieldValueToken == JsonToken.VALUE_NULL) {
                    // A null is stored as is, so a missing list is only acted on by the checks
                    // after the loop and by the constructor.
                    builder.notConsumableReasons = null;
                  } else {
                    // If an element fails, the exception surfaces mid-array. The catch then reads
                    // tokens until END_ARRAY returns the context to this object, and the field
                    // keeps its earlier value.
                    builder.notConsumableReasons = mNotConsumableReasonsParser.parse(parser);
                  }
                  break;
                }
                default: {
                  // skipChildren skips an unknown nested object or array entirely. For a scalar it
                  // does nothing, and the loop's next nextToken steps past it.
                  parser.skipChildren();
                }
              }
            } catch(final JsonContractException ex) {
              // Skips what is left of the failed value, so the loop resumes at this object's own level.
              while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
              // Logging instead of rethrowing keeps the remaining fields parseable after one field
              // fails.
              ServiceTypesProxy.getInstance().exception(ex, fieldName + " failed to parse when parsing " + "Consumability" + " so we may drop this from the response (if field was required). Will try to continue parsing.");
            }
            break;
          }
          default:
            // Tokens other than field names are skipped
            break;
        }
      }
      JsonParsingUtils.checkNotNull(builder.isConsumable, this, "isConsumable");
      // Runs after every field is read, so the order of fields in the JSON does not affect which
      // values reach the Builder.
      JsonParsingUtils.checkNotNull(builder.notConsumableReasons, this, "notConsumableReasons");
      return builder.build();
    }

    /**
     * Tree-based counterpart of the streaming method. Since the JsonNode already holds the whole
     * object, unknown fields are skipped by doing nothing, and a failure needs no token
     * resynchronisation.
     */
    private Consumability parseInternal(JsonNode base)
      throws IOException, JsonContractException {
      JsonParsingUtils.throwIfNotObject(base, "Consumability");
      Builder builder = new Builder();
      Iterator<String> fieldNamesIter = base.fieldNames();
      while(fieldNamesIter.hasNext()) {
        final String fieldName = fieldNamesIter.next();
        // Example: {"isConsumable": true, "notConsumableReasons": [], "other": 5} sets
        // isConsumable true and an empty list, while "other" falls through the default case.
        final JsonNode fieldValue = base.get(fieldName);
        try {
          switch(fieldName) {
            case "isConsumable": {
              if(fieldValue.isNull()) {
                throw new JsonContractException("primitive field isConsumable can't be null");
              } else {
                builder.isConsumable = SimpleParsers
                  .parsePrimitiveBoolean(fieldValue);
              }
              break;
            }
            case "notConsumableReasons": {
              if(fieldValue.isNull()) {
                builder.notConsumableReasons = null;
              } else {
                builder.notConsumableReasons = mNotConsumableReasonsParser
                  .parse(fieldValue);
              }
              break;
            }
            default: {
              // Ignore missing / unknown fields
            }
          }
        } catch(final JsonContractException ex) {
          ServiceTypesProxy.getInstance().exception(ex, fieldName + " failed to parse when parsing " + "Consumability" + " so we may drop this from the response (if field was required). Will try to continue parsing.");
        }
      }
      JsonParsingUtils.checkNotNull(builder.isConsumable, this, "isConsumable");
      JsonParsingUtils.checkNotNull(builder.notConsumableReasons, this, "notConsumableReasons");
      return builder.build();
    }

    @Override
    public Consumability parse(JsonParser parser)
      throws IOException, JsonParseException, JsonContractException {
      final ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
      // endTrace sits in finally so the trace is closed whether parseInternal returns or throws.
      final Object token = serviceTypesProxy.beginTrace("Consumability" + ":Parse");
      try {
        return parseInternal(parser);
      } finally {
        serviceTypesProxy.endTrace(token);
      }
    }

    @Override
    public Consumability parse(JsonNode node)
      throws IOException, JsonContractException {
      final ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
      // The ":ParseTree" suffix distinguishes tree parsing from the streaming ":Parse" trace.
      final Object token = serviceTypesProxy.beginTrace("Consumability" + ":ParseTree");
      try {
        return parseInternal(node);
      } finally {
        serviceTypesProxy.endTrace(token);
      }
    }
  }
}
