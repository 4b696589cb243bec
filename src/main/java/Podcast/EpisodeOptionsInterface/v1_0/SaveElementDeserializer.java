/*
 * Reads a SaveElement from a Jackson token stream: a JSON object with id, onUnsave and onSave
 * fields and an optional leading __type tag. One shared instance is exposed directly and inside a
 * module that an ObjectMapper can register, so the mapper routes SaveElement values here.
 * deserialize checks the opening token and the type tag. It then hands the parser, positioned at
 * the first real field, to deserializeFields, which fills a new element field by field.
 */
package Podcast.EpisodeOptionsInterface.v1_0;

import ZalleDor.v1_0.Method;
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
import java.util.List;

public class SaveElementDeserializer
    extends JsonDeserializer<SaveElement>
{

    /**
     * Stateless, so one instance serves every call. It is declared before the static block so that
     * it is already set when the module registers it.
     */
    public final static SaveElementDeserializer INSTANCE = new SaveElementDeserializer();
    public final static SimpleModule MODULE;
    static {
        MODULE = new SimpleModule("Podcast.EpisodeOptionsInterface.v1_0.SaveElementDeserializer", new Version(1, 0, 0, null, null, null));
        MODULE.addDeserializer(SaveElement.class, INSTANCE);
    }

    private SaveElementDeserializer() {
    }

    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    /**
     * A JSON null gives null, and any other non-object token throws. An empty object falls
     * straight into deserializeFields and yields an element with every local field unset.
     */
    @Override
    public SaveElement deserialize(JsonParser p, DeserializationContext ctxt)
        throws IOException
    {
        final JsonToken initialToken;
        initialToken = p.getCurrentToken();
        if (initialToken == JsonToken.VALUE_NULL) {
            return null;
        }
        if (initialToken!= JsonToken.START_OBJECT) {
            throw new JsonParseException(p, ("Expected start of object, got "+ initialToken), p.getTokenLocation());
        }
        final JsonToken nextToken;
        nextToken = p.nextToken();
        if (nextToken != JsonToken.FIELD_NAME) {
            return deserializeFields(p, ctxt);
        }
        final String topFieldName;
        topFieldName = p.getCurrentName();
        // The tag is recognised only as the first field; a __type appearing later is treated as an
        // unknown field and skipped.
        if ("__type".equals(topFieldName)) {
            if (p.nextToken() == null) {
                throw new JsonParseException(p, "Unexpected end of input", p.getTokenLocation());
            }
            final String typeValue;
            typeValue = p.getText();
            // Steps past the tag's value so deserializeFields starts on the next field name or on
            // END_OBJECT.
            p.nextToken();
            if ("Podcast.EpisodeOptionsInterface.v1_0#SaveElement".equals(typeValue)) {
                return INSTANCE.deserializeFields(p, ctxt);
            }
            // Any other type value is rejected rather than read as a SaveElement.
            throw new UnsupportedOperationException(("Deserialization for the Sub-Type not supported: "+ typeValue));
        }
        return deserializeFields(p, ctxt);
    }

    /**
     * Expects the current token to be a field name or END_OBJECT, and leaves the parser on the
     * object's END_OBJECT. Each pass reads a name, moves to its value, parses it, then steps to
     * the next token.
     */
    public SaveElement deserializeFields(JsonParser p, DeserializationContext ctxt)
        throws IOException
    {
        final SaveElement result;
        result = new SaveElement();
        while(p.getCurrentToken()!= JsonToken.END_OBJECT) {
            final JsonToken fieldToken;
            fieldToken = p.getCurrentToken();
            if (fieldToken != JsonToken.FIELD_NAME) {
                throw new JsonParseException(p, ("Expected field name, got "+ p.getCurrentToken()), p.getTokenLocation());
            }
            final String fieldName;
            fieldName = p.getCurrentName();
            if (p.nextToken() == null) {
                throw new JsonParseException(p, "Unexpected end of input", p.getTokenLocation());
            }
            // A field repeated in the input overwrites the earlier value, because each match calls
            // the setter again.
            if ("id".equals(fieldName)) {
                final String v;
                v = SimpleDeserializers.deserializeString(p, ctxt);
                result.setId(v);
            } else {
                if ("onUnsave".equals(fieldName)) {
                    final List<Method> v;
                    v = MethodsDeserializer.INSTANCE.deserialize(p, ctxt);
                    result.setOnUnsave(v);
                } else {
                    if ("onSave".equals(fieldName)) {
                        final List<Method> v;
                        v = MethodsDeserializer.INSTANCE.deserialize(p, ctxt);
                        result.setOnSave(v);
                    } else {
                        // Unknown fields are skipped whole. skipChildren passes over a nested
                        // object or array, and a scalar stays in place for the nextToken below.
                        p.skipChildren();
                    }
                }
            }
            p.nextToken();
        }
        return result;
    }

}
