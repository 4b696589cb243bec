/*
 * Builds immutable multiple-choice question items from JSON, either by streaming tokens from a
 * JsonParser or by walking a JsonNode tree. Both paths fill the same Builder field by field. They
 * log and skip any field whose value breaks its contract, check the required fields, and then
 * construct the item, whose constructor rejects nulls in its own required fields. The public parse
 * methods wrap each path in a trace that is ended even when parsing throws. Fields not declared in
 * this class, such as id, type, blueprint and version, are stored on the inherited builder.
 */
package com.amazon.avod.xray;

import com.amazon.atv.discovery.Action;
import com.amazon.atv.discovery.Analytics;
import com.amazon.atv.discovery.Blueprint;
import com.amazon.atv.discovery.ItemType;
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
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import java.io.IOException;
import java.util.Iterator;

public class XrayMultipleChoiceQuestionItem
  extends ItemWithBlueprint {
  /**
   * Holds one sub-parser per kind of field value. The sub-parsers that need the ObjectMapper are
   * created in the constructor; the shared string and enum parsers are set where they are
   * declared.
   */
  public static class Parser extends JacksonJsonParserBase<XrayMultipleChoiceQuestionItem> {
    private final ListParser<XrayCheckableAnswerItem> mXrayCheckableAnswerItemListParser;
    /**
     * String-to-string map parser used for both textMap and accessibilityMap.
     */
    private final MapParser<String, String> mTextMapParser = MapParser.newParser(SimpleParsers.StringParser.INSTANCE, SimpleParsers.StringParser.INSTANCE);

    private final MapParser<String, Action> mActionMapParser;
    private final EnumParser<XrayQuestionItemState> mXrayQuestionItemStateParser = EnumParser.newParser(XrayQuestionItemState.class);
    private final EnumParser<ItemType> mItemTypeParser = EnumParser.newParser(ItemType.class);
    /**
     * A second string-to-string map parser, used only for metadata.
     */
    private final MapParser<String, String> mStringMapParser = MapParser.newParser(SimpleParsers.StringParser.INSTANCE, SimpleParsers.StringParser.INSTANCE);

    private final Analytics.Parser mAnalyticsParser;
    private final SimpleParsers.StringParser mStringParser = SimpleParsers.StringParser.INSTANCE;


    public Parser(ObjectMapper objectMapper) {
      super(objectMapper);
      this.mXrayCheckableAnswerItemListParser = ListParser.newParser(new XrayCheckableAnswerItem.Parser(objectMapper));
      this.mActionMapParser = MapParser.newParser(SimpleParsers.StringParser.INSTANCE, new Action.Parser(objectMapper));
      this.mAnalyticsParser = new Analytics.Parser(objectMapper);
      this.mBlueprintParser = new Blueprint.Parser(objectMapper);
    }
    private final Blueprint.Parser mBlueprintParser;

    /**
     * The parser must already sit on the item's START_OBJECT token; checkEqual verifies this
     * before any field is read.
     */
    private XrayMultipleChoiceQuestionItem parseInternal(JsonParser jp) throws IOException, JsonParseException, JsonContractException {
      XrayMultipleChoiceQuestionItem.Builder builder = new XrayMultipleChoiceQuestionItem.Builder();

      JsonValidator.checkEqual(JsonToken.START_OBJECT, jp.getCurrentToken(), jp);
      // The object's own context is saved so that recovery after a failed field can tell when the
      // parser is back at this object's level.
      JsonStreamContext objectContext = jp.getParsingContext();

      // Tokens other than field names are passed over, so each iteration handles one name and the
      // value that follows it.
      while (JsonValidator.isInsideObject(jp.nextToken())) { if (jp.getCurrentToken() != JsonToken.FIELD_NAME) {
          continue;
        }
        String currentName = jp.getCurrentName();
        // Steps onto the value, so the null tests and sub-parsers below see the value token rather
        // than the field name.
        jp.nextToken();
        JsonToken currentToken = jp.getCurrentToken();
        try {
          // Every matched case ends with continue, so only unknown names fall through to
          // skipChildren after the switch. That call steps over an unknown object or array in one
          // go, while an unknown scalar needs no skipping.
          switch (currentName) {
            case "relatedItems":
              // A JSON null stores null, which the required-field checks after the loop then treat
              // as missing. Each list element goes through the XrayCheckableAnswerItem parser.
              builder.relatedItems = (currentToken == JsonToken.VALUE_NULL) ? null : this.mXrayCheckableAnswerItemListParser.parse(jp);
              continue;


            case "textMap":
              builder.textMap = (currentToken == JsonToken.VALUE_NULL) ? null : this.mTextMapParser.parse(jp);
              continue;


            case "blueprint":
              builder.blueprint = (currentToken == JsonToken.VALUE_NULL) ? null : this.mBlueprintParser.parse(jp);
              continue;


            case "questionState":
              builder.questionState = (currentToken == JsonToken.VALUE_NULL) ? null : this.mXrayQuestionItemStateParser.parse(jp);
              continue;


            case "accessibilityMap":
              builder.accessibilityMap = (currentToken == JsonToken.VALUE_NULL) ? null : this.mTextMapParser.parse(jp);
              continue;


            case "type":
              builder.type = (currentToken == JsonToken.VALUE_NULL) ? null : this.mItemTypeParser.parse(jp);
              continue;


            case "lastUpdatedTime":
              // A primitive long cannot hold null, so a null value is thrown as a contract
              // failure. The catch below logs it, and lastUpdatedTime keeps the builder's default
              // of 0.
              if (currentToken == JsonToken.VALUE_NULL) {
                throw new JsonContractException("primitive field lastUpdatedTime can't be null");
              }
              builder.lastUpdatedTime = SimpleParsers.parsePrimitiveLong(jp);
              continue;


            case "id":
              builder.id = (currentToken == JsonToken.VALUE_NULL) ? null : this.mStringParser.parse(jp);
              continue;


            case "version":
              // Same rule as lastUpdatedTime: a null version is reported as a contract failure
              // instead of being stored.
              if (currentToken == JsonToken.VALUE_NULL) {
                throw new JsonContractException("primitive field version can't be null");
              }
              builder.version = SimpleParsers.parsePrimitiveInt(jp);
              continue;


            case "linkActionMap":
              builder.linkActionMap = (currentToken == JsonToken.VALUE_NULL) ? null : this.mActionMapParser.parse(jp);
              continue;


            case "metadata":
              builder.metadata = (currentToken == JsonToken.VALUE_NULL) ? null : this.mStringMapParser.parse(jp);
              continue;


            case "analytics":
              builder.analytics = (currentToken == JsonToken.VALUE_NULL) ? null : this.mAnalyticsParser.parse(jp);
              continue;


            case "debugAttributes":
              builder.debugAttributes = (currentToken == JsonToken.VALUE_NULL) ? null : this.mStringParser.parse(jp);

              continue;
          }  jp.skipChildren();
        } catch (JsonContractException e) {
          // Skips what is left of the failed value, so the loop resumes at this object's own level.
          while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
          // After logging, the loop goes on with the next field, so one bad field does not abandon
          // the whole item. For example, if relatedItems fails midway through its array, the drain
          // above consumes tokens up to that array's END_ARRAY, and the loop's next nextToken
          // reads the following field name. A failure on a scalar value drains nothing, because
          // the context is already the object's.
          ServiceTypesProxy.getInstance().exception(e, currentName + " failed to parse when parsing XrayMultipleChoiceQuestionItem so we may drop this from the response (if field was required). Will try to continue parsing.");
        }  }

      // Only these fields are checked. linkActionMap, metadata, analytics and debugAttributes are
      // optional here and may stay null when absent or JSON null.
      JsonParsingUtils.checkNotNull(builder.relatedItems, this, "relatedItems");
      JsonParsingUtils.checkNotNull(builder.textMap, this, "textMap");
      JsonParsingUtils.checkNotNull(builder.blueprint, this, "blueprint");
      JsonParsingUtils.checkNotNull(builder.questionState, this, "questionState");
      JsonParsingUtils.checkNotNull(builder.accessibilityMap, this, "accessibilityMap");
      JsonParsingUtils.checkNotNull(builder.type, this, "type");
      JsonParsingUtils.checkNotNull(builder.lastUpdatedTime, this, "lastUpdatedTime");
      JsonParsingUtils.checkNotNull(builder.id, this, "id");
      JsonParsingUtils.checkNotNull(builder.version, this, "version");

      return builder.build();
    }


    /**
     * Tree path. The whole object is already in memory, so a failed field needs no token draining,
     * and unknown field names simply match no case and are ignored.
     */
    private XrayMultipleChoiceQuestionItem parseInternal(JsonNode jn) throws IOException, JsonContractException {
      JsonParsingUtils.throwIfNotObject(jn, "XrayMultipleChoiceQuestionItem");

      XrayMultipleChoiceQuestionItem.Builder builder = new XrayMultipleChoiceQuestionItem.Builder();

      Iterator<String> fieldNamesIterator = jn.fieldNames();

      while (fieldNamesIterator.hasNext()) {
        String fieldName = fieldNamesIterator.next();
        JsonNode jsonField = jn.get(fieldName);
        try {
          switch (fieldName) {
            case "relatedItems":
              builder.relatedItems = jsonField.isNull() ? null : this.mXrayCheckableAnswerItemListParser.parse(jsonField);
              continue;


            case "textMap":
              builder.textMap = jsonField.isNull() ? null : this.mTextMapParser.parse(jsonField);
              continue;


            case "blueprint":
              builder.blueprint = jsonField.isNull() ? null : this.mBlueprintParser.parse(jsonField);
              continue;


            case "questionState":
              builder.questionState = jsonField.isNull() ? null : this.mXrayQuestionItemStateParser.parse(jsonField);
              continue;


            case "accessibilityMap":
              builder.accessibilityMap = jsonField.isNull() ? null : this.mTextMapParser.parse(jsonField);
              continue;


            case "type":
              builder.type = jsonField.isNull() ? null : this.mItemTypeParser.parse(jsonField);
              continue;


            case "lastUpdatedTime":
              if (jsonField.isNull()) {
                throw new JsonContractException("primitive field lastUpdatedTime can't be null");
              }
              builder.lastUpdatedTime = SimpleParsers.parsePrimitiveLong(jsonField);
              continue;


            case "id":
              builder.id = jsonField.isNull() ? null : this.mStringParser.parse(jsonField);
              continue;


            case "version":
              if (jsonField.isNull()) {
                throw new JsonContractException("primitive field version can't be null");
              }
              builder.version = SimpleParsers.parsePrimitiveInt(jsonField);
              continue;


            case "linkActionMap":
              builder.linkActionMap = jsonField.isNull() ? null : this.mActionMapParser.parse(jsonField);
              continue;


            case "metadata":
              builder.metadata = jsonField.isNull() ? null : this.mStringMapParser.parse(jsonField);
              continue;


            case "analytics":
              builder.analytics = jsonField.isNull() ? null : this.mAnalyticsParser.parse(jsonField);
              continue;


            case "debugAttributes":
              builder.debugAttributes = jsonField.isNull() ? null : this.mStringParser.parse(jsonField);
              continue;
          }

        } catch (JsonContractException e) {
          // Logs and moves on to the next field name, as the streaming path does; the field keeps
          // whatever the builder held before.
          ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing XrayMultipleChoiceQuestionItem so we may drop this from the response (if field was required). Will try to continue parsing.");
        }
      }

      JsonParsingUtils.checkNotNull(builder.relatedItems, this, "relatedItems");
      JsonParsingUtils.checkNotNull(builder.textMap, this, "textMap");
      JsonParsingUtils.checkNotNull(builder.blueprint, this, "blueprint");
      JsonParsingUtils.checkNotNull(builder.questionState, this, "questionState");
      JsonParsingUtils.checkNotNull(builder.accessibilityMap, this, "accessibilityMap");
      JsonParsingUtils.checkNotNull(builder.type, this, "type");
      JsonParsingUtils.checkNotNull(builder.lastUpdatedTime, this, "lastUpdatedTime");
      JsonParsingUtils.checkNotNull(builder.id, this, "id");
      JsonParsingUtils.checkNotNull(builder.version, this, "version");

      return builder.build();
    }



    /**
     * Streaming entry point. The finally block ends the trace on every exit, including
     * JsonContractException and IOException thrown by parseInternal.
     */
    public XrayMultipleChoiceQuestionItem parse(JsonParser jp) throws IOException, JsonParseException, JsonContractException {
      ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
      Object traceToken = serviceTypesProxy.beginTrace("XrayMultipleChoiceQuestionItem:Parse");
      try {
        return parseInternal(jp);
      } finally {
        serviceTypesProxy.endTrace(traceToken);
      }
    }


    public XrayMultipleChoiceQuestionItem parse(JsonNode jsonNode) throws IOException, JsonContractException {
      ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
      // The trace name differs from the streaming one, so the two parse paths can be told apart in
      // traces.
      Object traceToken = serviceTypesProxy.beginTrace("XrayMultipleChoiceQuestionItem:ParseTree");
      try {
        return parseInternal(jsonNode);
      } finally {
        serviceTypesProxy.endTrace(traceToken);
      }
    } }
  /**
   * Required: the constructor throws if the builder left this null.
   */
  public final ImmutableList<XrayCheckableAnswerItem> relatedItems;
  public final ImmutableMap<String, String> accessibilityMap; public final long lastUpdatedTime;
  /**
   * textMap is required; linkActionMap is the one field of this class that may be absent and is
   * wrapped in Optional instead.
   */
  public final ImmutableMap<String, String> textMap; public final Optional<ImmutableMap<String, Action>> linkActionMap;
  public final XrayQuestionItemState questionState;

  /**
   * The superclass constructor takes the inherited fields first. Each required field of this class
   * then goes through checkNotNull, which throws NullPointerException with the field name in the
   * message.
   */
  private XrayMultipleChoiceQuestionItem(Builder builder) {
    super(builder);
    this.relatedItems = Preconditions.checkNotNull(builder.relatedItems, "Unexpected null field: relatedItems");
    this.accessibilityMap = Preconditions.checkNotNull(builder.accessibilityMap, "Unexpected null field: accessibilityMap");
    this.lastUpdatedTime = builder.lastUpdatedTime;
    this.textMap = Preconditions.checkNotNull(builder.textMap, "Unexpected null field: textMap");
    // A null map from the builder becomes Optional.absent(), so callers test presence instead of
    // null.
    this.linkActionMap = Optional.fromNullable(builder.linkActionMap);
    this.questionState = Preconditions.checkNotNull(builder.questionState, "Unexpected null field: questionState");
  }

  /**
   * Two items are equal only when the superclass fields and every field of this class match.
   */
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof XrayMultipleChoiceQuestionItem)) return false;
    XrayMultipleChoiceQuestionItem them = (XrayMultipleChoiceQuestionItem)o;
    // The long is boxed so that Objects.equal can compare it like the other fields.
    return (super.equals(o) &&
      Objects.equal(this.relatedItems, them.relatedItems) &&
      Objects.equal(this.accessibilityMap, them.accessibilityMap) &&
      Objects.equal(Long.valueOf(this.lastUpdatedTime), Long.valueOf(them.lastUpdatedTime)) &&
      Objects.equal(this.textMap, them.textMap) &&
      Objects.equal(this.linkActionMap, them.linkActionMap) &&
      Objects.equal(this.questionState, them.questionState));
  }

  /**
   * Combines the superclass hash with the same fields that equals compares, so equal items always
   * hash alike.
   */
  public int hashCode() {
    return Objects.hashCode(new Object[] {
          Integer.valueOf(super.hashCode()), this.relatedItems, this.accessibilityMap,
          Long.valueOf(this.lastUpdatedTime), this.textMap, this.linkActionMap, this.questionState
        });
  }


  /**
   * Lists only this class's fields; inherited fields such as id do not appear in the output.
   */
  public String toString() {
    return MoreObjects.toStringHelper(this).add("relatedItems", this.relatedItems)
      .add("accessibilityMap", this.accessibilityMap)
      .add("lastUpdatedTime", this.lastUpdatedTime)
      .add("textMap", this.textMap)
      .add("linkActionMap", this.linkActionMap)
      .add("questionState", this.questionState)
      .toString();
  }

  /**
   * Public mutable fields that the parser sets directly. The null checks run only in build(), so a
   * builder missing a required field fails there rather than when the field is set.
   */
  public static class Builder
    extends ItemWithBlueprint.Builder
  {
    public ImmutableList<XrayCheckableAnswerItem> relatedItems;
    public ImmutableMap<String, String> accessibilityMap;
    public long lastUpdatedTime;
    public ImmutableMap<String, String> textMap;
    public ImmutableMap<String, Action> linkActionMap;
    public XrayQuestionItemState questionState;

    public XrayMultipleChoiceQuestionItem build() {
      return new XrayMultipleChoiceQuestionItem(this);
    }
  }
}
