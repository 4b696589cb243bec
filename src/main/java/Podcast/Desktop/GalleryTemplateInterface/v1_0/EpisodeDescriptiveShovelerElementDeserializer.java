/*
 * Jackson deserializer that turns a JSON object into an EpisodeDescriptiveShovelerElement.
 * deserialize reads the current token: JSON null gives null, and an object may begin with a
 * "__type" discriminator, which must name exactly this type or the call throws. Field reading then
 * moves to deserializeFields, which hands each known field to its own deserializer and skips
 * unknown ones. register adds MODULE, which the static block binds to the single INSTANCE.
 */
package Podcast.Desktop.GalleryTemplateInterface.v1_0;

import ZalleDor.v1_0.MethodsDeserializer;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class EpisodeDescriptiveShovelerElementDeserializer
    extends JsonDeserializer<EpisodeDescriptiveShovelerElement>
{

    public static final EpisodeDescriptiveShovelerElementDeserializer INSTANCE = new EpisodeDescriptiveShovelerElementDeserializer();

    public static final SimpleModule MODULE = new SimpleModule(
        "Podcast.Desktop.GalleryTemplateInterface.v1_0.EpisodeDescriptiveShovelerElementDeserializer",
        new Version(1, 0, 0, null, null, null));
    static {
        // Runs during class initialization after INSTANCE is assigned, so the module already maps
        // the class to the singleton before any register call can use it.
        MODULE.addDeserializer(EpisodeDescriptiveShovelerElement.class, INSTANCE);
    }

    private EpisodeDescriptiveShovelerElementDeserializer() {
    }

    public static void register(ObjectMapper objectMapper) {
        objectMapper.registerModule(MODULE);
    }

    @Override
    public EpisodeDescriptiveShovelerElement deserialize(JsonParser jp, DeserializationContext ctxt)
        throws IOException
    {
        // The parser must be positioned on the value's first token, as Jackson does when it calls
        // a deserializer.
        JsonToken t = jp.getCurrentToken();
        if (t == JsonToken.VALUE_NULL) {
            return null;
        }
        if (t == JsonToken.START_OBJECT) {
            if (jp.nextToken() == JsonToken.FIELD_NAME) {
                // "__type" counts as a discriminator only when it is the first field. A later
                // "__type" reaches deserializeFields and is skipped like any unknown field.
                if ("__type".equals(jp.getCurrentName())) {
                    if (jp.nextToken() != null) {
                        String type = jp.getText();
                        // Moves past the type string onto the next field name or END_OBJECT, the
                        // position deserializeFields expects.
                        jp.nextToken();
                        if ("Podcast.Desktop.GalleryTemplateInterface.v1_0#EpisodeDescriptiveShovelerElement".equals(type)) {
                            return (INSTANCE.deserializeFields(jp, ctxt));
                        }
                        throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + type);
                    } else {
                        throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
                    }
                } else {
                    // The parser already sits on the first field name, so reading starts there
                    // without a discriminator.
                    return deserializeFields(jp, ctxt);
                }
            } else {
                // For {} the next token is END_OBJECT, the loop never runs, and the result has
                // every field null.
                return deserializeFields(jp, ctxt);
            }
        }
        // Arrays, scalars and any other token reach this line and are rejected.
        throw new JsonParseException(jp, ("Expected start of object, got " + t), jp.getTokenLocation());
    }

    public EpisodeDescriptiveShovelerElement deserializeFields(JsonParser jp, DeserializationContext ctxt)
        throws IOException
    {
        EpisodeDescriptiveShovelerElement result = new EpisodeDescriptiveShovelerElement();
        // Each pass starts on a FIELD_NAME or on END_OBJECT, and the method returns with the
        // parser left on END_OBJECT. Missing fields stay null, and for a repeated field the setter
        // keeps the last value.
        while (jp.getCurrentToken() != JsonToken.END_OBJECT) {
            if (jp.getCurrentToken() == JsonToken.FIELD_NAME) {
                String field = jp.getCurrentName();
                if (jp.nextToken() != null) {
                    if ("items".equals(field)) {
                        result.setItems(EpisodeHorizontalItemsDeserializer.INSTANCE.deserialize(jp, ctxt));
                    } else {
                        if ("header".equals(field)) {
                            result.setHeader(SimpleDeserializers.deserializeString(jp, ctxt));
                        } else {
                            if ("seeMore".equals(field)) {
                                result.setSeeMore(EpisodeHorizontalSeeMoreItemElementDeserializer.INSTANCE.deserialize(jp, ctxt));
                            } else {
                                if ("onViewed".equals(field)) {
                                    result.setOnViewed(MethodsDeserializer.INSTANCE.deserialize(jp, ctxt));
                                } else {
                                    // Skips a nested object or array as a whole; for a scalar
                                    // value it does nothing and the nextToken below moves on.
                                    jp.skipChildren();
                                }
                            }
                        }
                    }
                } else {
                    throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
                }
                // Steps from the last token of the value just read to the next field name or
                // END_OBJECT.
                jp.nextToken();
            } else {
                throw new JsonParseException(jp, ("Expected field name, got " + jp.getCurrentToken()), jp.getTokenLocation());
            }
        }
        return result;
    }

}
