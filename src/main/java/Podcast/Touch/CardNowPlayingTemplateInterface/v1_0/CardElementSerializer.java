/*
 * Writes a CardElement as a JSON object holding all eighteen fields, or as JSON null when the
 * element is null. Ten action fields go through MethodsSerializer and five text fields through
 * SimpleSerializers. save, primaryButton and episodeOptions go to their own element serializers.
 * The field names match the ones CardElementDeserializer recognizes, and no __type is written, so
 * the output is read back through the plain-fields path.
 */
package Podcast.Touch.CardNowPlayingTemplateInterface.v1_0;

import Podcast.EpisodeOptionsInterface.v1_0.EpisodeOptionsElementSerializer;

import ZalleDor.v1_0.MethodsSerializer;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class CardElementSerializer
    extends JsonSerializer<CardElement>
{

    /**
     * Placed above MODULE so the static block registers an initialized instance.
     */
    public final static CardElementSerializer INSTANCE = new CardElementSerializer();
    public final static SimpleModule MODULE = new SimpleModule("Podcast.Touch.CardNowPlayingTemplateInterface.v1_0.CardElementSerializer", new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addSerializer(CardElement.class, INSTANCE);
    }

    private CardElementSerializer() {    }

    /**
     * After this call the mapper writes CardElement values through INSTANCE; lists of cards go
     * through CardElementsSerializer.
     */
    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    /**
     * Final, so the null check and the brace pair cannot be overridden; a null value becomes JSON
     * null instead of an object.
     */
    @Override
    public final void serialize(CardElement value, JsonGenerator generator, SerializerProvider provider)
        throws IOException
    {
        if (value != null) {
            generator.writeStartObject();
            serializeFields(value, generator, provider);
            generator.writeEndObject();
        } else {
            generator.writeNull();
        }
    }

    /**
     * Writes the pairs without braces, so the caller must already have an object open. The names
     * are written in a fixed order that differs from nothing on the reading side, because
     * CardElementDeserializer matches by name and accepts fields in any order.
     */
    public void serializeFields(CardElement value, JsonGenerator generator, SerializerProvider provider)
        throws IOException
    {
        // Every field name is written unconditionally, even for a null getter result, so each
        // delegate must then write exactly one value, or the generator would reject two names in a
        // row.
        generator.writeFieldName("description");
        SimpleSerializers.serializeString(value.getDescription(), generator, provider);
        generator.writeFieldName("onCardViewed");
        MethodsSerializer.INSTANCE.serialize(value.getOnCardViewed(), generator, provider);
        generator.writeFieldName("onPauseSelected");
        MethodsSerializer.INSTANCE.serialize(value.getOnPauseSelected(), generator, provider);
        generator.writeFieldName("onCardCentered");
        MethodsSerializer.INSTANCE.serialize(value.getOnCardCentered(), generator, provider);
        generator.writeFieldName("onSwipeNext");
        MethodsSerializer.INSTANCE.serialize(value.getOnSwipeNext(), generator, provider);
        generator.writeFieldName("onTapNext");
        MethodsSerializer.INSTANCE.serialize(value.getOnTapNext(), generator, provider);
        generator.writeFieldName("save");
        // Nested elements are written by the serializers' own INSTANCE, which emit null themselves
        // when the nested value is null.
        SaveButtonElementSerializer.INSTANCE.serialize(value.getSave(), generator, provider);
        generator.writeFieldName("onAboutSelected");
        MethodsSerializer.INSTANCE.serialize(value.getOnAboutSelected(), generator, provider);
        generator.writeFieldName("onPlaySelected");
        MethodsSerializer.INSTANCE.serialize(value.getOnPlaySelected(), generator, provider);
        generator.writeFieldName("primaryButton");
        ButtonElementSerializer.INSTANCE.serialize(value.getPrimaryButton(), generator, provider);
        generator.writeFieldName("episodeOptions");
        // episodeOptions is written by EpisodeOptionsElementSerializer from another package, which
        // pairs with the EpisodeOptionsElementDeserializer used on the reading side.
        EpisodeOptionsElementSerializer.INSTANCE.serialize(value.getEpisodeOptions(), generator, provider);
        generator.writeFieldName("secondaryText");
        SimpleSerializers.serializeString(value.getSecondaryText(), generator, provider);
        generator.writeFieldName("onSwipePrevious");
        MethodsSerializer.INSTANCE.serialize(value.getOnSwipePrevious(), generator, provider);
        generator.writeFieldName("onTapPrevious");
        MethodsSerializer.INSTANCE.serialize(value.getOnTapPrevious(), generator, provider);
        generator.writeFieldName("image");
        SimpleSerializers.serializeString(value.getImage(), generator, provider);
        generator.writeFieldName("primaryText");
        SimpleSerializers.serializeString(value.getPrimaryText(), generator, provider);
        generator.writeFieldName("id");
        SimpleSerializers.serializeString(value.getId(), generator, provider);
        generator.writeFieldName("onCardSelected");
        MethodsSerializer.INSTANCE.serialize(value.getOnCardSelected(), generator, provider);
    }

}
