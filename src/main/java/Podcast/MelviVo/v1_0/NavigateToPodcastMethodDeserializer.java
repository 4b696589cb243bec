/*
 * Turns JSON into NavigateToPodcastMethod objects through the Jackson streaming parser.
 * Registering MODULE binds the class to the single INSTANCE. deserialize checks for an opening
 * brace and an optional leading "__type" tag, then hands off to deserializeFields, which reads
 * queue and forced up to the closing brace. deserializeFields expects the parser on a field name
 * or END_OBJECT and returns with it still on this object's END_OBJECT.
 */
package Podcast.MelviVo.v1_0;

import ZalleDor.v1_0.QueueDeserializer;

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

public class NavigateToPodcastMethodDeserializer
    extends JsonDeserializer<NavigateToPodcastMethod>
{
    public final static NavigateToPodcastMethodDeserializer INSTANCE = new NavigateToPodcastMethodDeserializer();
    public final static SimpleModule MODULE;

    static {
        MODULE = new SimpleModule("Podcast.MelviVo.v1_0.NavigateToPodcastMethodDeserializer", new Version(1, 0, 0, null, null, null));
        MODULE.addDeserializer(NavigateToPodcastMethod.class, INSTANCE);
    }

    /**
     * Private so INSTANCE is the only instance this class creates.
     */
    private NavigateToPodcastMethodDeserializer() {}

    public static void register(final ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    @Override
    public NavigateToPodcastMethod deserialize(final JsonParser jp, final DeserializationContext ctxt)
        throws IOException
    {
        JsonToken t = jp.getCurrentToken();

        if (t == JsonToken.VALUE_NULL) {
            return null;
        }

        if (t != JsonToken.START_OBJECT) {
            throw new JsonParseException(jp, ("Expected start of object, got " + t), jp.getTokenLocation());
        }

        // Moves off START_OBJECT. For an empty object "{}" this yields END_OBJECT, and
        // deserializeFields returns an instance with no fields set.
        JsonToken token = jp.nextToken();

        if (token != JsonToken.FIELD_NAME) {
            return deserializeFields(jp, ctxt);
        }

        // The tag is honored only as the first field; a "__type" later in the object is skipped as
        // an unknown field.
        if ("__type".equals(jp.getCurrentName())) {
            token = jp.nextToken();

            if (token == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }

            final String typeName = jp.getText();
            // Steps past the tag's value. For
            // {"__type":"Podcast.MelviVo.v1_0#NavigateToPodcastMethod","forced":true} this lands
            // on "forced".
            token = jp.nextToken();

            if ("Podcast.MelviVo.v1_0#NavigateToPodcastMethod".equals(typeName)) {
                return INSTANCE.deserializeFields(jp, ctxt);
            }

            // Any other tag value is rejected rather than read as this type.
            throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + typeName);
        }
        return deserializeFields(jp, ctxt);
    }

    public NavigateToPodcastMethod deserializeFields(final JsonParser jp, final DeserializationContext ctxt)
        throws IOException
    {
        final NavigateToPodcastMethod navigateToPodcastMethodObj = new NavigateToPodcastMethod();

        // Each pass consumes one name/value pair. If input ends inside the object, the current
        // token is null and fails the field-name check.
        while (jp.getCurrentToken() != JsonToken.END_OBJECT) {
            if (jp.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(jp, ("Expected field name, got " + jp.getCurrentToken()), jp.getTokenLocation());
            }

            final String fieldName = jp.getCurrentName();
            JsonToken token = jp.nextToken();

            if (token == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }

            // Setters overwrite, so a repeated field keeps its last value.
            if ("queue".equals(fieldName)) {
                navigateToPodcastMethodObj.setQueue(QueueDeserializer.INSTANCE.deserialize(jp, ctxt));
                token = jp.nextToken();
            }
            else if ("forced".equals(fieldName)) {
                navigateToPodcastMethodObj.setForced(SimpleDeserializers.deserializeBoolean(jp, ctxt));
                token = jp.nextToken();
            }
            else {
                // Unrecognized property; skip it.
                jp.skipChildren();
                // skipChildren jumps over a whole nested object or array and leaves a scalar in
                // place, so this step reaches the next field name or END_OBJECT.
                token = jp.nextToken();
            }
        }
        return navigateToPodcastMethodObj;
    }
}
