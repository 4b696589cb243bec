/*
 * Reads JSON into a TrailingButtonElement and registers that reader with a Jackson ObjectMapper
 * through MODULE. deserialize deals with null, non-object input and an optional leading __type
 * tag, then passes control to deserializeFields. deserializeFields fills onItemSelected from a
 * method list and text from a string, and ignores all other keys. Both methods share the single
 * parser cursor, so each must leave it where the next step expects it.
 */
package Podcast.Touch.PTCTemplateInterface.v1_0;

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

public class TrailingButtonElementDeserializer extends JsonDeserializer<TrailingButtonElement> {

    /**
     * The one shared instance, since the constructor is private. The static block below registers
     * it in MODULE.
     */
    public static final TrailingButtonElementDeserializer INSTANCE = new TrailingButtonElementDeserializer();

    public static final SimpleModule MODULE = new SimpleModule("Podcast.Touch.PTCTemplateInterface.v1_0.TrailingButtonElementDeserializer", new Version(1,0,0,null,null,null));

    private TrailingButtonElementDeserializer() {
    }

    public static void register(ObjectMapper mapper) {
        mapper.registerModule(TrailingButtonElementDeserializer.MODULE);
    }

    static {
        // Depends on INSTANCE and MODULE being declared above it, because static initializers run
        // top to bottom.
        TrailingButtonElementDeserializer.MODULE.addDeserializer(TrailingButtonElement.class, TrailingButtonElementDeserializer.INSTANCE);
    }

    @Override
    public TrailingButtonElement deserialize(JsonParser jp, DeserializationContext ctx)
            throws IOException {
        JsonToken t = jp.getCurrentToken();
        if(t==JsonToken.VALUE_NULL) {
            return null;
        }
        if(t!= JsonToken.START_OBJECT) {
            throw new JsonParseException(jp, "Expected start of object, got "+t, jp.getTokenLocation());
        }
        // Looks at the first token inside the braces. Anything other than a field name, such as
        // END_OBJECT for {}, skips the tag check entirely.
        t = jp.nextToken();
        if(t!= JsonToken.FIELD_NAME) {
            return this.deserializeFields(jp, ctx);
        }
        String typeField = jp.getCurrentName();
        // Only a first-position __type is treated as a tag. In any later position the pair is
        // skipped as an unknown field.
        if("__type".equals(typeField)) {
            t = jp.nextToken();
            if(t==null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }
            String type = jp.getText();
            // Leaves the parser on the field after the tag, or on END_OBJECT when the tag was the
            // only field, which matches the loop's entry condition.
            jp.nextToken();
            if("Podcast.Touch.PTCTemplateInterface.v1_0#TrailingButtonElement".equals(type)) {
                return TrailingButtonElementDeserializer.INSTANCE.deserializeFields(jp, ctx);
            }
            // A tag naming any other type ends deserialization with an exception instead of
            // returning a partial object.
            throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: "+type);
        } else {
          return this.deserializeFields(jp, ctx);
        }
    }

    /**
     * The loop runs until the object's END_OBJECT. Keys absent from the input leave their fields
     * unset, which is null for both fields of a new TrailingButtonElement.
     */
    public TrailingButtonElement deserializeFields(JsonParser jp, DeserializationContext ctx)
            throws IOException {
        TrailingButtonElement obj = new TrailingButtonElement();
        JsonToken t = jp.getCurrentToken();
        while(t!=JsonToken.END_OBJECT) {
            if(t!=JsonToken.FIELD_NAME) {
                throw new JsonParseException(jp, "Expected field name, got "+jp.getCurrentToken(), jp.getTokenLocation());
            }
            String k = jp.getCurrentName();
            // A null token means the input ended between a name and its value.
            t = jp.nextToken();
            if(t==null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }
            // For {"text":"Play","onItemSelected":[...]}, text becomes "Play" and the array goes
            // to MethodsDeserializer. Key order in the input does not matter.
            if("onItemSelected".equals(k)) {
                obj.setOnItemSelected(MethodsDeserializer.INSTANCE.deserialize(jp, ctx));
            } else if("text".equals(k)) {
                obj.setText(SimpleDeserializers.deserializeString(jp, ctx));
            } else {
                // Skips an unknown value whole, whether scalar, object or array, so its inner
                // names are never mistaken for this object's fields.
                jp.skipChildren();
            }
            jp.nextToken();
            t = jp.getCurrentToken();
        }
        return obj;
    }
}
