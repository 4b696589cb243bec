/*
 * Reads a JSON object into an AppendTracksToPlaylistRequest using Jackson's streaming parser.
 * deserialize accepts JSON null or an object. It may consume a leading __type tag that must name
 * this type, and then passes the parser to deserializeFields. deserializeFields walks the field
 * name and value pairs until the closing brace, sends each known name to a scalar helper or a
 * nested deserializer, and skips unknown names. The shared INSTANCE is added to an ObjectMapper
 * through MODULE, which register installs.
 */
package com.amazon.musicplaylist.model;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.amazon.musicidentityservice.shared.model.MusicRequestIdentityContextDeserializer;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

/**
 * Deserializer for instances of {@link AppendTracksToPlaylistRequest}.
 */
public class AppendTracksToPlaylistRequestDeserializer extends JsonDeserializer<AppendTracksToPlaylistRequest> {
    public static final AppendTracksToPlaylistRequestDeserializer INSTANCE = new AppendTracksToPlaylistRequestDeserializer();

    /** This module can be registered to add this Deserializer to an {@link ObjectMapper}. */
    public static final SimpleModule MODULE = new SimpleModule(AppendTracksToPlaylistRequestDeserializer.class.getName(), new Version(1, 0, 0, null, null, null));
    static {
        // This runs after INSTANCE is assigned because static initializers execute in textual
        // order; if this block moved above the INSTANCE field, it would register null.
        MODULE.addDeserializer(AppendTracksToPlaylistRequest.class, INSTANCE);
    }

    private AppendTracksToPlaylistRequestDeserializer() {
    }

    /**
     * Registers this deserializer with the given mapper.
     */
    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    /** {@inheritDoc} */
    @Override
    public AppendTracksToPlaylistRequest deserialize(JsonParser parser, DeserializationContext ctxt) throws IOException {
        // Jackson calls this with the parser already on the value's first token, so a JSON null
        // gives a null request rather than an empty one.
        JsonToken currentToken = parser.getCurrentToken();
        if (currentToken == JsonToken.VALUE_NULL) {
            return null;
        }
        else if (currentToken == JsonToken.START_OBJECT) {
            currentToken = parser.nextToken();
        }
        else {
            throw new JsonParseException(parser, "Expected start of object, got " + currentToken, parser.getTokenLocation());
        }

        // An empty object {} lands here on END_OBJECT, and deserializeFields returns a fresh
        // instance without entering its loop.
        if (currentToken != JsonToken.FIELD_NAME) {
            return deserializeFields(parser, ctxt);
        }

        // A type tag is read only when it is the first field; a later __type reaches
        // deserializeFields, which skips it as an unknown name.
        if ("__type".equals(parser.getCurrentName())) {
            // try to read subtype name inline
            currentToken = parser.nextToken();
            if (currentToken == null) {
                throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
            }

            String subTypeName = parser.getText();

            // move cursor past the value of the __type field
            parser.nextToken();

            // Only the exact tag for this type is accepted, so a payload tagged as any other type
            // fails instead of being read as this one.
            if ("com.amazon.musicplaylist.model#AppendTracksToPlaylistRequest".equals(subTypeName)) {
                return INSTANCE.deserializeFields(parser, ctxt);
            }
            else {
                throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + subTypeName);
            }
        }

        return deserializeFields(parser, ctxt);
    }

    /**
     * Deserializes each field represented by this type.
     * The input JsonParser is expected to point at a field name or at the end of the object.
     */
    public AppendTracksToPlaylistRequest deserializeFields(JsonParser parser, DeserializationContext ctxt) throws IOException {
        AppendTracksToPlaylistRequest instance = new AppendTracksToPlaylistRequest();
        // At the top of each pass the parser is on a field name or on the closing END_OBJECT. If
        // input ends early, the current token becomes null, and the field-name check below throws.
        while (parser.getCurrentToken() != JsonToken.END_OBJECT) {
            if (parser.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(parser, "Expected field name, got " + parser.getCurrentToken(), parser.getTokenLocation());
            }

            String currentName = parser.getCurrentName();
            JsonToken currentToken = parser.nextToken();
            if (currentToken == null) {
                throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
            }

            // Each value helper consumes exactly one value and leaves the parser on its last
            // token. A repeated field name calls the setter again, so the last occurrence wins.
            // Fields absent from the JSON keep whatever the new instance was constructed with.
            if ("rejectDuplicateTracks".equals(currentName)) {
            	instance.setRejectDuplicateTracks(SimpleDeserializers.deserializePrimitiveBoolean(parser, ctxt));
            } else if ("customerId".equals(currentName)) {
            	instance.setCustomerId(SimpleDeserializers.deserializeString(parser, ctxt));
            } else if ("featureSet".equals(currentName)) {
            	instance.setFeatureSet(FeatureListDeserializer.INSTANCE.deserialize(parser, ctxt));
            } else if ("musicRequestIdentityContext".equals(currentName)) {
            	instance.setMusicRequestIdentityContext(MusicRequestIdentityContextDeserializer.INSTANCE.deserialize(parser, ctxt));
            } else if ("deviceId".equals(currentName)) {
            	instance.setDeviceId(SimpleDeserializers.deserializeString(parser, ctxt));
            } else if ("dependentServiceName".equals(currentName)) {
            	instance.setDependentServiceName(SimpleDeserializers.deserializeString(parser, ctxt));
            } else if ("apiRevision".equals(currentName)) {
            	instance.setApiRevision(SimpleDeserializers.deserializePrimitiveInt(parser, ctxt));
            } else if ("deviceType".equals(currentName)) {
            	instance.setDeviceType(SimpleDeserializers.deserializeString(parser, ctxt));
            } else if ("version".equals(currentName)) {
            	instance.setVersion(SimpleDeserializers.deserializeString(parser, ctxt));
            } else if ("playlistId".equals(currentName)) {
            	instance.setPlaylistId(SimpleDeserializers.deserializeString(parser, ctxt));
            } else if ("tracks".equals(currentName)) {
            	instance.setTracks(TrackIdListAtLeastOneRequiredDeserializer.INSTANCE.deserialize(parser, ctxt));
            } else {
                // skipChildren moves past an unknown object or array to its matching end token and
                // leaves a scalar where it is, so in both cases the nextToken below lands on the
                // next field name or the closing brace.
                parser.skipChildren();
            }

            parser.nextToken();
        }

        return instance;
    }
}
