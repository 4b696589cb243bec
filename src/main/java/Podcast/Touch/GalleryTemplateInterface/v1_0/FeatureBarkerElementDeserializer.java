/*
 * Reads a JSON object into a FeatureBarkerElement with a Jackson streaming parser. It is offered
 * as one INSTANCE and a SimpleModule that register installs on an ObjectMapper. deserialize
 * accepts JSON null, requires an object and checks an optional leading "__type". deserializeFields
 * then binds id, barker, onViewed and onContentFirstViewed, passing the nested barker and the two
 * Method lists to their own deserializers. Unknown fields are skipped, so extra input does not
 * fail the read.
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

public class FeatureBarkerElementDeserializer
    extends JsonDeserializer<FeatureBarkerElement>
{

    public final static FeatureBarkerElementDeserializer INSTANCE = new FeatureBarkerElementDeserializer();
    public final static SimpleModule MODULE = new SimpleModule(FeatureBarkerElementDeserializer.class.getName(), new Version(1, 0, 0, null, null, null));

    static {
        // Runs after INSTANCE is assigned, so the module holds the live deserializer rather than
        // null.
        MODULE.addDeserializer(FeatureBarkerElement.class, INSTANCE);
    }

    private FeatureBarkerElementDeserializer() {
    }

    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    @Override
    public FeatureBarkerElement deserialize(JsonParser jp, DeserializationContext ctxt)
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
        // For "{}" the next token is END_OBJECT, so deserializeFields returns an instance with
        // every field left unset.
        if (jp.nextToken()!= JsonToken.FIELD_NAME) {
            return deserializeFields(jp, ctxt);
        }
        // Only a "__type" in first position counts, and its value must equal the exact string
        // below or an UnsupportedOperationException is thrown. The parser is then moved past the
        // value, so deserializeFields starts on the next field name or END_OBJECT.
        if ("__type".equals(jp.getCurrentName())) {
            if (jp.nextToken() == null) {
                throw new JsonParseException(jp, ("Unexpected end of input"), jp.getTokenLocation());
            }
            final String toCheck = jp.getText();
            jp.nextToken();
            if ("Podcast.Touch.GalleryTemplateInterface.v1_0#FeatureBarkerElement".equals(toCheck)) {
                return INSTANCE.deserializeFields(jp, ctxt);
            }
            throw new UnsupportedOperationException(("Deserialization for the Sub-Type not supported: "+ toCheck));
        } else {
            return deserializeFields(jp, ctxt);
        }
    }

    public FeatureBarkerElement deserializeFields(JsonParser jp, DeserializationContext ctxt)
        throws IOException
    {
        final FeatureBarkerElement instance = new FeatureBarkerElement();
        JsonToken tok;
        // At the top of each pass the parser sits on FIELD_NAME or END_OBJECT. Each value is
        // consumed by a nested deserializer that must stop on the value's last token, and the
        // nextToken below then reaches the next name. For {"id":"x","k":1} the loop binds id,
        // skips k and stops on END_OBJECT.
        for (; ((tok = jp.getCurrentToken()) != JsonToken.END_OBJECT); ) {
            if (tok == JsonToken.FIELD_NAME) {
                String propName = jp.getCurrentName();
                tok = jp.nextToken();
                // A field name with nothing after it means the input ended early.
                if (tok == null) {
                    throw new JsonParseException(jp, ("Unexpected end of input"), jp.getTokenLocation());
                }
                if ("id".equals(propName)) {
                    instance.setId(SimpleDeserializers.deserializeString(jp, ctxt));
                } else {
                    if ("barker".equals(propName)) {
                        instance.setBarker(BarkerItemElementDeserializer.INSTANCE.deserialize(jp, ctxt));
                    } else {
                        if ("onViewed".equals(propName)) {
                            instance.setOnViewed(MethodsDeserializer.INSTANCE.deserialize(jp, ctxt));
                        } else {
                            if ("onContentFirstViewed".equals(propName)) {
                                instance.setOnContentFirstViewed(MethodsDeserializer.INSTANCE.deserialize(jp, ctxt));
                            } else {
                                // Nested objects and arrays are skipped whole, while a scalar
                                // needs no skipping and is passed by the nextToken below. A
                                // "__type" that is not the first field also lands here.
                                jp.skipChildren();
                            }
                        }
                    }
                }
                jp.nextToken();
            } else {
                // Anything else where a name belongs, such as a stray value, ends the read with a
                // parse error.
                throw new JsonParseException(jp, ("Expected field name, got " + tok), jp.getTokenLocation());
            }
        }
        return instance;
    }

}
