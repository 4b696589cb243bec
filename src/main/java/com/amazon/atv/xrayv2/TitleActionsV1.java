/*
 * Holds a version-1 set of title actions and reads it from JSON: an optional playback summary, a
 * required title summary and a playable flag, on top of whatever TitleActions keeps. The nested
 * Parser fills a Builder from either a streaming JsonParser or a JsonNode tree, and each parse
 * runs inside a ServiceTypesProxy trace. Builder.build then passes the builder to the private
 * constructor, which copies the values into final fields. A field that breaks its contract is
 * logged and parsing goes on. version and titleSummary are checked after all keys are read, and
 * titleSummary is checked again in the constructor.
 */
package com.amazon.atv.xrayv2;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.JacksonJsonParserBase;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.JsonParsingUtils;
import com.amazon.avod.util.json.JsonValidator;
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

import java.io.IOException;
import java.util.Iterator;

public class TitleActionsV1 extends TitleActions {
   /**
    * Reached only through Builder.build. A null playbackSummary becomes Optional.absent(), while a
    * null titleSummary throws NullPointerException with the message below, so a Builder filled by
    * hand must set titleSummary.
    */
   private TitleActionsV1(Builder builder) {
      super(builder);
      this.playbackSummary = Optional.fromNullable(builder.playbackSummary);
      this.titleSummary = Preconditions.checkNotNull(builder.titleSummary, "Unexpected null field: titleSummary");
      // isPlayable is a primitive on the builder, so an object with no isPlayable key yields false
      // instead of failing.
      this.isPlayable = builder.isPlayable;
   }
   public final Optional<String> playbackSummary;
   public final String titleSummary;
   public final boolean isPlayable;

   public boolean equals(Object o) {
      if(o == this) {
         return true;
      } else if(!(o instanceof TitleActionsV1)) {
         return false;
      } else {
         TitleActionsV1 other = (TitleActionsV1)o;
         // Equality also needs the TitleActions part to match through super.equals. The boolean is
         // boxed only so it fits Objects.equal.
         if(!super.equals(o) || !Objects.equal(this.playbackSummary, other.playbackSummary) || !Objects.equal(this.titleSummary, other.titleSummary) || !Objects.equal(Boolean.valueOf(this.isPlayable), Boolean.valueOf(other.isPlayable))) {
            return false;
         }
      }
      return true;
   }

   public int hashCode() {
      // The superclass hash goes in as the first element, so two objects that are equal under
      // equals, which also compares the super part, hash alike.
      return Objects.hashCode(new Object[]{Integer.valueOf(super.hashCode()), this.playbackSummary, this.titleSummary, Boolean.valueOf(this.isPlayable)});
   }

   public String toString() {
      // Only this class's three fields are printed; values kept by TitleActions, such as version,
      // do not appear.
      return MoreObjects.toStringHelper(this).add("playbackSummary", this.playbackSummary).add("titleSummary", this.titleSummary).add("isPlayable", this.isPlayable).toString();
   }

   public static class Parser extends JacksonJsonParserBase<TitleActionsV1> {
      private final SimpleParsers.StringParser mStringParser = SimpleParsers.StringParser.INSTANCE;

      public Parser(ObjectMapper objectMapper) {
         super(objectMapper);
      }

      /**
       * The parser must sit on this object's START_OBJECT, which is checked first. After each
       * FIELD_NAME one nextToken moves onto the value, so the switch sees the value token. A
       * repeated key keeps its last value, because every case overwrites the builder field.
       */
      private TitleActionsV1 parseInternal(JsonParser parser) throws IOException, JsonParseException, JsonContractException {
         TitleActionsV1.Builder builder = new TitleActionsV1.Builder();
         JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
         // Kept so the catch block can tell when the tokens of a half-read value are used up. A
         // value that fails deep inside nested content leaves the parsing context below this one.
         JsonStreamContext objectContext = parser.getParsingContext();
         for (; JsonValidator.isInsideObject(parser.nextToken()); ) {
            if (parser.getCurrentToken() == JsonToken.FIELD_NAME) {
               String fieldName = parser.getCurrentName();
               parser.nextToken();
               JsonToken fieldNameToken = parser.getCurrentToken();

               try {
                  switch (fieldName) {
                     case "version":
                        // A JSON null for a primitive is a contract error, not a missing value.
                        // For {"version":null,"titleSummary":"a"} the error is caught and logged,
                        // version stays unset, and the check after the loop still runs on it.
                        if(fieldNameToken == JsonToken.VALUE_NULL) {
                           throw new JsonContractException("primitive field version can\'t be null");
                        }
                        builder.version = SimpleParsers.parsePrimitiveInt(parser);
                        break;
                     case "playbackSummary":
                        // An explicit null is stored as null, and the constructor turns that into
                        // an absent Optional. A null value and a missing key therefore end up the
                        // same.
                        builder.playbackSummary = fieldNameToken == JsonToken.VALUE_NULL?null:this.mStringParser.parse(parser);
                        break;
                     case "titleSummary":
                        // A null here leaves titleSummary unset, so the check after the loop and
                        // the constructor both treat it as missing.
                        builder.titleSummary = fieldNameToken == JsonToken.VALUE_NULL?null:this.mStringParser.parse(parser);
                        break;
                     case "isPlayable":
                        if(fieldNameToken == JsonToken.VALUE_NULL) {
                           throw new JsonContractException("primitive field isPlayable can\'t be null");
                        }

                        builder.isPlayable = SimpleParsers.parsePrimitiveBoolean(parser);
                        break;
                     default:
                        // An unknown key is skipped whole. skipChildren jumps past a nested object
                        // or array and does nothing for a scalar, so the next nextToken lands on
                        // the following key.
                        parser.skipChildren();
                  }
               } catch (JsonContractException e) {
                  // Skips what is left of the failed value, so the loop resumes at this object's own level.
                  while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                  // The error is logged, not rethrown, so one bad field does not abort the object.
                  // Whether the object survives depends on the required-field checks that follow.
                  ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing TitleActionsV1 so we may drop this from the response (if field was required). Will try to continue parsing.");
               }
            }
         }

         // Required fields are checked only after the loop, so their order in the input does not
         // matter. playbackSummary and isPlayable have no such check.
         JsonParsingUtils.checkNotNull(builder.version, this, "version");
         JsonParsingUtils.checkNotNull(builder.titleSummary, this, "titleSummary");

         return builder.build();
      }

      /**
       * Tree form of the same mapping. Keys not in the switch have no default branch and are
       * ignored. The catch needs no token skipping, because each value is already a complete node.
       */
      private TitleActionsV1 parseInternal(JsonNode node) throws IOException, JsonContractException {
         JsonParsingUtils.throwIfNotObject(node, "TitleActionsV1");
         TitleActionsV1.Builder builder = new TitleActionsV1.Builder();
         for (Iterator<String> iterator = node.fieldNames(); iterator.hasNext(); ) {
            String fieldName = iterator.next();
            JsonNode v = node.get(fieldName);

            try {
               switch (fieldName) {
                  case "version":
                     if(v.isNull()) {
                        throw new JsonContractException("primitive field version can\'t be null");
                     }
                     builder.version = SimpleParsers.parsePrimitiveInt(v);
                     break;
                  case "playbackSummary":
                     builder.playbackSummary = v.isNull()?null:this.mStringParser.parse(v);
                     break;
                  case "titleSummary":
                     builder.titleSummary = v.isNull()?null:this.mStringParser.parse(v);
                     break;
                  case "isPlayable":
                     if(v.isNull()) {
                        throw new JsonContractException("primitive field isPlayable can\'t be null");
                     }
                     builder.isPlayable = SimpleParsers.parsePrimitiveBoolean(v);
                     break;
               }
            } catch (JsonContractException e) {
               ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing TitleActionsV1 so we may drop this from the response (if field was required). Will try to continue parsing.");
            }
         }

         JsonParsingUtils.checkNotNull(builder.version, this, "version");
         JsonParsingUtils.checkNotNull(builder.titleSummary, this, "titleSummary");
         return builder.build();
      }

      public TitleActionsV1 parse(JsonParser jsonParser) throws IOException, JsonParseException, JsonContractException {
         ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
         // The finally block ends the trace whether parseInternal returns or throws, so a failed
         // parse never leaves a trace open.
         Object trace = serviceTypesProxy.beginTrace("TitleActionsV1:Parse");

         TitleActionsV1 e;
         try {
            e = this.parseInternal(jsonParser);
         } finally {
            serviceTypesProxy.endTrace(trace);
         }
         return e;
      }

      public TitleActionsV1 parse(JsonNode jsonNode) throws IOException, JsonContractException {
         ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
         // The trace name differs from the streaming path, so the two input forms can be told
         // apart.
         Object trace = serviceTypesProxy.beginTrace("TitleActionsV1:ParseTree");
         TitleActionsV1 e;
         try {
            e =  this.parseInternal(jsonNode);
         } finally {
            serviceTypesProxy.endTrace(trace);
         }

         return e;
      }
   }

   /**
    * Mutable holder that the parsers fill one field at a time. Fields left null become absent
    * Optionals, except titleSummary, which build rejects.
    */
   public static class Builder extends TitleActions.Builder {
      public String playbackSummary;
      public String titleSummary;
      public boolean isPlayable;

      public TitleActionsV1 build() {
         return new TitleActionsV1(this);
      }
   }
}
