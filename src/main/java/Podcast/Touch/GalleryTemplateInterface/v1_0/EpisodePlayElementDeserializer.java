/*
 * Turns a JSON object into an EpisodePlayElement with a Jackson streaming parser. It is offered as
 * one shared INSTANCE and a SimpleModule, which register adds to an ObjectMapper. deserialize
 * checks the opening token and an optional leading "__type" discriminator, then hands the parser
 * to deserializeFields, which walks name and value pairs until the closing brace. Only mediaId and
 * onPlaySelected are bound; every other field is skipped.
 */
package Podcast.Touch.GalleryTemplateInterface.v1_0;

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

public class EpisodePlayElementDeserializer
    extends JsonDeserializer<EpisodePlayElement>
{

    public final static EpisodePlayElementDeserializer INSTANCE = new EpisodePlayElementDeserializer();
    public final static SimpleModule MODULE = new SimpleModule(EpisodePlayElementDeserializer.class.getName(), new Version(1, 0, 0, null, null, null));

    static {
        // The static block runs after INSTANCE is assigned, so the module maps EpisodePlayElement
        // to a non-null deserializer.
        MODULE.addDeserializer(EpisodePlayElement.class, INSTANCE);
    }

    private EpisodePlayElementDeserializer() {
    }

    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    @Override
    public EpisodePlayElement deserialize(JsonParser jp, DeserializationContext ctxt)
        throws IOException
    {
        JsonToken tok = jp.getCurrentToken();
        if (tok == JsonToken.VALUE_NULL) {
            // JSON null is mapped to Java null; will not bind any properties
            return null;
        }
        if (tok != JsonToken.START_OBJECT) {
            throw new JsonParseException(jp, ("Expected start of object, got " + tok), jp.getTokenLocation());
        }
        // An empty object leaves the parser on END_OBJECT here, so deserializeFields returns a new
        // instance with no fields set.
        if (jp.nextToken()!= JsonToken.FIELD_NAME) {
            return deserializeFields(jp, ctxt);
        }
        // The discriminator counts only as the first field, and its value must match the exact
        // string below or an UnsupportedOperationException is thrown. After reading it, the parser
        // is moved to the next field name or END_OBJECT, which is where deserializeFields expects
        // to start.
        if ("__type".equals(jp.getCurrentName())) {
            if (jp.nextToken() == null) {
                throw new JsonParseException(jp, ("Unexpected end of input"), jp.getTokenLocation());
            }
            final String toCheck = jp.getText();
            jp.nextToken();
            if ("Podcast.Touch.GalleryTemplateInterface.v1_0#EpisodePlayElement".equals(toCheck)) {
                return INSTANCE.deserializeFields(jp, ctxt);
            }
            throw new UnsupportedOperationException(("Deserialization for the Sub-Type not supported: "+ toCheck));
        } else {
            return deserializeFields(jp, ctxt);
        }
    }

    public EpisodePlayElement deserializeFields(JsonParser jp, DeserializationContext ctxt)
        throws IOException
    {
        final EpisodePlayElement instance = new EpisodePlayElement();
        JsonToken tok;
        // Each pass expects the parser on a FIELD_NAME, moves to the value, lets a nested
        // deserializer consume it, then steps past the value's last token. For this to line up,
        // nested deserializers must leave the parser on the value's final token.
        for (; ((tok = jp.getCurrentToken()) != JsonToken.END_OBJECT); ) {
            if (tok == JsonToken.FIELD_NAME) {
                String propName = jp.getCurrentName();
                tok = jp.nextToken();
                if (tok == null) {
                    throw new JsonParseException(jp, ("Unexpected end of input"), jp.getTokenLocation());
                }
                if ("mediaId".equals(propName)) {
                    instance.setMediaId(SimpleDeserializers.deserializeString(jp, ctxt));
                } else {
                    if ("onPlaySelected".equals(propName)) {
                        instance.setOnPlaySelected(MethodsDeserializer.INSTANCE.deserialize(jp, ctxt));
                    } else {
                        // skipChildren passes over a nested object or array; for a scalar it
                        // leaves the parser in place and the nextToken below moves on. A "__type"
                        // field that is not first also ends up here.
                        jp.skipChildren();
                    }
                }
                jp.nextToken();
            } else {
                throw new JsonParseException(jp, ("Expected field name, got " + tok), jp.getTokenLocation());
            }
        }
        return instance;
    }

}
