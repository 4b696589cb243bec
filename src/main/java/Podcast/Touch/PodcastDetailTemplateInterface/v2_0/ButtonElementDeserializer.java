/*
 * Reads a ButtonElement from a Jackson parser. deserialize accepts JSON null or an object, checks
 * for an optional "__type" tag in first position, and leaves the parser on the first real field or
 * on the closing brace. deserializeFields then walks the fields into a fresh ButtonElement. Only
 * onItemSelected and text are read, and every other field is skipped. MODULE binds the single
 * INSTANCE to ButtonElement for any mapper passed to register.
 */
package Podcast.Touch.PodcastDetailTemplateInterface.v2_0;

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

public class ButtonElementDeserializer extends JsonDeserializer<ButtonElement> {

    public final static ButtonElementDeserializer INSTANCE = new ButtonElementDeserializer();

    public final static SimpleModule MODULE = new SimpleModule(ButtonElementDeserializer.class.getName(), new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addDeserializer(ButtonElement.class, INSTANCE);
    }

    private ButtonElementDeserializer() {
    }

    /**
     * Register this Deserializer.
     * @param mapper the mapper
     */
    public static void register(final ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    @Override
    public ButtonElement deserialize(final JsonParser jp, final DeserializationContext ctxt) throws IOException {
        JsonToken t = jp.getCurrentToken();
        if (t == JsonToken.VALUE_NULL){
            return null;
        }
        if (t == JsonToken.START_OBJECT){
            t = jp.nextToken();
            // Empty objects
            if (t != JsonToken.FIELD_NAME){
                // An empty object reaches here on END_OBJECT and yields a ButtonElement with no
                // fields set.
                return deserializeFields(jp, ctxt);
            }
            // Only a leading tag is examined. Without one, parsing starts directly at the first
            // field.
            if ("__type".equals(jp.getCurrentName())){
                t = jp.nextToken();
                if (t == null){
                    throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
                }
                final String typename = jp.getText();
                // Moves from the tag value to the following field name or END_OBJECT, which is the
                // position deserializeFields requires.
                jp.nextToken();
                if ("Podcast.Touch.PodcastDetailTemplateInterface.v2_0#ButtonElement".equals(typename)) {
                    return INSTANCE.deserializeFields(jp, ctxt);
                }
                // A tag naming any type other than ButtonElement ends parsing with an exception
                // instead of a best-effort read.
                throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + typename);
            }
            return deserializeFields(jp, ctxt);
        }
        // Any token other than null or START_OBJECT, such as a string or array, is a parse error.
        throw new JsonParseException(jp, "Expected start of object, got " + t, jp.getTokenLocation());
    }

    /**
     * Example: {"text":"Play","extra":[1,2]} sets text to "Play". For "extra", nextToken moves
     * onto START_ARRAY, skipChildren moves to END_ARRAY, and the trailing nextToken reaches
     * END_OBJECT, so the loop returns. A duplicate field keeps its last value, and the parser is
     * left on END_OBJECT.
     */
    public ButtonElement deserializeFields(final JsonParser jp, final DeserializationContext ctxt) throws IOException {
        final ButtonElement result = new ButtonElement();
        do {
            final JsonToken t1 = jp.getCurrentToken();
            if (t1 == JsonToken.END_OBJECT) {
                return result;
            }
            if (t1 != JsonToken.FIELD_NAME) {
                throw new JsonParseException(jp, "Expected field name, got " + t1, jp.getTokenLocation());
            }
	        String fname = jp.getCurrentName();
	         JsonToken t = jp.nextToken();
	         if (t == null){
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }
            if ("onItemSelected".equals(fname)) {
                result.setOnItemSelected(MethodsDeserializer.INSTANCE.deserialize(jp, ctxt));
            }
            else if ("text".equals(fname)) {
                result.setText(SimpleDeserializers.deserializeString(jp, ctxt));
            }

            else {
                // For an object or array value, skipping the nested tokens keeps the following
                // nextToken aligned with the next field name.
                jp.skipChildren();
            }
            jp.nextToken();
        } while (true);
    }

}
