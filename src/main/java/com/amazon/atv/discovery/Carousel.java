/*
 * Turns JSON into a Carousel, a Collection subtype that declares no state of its own, so all of
 * its data lives in fields it inherits through Collection.Builder. The nested Parser reads either
 * a streaming JsonParser or an already-built JsonNode tree. Both paths walk the object's fields,
 * hand each known field to a sub-parser, store null for an explicit JSON null, and fill one
 * Builder. A failed field is logged and skipped rather than aborting the object. Once every field
 * has been read, version and type must be present before the Builder builds. The public parse
 * methods wrap this work in a begin/end trace pair.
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
import com.amazon.avod.util.json.SimpleParsers.StringParser;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonStreamContext;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import java.io.IOException;
import java.util.Iterator;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Collection of Items
 */
public class Carousel extends Collection {

    /**
     * Reached from Builder.build, which passes itself here; the builder goes straight to
     * Collection because Carousel has nothing of its own to copy.
     */
    protected Carousel(@Nonnull final Builder builder) {
        super(builder);
    }


    /**
     * Returns true at once for the same reference and false for anything that is not a Carousel,
     * so a plain Collection with identical data never equals a Carousel. Every other comparison is
     * left to Collection.equals.
     */
    @Override
    public boolean equals(@Nullable final Object obj) {
        if (obj == this) {
          return true;
        } else if (!(obj instanceof Carousel)) {
          return false;
        }

        Carousel other = (Carousel) obj;
        return super.equals(obj);
      }


    @Override
    public int hashCode() {
        // Objects.hashCode hashes a one-element array, giving 31 plus the super hash, so a super
        // hash of 5 becomes 36; carousels that are equal have equal super hashes and therefore
        // equal results here.
        return Objects.hashCode(super.hashCode());
    }


    @Override
    public String toString() {
        // The helper is given no fields, so the output is just the simple class name with empty
        // braces, "Carousel{}", and none of the inherited data appears.
        return MoreObjects.toStringHelper(this)
                .toString();
    }

    /**
     * Adds only a build method; all settable fields come from Collection.Builder, and the parsers
     * below write to them directly.
     */
    public static class Builder extends Collection.Builder {
        
          @Nonnull
          public Carousel build() {
            return new Carousel(this);
          }
    }

    /**
     * Each sub-parser is created once in the constructor and reused for every parse call, so one
     * Parser instance serves both the streaming and the tree path.
     */
    public static class Parser extends JacksonJsonParserBase<Carousel> {

        private final TimeToLive.Parser mTimeToLiveParser;
        private final EnumParser<CollectionType> mCollectionTypeParser;
        private final NavigationalAction.Parser mNavigationalActionParser;
        private final DiagnosticContainer.Parser mDiagnosticContainerParser;
        private final Items.Parser mItemsParser;
        private final ListParser<Action> mActionListParser;
        private final ListParser<ActionConsequence> mActionConsequencesParser;
        private final Analytics.Parser mAnalyticsParser;
        /**
         * Keys are read as plain strings, and each value is read as a list of actions.
         */
        private final MapParser<String, ImmutableList<Action>> mItemTypeToActionMapParser;
        private final PresentationData.Parser mPresentationDataParser;
        private final StringParser mStringParser;

        /**
         * All sub-parsers share the given ObjectMapper. The action-list parser and the map parser
         * each wrap their own Action.Parser instance rather than sharing one.
         */
        public Parser (@Nonnull final ObjectMapper pObjectMapper) {
            super(pObjectMapper);
            mTimeToLiveParser = new TimeToLive.Parser(pObjectMapper);
            mCollectionTypeParser = EnumParser.newParser(CollectionType.class);
            mNavigationalActionParser = new NavigationalAction.Parser(pObjectMapper);
            mDiagnosticContainerParser = new DiagnosticContainer.Parser(pObjectMapper);
            mItemsParser = new Items.Parser(pObjectMapper);
            mActionListParser = ListParser.newParser(new Action.Parser(pObjectMapper));
            mActionConsequencesParser = ListParser.newParser(new ActionConsequence.Parser(pObjectMapper));
            mAnalyticsParser = new Analytics.Parser(pObjectMapper);
            mItemTypeToActionMapParser = MapParser.newParser(StringParser.INSTANCE, ListParser.newParser(new Action.Parser(pObjectMapper)));
            mPresentationDataParser = new PresentationData.Parser(pObjectMapper);
            mStringParser = StringParser.INSTANCE;
        }


        /**
         * Streaming path. The caller must position the parser on the object's opening brace. The
         * loop keeps advancing until JsonValidator reports that the object has ended. A field name
         * that appears twice is assigned twice, and the later value wins.
         */
        @Nonnull
        private Carousel parseInternal(@Nonnull final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
          final Carousel.Builder object = new Carousel.Builder();
          // Fails fast when the current token is not START_OBJECT, before any field is read.
          JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
          // Saved so the catch block can read forward until the parser is back at this object's
          // own nesting level after a nested value fails.
          final JsonStreamContext objectContext = parser.getParsingContext();
          while (JsonValidator.isInsideObject(parser.nextToken())) {
            final JsonToken token = parser.getCurrentToken();
            // Only field names are acted on; after a value is parsed, the next token at this level
            // is either the next field name or the end of the object.
            if (token == JsonToken.FIELD_NAME) {
              final String fieldName = parser.getCurrentName();
              // Steps onto the value so that valueToken is its first token, which is where every
              // sub-parser expects to start.
              parser.nextToken();
              final JsonToken valueToken = parser.getCurrentToken();
              try {
                switch (fieldName) {
                  case "collectionActionList": {
                    ImmutableList<Action> value = null;
                    // An explicit JSON null stores null without calling the sub-parser, while an
                    // absent field leaves the builder field untouched. The same pattern repeats in
                    // every case below except version.
                    if (valueToken != JsonToken.VALUE_NULL) {
                      value = mActionListParser.parse(parser);
                    }
                    object.collectionActionList = value;
                    break;
                  }
                  case "analytics": {
                    Analytics value = null;
                    if (valueToken != JsonToken.VALUE_NULL) {
                      value = mAnalyticsParser.parse(parser);
                    }
                    object.analytics = value;
                    break;
                  }
                  case "itemTypeToActionMap": {
                    ImmutableMap<String, ImmutableList<Action>> value = null;
                    if (valueToken != JsonToken.VALUE_NULL) {
                      value = mItemTypeToActionMapParser.parse(parser);
                    }
                    object.itemTypeToActionMap = value;
                    break;
                  }
                  case "actionConsequences": {
                    ImmutableList<ActionConsequence> value = null;
                    if (valueToken != JsonToken.VALUE_NULL) {
                      value = mActionConsequencesParser.parse(parser);
                    }
                    object.actionConsequences = value;
                    break;
                  }
                  case "debugAttributes": {
                    String value = null;
                    if (valueToken != JsonToken.VALUE_NULL) {
                      value = mStringParser.parse(parser);
                    }
                    object.debugAttributes = value;
                    break;
                  }
                  case "zoomInLink": {
                    NavigationalAction value = null;
                    if (valueToken != JsonToken.VALUE_NULL) {
                      value = mNavigationalActionParser.parse(parser);
                    }
                    object.zoomInLink = value;
                    break;
                  }
                  case "presentationData": {
                    PresentationData value = null;
                    if (valueToken != JsonToken.VALUE_NULL) {
                      value = mPresentationDataParser.parse(parser);
                    }
                    object.presentationData = value;
                    break;
                  }
                  case "diagnosticContainer": {
                    DiagnosticContainer value = null;
                    if (valueToken != JsonToken.VALUE_NULL) {
                      value = mDiagnosticContainerParser.parse(parser);
                    }
                    object.diagnosticContainer = value;
                    break;
                  }
                  case "collectionId": {
                    String value = null;
                    if (valueToken != JsonToken.VALUE_NULL) {
                      value = mStringParser.parse(parser);
                    }
                    object.collectionId = value;
                    break;
                  }
                  case "timeToLive": {
                    TimeToLive value = null;
                    if (valueToken != JsonToken.VALUE_NULL) {
                      value = mTimeToLiveParser.parse(parser);
                    }
                    object.timeToLive = value;
                    break;
                  }
                  case "zoomOutLink": {
                    NavigationalAction value = null;
                    if (valueToken != JsonToken.VALUE_NULL) {
                      value = mNavigationalActionParser.parse(parser);
                    }
                    object.zoomOutLink = value;
                    break;
                  }
                  case "text": {
                    String value = null;
                    if (valueToken != JsonToken.VALUE_NULL) {
                      value = mStringParser.parse(parser);
                    }
                    object.text = value;
                    break;
                  }
                  // Version is read as a primitive int, so a JSON null has no value to store and
                  // is rejected. The exception is caught below and only logged, which leaves the
                  // field as it was and lets the required-field check after the loop report a
                  // null.
                  case "version": {
                    if (valueToken == JsonToken.VALUE_NULL) {
                      throw new JsonContractException("primitive field version can't be null");
                    }
                    object.version = SimpleParsers.parsePrimitiveInt(parser);
                    break;
                  }
                  case "items": {
                    Items value = null;
                    if (valueToken != JsonToken.VALUE_NULL) {
                      value = mItemsParser.parse(parser);
                    }
                    object.items = value;
                    break;
                  }
                  case "type": {
                    CollectionType value = null;
                    if (valueToken != JsonToken.VALUE_NULL) {
                      value = mCollectionTypeParser.parse(parser);
                    }
                    object.type = value;
                    break;
                  }
                  case "subtext": {
                    String value = null;
                    if (valueToken != JsonToken.VALUE_NULL) {
                      value = mStringParser.parse(parser);
                    }
                    object.subtext = value;
                    break;
                  }
                  default: {
                    // Unknown field names are skipped. skipChildren consumes a whole nested object
                    // or array and does nothing on a scalar, so the next loop step lands on the
                    // following field name.
                    parser.skipChildren();
                    break;
                  }
                }
              } catch (JsonContractException jce) {
                // Skips what is left of the failed value, so the loop resumes at this object's own level.
                while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                // After unwinding, the failure is logged and the loop moves on to the next field.
                // The failed field keeps whatever value the builder already held.
                ServiceTypesProxy.getInstance().exception(jce, fieldName + " failed to parse when parsing Carousel so we may drop this from the response (if field was required). Will try to continue parsing.");
              }
            }
          }
          // These checks sit outside the per-field try, so a missing version or type is not
          // swallowed by the catch. Because they run after the loop, field order in the JSON does
          // not matter.
          JsonParsingUtils.checkNotNull(object.version, this, "version");
          JsonParsingUtils.checkNotNull(object.type, this, "type");
          return object.build();
        }


        /**
         * Tree path, mirroring the streaming switch case by case. It has no default branch, so
         * unknown names fall through and do nothing. A failure inside one node cannot leave a
         * cursor mid-value, so no unwinding is needed.
         */
        @Nonnull
        private Carousel parseInternal(@Nonnull final JsonNode tree) throws IOException, JsonContractException {
          // Rejects arrays, scalars and other non-object nodes before any iteration.
          JsonParsingUtils.throwIfNotObject(tree, "Carousel");
          final Carousel.Builder object = new Carousel.Builder();
          final Iterator<String> fieldNames = tree.fieldNames();
          while (fieldNames.hasNext()) {
            final String fieldName = fieldNames.next();
            // The name comes from the tree's own field list, so the node here is always present. A
            // JSON null arrives as a null node, not as Java null, which is why isNull is checked
            // below.
            final JsonNode node = tree.get(fieldName);
            try {
              switch (fieldName) {
                case "collectionActionList": {
                  ImmutableList<Action> value = null;
                  if (!node.isNull()) {
                    value = mActionListParser.parse(node);
                  }
                  object.collectionActionList = value;
                  break;
                }
                case "analytics": {
                  Analytics value = null;
                  if (!node.isNull()) {
                    value = mAnalyticsParser.parse(node);
                  }
                  object.analytics = value;
                  break;
                }
                case "itemTypeToActionMap": {
                  ImmutableMap<String, ImmutableList<Action>> value = null;
                  if (!node.isNull()) {
                    value = mItemTypeToActionMapParser.parse(node);
                  }
                  object.itemTypeToActionMap = value;
                  break;
                }
                case "actionConsequences": {
                  ImmutableList<ActionConsequence> value = null;
                  if (!node.isNull()) {
                    value = mActionConsequencesParser.parse(node);
                  }
                  object.actionConsequences = value;
                  break;
                }
                case "debugAttributes": {
                  String value = null;
                  if (!node.isNull()) {
                    value = mStringParser.parse(node);
                  }
                  object.debugAttributes = value;
                  break;
                }
                case "zoomInLink": {
                  NavigationalAction value = null;
                  if (!node.isNull()) {
                    value = mNavigationalActionParser.parse(node);
                  }
                  object.zoomInLink = value;
                  break;
                }
                case "presentationData": {
                  PresentationData value = null;
                  if (!node.isNull()) {
                    value = mPresentationDataParser.parse(node);
                  }
                  object.presentationData = value;
                  break;
                }
                case "diagnosticContainer": {
                  DiagnosticContainer value = null;
                  if (!node.isNull()) {
                    value = mDiagnosticContainerParser.parse(node);
                  }
                  object.diagnosticContainer = value;
                  break;
                }
                case "collectionId": {
                  String value = null;
                  if (!node.isNull()) {
                    value = mStringParser.parse(node);
                  }
                  object.collectionId = value;
                  break;
                }
                case "timeToLive": {
                  TimeToLive value = null;
                  if (!node.isNull()) {
                    value = mTimeToLiveParser.parse(node);
                  }
                  object.timeToLive = value;
                  break;
                }
                case "zoomOutLink": {
                  NavigationalAction value = null;
                  if (!node.isNull()) {
                    value = mNavigationalActionParser.parse(node);
                  }
                  object.zoomOutLink = value;
                  break;
                }
                case "text": {
                  String value = null;
                  if (!node.isNull()) {
                    value = mStringParser.parse(node);
                  }
                  object.text = value;
                  break;
                }
                // Same rule as in the streaming path: a null version throws, is logged by the
                // catch, and leaves the field unchanged.
                case "version": {
                  if (node.isNull()) {
                    throw new JsonContractException("primitive field version can't be null");
                  }
                  object.version = SimpleParsers.parsePrimitiveInt(node);
                  break;
                }
                case "items": {
                  Items value = null;
                  if (!node.isNull()) {
                    value = mItemsParser.parse(node);
                  }
                  object.items = value;
                  break;
                }
                case "type": {
                  CollectionType value = null;
                  if (!node.isNull()) {
                    value = mCollectionTypeParser.parse(node);
                  }
                  object.type = value;
                  break;
                }
                case "subtext": {
                  String value = null;
                  if (!node.isNull()) {
                    value = mStringParser.parse(node);
                  }
                  object.subtext = value;
                  break;
                }
              }
            } catch (JsonContractException jce) {
              // Logs the failure and continues with the next field name; nothing has to be
              // consumed to recover.
              ServiceTypesProxy.getInstance().exception(jce, fieldName + " failed to parse when parsing Carousel so we may drop this from the response (if field was required). Will try to continue parsing.");
            }
          }
          // Same required-field checks as the streaming path, applied after every field has been
          // visited.
          JsonParsingUtils.checkNotNull(object.version, this, "version");
          JsonParsingUtils.checkNotNull(object.type, this, "type");
          return object.build();
        }

    
        /**
         * Opens a trace labelled for the streaming path; the finally block ends it whether parsing
         * returns or throws, so each begin call gets a matching end.
         */
        @Override
        @Nonnull
        public Carousel parse(@Nonnull final JsonParser pOriginal) throws IOException, JsonParseException, JsonContractException {
            ServiceTypesProxy tracerSingleton = ServiceTypesProxy.getInstance();
            Object tracingHandle = tracerSingleton.beginTrace("Carousel:Parse");
            try {
                return parseInternal(pOriginal);
            } finally {
                tracerSingleton.endTrace(tracingHandle);
            }
        }


        /**
         * Same trace pairing as the streaming entry point, with a distinct label so tree parsing
         * can be told apart from streaming parsing.
         */
        @Override
        @Nonnull
        public Carousel parse(@Nonnull final JsonNode pOriginal) throws IOException, JsonContractException {
            ServiceTypesProxy tracerSingleton = ServiceTypesProxy.getInstance();
            Object tracingHandle = tracerSingleton.beginTrace("Carousel:ParseTree");
            try {
                return parseInternal(pOriginal);
            } finally {
                tracerSingleton.endTrace(tracingHandle);
            }
        }
    }
}
