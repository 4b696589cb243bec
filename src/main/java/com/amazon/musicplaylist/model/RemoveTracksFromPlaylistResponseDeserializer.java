/*
 * Reads a JSON object into a RemoveTracksFromPlaylistResponse through Jackson. deserialize accepts
 * null or an object, honours an optional leading __type tag, and passes the parser to
 * deserializeFields. That method fills five known fields through shared string, list and map
 * deserializers. register adds MODULE, which the static block fills with INSTANCE, to a mapper.
 */
package com.amazon.musicplaylist.model;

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

public class RemoveTracksFromPlaylistResponseDeserializer
    extends JsonDeserializer<RemoveTracksFromPlaylistResponse>
{
    /**
     * Placed before MODULE and the static block so the instance is non-null when the block
     * registers it.
     */
    public static final RemoveTracksFromPlaylistResponseDeserializer INSTANCE
        = new RemoveTracksFromPlaylistResponseDeserializer();

    /**
     * Module to register to deserialize this class.
     */
    public static final SimpleModule MODULE = new SimpleModule(
        "com.amazon.musicplaylist.model.RemoveTracksFromPlaylistResponseDeserializer",
        new Version(1,0,0,null,null,null));

    /**
     * Register the deserializer with a {@link com.fasterxml.jackson.databind.ObjectMapper}.
     *
     * @param objectMapper Object mapper to register the type deserializer with.
     */
    public static void register(final ObjectMapper objectMapper) {
        // Touching MODULE initializes the class, so the deserializer is already in the module when
        // it is registered.
        objectMapper.registerModule(MODULE);
    }

    static {
        MODULE.addDeserializer(RemoveTracksFromPlaylistResponse.class, INSTANCE);
    }

    private RemoveTracksFromPlaylistResponseDeserializer(){}

    /**
     * Instantiates a new instance of {@link com.amazon.musicplaylist.model.RemoveTracksFromPlaylistResponse} and deserializes a JSON string
     * from a {@link com.fasterxml.jackson.core.JsonParser}.
     */
    @Override
    public RemoveTracksFromPlaylistResponse deserialize(final JsonParser jp, final DeserializationContext ctxt)
            throws IOException
    {
        JsonToken curr = jp.getCurrentToken();
        if (curr == JsonToken.VALUE_NULL) {
            return null;
        }
        else if (curr != JsonToken.START_OBJECT) {
            throw new JsonParseException(jp, "Expected start of object, got " + curr, jp.getTokenLocation());
        }

        // For an empty object {} this hands over END_OBJECT, and the result has no fields set.
        if (jp.nextToken() != JsonToken.FIELD_NAME) {
            return deserializeFields(jp, ctxt);
        } else if ("__type".equals(jp.getCurrentName())) {
            // Only reached when the first name is __type; input ending right after it fails here.
            if (jp.nextToken() == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }
            String subTypeName = jp.getText();
            // Steps past the tag value so field reading begins at the next name or at the closing
            // brace.
            jp.nextToken();
            if ("com.amazon.musicplaylist.model#RemoveTracksFromPlaylistResponse".equals(subTypeName)) {
                return INSTANCE.deserializeFields(jp, ctxt);
            } else {
                // Only the exact tag for this response type is accepted; any other value stops
                // here with an exception.
                throw new UnsupportedOperationException(
                    "Deserialization for the Sub-Type not supported: " + subTypeName);
            }

        } else {
            return deserializeFields(jp, ctxt);
        }
    }

    /**
     * Deserializes a JSON string into a {@link com.amazon.musicplaylist.model.RemoveTracksFromPlaylistResponse} instance from a
     * {@link com.fasterxml.jackson.core.JsonParser}.
     */
    public RemoveTracksFromPlaylistResponse deserializeFields(final JsonParser jp, final DeserializationContext ctxt)
            throws IOException
    {
        final RemoveTracksFromPlaylistResponse valueObj = new RemoveTracksFromPlaylistResponse();
        JsonToken curr = jp.getCurrentToken();
        // Each pass reads a name, moves onto its value, consumes it and advances to the next name.
        // Reaching END_OBJECT ends the loop on the closing brace.
        while (curr != JsonToken.END_OBJECT) {
            if (curr != JsonToken.FIELD_NAME) {
                throw new JsonParseException(jp, "Expected field name, got " + curr, jp.getTokenLocation());
            }
            final String fieldName = jp.getCurrentName();
            curr = jp.nextToken();
            if (curr == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }

            // Five names are recognized: version and description as strings, socialSharingErrors
            // as a string list, and fourSquareArt and bannerArt as string maps. Names are matched
            // exactly and are case-sensitive.
            if ("version".equals(fieldName)) {
                valueObj.setVersion(SimpleDeserializers.deserializeString(jp, ctxt));
            } else if ("fourSquareArt".equals(fieldName)) {
                valueObj.setFourSquareArt(GenericStringMapDeserializer.INSTANCE.deserialize(jp, ctxt));
            } else if ("description".equals(fieldName)) {
                valueObj.setDescription(SimpleDeserializers.deserializeString(jp, ctxt));
            } else if ("socialSharingErrors".equals(fieldName)) {
                valueObj.setSocialSharingErrors(GenericStringListDeserializer.INSTANCE.deserialize(jp, ctxt));
            } else if ("bannerArt".equals(fieldName)) {
                valueObj.setBannerArt(GenericStringMapDeserializer.INSTANCE.deserialize(jp, ctxt));
            }

            /*Unknown fields are skipped*/

            else {
                // Unknown values are skipped whole. For {"version":"3","extra":[1,2]} only version
                // is set, and the array is passed over up to its closing bracket.
                jp.skipChildren();
            }
            curr = jp.nextToken();
        }
        return valueObj;
    }

}
