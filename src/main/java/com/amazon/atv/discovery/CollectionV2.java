/*
 * Defines an immutable collection value that adds optional text, subtext, items, per-item-type
 * action lists and per-action-type actions to the fields held by CollectionBase, along with a
 * mutable Builder and a Jackson-based Parser that fills it. The Parser reads either a streaming
 * JsonParser or a JsonNode tree. Both walk the object's fields, route each known name to a
 * sub-parser, store the result on one Builder, and require version and type before calling build.
 * A field whose sub-parser throws JsonContractException is logged through ServiceTypesProxy and
 * left unset rather than failing the whole object. Each public parse wraps the work in a begin/end
 * trace.
 */
package com.amazon.atv.discovery;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.EnumParser;
import com.amazon.avod.util.json.JacksonJsonParserBase;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.JsonParsingUtils;
import com.amazon.avod.util.json.JsonValidator;
import com.amazon.avod.util.json.ListParser;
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
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import java.io.IOException;
import java.util.Iterator;

public class CollectionV2 extends CollectionBase {

  /**
   * Keys are the raw item-type strings from the JSON; each key maps to the list of actions that
   * Action.Parser produced for it.
   */
  public final Optional<ImmutableMap<String, ImmutableList<Action>>> itemTypeToActionMap;
  public final Optional<String> subtext;
  public final Optional<String> text;
  public final Optional<ItemsBase> items;
  /**
   * Keys come from EnumParser over CollectionActionType, so the map is keyed by enum constants,
   * not strings.
   */
  public final Optional<ImmutableMap<CollectionActionType, Action>> collectionActions;
  /**
   * The super constructor sets the base fields first; then each builder field here is copied, and
   * a null (absent or JSON null) becomes Optional.absent().
   */
  protected CollectionV2(final Builder builder) {
    super(builder);
    itemTypeToActionMap = Optional.fromNullable(builder.itemTypeToActionMap);
    subtext = Optional.fromNullable(builder.subtext);
    text = Optional.fromNullable(builder.text);
    items = Optional.fromNullable(builder.items);
    collectionActions = Optional.fromNullable(builder.collectionActions);
  }

  @Override
  public boolean equals(final Object obj) {
    if (obj == this) {
      return true;
    }
    if (!(obj instanceof CollectionV2)) {
      return false;
    }
    CollectionV2 that = (CollectionV2) obj;
    // super.equals covers the CollectionBase fields; the five Optional fields are then compared,
    // and two absent values count as equal.
    return super.equals(obj) && Objects.equal(this.itemTypeToActionMap, that.itemTypeToActionMap) && Objects.equal(this.subtext, that.subtext) && Objects.equal(this.text, that.text) && Objects.equal(this.items, that.items) && Objects.equal(this.collectionActions, that.collectionActions);
  }

  @Override
  public int hashCode() {
    // The base hash is mixed in first, so instances that are equal under equals also hash alike.
    return Objects.hashCode(super.hashCode(), itemTypeToActionMap, subtext, text, items, collectionActions);
  }

  @Override
  public String toString() {
    // Only the five fields declared here are printed; the CollectionBase fields do not appear.
    return MoreObjects.toStringHelper(this)
      .add("itemTypeToActionMap", itemTypeToActionMap)
      .add("subtext", subtext)
      .add("text", text)
      .add("items", items)
      .add("collectionActions", collectionActions)
    .toString();
  }

  /**
   * Mutable holder whose public fields the Parser fills directly; fields left null become absent
   * Optionals. build may be called more than once, and each call gives a new instance over the
   * current values.
   */
  public static class Builder extends CollectionBase.Builder {
    public ImmutableMap<String, ImmutableList<Action>> itemTypeToActionMap;
    public String subtext;
    public String text;
    public ItemsBase items;
    public ImmutableMap<CollectionActionType, Action> collectionActions;

    public CollectionV2 build() {
      return new CollectionV2(this);
    }
  }

  public static class Parser extends JacksonJsonParserBase<CollectionV2> {
    private final MapParser<String, ImmutableList<Action>> mItemTypeToActionMapParser;
    private final MapParser<CollectionActionType, Action> mCollectionActionMapParser;
    private final Analytics.Parser mAnalyticsParser;
    private final SimpleParsers.StringParser mStringParser;
    private final Blueprint.Parser mBlueprintParser;
    private final ItemsBase.Parser mItemsBaseParser;

    /**
     * The sub-parsers are built once per Parser and reused for every field. Two separate
     * Action.Parser instances back the two action maps.
     */
    public Parser(final ObjectMapper objectMapper) {
      super(objectMapper);
      mItemTypeToActionMapParser = MapParser.newParser(SimpleParsers.StringParser.INSTANCE, ListParser.newParser(new Action.Parser(objectMapper)));
      mCollectionActionMapParser = MapParser.newParser(EnumParser.newParser(CollectionActionType.class), new Action.Parser(objectMapper));
      mAnalyticsParser = new Analytics.Parser(objectMapper);
      mStringParser = SimpleParsers.StringParser.INSTANCE;
      mBlueprintParser = new Blueprint.Parser(objectMapper);
      mItemsBaseParser = new ItemsBase.Parser(objectMapper);
    }

    /**
     * Expects the parser to be positioned on the object's START_OBJECT, then advances token by
     * token through the object's fields. objectContext records this object's nesting level so that
     * error recovery can return to it. For example, with {"id":"a","version":3,"type":"t"} the
     * loop reads each FIELD_NAME, steps onto its value, and stores "a", 3 and "t" on the builder.
     */
    private CollectionV2 parseInternal(final JsonParser parser) throws IOException, JsonParseException, JsonContractException  {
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
              case "analytics":
                // A JSON null stores null, which the constructor turns into an absent Optional;
                // the sub-parser is called only for non-null values.
                builder.analytics = ((fieldValueToken == JsonToken.VALUE_NULL) ? null : mAnalyticsParser.parse(parser));
                break;
              case "blueprint":
                builder.blueprint = ((fieldValueToken == JsonToken.VALUE_NULL) ? null : mBlueprintParser.parse(parser));
                break;
              case "debugAttributes":
                builder.debugAttributes = ((fieldValueToken == JsonToken.VALUE_NULL) ? null : mStringParser.parse(parser));
                break;
              case "id":
                builder.id = ((fieldValueToken == JsonToken.VALUE_NULL) ? null : mStringParser.parse(parser));
                break;
              case "version":
                // version is read as a primitive int, so a null value is a contract error. The
                // catch below logs it, version stays unset, and the check after the loop then
                // reports it.
                if (fieldValueToken == JsonToken.VALUE_NULL) {
                  throw new JsonContractException("primitive field version can't be null");
                }
                builder.version = SimpleParsers.parsePrimitiveInt(parser);
                break;
              case "type":
                builder.type = ((fieldValueToken == JsonToken.VALUE_NULL) ? null : mStringParser.parse(parser));
                break;
              case "itemTypeToActionMap":
                builder.itemTypeToActionMap = ((fieldValueToken == JsonToken.VALUE_NULL) ? null : mItemTypeToActionMapParser.parse(parser));
                break;
              case "subtext":
                builder.subtext = ((fieldValueToken == JsonToken.VALUE_NULL) ? null : mStringParser.parse(parser));
                break;
              case "text":
                builder.text = ((fieldValueToken == JsonToken.VALUE_NULL) ? null : mStringParser.parse(parser));
                break;
              case "items":
                builder.items = ((fieldValueToken == JsonToken.VALUE_NULL) ? null : mItemsBaseParser.parse(parser));
                break;
              case "collectionActions":
                builder.collectionActions = ((fieldValueToken == JsonToken.VALUE_NULL) ? null : mCollectionActionMapParser.parse(parser));
                break;
              default:
                // Unknown fields are skipped whole. For an object or array value, skipChildren
                // moves to its closing token. For a scalar it leaves the parser in place, so the
                // next nextToken lands on the following field.
                parser.skipChildren();
                break;
            }
          } catch(final JsonContractException e) {
            // Skips what is left of the failed value, so the loop resumes at this object's own level.
            while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
            // Log and track errors (with field name), then keep parsing
            ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing CollectionV2 so we may drop this from the response (if field was required). Will try to continue parsing.");
          }
        }
      }

      // version and type are checked only after every field has been read, so their position in
      // the object does not matter; a repeated field name simply overwrites the earlier value.
      JsonParsingUtils.checkNotNull(builder.version, this, "version");
      JsonParsingUtils.checkNotNull(builder.type, this, "type");

      return builder.build();
    }

    /**
     * Tree form of the same parse. Each field is a separate JsonNode, so a failed field needs no
     * token skipping and the loop moves straight to the next name. Unknown names fall to the
     * default case and are ignored.
     */
    private CollectionV2 parseInternal(final JsonNode jsonNode) throws IOException, JsonContractException {
      JsonParsingUtils.throwIfNotObject(jsonNode, "CollectionV2");
      Builder builder = new Builder();

      for (Iterator<String> fieldNames = jsonNode.fieldNames(); fieldNames.hasNext(); ) {
      final String fieldName = fieldNames.next();
      final JsonNode fieldValue = jsonNode.get(fieldName);

      try {
        switch(fieldName) {
          case "analytics":
            builder.analytics = ((fieldValue.isNull()) ? null : mAnalyticsParser.parse(fieldValue));
            break;
          case "blueprint":
            builder.blueprint = ((fieldValue.isNull()) ? null : mBlueprintParser.parse(fieldValue));
            break;
          case "debugAttributes":
            builder.debugAttributes = ((fieldValue.isNull()) ? null : mStringParser.parse(fieldValue));
            break;
          case "id":
            builder.id = ((fieldValue.isNull()) ? null : mStringParser.parse(fieldValue));
            break;
          case "version":
          if (fieldValue.isNull()) {
            throw new JsonContractException("primitive field version can't be null");
          }
          builder.version = SimpleParsers.parsePrimitiveInt(fieldValue);
          break;
          case "type":
            builder.type = ((fieldValue.isNull()) ? null : mStringParser.parse(fieldValue));
            break;
          case "itemTypeToActionMap":
            builder.itemTypeToActionMap = ((fieldValue.isNull()) ? null : mItemTypeToActionMapParser.parse(fieldValue));
            break;
          case "subtext":
            builder.subtext = ((fieldValue.isNull()) ? null : mStringParser.parse(fieldValue));
            break;
          case "text":
            builder.text = ((fieldValue.isNull()) ? null : mStringParser.parse(fieldValue));
            break;
          case "items":
            builder.items = ((fieldValue.isNull()) ? null : mItemsBaseParser.parse(fieldValue));
            break;
          case "collectionActions":
            builder.collectionActions = ((fieldValue.isNull()) ? null : mCollectionActionMapParser.parse(fieldValue));
            break;
          default:
          break;
        }
      } catch(final JsonContractException e) {
        // Log and track errors (with field name), then keep parsing
        ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing CollectionV2 so we may drop this from the response (if field was required). Will try to continue parsing.");
      }
      }

      JsonParsingUtils.checkNotNull(builder.version, this, "version");
      JsonParsingUtils.checkNotNull(builder.type, this, "type");

      return builder.build();
    }

    @Override
    public CollectionV2 parse(final JsonParser parser) throws IOException, JsonParseException, JsonContractException  {
      ServiceTypesProxy stProxy = ServiceTypesProxy.getInstance();
      // The trace is ended in finally, so it closes even when parseInternal throws, for example
      // when version or type is missing.
      Object traceObj = stProxy.beginTrace("CollectionV2:Parse");
      try {
        return parseInternal(parser);
      }
      finally {
        stProxy.endTrace(traceObj);
      }
    }

    @Override
    public CollectionV2 parse(final JsonNode jsonNode) throws IOException, JsonContractException {
      ServiceTypesProxy stProxy = ServiceTypesProxy.getInstance();
      // Uses a trace name distinct from the streaming parse so the two entry points can be told
      // apart.
      Object traceObj = stProxy.beginTrace("CollectionV2:ParseTree");
      try {
        return parseInternal(jsonNode);
      }
      finally {
        stProxy.endTrace(traceObj);
      }
    }
  };
}
