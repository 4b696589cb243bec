/*
 * Holds an ad setting decoded from JSON: a boolean showDynamicAd and an optional string-to-string
 * parameter map. The nested Parser fills a mutable Builder either by streaming tokens from a
 * JsonParser or by walking a JsonNode tree. build() then passes the Builder to the private
 * constructor, which turns a null map into an absent Optional. Both parse entry points run inside
 * a ServiceTypesProxy trace, and a field whose value breaks the contract is logged and left unset
 * instead of failing the whole object.
 */
package com.amazon.atv.playbackauthority.service.model;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.JacksonJsonParserBase;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.JsonParsingUtils;
import com.amazon.avod.util.json.JsonValidator;
import com.amazon.avod.util.json.MapParser;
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
import com.google.common.collect.ImmutableMap;

import java.io.IOException;
import java.util.Iterator;

public class AdConfiguration {

  public final boolean showDynamicAd;
  /**
   * Absent when the JSON lacks a parameters field, gives it as null, or its map fails to parse.
   * Otherwise it holds the parsed map.
   */
  public final Optional<ImmutableMap<String, String>> parameters;

  private AdConfiguration(Builder builder) {
    showDynamicAd = builder.showDynamicAd;
    // Optional.fromNullable turns a null map into Optional.absent(), so this field itself is never
    // null on a built object.
    parameters = Optional.fromNullable(builder.parameters);
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof AdConfiguration)) return false;
    final AdConfiguration rhs = (AdConfiguration) other;
    // Two Optionals compare equal when both are absent or both hold equal maps. hashCode uses the
    // same two fields, so equal objects hash alike.
    return Objects.equal(this.showDynamicAd, rhs.showDynamicAd)
      && Objects.equal(this.parameters, rhs.parameters);
  }

  @Override
  public int hashCode() {
    return Objects.hashCode(showDynamicAd, parameters);
  }

  @Override
  public String toString() {
    return MoreObjects.toStringHelper(this)
      .add("showDynamicAd", this.showDynamicAd)
      .add("parameters", this.parameters)
      .toString();
  }

  /**
   * Mutable, unvalidated staging area: showDynamicAd starts false and parameters null until the
   * parser sets them. In the streaming path a repeated JSON field overwrites the earlier value.
   */
  public static class Builder {
    public boolean showDynamicAd;
    public ImmutableMap<String, String> parameters;

    public AdConfiguration build() {
      return new AdConfiguration(this);
    }
  }

  public static class Parser extends JacksonJsonParserBase<AdConfiguration> {
    /**
     * Parses both keys and values as strings. It is created once per Parser and shared by the
     * streaming and tree paths.
     */
    private final MapParser<String, String> mAdParametersParser =
        MapParser.newParser(
            SimpleParsers.StringParser.INSTANCE,
            SimpleParsers.StringParser.INSTANCE);


    public Parser(ObjectMapper mapper) {
      super(mapper);

    }

    /**
     * Expects the parser to sit on the object's START_OBJECT token when called. The object's
     * fields are then read one at a time into a fresh Builder.
     */
    private AdConfiguration parseInternal(JsonParser parser)
      throws IOException, JsonParseException, JsonContractException {
      Builder builder = new Builder();
      JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
      // Remembered so the error handler can tell when the parser is back at this object's level
      // and no longer inside a nested value.
      final JsonStreamContext objectContext = parser.getParsingContext();
      while (JsonValidator.isInsideObject(parser.nextToken())) {
        switch (parser.getCurrentToken()) {
          case FIELD_NAME: {
            final String fieldName = parser.getCurrentName();
            // Moves from the field name to its value, so the value parsers below start on the
            // value's first token.
            parser.nextToken();
            final JsonToken fieldValueToken = parser.getCurrentToken();
            try {
              switch(fieldName) {
                case "showDynamicAd": {
                  // A JSON null cannot be stored in a primitive boolean, so it becomes a contract
                  // error. The catch below logs it and showDynamicAd keeps its default. Example:
                  // {"showDynamicAd": null} builds an object with showDynamicAd false and absent
                  // parameters.
                  if(fieldValueToken == JsonToken.VALUE_NULL) {
                    throw new JsonContractException("primitive field showDynamicAd can't be null");
                  } else {
                    builder.showDynamicAd = SimpleParsers.parsePrimitiveBoolean(parser);
                  }
                  break;
                }
                case "parameters": {
                  if(fieldValueToken == JsonToken.VALUE_NULL) {
                    // An explicit null is accepted here and becomes an absent Optional in the
                    // constructor.
                    builder.parameters = null;
                  } else {
                    builder.parameters = mAdParametersParser.parse(parser);
                  }
                  break;
                }
                default: {
                  // For an unknown field, skipChildren jumps past a nested object or array. A
                  // scalar value needs no skipping, because the loop's next nextToken moves past
                  // it.
                  parser.skipChildren();
                }
              }
            } catch(final JsonContractException ex) {
              // Skips what is left of the failed value, so the loop resumes at this object's own level.
              while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
              // Logs the failure and keeps going, so one bad field costs only that field and not
              // the rest of the object.
              ServiceTypesProxy.getInstance().exception(ex, fieldName + " failed to parse when parsing " + "AdConfiguration" + " so we may drop this from the response (if field was required). Will try to continue parsing.");
            }
            break;
          }
          default:
            // Tokens other than field names are skipped
            break;
        }
      }
      JsonParsingUtils.checkNotNull(builder.showDynamicAd, this, "showDynamicAd");
      return builder.build();
    }

    /**
     * Tree-based counterpart of the streaming method. Because the whole object is already in
     * memory, unknown fields are simply ignored, and a failed field needs no token skipping before
     * the loop moves on.
     */
    private AdConfiguration parseInternal(JsonNode base)
      throws IOException, JsonContractException {
      JsonParsingUtils.throwIfNotObject(base, "AdConfiguration");
      Builder builder = new Builder();
      Iterator<String> fieldNamesIter = base.fieldNames();
      while(fieldNamesIter.hasNext()) {
        final String fieldName = fieldNamesIter.next();
        // Example: {"parameters": {"k": "v"}, "x": 1} sets parameters to {k=v}, falls to the
        // default case for x, and leaves showDynamicAd false.
        final JsonNode fieldValue = base.get(fieldName);
        try {
          switch(fieldName) {
            case "showDynamicAd": {
              if(fieldValue.isNull()) {
                throw new JsonContractException("primitive field showDynamicAd can't be null");
              } else {
                builder.showDynamicAd = SimpleParsers
                  .parsePrimitiveBoolean(fieldValue);
              }
              break;
            }
            case "parameters": {
              if(fieldValue.isNull()) {
                builder.parameters = null;
              } else {
                builder.parameters = mAdParametersParser
                  .parse(fieldValue);
              }
              break;
            }
            default: {
              // Ignore missing / unknown fields
            }
          }
        } catch(final JsonContractException ex) {
          ServiceTypesProxy.getInstance().exception(ex, fieldName + " failed to parse when parsing " + "AdConfiguration" + " so we may drop this from the response (if field was required). Will try to continue parsing.");
        }
      }
      JsonParsingUtils.checkNotNull(builder.showDynamicAd, this, "showDynamicAd");
      return builder.build();
    }

    @Override
    public AdConfiguration parse(JsonParser parser)
      throws IOException, JsonParseException, JsonContractException {
      final ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
      // The finally block ends the trace even when parsing throws, so each beginTrace here is
      // matched by an endTrace.
      final Object token = serviceTypesProxy.beginTrace("AdConfiguration" + ":Parse");
      try {
        return parseInternal(parser);
      } finally {
        serviceTypesProxy.endTrace(token);
      }
    }

    @Override
    public AdConfiguration parse(JsonNode node)
      throws IOException, JsonContractException {
      final ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
      // The ":ParseTree" suffix separates tree-path traces from the streaming ":Parse" ones.
      final Object token = serviceTypesProxy.beginTrace("AdConfiguration" + ":ParseTree");
      try {
        return parseInternal(node);
      } finally {
        serviceTypesProxy.endTrace(token);
      }
    }
  }
}
