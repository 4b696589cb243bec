/*
 * Reads a BorderedBadgeElement from a Jackson parser and accepts JSON null, an empty object, or an
 * object with onItemSelected and text fields. deserialize checks the opening token and an optional
 * leading "__type" tag, then hands the parser to deserializeFields positioned on a field name or
 * the closing brace. deserializeFields fills a new instance one field at a time. MODULE binds the
 * single INSTANCE to the type once register is called on a mapper.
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

public class BorderedBadgeElementDeserializer extends JsonDeserializer<BorderedBadgeElement> {

    public final static BorderedBadgeElementDeserializer INSTANCE = new BorderedBadgeElementDeserializer();

    public final static SimpleModule MODULE = new SimpleModule(BorderedBadgeElementDeserializer.class.getName(), new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addDeserializer(BorderedBadgeElement.class, INSTANCE);
    }

    private BorderedBadgeElementDeserializer() {
    }

    /**
     * Register this Deserializer.
     * @param mapper the mapper
     */
    public static void register(final ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    @Override
    public BorderedBadgeElement deserialize(final JsonParser jp, final DeserializationContext ctxt) throws IOException {
        JsonToken t = jp.getCurrentToken();
        if (t == JsonToken.VALUE_NULL){
            return null;
        }
        if (t == JsonToken.START_OBJECT){
            t = jp.nextToken();
            // Empty objects
            if (t != JsonToken.FIELD_NAME){
                // For {} the token is END_OBJECT and an empty instance comes back. Any other
                // non-field token makes deserializeFields throw "Expected field name".
                return deserializeFields(jp, ctxt);
            }
            // The tag is recognized only as the first field. A "__type" that appears later is
            // treated as an unknown field and skipped.
            if ("__type".equals(jp.getCurrentName())){
                t = jp.nextToken();
                if (t == null){
                    throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
                }
                final String typename = jp.getText();
                // Steps past the tag value so the parser rests on the next field name or on
                // END_OBJECT. For example, {"__type":"...#BorderedBadgeElement","text":"A"} leaves
                // it on "text".
                jp.nextToken();
                if ("Podcast.Touch.PodcastDetailTemplateInterface.v2_0#BorderedBadgeElement".equals(typename)) {
                    return INSTANCE.deserializeFields(jp, ctxt);
                }
                // Any other tag value, including the name of a different subtype, is rejected
                // rather than read as this type.
                throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + typename);
            }
            return deserializeFields(jp, ctxt);
        }
        throw new JsonParseException(jp, "Expected start of object, got " + t, jp.getTokenLocation());
    }

    /**
     * Each pass starts on a FIELD_NAME or END_OBJECT and ends by stepping to the token after that
     * field's value. A repeated field overwrites the earlier value, and fields missing from the
     * JSON keep the constructor defaults. The method returns with the parser still on END_OBJECT.
     */
    public BorderedBadgeElement deserializeFields(final JsonParser jp, final DeserializationContext ctxt) throws IOException {
        final BorderedBadgeElement result = new BorderedBadgeElement();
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
                // skipChildren jumps over a whole nested object or array and leaves a scalar where
                // it is, so the nextToken below always lands after the unknown value.
                jp.skipChildren();
            }
            jp.nextToken();
        } while (true);
    }

}
