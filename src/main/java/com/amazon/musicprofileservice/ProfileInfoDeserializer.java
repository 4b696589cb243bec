/*
 * Reads a ProfileInfo from JSON with Jackson and exposes the reader as a module to register on a
 * mapper. deserialize checks the opening token and an optional leading "__type" tag, then hands
 * off to deserializeFields, which walks field by field, fills the six string properties through
 * setters and skips anything else. The parser must sit on the object's first token when
 * deserialize is called, and is left on its END_OBJECT.
 */
package com.amazon.musicprofileservice;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class ProfileInfoDeserializer extends JsonDeserializer<ProfileInfo> {

    /**
     * MODULE is declared before INSTANCE and the static block runs after both initializers, so the
     * deserializer is non-null when registered.
     */
    public static final SimpleModule MODULE = new SimpleModule("com.amazon.musicprofileservice.ProfileInfoDeserializer",
                                                               new Version(1, 0, 0, null, null, null));

    public static final ProfileInfoDeserializer INSTANCE = new ProfileInfoDeserializer();

    static {
        MODULE.addDeserializer(ProfileInfo.class, INSTANCE);
    }

    private ProfileInfoDeserializer() {
        // Private constructor to enforce singleton
    }

    @Override
    public ProfileInfo deserialize(final JsonParser jp,
                                final DeserializationContext ctxt) throws IOException {
        JsonToken token = jp.getCurrentToken();

        // A JSON null yields a null result rather than an empty ProfileInfo.
        if (token == JsonToken.VALUE_NULL) {
            return null;
        } else if (token != JsonToken.START_OBJECT) {
            throw new JsonParseException(jp, "Expected start of object, got " + token, jp.getTokenLocation());
        }

        token = jp.nextToken();

        // For an empty object {} the token here is END_OBJECT, so deserializeFields returns a
        // ProfileInfo with every field null.
        if (token != JsonToken.FIELD_NAME) {
            return deserializeFields(jp, ctxt);
        }

        final String fieldName = jp.getCurrentName();

        // Only a leading "__type" is read as a tag; one appearing later falls into the
        // unknown-field branch and is skipped.
        if ("__type".equals(fieldName)) {
            if (jp.nextToken() == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }

            final String serviceSubtype = jp.getText();
            // Moves past the tag value onto the next field name or END_OBJECT, which is where
            // deserializeFields expects to start.
            jp.nextToken();

            if ("com.amazon.musicprofileservice#ProfileInfo".equals(serviceSubtype)) {
                return INSTANCE.deserializeFields(jp, ctxt);
            }

            // Any other tag value fails here, so a tagged payload must name exactly this type.
            throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + serviceSubtype);
        } else {
            return deserializeFields(jp, ctxt);
        }
    }

    public ProfileInfo deserializeFields(final JsonParser jp,
                                      final DeserializationContext ctxt) throws IOException {
        final ProfileInfo obj = new ProfileInfo();

        // If the input ends mid-object, the token becomes null, which fails the field-name check
        // below instead of looping forever.
        while (jp.getCurrentToken() != JsonToken.END_OBJECT) {
            if (jp.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(jp, "Expected field name, got " + jp.getCurrentToken(), jp.getTokenLocation());
            }

            final String fieldName = jp.getCurrentName();

            if (jp.nextToken() == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }

            // A field named twice keeps its last value, since each match just calls the setter
            // again.
            if ("profileStatus".equals(fieldName)) {
                obj.setProfileStatus(SimpleDeserializers.deserializeString(jp, ctxt));
            } else if ("publicName".equals(fieldName)) {
                obj.setPublicName(SimpleDeserializers.deserializeString(jp, ctxt));
            } else if ("shareListeningHistory".equals(fieldName)) {
                obj.setShareListeningHistory(SimpleDeserializers.deserializeString(jp, ctxt));
            } else if ("customerId".equals(fieldName)) {
                obj.setCustomerId(SimpleDeserializers.deserializeString(jp, ctxt));
            } else if ("avatarLink".equals(fieldName)) {
                obj.setAvatarLink(SimpleDeserializers.deserializeString(jp, ctxt));
            } else if ("profileId".equals(fieldName)) {
                obj.setProfileId(SimpleDeserializers.deserializeString(jp, ctxt));
            } else {
                // Skips a nested object or array value whole; for a scalar value the parser stays
                // put and the nextToken below steps past it.
                jp.skipChildren();
            }

            // Advances to the next field name or to END_OBJECT, ending the loop.
            jp.nextToken();
        }

        return obj;
    }
}
