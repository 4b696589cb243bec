/*
 * Turns a JSON null or object into a PillItemElement and exposes a SimpleModule that binds
 * INSTANCE to that type; register installs the module on an ObjectMapper. deserialize validates
 * the opening token and an optional leading "__type" hint. deserializeFields then walks the field
 * names, reading onItemSelected through MethodsDeserializer and text through SimpleDeserializers.
 * It skips every other field name.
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

public class PillItemElementDeserializer
    extends JsonDeserializer<PillItemElement>
{

    public final static PillItemElementDeserializer INSTANCE = new PillItemElementDeserializer();
    public final static SimpleModule MODULE = new SimpleModule((("Podcast.Touch.GalleryTemplateInterface.v1_0" +".") +"PillItemElementDeserializer"), new Version(1, 0, 0, (String) null, (String) null, (String) null));
    static {
        MODULE.addDeserializer(PillItemElement.class, INSTANCE);
    }

    private PillItemElementDeserializer() {
    }

    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    /**
     * Entry point with the parser on the value's first token. It returns null for VALUE_NULL and
     * throws for any token other than START_OBJECT.
     */
    public PillItemElement deserialize(JsonParser jp, DeserializationContext ctx)
        throws IOException
    {
        PillItemElement ret;
        JsonToken t = jp.getCurrentToken();
        if (t == JsonToken.VALUE_NULL) {
            ret = null;
        } else {
            if (t!= JsonToken.START_OBJECT) {
                throw new JsonParseException(jp, ("Expected start of object, got "+ t), jp.getTokenLocation());
            }
            JsonToken tt = jp.nextToken();
            String currentName;
            // An empty object {} reaches here with END_OBJECT current, so deserializeFields
            // returns an element with no fields set.
            if (tt!= JsonToken.FIELD_NAME) {
                ret = deserializeFields(jp, ctx);
            } else {
                currentName = jp.getCurrentName();
                if ("__type".equals(currentName)) {
                    t = jp.nextToken();
                    if (t == null) {
                        throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
                    }
                    String typeHint = jp.getText();
                    // Moves past the hint value before reading fields. Only this exact type name
                    // is accepted, and any other hint throws UnsupportedOperationException instead
                    // of being ignored.
                    t = jp.nextToken();
                    if ("Podcast.Touch.GalleryTemplateInterface.v1_0#PillItemElement".equals(typeHint)) {
                        ret = INSTANCE.deserializeFields(jp, ctx);
                    } else {
                        throw new UnsupportedOperationException(("Deserialization for the Sub-Type not supported: "+ typeHint));
                    }
                } else {
                    ret = deserializeFields(jp, ctx);
                }
            }
        }
        return ret;
    }

    /**
     * Starts on a FIELD_NAME or END_OBJECT and stops on the object's END_OBJECT, so
     * PillItemElementsDeserializer's next nextToken reaches the following array entry. Missing
     * fields remain null, and a repeated field overwrites the earlier value.
     */
    public PillItemElement deserializeFields(JsonParser jp, DeserializationContext ctx)
        throws IOException
    {
        PillItemElement bean = new PillItemElement();
        JsonToken t = jp.getCurrentToken();
        while (t!= JsonToken.END_OBJECT) {
            if (t!= JsonToken.FIELD_NAME) {
                throw new JsonParseException(jp, ("Expected field name, got "+ jp.getCurrentToken()), jp.getTokenLocation());
            }
            String fieldName = jp.getCurrentName();
            t = jp.nextToken();
            if (t == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }
            if ("onItemSelected".equals(fieldName)) {
                bean.setOnItemSelected(MethodsDeserializer.INSTANCE.deserialize(jp, ctx));
            } else {
                if ("text".equals(fieldName)) {
                    bean.setText(SimpleDeserializers.deserializeString(jp, ctx));
                } else {
                    // skipChildren jumps over a nested object or array to its closing token. A
                    // scalar value needs no skipping.
                    jp.skipChildren();
                }
            }
            t = jp.nextToken();
        }
        return bean;
    }

}
