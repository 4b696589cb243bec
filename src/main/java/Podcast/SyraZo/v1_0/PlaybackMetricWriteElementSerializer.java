/*
 * Writes a PlaybackMetricWriteElement as a JSON object, or writes JSON null for a null element.
 * serialize opens and closes the object, and serializeFields writes each property as a name
 * followed by a value from a SimpleSerializers helper that matches the getter's type. Every field
 * name is emitted on each call, in one fixed order. The shared INSTANCE is added to MODULE in a
 * static block, and register installs that module on an ObjectMapper.
 */
package Podcast.SyraZo.v1_0;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class PlaybackMetricWriteElementSerializer
        extends JsonSerializer<PlaybackMetricWriteElement> {
    /**
     * Stateless singleton; declared before the static block so it is non-null when added to
     * MODULE.
     */
    public static final PlaybackMetricWriteElementSerializer INSTANCE =
            new PlaybackMetricWriteElementSerializer();

    public static final SimpleModule MODULE =
            new SimpleModule(
                    "Podcast.SyraZo.v1_0.PlaybackMetricWriteElementSerializer",
                    new Version(1, 0, 0, null, null, null));

    static {
        // Output carries no "__type" field, so the matching deserializer reads it through its
        // untyped branch.
        MODULE.addSerializer(PlaybackMetricWriteElement.class, INSTANCE);
    }

    private PlaybackMetricWriteElementSerializer() {
    }

    public static void register(final ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    @Override
    public final void serialize(final PlaybackMetricWriteElement value,
            final JsonGenerator generator,
            final SerializerProvider provider) throws IOException {
        // A null element is written as a JSON null literal, and serializeFields is never reached
        // with null.
        if (value == null) {
            generator.writeNull();
        } else {
            generator.writeStartObject();
            serializeFields(value, generator, provider);
            generator.writeEndObject();
        }
    }

    /**
     * Writes only name and value pairs, no braces, so a caller with its own open object can reuse
     * it. Each key here must match the string tested in PlaybackMetricWriteElementDeserializer; if
     * a name is changed on one side only, the other side skips that field and it is lost on the
     * round trip.
     */
    public void serializeFields(final PlaybackMetricWriteElement value,
            final JsonGenerator generator,
            final SerializerProvider provider) throws IOException {
        // Keys are written unconditionally, whatever the getter returns.
        generator.writeFieldName("mediaId");
        SimpleSerializers.serializeString(value.getMediaId(), generator, provider);
        generator.writeFieldName("playbackInstanceId");
        SimpleSerializers.serializeString(value.getPlaybackInstanceId(), generator, provider);
        generator.writeFieldName("podcastEpisodeVariantId");
        SimpleSerializers.serializeString(value.getPodcastEpisodeVariantId(), generator, provider);
        generator.writeFieldName("playbackSignalType");
        SimpleSerializers.serializeString(value.getPlaybackSignalType(), generator, provider);
        generator.writeFieldName("podcastShowVariantId");
        SimpleSerializers.serializeString(value.getPodcastShowVariantId(), generator, provider);
        // Timing values are passed to the long writer, matching the deserializer's long reader for
        // the same keys.
        generator.writeFieldName("initialPlaybackStartDelayMilliseconds");
        SimpleSerializers.serializeLong(value.getInitialPlaybackStartDelayMilliseconds(),
                generator, provider);
        // The getter here is named isIsMediaDownloaded; its value goes through the primitive
        // boolean writer, matching the primitive reader used on input.
        generator.writeFieldName("isMediaDownloaded");
        SimpleSerializers.serializePrimitiveBoolean(value.isIsMediaDownloaded(), generator,
                provider);
        generator.writeFieldName("mediaSubTitle");
        SimpleSerializers.serializeString(value.getMediaSubTitle(), generator, provider);
        generator.writeFieldName("mediaTitle");
        SimpleSerializers.serializeString(value.getMediaTitle(), generator, provider);
        generator.writeFieldName("mediaCollectionType");
        SimpleSerializers.serializeString(value.getMediaCollectionType(), generator, provider);
        generator.writeFieldName("playbackRequestedAtTimestampMilliseconds");
        SimpleSerializers.serializeLong(value.getPlaybackRequestedAtTimestampMilliseconds(),
                generator, provider);
        // rebufferCount uses the integer writer while the duration next to it uses the long
        // writer, matching how the deserializer reads each key.
        generator.writeFieldName("rebufferCount");
        SimpleSerializers.serializeInteger(value.getRebufferCount(), generator, provider);
        generator.writeFieldName("rebufferDurationMilliseconds");
        SimpleSerializers.serializeLong(value.getRebufferDurationMilliseconds(), generator,
                provider);
        // The speed is written with the float writer, the same width the deserializer reads back.
        generator.writeFieldName("currentPlaybackSpeed");
        SimpleSerializers.serializeFloat(value.getCurrentPlaybackSpeed(), generator, provider);
        generator.writeFieldName("audioUri");
        SimpleSerializers.serializeString(value.getAudioUri(), generator, provider);
        generator.writeFieldName("currentProgressMilliseconds");
        SimpleSerializers.serializeLong(value.getCurrentProgressMilliseconds(), generator,
                provider);
        generator.writeFieldName("playbackStartOffsetMilliseconds");
        SimpleSerializers.serializeLong(value.getPlaybackStartOffsetMilliseconds(), generator,
                provider);
        generator.writeFieldName("playbackStartedAtTimestampMilliseconds");
        SimpleSerializers.serializeLong(value.getPlaybackStartedAtTimestampMilliseconds(), generator,
                provider);
        generator.writeFieldName("mediaCollectionId");
        SimpleSerializers.serializeString(value.getMediaCollectionId(), generator, provider);
        generator.writeFieldName("errorException");
        SimpleSerializers.serializeString(value.getErrorException(), generator, provider);
        generator.writeFieldName("pageType");
        SimpleSerializers.serializeString(value.getPageType(), generator, provider);
        generator.writeFieldName("id");
        SimpleSerializers.serializeString(value.getId(), generator, provider);
        generator.writeFieldName("metricsPreset");
        SimpleSerializers.serializeString(value.getMetricsPreset(), generator, provider);
        // Last key written; the order here matches the deserializer's branch order, though reading
        // does not depend on order.
        generator.writeFieldName("playbackEngineType");
        SimpleSerializers.serializeString(value.getPlaybackEngineType(), generator, provider);
    }
}
