/*
 * Models a title card item and builds it from JSON: a required title id plus an optional preferred
 * image, title id type, explanation list, decorated title and title actions, on top of the fields
 * Item keeps. The Parser holds one sub-parser per nested type, built once from the shared
 * ObjectMapper. It maps each JSON key onto a Builder field, reading either a streaming JsonParser
 * or a JsonNode tree. A field that breaks its contract is logged and dropped. type, titleId and
 * version are checked after all keys are read, and Builder.build passes the builder to the private
 * constructor, which wraps the optional values and rejects a null titleId.
 */
package com.amazon.atv.xrayv2;

import com.amazon.atv.discovery.Analytics;
import com.amazon.atv.featureconfig.ImageType;
import com.amazon.atv.title.Title;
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

public class TitleCard extends Item {
   /**
    * A null titleId throws NullPointerException here with the message below. Code that fills a
    * Builder by hand must set titleId even though it never passes through the parser's checks.
    */
   private TitleCard(TitleCard.Builder builder) {
      super(builder);
      this.preferredImage = Optional.fromNullable(builder.preferredImage);
      this.titleIdType = Optional.fromNullable(builder.titleIdType);
      this.explanations = Optional.fromNullable(builder.explanations);
      this.decoratedTitle = Optional.fromNullable(builder.decoratedTitle);
      this.titleId = Preconditions.checkNotNull(builder.titleId, "Unexpected null field: titleId");
      this.titleActions = Optional.fromNullable(builder.titleActions);
   }

   /**
    * Each Optional here is absent both when its key is missing and when its JSON value is null.
    */
   public final Optional<ImageType> preferredImage;
   public final Optional<String> titleIdType;
   public final Optional<ImmutableList<Explanation>> explanations;
   public final Optional<Title> decoratedTitle;
   public final String titleId;
   /**
    * Declared with the base TitleActions type and filled from TitleActions.Parser, so it holds
    * whatever that parser returns.
    */
   public final Optional<TitleActions> titleActions;

   public boolean equals(Object o) {
      if(o == this) {
         return true;
      } else if(!(o instanceof TitleCard)) {
         return false;
      } else {
         TitleCard other = (TitleCard)o;
         // Equality also needs the Item part to match through super.equals, so two cards with the
         // same title fields but different inherited values are not equal.
         if(!super.equals(o) || !Objects.equal(this.preferredImage, other.preferredImage) || !Objects.equal(this.titleIdType, other.titleIdType) || !Objects.equal(this.explanations, other.explanations) || !Objects.equal(this.decoratedTitle, other.decoratedTitle) || !Objects.equal(this.titleId, other.titleId) || !Objects.equal(this.titleActions, other.titleActions)) {
            return false;
         }
      }
      return true;
   }

   public int hashCode() {
      // The superclass hash comes first, matching equals, which also compares the super part.
      return Objects.hashCode(new Object[]{Integer.valueOf(super.hashCode()), this.preferredImage, this.titleIdType, this.explanations, this.decoratedTitle, this.titleId, this.titleActions});
   }

   public String toString() {
      // Only the six fields declared here are printed; values kept by Item, such as type and
      // version, do not appear.
      return MoreObjects.toStringHelper(this).add("preferredImage", this.preferredImage).add("titleIdType", this.titleIdType).add("explanations", this.explanations).add("decoratedTitle", this.decoratedTitle).add("titleId", this.titleId).add("titleActions", this.titleActions).toString();
   }

   public static class Parser extends JacksonJsonParserBase<TitleCard> {
      /**
       * Sub-parsers are built once per Parser and reused for every card. The enum parser needs no
       * ObjectMapper, so it is set up inline.
       */
      private final EnumParser<ItemType> mItemTypeParser = EnumParser.newParser(ItemType.class);
      private final ListParser<Explanation> mExplanationListParser;
      private final Analytics.Parser mAnalyticsParser;
      private final MapParser<String, String> mStringMapParser;
      private final EnumParser<ImageType> mImageTypeParser;
      private final Title.Parser mTitleParser;
      private final SimpleParsers.StringParser mStringParser;
      private final TitleActions.Parser mTitleActionsParser;

      public Parser(ObjectMapper objectMapper) {
         super(objectMapper);
         this.mExplanationListParser = ListParser.newParser(new Explanation.Parser(objectMapper));
         this.mAnalyticsParser = new Analytics.Parser(objectMapper);
         // metadata is read as a map whose keys and values are both parsed as strings.
         this.mStringMapParser = MapParser.newParser(SimpleParsers.StringParser.INSTANCE, SimpleParsers.StringParser.INSTANCE);
         this.mImageTypeParser = EnumParser.newParser(ImageType.class);
         this.mTitleParser = new Title.Parser(objectMapper);
         this.mStringParser = SimpleParsers.StringParser.INSTANCE;
         this.mTitleActionsParser = new TitleActions.Parser(objectMapper);
      }


      /**
       * The parser must be on the card's START_OBJECT, which is checked first. After each
       * FIELD_NAME one nextToken moves onto the value. A repeated key keeps its last value,
       * because each case overwrites the builder field.
       */
      private TitleCard parseInternal(JsonParser parser) throws IOException, JsonParseException, JsonContractException {
         TitleCard.Builder builder = new TitleCard.Builder();
         JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
         // Lets the catch block know when it has read back out of a nested value that failed
         // partway through.
         JsonStreamContext objectContext = parser.getParsingContext();
         for (; JsonValidator.isInsideObject(parser.nextToken()); ) {
            if (parser.getCurrentToken() == JsonToken.FIELD_NAME) {
               String fieldName = parser.getCurrentName();
               parser.nextToken();
               JsonToken fieldNameToken = parser.getCurrentToken();

               try {
                  switch (fieldName) {
                     case "type":
                        // type, analytics, metadata and debugAttributes fill fields inherited from
                        // Item.Builder. A null type leaves type unset, so the type check after the
                        // loop catches it.
                        builder.type = fieldNameToken == JsonToken.VALUE_NULL?null:this.mItemTypeParser.parse(parser);
                        break;
                     case "version":
                        // A null version is a contract error. It is logged, and version stays
                        // unset for the check after the loop.
                        if(fieldNameToken == JsonToken.VALUE_NULL) {
                           throw new JsonContractException("primitive field version can\'t be null");
                        }

                        builder.version = SimpleParsers.parsePrimitiveInt(parser);
                        break;
                     case "analytics":
                        builder.analytics = fieldNameToken == JsonToken.VALUE_NULL?null:this.mAnalyticsParser.parse(parser);
                        break;
                     case "metadata":
                        builder.metadata = fieldNameToken == JsonToken.VALUE_NULL?null:this.mStringMapParser.parse(parser);
                        break;
                     case "debugAttributes":
                        builder.debugAttributes = fieldNameToken == JsonToken.VALUE_NULL?null:this.mStringParser.parse(parser);
                        break;
                     case "preferredImage":
                        builder.preferredImage = fieldNameToken == JsonToken.VALUE_NULL?null:this.mImageTypeParser.parse(parser);
                        break;
                     case "explanations":
                        // If the list parser throws a contract error, explanations stays unset and
                        // the card is still built without it.
                        builder.explanations = fieldNameToken == JsonToken.VALUE_NULL?null:this.mExplanationListParser.parse(parser);
                        break;
                     case "titleIdType":
                        builder.titleIdType = fieldNameToken == JsonToken.VALUE_NULL?null:this.mStringParser.parse(parser);
                        break;
                     case "decoratedTitle":
                        builder.decoratedTitle = fieldNameToken == JsonToken.VALUE_NULL?null:this.mTitleParser.parse(parser);
                        break;
                     case "titleId":
                        builder.titleId = fieldNameToken == JsonToken.VALUE_NULL?null:this.mStringParser.parse(parser);
                        break;
                     case "titleActions":
                        // If TitleActions.Parser throws partway through
                        // {"titleActions":{...},"titleId":"t"}, the token parser is still inside
                        // the nested object. The catch reads tokens until the context returns to
                        // objectContext, just past the nested END_OBJECT, so the loop resumes at
                        // "titleId".
                        builder.titleActions = fieldNameToken == JsonToken.VALUE_NULL?null:this.mTitleActionsParser.parse(parser);
                        break;
                     default:
                        // An unknown key is skipped whole. skipChildren passes over a nested
                        // object or array and does nothing for a scalar.
                        parser.skipChildren();
                  }
               } catch (JsonContractException e) {
                  // Skips what is left of the failed value, so the loop resumes at this object's own level.
                  while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                  // The error is logged rather than rethrown, so a bad optional field costs only
                  // that field. A bad required field still fails the checks below.
                  ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing TitleCard so we may drop this from the response (if field was required). Will try to continue parsing.");
               }
            }
         }

         // Only type, titleId and version are required. A null version already raised a logged
         // error in the loop, but it left version unset, so this check still applies.
         JsonParsingUtils.checkNotNull(builder.type, this, "type");
         JsonParsingUtils.checkNotNull(builder.titleId, this, "titleId");
         JsonParsingUtils.checkNotNull(builder.version, this, "version");

         return builder.build();
      }

      /**
       * Tree form of the same mapping. Keys not in the switch have no default branch and are
       * ignored. A failed value needs no token skipping, because each value is a complete node.
       */
      private TitleCard parseInternal(JsonNode node) throws IOException, JsonContractException {
         JsonParsingUtils.throwIfNotObject(node, "TitleCard");
         TitleCard.Builder builder = new TitleCard.Builder();
         for (Iterator<String> iterator = node.fieldNames(); iterator.hasNext(); ) {
            String fieldName = iterator.next();
            JsonNode v = node.get(fieldName);

            try {
               switch (fieldName) {
                  case "type":
                     // Same null handling as the streaming path: a null type leaves the field
                     // unset for the check below.
                     builder.type = v.isNull()?null:this.mItemTypeParser.parse(v);
                     break;
                  case "version":
                     if(v.isNull()) {
                        throw new JsonContractException("primitive field version can\'t be null");
                     }
                     builder.version = SimpleParsers.parsePrimitiveInt(v);
                     break;
                  case "analytics":
                     builder.analytics = v.isNull()?null:this.mAnalyticsParser.parse(v);
                     break;
                  case "metadata":
                     builder.metadata = v.isNull()?null:this.mStringMapParser.parse(v);
                     break;
                  case "debugAttributes":
                     builder.debugAttributes = v.isNull()?null:this.mStringParser.parse(v);
                     break;
                  case "preferredImage":
                     builder.preferredImage = v.isNull()?null:this.mImageTypeParser.parse(v);
                     break;
                  case "explanations":
                     builder.explanations = v.isNull()?null:this.mExplanationListParser.parse(v);
                     break;
                  case "titleIdType":
                     builder.titleIdType = v.isNull()?null:this.mStringParser.parse(v);
                     break;
                  case "decoratedTitle":
                     builder.decoratedTitle = v.isNull()?null:this.mTitleParser.parse(v);
                     break;
                  case "titleId":
                     builder.titleId = v.isNull()?null:this.mStringParser.parse(v);
                     break;
                  case "titleActions":
                     builder.titleActions = v.isNull()?null:this.mTitleActionsParser.parse(v);
                     break;
               }
            } catch (JsonContractException e) {
               // Logged and parsing goes on with the next key, as in the streaming path.
               ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing TitleCard so we may drop this from the response (if field was required). Will try to continue parsing.");
            }
         }

         JsonParsingUtils.checkNotNull(builder.type, this, "type");
         JsonParsingUtils.checkNotNull(builder.titleId, this, "titleId");
         JsonParsingUtils.checkNotNull(builder.version, this, "version");
         return builder.build();
      }

      public TitleCard parse(JsonParser jsonParser) throws IOException, JsonParseException, JsonContractException {
         ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
         // The finally block ends the trace even when parseInternal throws, so traces are always
         // closed.
         Object trace = serviceTypesProxy.beginTrace("TitleCard:Parse");

         TitleCard e;
         try {
            e= this.parseInternal(jsonParser);
         } finally {
            serviceTypesProxy.endTrace(trace);
         }

         return e;
      }

      public TitleCard parse(JsonNode jsonNode) throws IOException, JsonContractException {
         ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
         // The trace name differs from the streaming path, so the two input forms can be told
         // apart.
         Object trace = serviceTypesProxy.beginTrace("TitleCard:ParseTree");
         TitleCard e;
         try {
            e = this.parseInternal(jsonNode);
         } finally {
            serviceTypesProxy.endTrace(trace);
         }
         return e;
      }
   }

   /**
    * Mutable holder the parsers fill. Any field left null becomes an absent Optional, except
    * titleId, which build rejects.
    */
   public static class Builder extends Item.Builder {
      public ImageType preferredImage;
      public String titleIdType;
      public ImmutableList<Explanation> explanations;
      public Title decoratedTitle;
      public String titleId;
      public TitleActions titleActions;

      public TitleCard build() {
         return new TitleCard(this);
      }
   }
}
