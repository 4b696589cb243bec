/*
 * Describes a link item shown as an image, adding image fields to the inherited LinkItem data, and
 * parses it from JSON. ImageLink.Parser fills an ImageLink.Builder, whose base class holds the
 * shared link fields. It delegates nested values to parsers for Image, ImageSize,
 * NavigationalAction, Analytics, a string map and the ItemType enum. build() runs the LinkItem
 * constructor first and then sets the image fields. Either a streaming JsonParser or a JsonNode
 * tree can be read; both check image, link, type and version before building, and both report a
 * field that breaks its contract through ServiceTypesProxy and skip it.
 */
package com.amazon.atv.xrayv2;

import com.amazon.atv.discovery.Analytics;
import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.EnumParser;
import com.amazon.avod.util.json.JacksonJsonParserBase;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.JsonParsingUtils;
import com.amazon.avod.util.json.JsonValidator;
import com.amazon.avod.util.json.MapParser;
import com.amazon.avod.util.json.SimpleParsers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;

import java.io.IOException;
import java.util.Iterator;

/**
 * All six fields declared here are final and set once from the builder.
 */
public class ImageLink extends LinkItem {
   public final String image;
   public final Optional<ImageSize> imageSize;
   public final boolean gradientRequired;
   public final Optional<String> text;
   public final Optional<Image> backgroundImage;
   public final Optional<String> alternateText;

   /**
    * super(builder) runs first, as Java requires. A null image then throws NullPointerException,
    * while the four nullable fields become Optional.
    */
   protected ImageLink(Builder builder) {
      super(builder);
      this.image = Preconditions.checkNotNull(builder.image, "Unexpected null field: image");
      this.imageSize = Optional.fromNullable(builder.imageSize);
      this.gradientRequired = builder.gradientRequired;
      this.text = Optional.fromNullable(builder.text);
      this.backgroundImage = Optional.fromNullable(builder.backgroundImage);
      this.alternateText = Optional.fromNullable(builder.alternateText);
   }

   /**
    * Equal only when the LinkItem part is equal by super.equals and all six fields declared here
    * match.
    */
   public boolean equals(final Object obj) {
      if(obj == this) {
         return true;
      } else if(!(obj instanceof ImageLink)) {
         return false;
      } else {
         ImageLink other = (ImageLink)obj;
         return super.equals(obj) && Objects.equal(this.image, other.image) && Objects.equal(this.imageSize, other.imageSize) && Objects.equal(Boolean.valueOf(this.gradientRequired), Boolean.valueOf(other.gradientRequired)) && Objects.equal(this.text, other.text) && Objects.equal(this.backgroundImage, other.backgroundImage) && Objects.equal(this.alternateText, other.alternateText);
      }
   }

   /**
    * Folds the superclass hash in with the six local fields, matching what equals compares.
    */
   public int hashCode() {
      return Objects.hashCode(new Object[]{Integer.valueOf(super.hashCode()), this.image, this.imageSize, Boolean.valueOf(this.gradientRequired), this.text, this.backgroundImage, this.alternateText});
   }

   /**
    * Prints only the fields declared in ImageLink, not the inherited ones.
    */
   public String toString() {
      return MoreObjects.toStringHelper(this).add("image", this.image).add("imageSize", this.imageSize).add("gradientRequired", this.gradientRequired).add("text", this.text).add("backgroundImage", this.backgroundImage).add("alternateText", this.alternateText).toString();
   }

   /**
    * Adds the image fields to LinkItem.Builder, which supplies link, type, version, analytics,
    * metadata, selected and debugAttributes as the parser assigns them; build() returns a new
    * ImageLink on each call.
    */
   public static class Builder extends LinkItem.Builder {
      public String image;
      public ImageSize imageSize;
      public boolean gradientRequired;
      public String text;
      public Image backgroundImage;
      public String alternateText;

      public ImageLink build() {
         return new ImageLink(this);
      }
   }

   /**
    * Holds one sub-parser per nested type; the mapper-based ones share the ObjectMapper passed in,
    * and metadata is read as a map from string keys to string values.
    */
   public static class Parser extends JacksonJsonParserBase<ImageLink> {
      /**
       * Reads the type field into an ItemType constant.
       */
      private final EnumParser<ItemType> mItemTypeParser = EnumParser.newParser(ItemType.class);
      private final Image.Parser mImageParser;
      private final Analytics.Parser mAnalyticsParser;
      private final MapParser<String, String> mStringMapParser;
      private final SimpleParsers.StringParser mStringParser;
      private final ImageSize.Parser mImageSizeParser;
      private final NavigationalAction.Parser mNavigationalActionParser;

      public Parser(ObjectMapper mapper) {
         super(mapper);
         this.mImageParser = new Image.Parser(mapper);
         this.mAnalyticsParser = new Analytics.Parser(mapper);
         this.mStringMapParser = MapParser.newParser(SimpleParsers.StringParser.INSTANCE, SimpleParsers.StringParser.INSTANCE);
         this.mStringParser = SimpleParsers.StringParser.INSTANCE;
         this.mImageSizeParser = new ImageSize.Parser(mapper);
         this.mNavigationalActionParser = new NavigationalAction.Parser(mapper);
      }

      /**
       * Streaming path: the parser must sit on the object's START_OBJECT token. Each FIELD_NAME is
       * mapped to a slot and its value is handed to the matching parser. When isInsideObject
       * rejects a token, the four required fields are checked and the ImageLink is built. Example:
       * an object with image "i", a link object, a type, version 1 and "text":null fills those
       * four fields, leaves text null (so Optional.absent()) and gradientRequired false.
       */
      private ImageLink parseInternal(JsonParser jp) throws IOException, JsonParseException, JsonContractException {
         ImageLink.Builder builder = new ImageLink.Builder();
         JsonValidator.checkEqual(JsonToken.START_OBJECT, jp.getCurrentToken(), jp);

         // Left only by the return below or by an exception; tokens inside the object that are not
         // field names are passed over.
         while(true) {
            JsonToken currentToken;
            do {
               while(true) {
                  currentToken = jp.nextToken();
                  if(!JsonValidator.isInsideObject(currentToken)) {
                     JsonParsingUtils.checkNotNull(builder.image, this, "image");
                     JsonParsingUtils.checkNotNull(builder.link, this, "link");
                     JsonParsingUtils.checkNotNull(builder.type, this, "type");
                     JsonParsingUtils.checkNotNull(builder.version, this, "version");
                     return builder.build();
                  }

                  if(currentToken == JsonToken.FIELD_NAME) {
                     String key = jp.getCurrentName();
                     // Moves onto the value, so each sub-parser begins on the value's first token
                     // (for a nested object, its START_OBJECT).
                     jp.nextToken();
                     JsonToken parserCurrentToken = jp.getCurrentToken();

                     try {
                        // Thirteen keys map to slots 0 through 12; any other key keeps -1 and is
                        // skipped. A repeated key overwrites the earlier value.
                        byte fieldIndex = -1;
                        switch(key) {
                           case "metadata":
                              fieldIndex = 4;
                              break;
                           case "alternateText":
                              fieldIndex = 6;
                              break;
                           case "imageSize":
                              fieldIndex = 9;
                              break;
                           case "gradientRequired":
                              fieldIndex = 10;
                              break;
                           case "debugAttributes":
                              fieldIndex = 11;
                              break;
                           case "link":
                              fieldIndex = 3;
                              break;
                           case "text":
                              fieldIndex = 1;
                              break;
                           case "type":
                              fieldIndex = 5;
                              break;
                           case "image":
                              fieldIndex = 0;
                              break;
                           case "backgroundImage":
                              fieldIndex = 12;
                              break;
                           case "version":
                              fieldIndex = 8;
                              break;
                           case "analytics":
                              fieldIndex = 2;
                              break;
                           case "selected":
                              fieldIndex = 7;
                              break;
                        }

                        switch(fieldIndex) {
                        case 0:
                           // image is required: a JSON null assigns null here, and the
                           // required-field check after the object then handles it.
                           builder.image = parserCurrentToken == JsonToken.VALUE_NULL?null:this.mStringParser.parse(jp);
                           break;
                        case 1:
                           builder.text = parserCurrentToken == JsonToken.VALUE_NULL?null:this.mStringParser.parse(jp);
                           break;
                        case 2:
                           // analytics, link, metadata and type are fields inherited from
                           // LinkItem.Builder; a JSON null leaves each of them null.
                           builder.analytics = parserCurrentToken == JsonToken.VALUE_NULL?null:this.mAnalyticsParser.parse(jp);
                           break;
                        case 3:
                           builder.link = parserCurrentToken == JsonToken.VALUE_NULL?null:this.mNavigationalActionParser.parse(jp);
                           break;
                        case 4:
                           builder.metadata = parserCurrentToken == JsonToken.VALUE_NULL?null:this.mStringMapParser.parse(jp);
                           break;
                        case 5:
                           builder.type = parserCurrentToken == JsonToken.VALUE_NULL?null:this.mItemTypeParser.parse(jp);
                           break;
                        case 6:
                           builder.alternateText = parserCurrentToken == JsonToken.VALUE_NULL?null:this.mStringParser.parse(jp);
                           break;
                        case 7:
                           // selected, version and gradientRequired are primitives: a null raises
                           // a contract exception, which is reported and leaves the builder's
                           // prior value.
                           if(parserCurrentToken == JsonToken.VALUE_NULL) {
                              throw new JsonContractException("primitive field selected can\'t be null");
                           }

                           builder.selected = SimpleParsers.parsePrimitiveBoolean(jp);
                           break;
                        case 8:
                           if(parserCurrentToken == JsonToken.VALUE_NULL) {
                              throw new JsonContractException("primitive field version can\'t be null");
                           }

                           builder.version = SimpleParsers.parsePrimitiveInt(jp);
                           break;
                        case 9:
                           builder.imageSize = parserCurrentToken == JsonToken.VALUE_NULL?null:this.mImageSizeParser.parse(jp);
                           break;
                        case 10:
                           if(parserCurrentToken == JsonToken.VALUE_NULL) {
                              throw new JsonContractException("primitive field gradientRequired can\'t be null");
                           }

                           builder.gradientRequired = SimpleParsers.parsePrimitiveBoolean(jp);
                           break;
                        case 11:
                           builder.debugAttributes = parserCurrentToken == JsonToken.VALUE_NULL?null:this.mStringParser.parse(jp);
                           break;
                        case 12:
                           // backgroundImage is a full Image read by Image.Parser, which runs its
                           // own trace and its own url and version checks.
                           builder.backgroundImage = parserCurrentToken == JsonToken.VALUE_NULL?null:this.mImageParser.parse(jp);
                           break;
                        default:
                           // Unknown keys: skipChildren jumps over a nested object or array to its
                           // end token and does nothing for a scalar, keeping the stream aligned
                           // on the next key.
                           jp.skipChildren();
                        }
                     } catch (JsonContractException e) {
                        ServiceTypesProxy.getInstance().exception(e, key + " failed to parse when parsing ImageLink so we may drop this from the response (if field was required). Will try to continue parsing.");
                     }
                  }
               }
            } while(true);
         }
      }

      /**
       * Tree path with the same slots, null rules and required fields as the streaming path;
       * throwIfNotObject rejects a non-object node first, and unknown names need no skipping since
       * the tree is already parsed.
       */
      private ImageLink parseInternal(JsonNode node) throws IOException, JsonContractException {
         JsonParsingUtils.throwIfNotObject(node, "ImageLink");
         ImageLink.Builder builder = new ImageLink.Builder();
         Iterator<String> fieldNames = node.fieldNames();

         while(fieldNames.hasNext()) {
            String key = fieldNames.next();
            // Values are looked up by name as the iterator yields each field name.
            JsonNode value = node.get(key);

            try {
               byte fieldIndex = -1;
               switch(key) {
                  case "metadata":
                     fieldIndex = 4;
                     break;
                  case "alternateText":
                     fieldIndex = 6;
                     break;
                  case "imageSize":
                     fieldIndex = 9;
                     break;
                  case "gradientRequired":
                     fieldIndex = 10;
                     break;
                  case "debugAttributes":
                     fieldIndex = 11;
                     break;
                  case "link":
                     fieldIndex = 3;
                     break;
                  case "text":
                     fieldIndex = 1;
                     break;
                  case "type":
                     fieldIndex = 5;
                     break;
                  case "image":
                     fieldIndex = 0;
                     break;
                  case "backgroundImage":
                     fieldIndex = 12;
                     break;
                  case "version":
                     fieldIndex = 8;
                     break;
                  case "analytics":
                     fieldIndex = 2;
                     break;
                  case "selected":
                     fieldIndex = 7;
                     break;
               }

               // Every case ends in continue, going straight to the next field name.
               switch(fieldIndex) {
               case 0:
                  builder.image = value.isNull()?null:this.mStringParser.parse(value);
                  continue;
               case 1:
                  builder.text = value.isNull()?null:this.mStringParser.parse(value);
                  continue;
               case 2:
                  builder.analytics = value.isNull()?null:this.mAnalyticsParser.parse(value);
                  continue;
               case 3:
                  builder.link = value.isNull()?null:this.mNavigationalActionParser.parse(value);
                  continue;
               case 4:
                  builder.metadata = value.isNull()?null:this.mStringMapParser.parse(value);
                  continue;
               case 5:
                  builder.type = value.isNull()?null:this.mItemTypeParser.parse(value);
                  continue;
               case 6:
                  builder.alternateText = value.isNull()?null:this.mStringParser.parse(value);
                  continue;
               case 7:
                  if(value.isNull()) {
                     throw new JsonContractException("primitive field selected can\'t be null");
                  }

                  builder.selected = SimpleParsers.parsePrimitiveBoolean(value);
                  continue;
               case 8:
                  if(value.isNull()) {
                     throw new JsonContractException("primitive field version can\'t be null");
                  }

                  builder.version = SimpleParsers.parsePrimitiveInt(value);
                  continue;
               case 9:
                  builder.imageSize = value.isNull()?null:this.mImageSizeParser.parse(value);
                  continue;
               case 10:
                  if(value.isNull()) {
                     throw new JsonContractException("primitive field gradientRequired can\'t be null");
                  }

                  builder.gradientRequired = SimpleParsers.parsePrimitiveBoolean(value);
                  continue;
               case 11:
                  builder.debugAttributes = value.isNull()?null:this.mStringParser.parse(value);
                  continue;
               case 12:
                  builder.backgroundImage = value.isNull()?null:this.mImageParser.parse(value);
               default:
                  continue;
               }
            } catch (JsonContractException e) {
               ServiceTypesProxy.getInstance().exception(e, key + " failed to parse when parsing ImageLink so we may drop this from the response (if field was required). Will try to continue parsing.");
            }
         }

         // Required checks come after the loop, so these fields may appear in any order in the
         // object.
         JsonParsingUtils.checkNotNull(builder.image, this, "image");
         JsonParsingUtils.checkNotNull(builder.link, this, "link");
         JsonParsingUtils.checkNotNull(builder.type, this, "type");
         JsonParsingUtils.checkNotNull(builder.version, this, "version");
         // build() runs the constructor, whose Preconditions check throws NullPointerException if
         // image is still null.
         return builder.build();
      }

      /**
       * Streaming entry point; the trace is closed in finally whether parseInternal returns or
       * throws.
       */
      public ImageLink parse(JsonParser jp) throws IOException, JsonParseException, JsonContractException {
         ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
         Object trace = proxy.beginTrace("ImageLink:Parse");

         ImageLink result;
         try {
            result = this.parseInternal(jp);
         } finally {
            proxy.endTrace(trace);
         }

         return result;
      }

      /**
       * Tree entry point, traced under ImageLink:ParseTree so it can be told apart from the
       * streaming parse.
       */
      public ImageLink parse(JsonNode node) throws IOException, JsonContractException {
         ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
         Object trace = proxy.beginTrace("ImageLink:ParseTree");

         ImageLink result;
         try {
            result = this.parseInternal(node);
         } finally {
            proxy.endTrace(trace);
         }

         return result;
      }
   }
}
