/*
 * Holds one image reference (a required url, an optional size and alternate text, a gradient flag,
 * an aspect ratio and a version) and reads it from JSON in two ways. Image.Parser fills a mutable
 * Builder, either by walking a streaming JsonParser token by token or by iterating a JsonNode
 * tree's field names. build() then hands the Builder to the private constructor, which wraps the
 * nullable fields in Optional and rejects a null url. A field that breaks its contract, such as a
 * null primitive, is reported through ServiceTypesProxy and left at its prior value while parsing
 * carries on. Each public parse call runs inside a ServiceTypesProxy trace.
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
 * Every field is final and set once from a Builder.
 */
public class Image {
   public final Optional<ImageSize> size;
   public final boolean gradientRequired;
   public final float aspectRatio;
   public final Optional<String> alternateText;
   public final String url;
   public final int version;

   /**
    * Copies the builder's values once. size and alternateText become Optional.absent() when null,
    * and a null url throws NullPointerException with the given message, so url must be set before
    * build().
    */
   private Image(final Builder builder) {
      this.size = Optional.fromNullable(builder.size);
      this.gradientRequired = builder.gradientRequired;
      this.aspectRatio = builder.aspectRatio;
      this.alternateText = Optional.fromNullable(builder.alternateText);
      this.url = Preconditions.checkNotNull(builder.url, "Unexpected null field: url");
      this.version = builder.version;
   }

   /**
    * Value equality over all six fields. aspectRatio is compared through Float.equals, so two NaN
    * ratios count as equal while 0.0f and -0.0f do not.
    */
   public boolean equals(final Object obj) {
      if(obj == this) {
         return true;
      } else if(!(obj instanceof Image)) {
         return false;
      } else {
         Image other = (Image)obj;
         return Objects.equal(this.size, other.size) && Objects.equal(Boolean.valueOf(this.gradientRequired), Boolean.valueOf(other.gradientRequired)) && Objects.equal(Float.valueOf(this.aspectRatio), Float.valueOf(other.aspectRatio)) && Objects.equal(this.alternateText, other.alternateText) && Objects.equal(this.url, other.url) && Objects.equal(Integer.valueOf(this.version), Integer.valueOf(other.version));
      }
   }

   /**
    * Hashes the same six fields that equals compares, keeping the two consistent.
    */
   public int hashCode() {
      return Objects.hashCode(new Object[]{this.size, Boolean.valueOf(this.gradientRequired), Float.valueOf(this.aspectRatio), this.alternateText, this.url, Integer.valueOf(this.version)});
   }

   public String toString() {
      return MoreObjects.toStringHelper(this).add("size", this.size).add("gradientRequired", this.gradientRequired).add("aspectRatio", this.aspectRatio).add("alternateText", this.alternateText).add("url", this.url).add("version", this.version).toString();
   }

   /**
    * Mutable staging area for the parser. Unset primitives keep Java defaults (gradientRequired
    * false, aspectRatio 0.0f, version 0), and each build() call produces a new Image from the
    * current values.
    */
   public static class Builder {
      public ImageSize size;
      public boolean gradientRequired;
      public float aspectRatio;
      public String alternateText;
      public String url;
      public int version;

      public Image build() {
         return new Image(this);
      }
   }

   /**
    * Converts JSON into Image, reading nested size objects with an ImageSize.Parser built from the
    * same ObjectMapper.
    */
   public static class Parser extends JacksonJsonParserBase<Image> {
      private final SimpleParsers.StringParser mStringParser = SimpleParsers.StringParser.INSTANCE;
      private final ImageSize.Parser mImageSizeParser;

      public Parser(ObjectMapper mapper) {
         super(mapper);
         this.mImageSizeParser = new ImageSize.Parser(mapper);
      }

      /**
       * Streaming path: JsonValidator.checkEqual requires the parser to be on the object's
       * START_OBJECT token before any field is read. Example:
       * {"url":"u","version":2,"extra":[1,2]} sets url and version and skips the unknown array. It
       * finishes once isInsideObject rejects the closing token, giving an Image with absent size,
       * gradientRequired false and aspectRatio 0.0.
       */
      private Image parseInternal(JsonParser jp) throws IOException, JsonParseException, JsonContractException {
         Image.Builder builder = new Image.Builder();
         JsonValidator.checkEqual(JsonToken.START_OBJECT, jp.getCurrentToken(), jp);

         // These loops are left only by the return below or by an exception; tokens that are not
         // field names are read and passed over.
         while(true) {
            JsonToken currentToken;
            do {
               while(true) {
                  currentToken = jp.nextToken();
                  if(!JsonValidator.isInsideObject(currentToken)) {
                     JsonParsingUtils.checkNotNull(builder.url, this, "url");
                     JsonParsingUtils.checkNotNull(Integer.valueOf(builder.version), this, "version");
                     return builder.build();
                  }

                  if(currentToken == JsonToken.FIELD_NAME) {
                     String key = jp.getCurrentName();
                     // Advances onto the value, so parserCurrentToken is its first token and each
                     // sub-parser starts on the value rather than on the key.
                     jp.nextToken();
                     JsonToken parserCurrentToken = jp.getCurrentToken();

                     try {
                        // Maps the key to a slot number; keys not listed keep -1 and reach the
                        // default branch. A repeated key is parsed again and its later value
                        // overwrites the earlier one.
                        byte fieldIndex = -1;
                        switch(key) {
                           case "alternateText":
                              fieldIndex = 3;
                              break;
                           case "url":
                              fieldIndex = 4;
                              break;
                           case "size":
                              fieldIndex = 0;
                              break;
                           case "version":
                              fieldIndex = 5;
                              break;
                           case "aspectRatio":
                              fieldIndex = 2;
                              break;
                           case "gradientRequired":
                              fieldIndex = 1;
                              break;
                        }

                        switch(fieldIndex) {
                        case 0:
                           // A JSON null leaves size null, which the constructor turns into
                           // Optional.absent().
                           builder.size = parserCurrentToken == JsonToken.VALUE_NULL?null:this.mImageSizeParser.parse(jp);
                           break;
                        case 1:
                           // Primitive fields cannot hold null, so a null value raises a contract
                           // exception that the catch below reports; the builder keeps its prior
                           // value for the field.
                           if(parserCurrentToken == JsonToken.VALUE_NULL) {
                              throw new JsonContractException("primitive field gradientRequired can\'t be null");
                           }

                           builder.gradientRequired = SimpleParsers.parsePrimitiveBoolean(jp);
                           break;
                        case 2:
                           if(parserCurrentToken == JsonToken.VALUE_NULL) {
                              throw new JsonContractException("primitive field aspectRatio can\'t be null");
                           }

                           builder.aspectRatio = SimpleParsers.parsePrimitiveFloat(jp);
                           break;
                        case 3:
                           builder.alternateText = parserCurrentToken == JsonToken.VALUE_NULL?null:this.mStringParser.parse(jp);
                           break;
                        case 4:
                           builder.url = parserCurrentToken == JsonToken.VALUE_NULL?null:this.mStringParser.parse(jp);
                           break;
                        case 5:
                           if(parserCurrentToken == JsonToken.VALUE_NULL) {
                              throw new JsonContractException("primitive field version can\'t be null");
                           }

                           builder.version = SimpleParsers.parsePrimitiveInt(jp);
                           break;
                        default:
                           // Skips an unknown field's whole value: for an object or array Jackson
                           // moves to the matching end token, and for a scalar it does nothing, so
                           // the next nextToken lands on the following key.
                           jp.skipChildren();
                        }
                     } catch (JsonContractException e) {
                        ServiceTypesProxy.getInstance().exception(e, key + " failed to parse when parsing Image so we may drop this from the response (if field was required). Will try to continue parsing.");
                     }
                  }
               }
            } while(true);
         }
      }

      /**
       * Tree path with the same slots and null rules as the streaming path; throwIfNotObject
       * rejects a non-object node before any field is read.
       */
      private Image parseInternal(JsonNode node) throws IOException, JsonContractException {
         JsonParsingUtils.throwIfNotObject(node, "Image");
         Image.Builder builder = new Image.Builder();
         Iterator<String> fieldNames = node.fieldNames();

         while(fieldNames.hasNext()) {
            String key = fieldNames.next();
            // Each value node is fetched by name in the iteration order of the node's field names;
            // unknown names fall to the default branch and are ignored.
            JsonNode value = node.get(key);

            try {
               byte fieldIndex = -1;
               switch(key) {
                  case "alternateText":
                     fieldIndex = 3;
                     break;
                  case "url":
                     fieldIndex = 4;
                     break;
                  case "size":
                     fieldIndex = 0;
                     break;
                  case "version":
                     fieldIndex = 5;
                     break;
                  case "aspectRatio":
                     fieldIndex = 2;
                     break;
                  case "gradientRequired":
                     fieldIndex = 1;
                     break;
               }

               // Each case ends in continue, which goes straight to the next field name.
               switch(fieldIndex) {
               case 0:
                  builder.size = value.isNull()?null:this.mImageSizeParser.parse(value);
                  continue;
               case 1:
                  if(value.isNull()) {
                     throw new JsonContractException("primitive field gradientRequired can\'t be null");
                  }

                  builder.gradientRequired = SimpleParsers.parsePrimitiveBoolean(value);
                  continue;
               case 2:
                  if(value.isNull()) {
                     throw new JsonContractException("primitive field aspectRatio can\'t be null");
                  }

                  builder.aspectRatio = SimpleParsers.parsePrimitiveFloat(value);
                  continue;
               case 3:
                  builder.alternateText = value.isNull()?null:this.mStringParser.parse(value);
                  continue;
               case 4:
                  builder.url = value.isNull()?null:this.mStringParser.parse(value);
                  continue;
               case 5:
                  if(value.isNull()) {
                     throw new JsonContractException("primitive field version can\'t be null");
                  }

                  builder.version = SimpleParsers.parsePrimitiveInt(value);
               default:
                  continue;
               }
            } catch (JsonContractException e) {
               ServiceTypesProxy.getInstance().exception(e, key + " failed to parse when parsing Image so we may drop this from the response (if field was required). Will try to continue parsing.");
            }
         }

         // Required-field checks run only after every field has been seen, so url and version may
         // appear anywhere in the object.
         JsonParsingUtils.checkNotNull(builder.url, this, "url");
         JsonParsingUtils.checkNotNull(Integer.valueOf(builder.version), this, "version");
         return builder.build();
      }

      /**
       * Streaming entry point; the trace is ended in finally, so it closes even when parsing
       * throws.
       */
      public Image parse(JsonParser jp) throws IOException, JsonParseException, JsonContractException {
         ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
         Object trace = proxy.beginTrace("Image:Parse");

         Image result;
         try {
            result = this.parseInternal(jp);
         } finally {
            proxy.endTrace(trace);
         }

         return result;
      }

      /**
       * Tree entry point, traced under its own name so tree and streaming parses can be told
       * apart.
       */
      public Image parse(JsonNode node) throws IOException, JsonContractException {
         ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
         Object trace = proxy.beginTrace("Image:ParseTree");

         Image result;
         try {
            result = this.parseInternal(node);
         } finally {
            proxy.endTrace(trace);
         }

         return result;
      }
   }
}
