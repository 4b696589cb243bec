/*
 * Writes an EMPMediaMetadataElement as a JSON object through Jackson, registered for the element
 * class by the static MODULE around the singleton INSTANCE. serialize handles null and the
 * surrounding braces, while serializeFields emits the eleven named fields in a fixed order using
 * the SimpleSerializers helpers. The field names match those the deserializer reads, and no
 * "__type" marker is written, so output takes the deserializer's untyped path.
 */
package Podcast.MelviVo.v1_0;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class EMPMediaMetadataElementSerializer extends JsonSerializer<EMPMediaMetadataElement> {
   public static final EMPMediaMetadataElementSerializer INSTANCE = new EMPMediaMetadataElementSerializer();
   public static final SimpleModule MODULE = new SimpleModule(EMPMediaMetadataElementSerializer.class.getName(), new Version(
         1, 0, 0, null, null, null));

   static {
      MODULE.addSerializer(EMPMediaMetadataElement.class, INSTANCE);
   }

   private EMPMediaMetadataElementSerializer() {
   }

   public static void register(ObjectMapper mapper) {
      mapper.registerModule(MODULE);
   }

   @Override
   public final void serialize(EMPMediaMetadataElement value, JsonGenerator jsonGenerator, SerializerProvider context) throws IOException {
      // A null element becomes JSON null, which the deserializer reads back as null.
      if (value == null) {
         jsonGenerator.writeNull();
      } else {
         jsonGenerator.writeStartObject();
         serializeFields(value, jsonGenerator, context);
         jsonGenerator.writeEndObject();
      }
   }

   /**
    * Writes only name-value pairs and no braces, so the caller must already be inside an open
    * object. Each field name is written whether or not its value is null, and how the value is
    * rendered is left to SimpleSerializers.
    */
   public void serializeFields(EMPMediaMetadataElement element, JsonGenerator jsonGenerator, SerializerProvider context) throws IOException {
      jsonGenerator.writeFieldName("trackId");
      SimpleSerializers.serializeString(element.getTrackId(), jsonGenerator, context);

      jsonGenerator.writeFieldName("trackDurationMilliseconds");
      SimpleSerializers.serializeLong(element.getTrackDurationMilliseconds(), jsonGenerator, context);

      jsonGenerator.writeFieldName("artist");
      SimpleSerializers.serializeString(element.getArtist(), jsonGenerator, context);

      jsonGenerator.writeFieldName("trackNumber");
      SimpleSerializers.serializeInteger(element.getTrackNumber(), jsonGenerator, context);

      jsonGenerator.writeFieldName("albumId");
      SimpleSerializers.serializeString(element.getAlbumId(), jsonGenerator, context);

      jsonGenerator.writeFieldName("coverId");
      SimpleSerializers.serializeString(element.getCoverId(), jsonGenerator, context);

      jsonGenerator.writeFieldName("trackName");
      SimpleSerializers.serializeString(element.getTrackName(), jsonGenerator, context);

      jsonGenerator.writeFieldName("playbackSourceId");
      SimpleSerializers.serializeString(element.getPlaybackSourceId(), jsonGenerator, context);

      jsonGenerator.writeFieldName("playbackSource");
      SimpleSerializers.serializeString(element.getPlaybackSource(), jsonGenerator, context);

      // album and trackDurationMilliseconds go through the Long writer and trackNumber through the
      // Integer writer, matching the readers the deserializer uses for those names.
      jsonGenerator.writeFieldName("album");
      SimpleSerializers.serializeLong(element.getAlbum(), jsonGenerator, context);

      jsonGenerator.writeFieldName("artistId");
      SimpleSerializers.serializeString(element.getArtistId(), jsonGenerator, context);

   }

}
