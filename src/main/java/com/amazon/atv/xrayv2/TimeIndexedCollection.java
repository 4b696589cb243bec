/*
 * Models a collection of items indexed against a timing model, with a list of timed item changes,
 * on top of CollectionBase, along with a Jackson parser for it. The parser takes either a
 * streaming token source or a JsonNode tree and copies each recognised key into the public fields
 * of a Builder. Nested values go to sub-parsers that the Parser constructs once, and list values
 * go through ListParser wrappers around the element parsers. A field that fails is reported
 * through ServiceTypesProxy and the parse goes on. Required fields are checked only once the whole
 * object has been read, and build() passes the Builder to a private constructor that rejects nulls
 * again.
 */
package com.amazon.atv.xrayv2;

import com.amazon.atv.discovery.Analytics;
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
 * Instances come only from Builder.build(); timingModel, items and partitionedChangeList are all
 * final and non-null.
 */
@SuppressWarnings("WeakerAccess")
public class TimeIndexedCollection extends CollectionBase {
  public final TimingModel timingModel;
  /**
   * Guava ImmutableList fields, so the item and change lists cannot be altered through a built
   * instance.
   */
  public final ImmutableList<IdBasedItem> items;
  public final ImmutableList<TimedItemChanges> partitionedChangeList;

  private TimeIndexedCollection(TimeIndexedCollection.Builder builder) {
    // CollectionBase reads its fields from the same Builder first; then each of the three fields
    // declared here is checked in turn, and the first null one throws NullPointerException.
    super(builder);
    this.timingModel = Preconditions.checkNotNull(builder.timingModel, "Unexpected null field: timingModel");
    this.items = Preconditions.checkNotNull(builder.items, "Unexpected null field: items");
    this.partitionedChangeList = Preconditions.checkNotNull(builder.partitionedChangeList, "Unexpected null field: partitionedChangeList");
  }

  @Override
  public boolean equals(Object obj) {
    if (obj == this) {
      return true;
    }
    if (!(obj instanceof TimeIndexedCollection)) {
      return false;
    }

    TimeIndexedCollection other = (TimeIndexedCollection) obj;
    // Two collections are equal only when the CollectionBase part and all three lists and models
    // here match; the lists compare element by element.
    return super.equals(obj)
        && Objects.equal(timingModel, other.timingModel)
        && Objects.equal(items, other.items)
        && Objects.equal(partitionedChangeList, other.partitionedChangeList);
  }

  @Override
  public int hashCode() {
    // Combines the base hash with the three fields, so it stays consistent with equals().
    return Objects.hashCode(super.hashCode(), timingModel, items, partitionedChangeList);
  }

  @Override
  public String toString() {
    // Prints the three fields declared here and leaves out every CollectionBase field.
    return MoreObjects.toStringHelper(this)
        .add("timingModel", timingModel)
        .add("items", items)
        .add("partitionedChangeList", partitionedChangeList)
        .toString();
  }

  /**
   * Mutable holder that both parse paths fill; build() fails if any of the three fields declared
   * here is still null.
   */
  public static class Builder extends CollectionBase.Builder {
    public TimingModel timingModel;
    public ImmutableList<IdBasedItem> items;
    public ImmutableList<TimedItemChanges> partitionedChangeList;

    public TimeIndexedCollection build() {
      return new TimeIndexedCollection(this);
    }
  }

  /**
   * One instance owns every sub-parser it needs, so constructing a Parser also builds parsers for
   * each nested type.
   */
  public static class Parser extends JacksonJsonParserBase<TimeIndexedCollection> {

    private final SimpleParsers.StringParser mStringParser;

    private final Blueprint.Parser mBlueprintParser;

    private final Analytics.Parser mAnalyticsParser;

    private final ListParser<TimedItemChanges> mPartitionedChangeListParser;

    private final ListParser<IdBasedItem> mIdBasedItemListParser;

    private final TimingModel.Parser mTimingModelParser;

    public Parser(ObjectMapper objectMapper) {
      super(objectMapper);

      this.mTimingModelParser = new TimingModel.Parser(objectMapper);

      // Wraps the element parser so that the items array is read as a list, one IdBasedItem per
      // element.
      this.mIdBasedItemListParser = ListParser.newParser(
          new IdBasedItem.Parser(objectMapper));

      this.mPartitionedChangeListParser = ListParser.newParser(
          new TimedItemChanges.Parser(objectMapper));

      this.mAnalyticsParser = new Analytics.Parser(objectMapper);

      this.mBlueprintParser = new Blueprint.Parser(objectMapper);

      // The single string parser handles debugAttributes, type and id.
      this.mStringParser = SimpleParsers.StringParser.INSTANCE;
    }

    /**
     * Requires the current token to be this object's opening brace; when it returns, the closing
     * brace has been consumed.
     */
    private TimeIndexedCollection parseInternal(JsonParser parser)
        throws IOException, JsonParseException, JsonContractException {
      TimeIndexedCollection.Builder dst = new TimeIndexedCollection.Builder();

      // currentToken must be {
      JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
      // Saved so that, after a failure inside a nested value, the handler can skip forward until
      // the parser is back at this level.
      JsonStreamContext objectContext = parser.getParsingContext();
      JsonToken currentToken;
      // One field per pass; a field name first, then the parser advances onto its value.
      while (JsonValidator.isInsideObject(currentToken = parser.nextToken())) {
        switch (currentToken) {
          case FIELD_NAME:
            String currentFieldName = parser.getCurrentName();

            // move to the field's value
            parser.nextToken();
            currentToken = parser.getCurrentToken();

            try {
              switch(currentFieldName) {
                case "analytics":
                  // Each case stores null for an explicit JSON null, and otherwise delegates to
                  // the sub-parser for that field's type; a repeated key keeps its last value.
                  dst.analytics = currentToken == JsonToken.VALUE_NULL
                      ? null
                      : this.mAnalyticsParser.parse(parser);
                  break;
                case "blueprint":
                  dst.blueprint = currentToken == JsonToken.VALUE_NULL
                      ? null
                      : this.mBlueprintParser.parse(parser);
                  break;
                case "timingModel":
                  dst.timingModel = currentToken == JsonToken.VALUE_NULL
                      ? null
                      : this.mTimingModelParser.parse(parser);
                  break;
                case "debugAttributes":
                  dst.debugAttributes = currentToken == JsonToken.VALUE_NULL
                      ? null
                      : this.mStringParser.parse(parser);
                  break;
                case "version":
                  // version is primitive, so a JSON null becomes a contract failure; the catch
                  // below reports it and leaves version as it was in the Builder.
                  if (currentToken == JsonToken.VALUE_NULL) {
                    throw new JsonContractException("primitive field version can't be null");
                  }
                  dst.version = SimpleParsers.parsePrimitiveInt(parser);
                  break;
                case "items":
                  dst.items = currentToken == JsonToken.VALUE_NULL
                      ? null
                      : this.mIdBasedItemListParser.parse(parser);
                  break;
                case "type":
                  dst.type = currentToken == JsonToken.VALUE_NULL
                      ? null
                      : this.mStringParser.parse(parser);
                  break;
                case "partitionedChangeList":
                  dst.partitionedChangeList = currentToken == JsonToken.VALUE_NULL
                      ? null
                      : this.mPartitionedChangeListParser.parse(parser);
                  break;
                case "id":
                  dst.id = currentToken == JsonToken.VALUE_NULL
                      ? null
                      : this.mStringParser.parse(parser);
                  break;
                default:
                  // Unrecognised keys are skipped whole: an object or array is consumed to its
                  // end, and a scalar needs nothing more.
                  parser.skipChildren();
                  break;
              }
            } catch (JsonContractException jce) {
              // Skips what is left of the failed value, so the loop resumes at this object's own level.
              while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
              // For example, if an element deep inside items fails, the parser is still in that
              // nested array's context; the skip loop reads tokens until the array closes, and the
              // outer loop then reads the next field.
              ServiceTypesProxy.getInstance().exception(jce, currentFieldName +
                  " failed to parse when parsing TimeIndexedCollection so we may drop this from the response (if field was required). Will try to continue parsing.");
            }
          default:
            break;
        }
      }

      // Five fields are required: timingModel, version, items, type and partitionedChangeList.
      // They are checked only after the loop, since any of them may appear last or be left unset
      // by a failure above.
      JsonParsingUtils.checkNotNull(dst.timingModel, this, "timingModel");
      JsonParsingUtils.checkNotNull(dst.version, this, "version");
      JsonParsingUtils.checkNotNull(dst.items, this, "items");
      JsonParsingUtils.checkNotNull(dst.type, this, "type");
      JsonParsingUtils.checkNotNull(dst.partitionedChangeList, this, "partitionedChangeList");

      return dst.build();

    }

    /**
     * Rejects a tree that is not a JSON object before reading any field from it.
     */
    private TimeIndexedCollection parseInternal(JsonNode tree)
        throws IOException, JsonContractException {
      JsonParsingUtils.throwIfNotObject(tree, TimeIndexedCollection.class.getSimpleName());

      TimeIndexedCollection.Builder dst = new TimeIndexedCollection.Builder();

      Iterator<String> fields = tree.fieldNames();
      while (fields.hasNext()) {
        String currentFieldName = fields.next();
        // Tree lookups cannot leave a cursor part-way through a value, so the catch below only
        // reports the failure and moves on to the next name.
        JsonNode currentValue = tree.get(currentFieldName);
        try {
          switch(currentFieldName) {
            case "analytics":
              dst.analytics = currentValue.isNull()
                  ? null
                  : this.mAnalyticsParser.parse(currentValue);
              break;
            case "blueprint":
              dst.blueprint = currentValue.isNull()
                  ? null
                  : this.mBlueprintParser.parse(currentValue);
              break;
            case "timingModel":
              dst.timingModel = currentValue.isNull()
                  ? null
                  : this.mTimingModelParser.parse(currentValue);
              break;
            case "debugAttributes":
              dst.debugAttributes = currentValue.isNull()
                  ? null
                  : this.mStringParser.parse(currentValue);
              break;
            case "version":
              if (currentValue.isNull()) {
                throw new JsonContractException("primitive field version can't be null");
              }
              dst.version = SimpleParsers.parsePrimitiveInt(currentValue);
              break;
            case "items":
              dst.items = currentValue.isNull()
                  ? null
                  : this.mIdBasedItemListParser.parse(currentValue);
              break;
            case "type":
              dst.type = currentValue.isNull()
                  ? null
                  : this.mStringParser.parse(currentValue);
              break;
            case "partitionedChangeList":
              dst.partitionedChangeList = currentValue.isNull()
                  ? null
                  : this.mPartitionedChangeListParser.parse(currentValue);
              break;
            case "id":
              dst.id = currentValue.isNull()
                  ? null
                  : this.mStringParser.parse(currentValue);
              break;
            default:
              // Unknown keys are ignored; nothing needs consuming in a tree.
              break;
          }
        } catch (JsonContractException jce) {
          ServiceTypesProxy.getInstance().exception(jce, currentFieldName +
              " failed to parse when parsing TimeIndexedCollection so we may drop this from the response (if field was required). Will try to continue parsing.");
        }
      }
      // Runs the same required-field checks as the streaming path, so both entry points accept and
      // reject the same shapes.
      JsonParsingUtils.checkNotNull(dst.timingModel, this, "timingModel");
      JsonParsingUtils.checkNotNull(dst.version, this, "version");
      JsonParsingUtils.checkNotNull(dst.items, this, "items");
      JsonParsingUtils.checkNotNull(dst.type, this, "type");
      JsonParsingUtils.checkNotNull(dst.partitionedChangeList, this, "partitionedChangeList");

      return dst.build();
    }

    @Override
    public TimeIndexedCollection parse(JsonParser parser)
        throws IOException, JsonParseException, JsonContractException {
      final ServiceTypesProxy tracer = ServiceTypesProxy.getInstance();
      // The finally block closes the trace whether parseInternal returns or throws.
      final Object token = tracer.beginTrace("TimeIndexedCollection:Parse");

      try {
        return this.parseInternal(parser);
      } finally {
        tracer.endTrace(token);
      }
    }

    @Override
    public TimeIndexedCollection parse(JsonNode tree)
        throws IOException, JsonContractException {
      final ServiceTypesProxy tracer = ServiceTypesProxy.getInstance();
      // Uses a trace name separate from the streaming entry point, so tree parses are recorded on
      // their own.
      final Object token = tracer.beginTrace("TimeIndexedCollection:ParseTree");

      try {
        return this.parseInternal(tree);
      } finally {
        tracer.endTrace(token);
      }
    }
  }
}
