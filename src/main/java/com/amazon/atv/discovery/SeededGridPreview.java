/*
 * Models a seeded grid preview as a Collection that also carries a required Seed, and builds it
 * from JSON in two ways: a streaming path over a Jackson JsonParser and a tree path over a
 * JsonNode. Both paths fill one Builder from a fixed set of keys. When a field's parse throws
 * JsonContractException, they log it and go on, then check seed, version and type before build().
 * The Parser creates its sub-parsers once, in its constructor, from one ObjectMapper and reuses
 * them on every call, and each public parse wraps its parseInternal in a begin/end trace.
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
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import java.io.IOException;
import java.util.Iterator;

public class SeededGridPreview extends Collection
{
  /**
   * A built instance never holds null here, because the constructor rejects a null builder seed
   * with a NullPointerException that carries the message below.
   */
  public final Seed seed;

  private SeededGridPreview(SeededGridPreview.Builder builder)
  {
    super(builder);
    // Runs after super(builder), so any checks in Collection's constructor come before this one.
    this.seed = Preconditions.checkNotNull(builder.seed, "Unexpected null field: seed");
  }

  public boolean equals(Object obj)
  {
    if (obj == this) {
      return true;
    }
    if (!(obj instanceof SeededGridPreview)) {
      return false;
    }
    SeededGridPreview arg = (SeededGridPreview)obj;

    // The instanceof test above returns false for any object that is not a SeededGridPreview
    // before Collection's equality is consulted; after that, both the inherited state and the
    // seeds must match.
    return (super.equals(obj)) && (Objects.equal(this.seed, arg.seed));
  }

  public int hashCode()
  {
    // Boxing super.hashCode() into the varargs array mixes Collection's hash with the seed's,
    // which keeps hashCode in step with equals, since equals compares both.
    return Objects.hashCode(new Object[] { Integer.valueOf(super.hashCode()), this.seed });
  }

  public String toString()
  {
    // Only seed is printed, because the helper is started fresh here and not from Collection's
    // string.
    return MoreObjects.toStringHelper(this)
            .add("seed", this.seed)
            .toString();
  }

  /**
   * A mutable holder that the Parser fills field by field. Seed is public and unchecked while
   * building, and it is checked only when build() reaches the private constructor.
   */
  public static class Builder extends Collection.Builder
  {
    public Seed seed;

    public SeededGridPreview build()
    {
      // Throws NullPointerException if seed is still null at this point.
      return new SeededGridPreview(this);
    }
  }

  public static class Parser
          extends JacksonJsonParserBase<SeededGridPreview>
  {
    private final DiagnosticContainer.Parser mDiagnosticContainerParser;
    private final Seed.Parser mSeedParser;
    private final TimeToLive.Parser mTimeToLiveParser;
    private final EnumParser<CollectionType> mCollectionTypeParser;
    private final NavigationalAction.Parser mNavigationalActionParser;
    private final Items.Parser mItemsParser;
    private final ListParser<Action> mActionListParser;
    private final ListParser<ActionConsequence> mActionConsequencesParser;
    private final Analytics.Parser mAnalyticsParser;
    private final MapParser<String, ImmutableList<Action>> mItemTypeToActionMapParser;
    private final PresentationData.Parser mPresentationDataParser;
    /**
     * The same singleton instance that the map parser uses for its keys; collectionId,
     * debugAttributes, text and subtext share it.
     */
    private final SimpleParsers.StringParser mStringParser;

    public Parser(ObjectMapper objectMapper)
    {
      super(objectMapper);
      this.mDiagnosticContainerParser = new DiagnosticContainer.Parser(objectMapper);
      this.mSeedParser = new Seed.Parser(objectMapper);
      this.mTimeToLiveParser = new TimeToLive.Parser(objectMapper);
      this.mCollectionTypeParser = EnumParser.newParser(CollectionType.class);
      this.mNavigationalActionParser = new NavigationalAction.Parser(objectMapper);
      this.mItemsParser = new Items.Parser(objectMapper);
      this.mActionListParser = ListParser.newParser(new Action.Parser(objectMapper));
      this.mActionConsequencesParser = ListParser.newParser(new ActionConsequence.Parser(objectMapper));
      this.mAnalyticsParser = new Analytics.Parser(objectMapper);
      // The map's values are parsed with a second Action list parser built here, separate from
      // mActionListParser.
      this.mItemTypeToActionMapParser = MapParser.newParser(SimpleParsers.StringParser.INSTANCE, ListParser.newParser(new Action.Parser(objectMapper)));
      this.mPresentationDataParser = new PresentationData.Parser(objectMapper);
      this.mStringParser = SimpleParsers.StringParser.INSTANCE;
    }

    private SeededGridPreview parseInternal(JsonParser parseRoot)
            throws IOException, JsonParseException, JsonContractException
    {
      SeededGridPreview.Builder builder = new SeededGridPreview.Builder();

      // Precondition: the parser must already sit on this object's START_OBJECT. The context
      // captured next belongs to that object, and the catch block uses it to climb back to this
      // level.
      JsonValidator.checkEqual(JsonToken.START_OBJECT, parseRoot.getCurrentToken(), parseRoot);
      JsonStreamContext objectContext = parseRoot.getParsingContext();
      // Each pass reads one top-level token of the object, and the loop exits once
      // JsonValidator.isInsideObject rejects a token.
      for (JsonToken jsonToken = parseRoot.nextToken(); ; jsonToken = parseRoot.nextToken()) {
        if (!JsonValidator.isInsideObject(jsonToken)) {
          break;
        }
        switch (jsonToken)
        {
          case FIELD_NAME:
            String str = parseRoot.getCurrentName();
            // Moves onto the value, so fieldTokenType can be tested for VALUE_NULL and each
            // sub-parser starts on the value's first token. A JSON null is a single token, so the
            // loop's next read reaches the following field.
            parseRoot.nextToken();
            JsonToken fieldTokenType = parseRoot.getCurrentToken();
            try {
              switch (str)
              {
                case "actionConsequences":
                  // For these keys a JSON null stores null without calling the sub-parser, and any
                  // other value is handed to the sub-parser with the parser on its first token.
                  builder.actionConsequences = (fieldTokenType != JsonToken.VALUE_NULL ? this.mActionConsequencesParser.parse(parseRoot) : null);
                  break;
                case "analytics":
                  builder.analytics = (fieldTokenType != JsonToken.VALUE_NULL ? this.mAnalyticsParser.parse(parseRoot) : null);
                  break;
                case "collectionActionList":
                  builder.collectionActionList = (fieldTokenType != JsonToken.VALUE_NULL ? this.mActionListParser.parse(parseRoot) : null);
                  break;
                case "collectionId":
                  builder.collectionId = (fieldTokenType != JsonToken.VALUE_NULL ? this.mStringParser.parse(parseRoot) : null);
                  break;
                case "diagnosticContainer":
                  builder.diagnosticContainer = (fieldTokenType != JsonToken.VALUE_NULL ? this.mDiagnosticContainerParser.parse(parseRoot) : null);
                  break;
                case "debugAttributes":
                  builder.debugAttributes = (fieldTokenType != JsonToken.VALUE_NULL ? this.mStringParser.parse(parseRoot) : null);
                  break;
                case "itemTypeToActionMap":
                  builder.itemTypeToActionMap = (fieldTokenType != JsonToken.VALUE_NULL ? this.mItemTypeToActionMapParser.parse(parseRoot) : null);
                  break;
                case "presentationData":
                  builder.presentationData = (fieldTokenType != JsonToken.VALUE_NULL ? this.mPresentationDataParser.parse(parseRoot) : null);
                  break;
                case "text":
                  builder.text = (fieldTokenType != JsonToken.VALUE_NULL ? this.mStringParser.parse(parseRoot) : null);
                  break;
                case "seed":
                  builder.seed = (fieldTokenType != JsonToken.VALUE_NULL ? this.mSeedParser.parse(parseRoot) : null);
                  break;
                case "subtext":
                  builder.subtext = (fieldTokenType != JsonToken.VALUE_NULL ? this.mStringParser.parse(parseRoot) : null);
                  break;
                case "timeToLive":
                  builder.timeToLive = (fieldTokenType != JsonToken.VALUE_NULL ? this.mTimeToLiveParser.parse(parseRoot) : null);
                  break;
                case "type":
                  builder.type = (fieldTokenType != JsonToken.VALUE_NULL ? this.mCollectionTypeParser.parse(parseRoot) : null);
                  break;
                case "items":
                  builder.items = (fieldTokenType != JsonToken.VALUE_NULL ? this.mItemsParser.parse(parseRoot) : null);
                  break;
                case "version":
                  // Version is the one key where null is an error. The thrown
                  // JsonContractException is caught below and logged, builder.version is left as
                  // it was, and the check after the loop then sees whatever remains.
                  if (fieldTokenType != JsonToken.VALUE_NULL) {
                    builder.version = SimpleParsers.parsePrimitiveInt(parseRoot);
                  } else {
                    throw new JsonContractException("primitive field version can't be null");
                  }
                  break;
                case "zoomInLink":
                  builder.zoomInLink = (fieldTokenType != JsonToken.VALUE_NULL ? this.mNavigationalActionParser.parse(parseRoot) : null);
                  break;
                case "zoomOutLink":
                  builder.zoomOutLink = (fieldTokenType != JsonToken.VALUE_NULL ? this.mNavigationalActionParser.parse(parseRoot) : null);
                  break;
                default:
                  // Unknown keys are ignored. Jackson's skipChildren jumps from a START_OBJECT or
                  // START_ARRAY to its matching end and does nothing on a scalar. For example,
                  // with "extra": [1, [2]] it moves from the outer START_ARRAY to the outer
                  // END_ARRAY, and the next nextToken reads the following field name or the
                  // closing token.
                  parseRoot.skipChildren();
              }
            }
            catch (JsonContractException jce)
            {
              // Skips what is left of the failed value, so the loop resumes at this object's own level.
              while (parseRoot.getParsingContext() != objectContext && parseRoot.nextToken() != null) { }
              // Logging instead of rethrowing means one bad field does not discard the whole
              // preview. The required-field checks after the loop still decide whether the result
              // can be built.
              ServiceTypesProxy.getInstance()

                      .exception(jce, str + " failed to parse when parsing SeededGridPreview so we may drop this from the response (if field was required). Will try to continue parsing.");
            }
          // Structural tokens met at this level fall into these empty cases and are passed over.
          // FIELD_NAME also falls through to them after its work, with no effect.
          case START_ARRAY: case END_ARRAY: case START_OBJECT:
        }
      }
      // These run only after every key has been read, so a required field that was absent,
      // explicitly null, or dropped by a caught failure reaches them still unset. Seed is checked
      // again by the constructor during build().
      JsonParsingUtils.checkNotNull(builder.seed, this, "seed");
      JsonParsingUtils.checkNotNull(builder.version, this, "version");
      JsonParsingUtils.checkNotNull(builder.type, this, "type");

      return builder.build();
    }

    private SeededGridPreview parseInternal(JsonNode parseRoot) throws IOException, JsonContractException
    {
      // Tree path: the whole input is already in memory, so fields are visited by name instead of
      // token by token.
      JsonParsingUtils.throwIfNotObject(parseRoot, "SeededGridPreview");
      SeededGridPreview.Builder builder = new SeededGridPreview.Builder();

      // There is no default branch here, so unknown keys simply match no case. Nothing needs
      // skipping after a failure either, because each value is its own JsonNode subtree.
      Iterator<String> iterator = parseRoot.fieldNames();
      while (iterator.hasNext()) {
        String fieldKey = iterator.next();
        // A JSON null arrives as a node whose isNull() is true, so an explicit null stores null,
        // as on the streaming path, rather than calling a sub-parser.
        JsonNode fieldValue = parseRoot.get(fieldKey);
        try {
          switch (fieldKey)
          {
            case "actionConsequences":
              builder.actionConsequences = (fieldValue.isNull() ? null : this.mActionConsequencesParser.parse(fieldValue));
              break;
            case "analytics":
              builder.analytics = (fieldValue.isNull() ? null : this.mAnalyticsParser.parse(fieldValue));
              break;
            case "collectionActionList":
              builder.collectionActionList = (fieldValue.isNull() ? null : this.mActionListParser.parse(fieldValue));
              break;
            case "collectionId":
              builder.collectionId = (fieldValue.isNull() ? null : this.mStringParser.parse(fieldValue));
              break;
            case "diagnosticContainer":
              builder.diagnosticContainer = (fieldValue.isNull() ? null : this.mDiagnosticContainerParser.parse(fieldValue));
              break;
            case "debugAttributes":
              builder.debugAttributes = (fieldValue.isNull() ? null : this.mStringParser.parse(fieldValue));
              break;
            case "itemTypeToActionMap":
              builder.itemTypeToActionMap = (fieldValue.isNull() ? null : this.mItemTypeToActionMapParser.parse(fieldValue));
              break;
            case "presentationData":
              builder.presentationData = (fieldValue.isNull() ? null : this.mPresentationDataParser.parse(fieldValue));
              break;
            case "text":
              builder.text = (fieldValue.isNull() ? null : this.mStringParser.parse(fieldValue));
              break;
            case "seed":
              builder.seed = (fieldValue.isNull() ? null : this.mSeedParser.parse(fieldValue));
              break;
            case "subtext":
              builder.subtext = (fieldValue.isNull() ? null : this.mStringParser.parse(fieldValue));
              break;
            case "timeToLive":
              builder.timeToLive = (fieldValue.isNull() ? null : this.mTimeToLiveParser.parse(fieldValue));
              break;
            case "type":
              builder.type = (fieldValue.isNull() ? null : this.mCollectionTypeParser.parse(fieldValue));
              break;
            case "items":
              builder.items = (fieldValue.isNull() ? null : this.mItemsParser.parse(fieldValue));
              break;
            case "version":
              if (!fieldValue.isNull()) {
                builder.version = SimpleParsers.parsePrimitiveInt(fieldValue);
              } else {
                // This throw is caught by the handler below like any other field failure, so a
                // null version is logged instead of ending the parse.
                throw new JsonContractException("primitive field version can't be null");
              }
              break;
            case "zoomInLink":
              builder.zoomInLink = (fieldValue.isNull() ? null : this.mNavigationalActionParser.parse(fieldValue));
              break;
            case "zoomOutLink":
              builder.zoomOutLink = (fieldValue.isNull() ? null : this.mNavigationalActionParser.parse(fieldValue));
          }
        }
        catch (JsonContractException jce)
        {
          ServiceTypesProxy.getInstance()

                  .exception(jce, fieldKey + " failed to parse when parsing SeededGridPreview so we may drop this from the response (if field was required). Will try to continue parsing.");
        }
      }
      // These are the same required-field checks as on the streaming path.
      JsonParsingUtils.checkNotNull(builder.seed, this, "seed");
      JsonParsingUtils.checkNotNull(builder.version, this, "version");
      JsonParsingUtils.checkNotNull(builder.type, this, "type");

      return builder.build();
    }

    public SeededGridPreview parse(JsonParser parseRoot) throws IOException, JsonParseException, JsonContractException
    {
      ServiceTypesProxy typesProxy = ServiceTypesProxy.getInstance();

      // This label differs from the tree path's ParseTree label, so the two entry points are
      // traced apart, and the finally block ends the trace even when parseInternal throws.
      Object trace = typesProxy.beginTrace("SeededGridPreview:Parse");
      try
      {
        return parseInternal(parseRoot);
      } finally {
        typesProxy.endTrace(trace);
      }
    }
    public SeededGridPreview parse(JsonNode parseRoot) throws IOException, JsonContractException {
      ServiceTypesProxy typesProxy = ServiceTypesProxy.getInstance();

      // Same tracing as the streaming parse, under its own label, and the trace is ended in
      // finally on success or failure.
      Object trace = typesProxy.beginTrace("SeededGridPreview:ParseTree");
      try
      {
        return parseInternal(parseRoot);
      } finally {
        typesProxy.endTrace(trace);
      }
    }
  }
}
