package com.amazon.musicensembleservice.brush;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

/**
 * Deserializer for {@link LiveStream}.
 *
 */
public class LiveStreamDeserializer extends com.fasterxml.jackson.databind.JsonDeserializer<com.amazon.musicensembleservice.brush.LiveStream>  {
    /**
     * Shared stateless instance; the constructor is private, so this is the only one, and it is
     * also what the module registers.
     */
    public static final LiveStreamDeserializer INSTANCE = new LiveStreamDeserializer();
    /**
     * Registering this module on an ObjectMapper makes Jackson use this deserializer wherever a
     * LiveStream is expected.
     */
    public static final SimpleModule MODULE = new SimpleModule(
        "com.amazon.musicensembleservice.brush.LiveStreamDeserializer",
        new com.fasterxml.jackson.core.Version(1, 0, 0, null, null, null));
    
    static {
        // Runs after INSTANCE is assigned, since static initializers execute in source order.
        MODULE.addDeserializer(LiveStream.class, INSTANCE);
    }

    /**
     * Private so that INSTANCE is the only instance.
     */
    private LiveStreamDeserializer() {
    }

    /**
     * Deserializes an object with type inspection and field skipping support.
     */
    @Override
    public LiveStream deserialize(com.fasterxml.jackson.core.JsonParser p, DeserializationContext context) throws IOException {
        // Get current token
        JsonToken currentToken = p.getCurrentToken();
        
        // Validate then deserialize
        if (currentToken == JsonToken.VALUE_NULL) {
            // A JSON null yields a null LiveStream rather than an empty instance.
            return null;
        } else if (currentToken == JsonToken.START_OBJECT) {
            currentToken = p.nextToken();
            if (currentToken == JsonToken.FIELD_NAME) {
                // Only a "__type" that comes first is treated as a type tag; one appearing later
                // is skipped as an unknown field.
                if ("__type".equals(p.getCurrentName())) {
                    // Possible sub-type
                    currentToken = p.nextToken();
                    // The type name must follow
                    if (currentToken == null) {
                        // The tag needs a value token; end of input here is a parse error.
                        throw new JsonParseException(p, "Unexpected end of input", p.getTokenLocation());
                    }
                    
                    // The tag value is read as text whatever its token kind.
                    String subType = p.getText();
                    // Steps past the tag value so deserializeFields starts on the next field name
                    // or on END_OBJECT.
                    currentToken = p.nextToken();
                    // Only the type itself is supported
                    if ("com.amazon.musicensembleservice.brush#LiveStream".equals(subType)) {
                        // Only the exact type name is accepted; any other tag throws
                        // UnsupportedOperationException rather than JsonParseException.
                        return INSTANCE.deserializeFields(p, context);
                     }
                    
                    // Subtype does not exist, this is hard error
                    throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + subType);
                }
                
                // First field is not __type, so deserialize as the requested type.
                return deserializeFields(p, context);
            } else {
                // Empty object.
                return deserializeFields(p, context); 
            }
        } else {
            // The caller must position the parser on START_OBJECT; anything else is rejected.
            throw new JsonParseException(p, "Expected start of object, got " + currentToken, p.getTokenLocation());
        }
    }
    
    /**
     * Reads the fields of the object, starting at the current token, up to the
     * closing {@code END_OBJECT}.
     */
    public LiveStream deserializeFields(com.fasterxml.jackson.core.JsonParser p, DeserializationContext context) throws IOException {
        // Create instance of objects to be deserialized
        final com.amazon.musicensembleservice.brush.LiveStream result = new com.amazon.musicensembleservice.brush.LiveStream();
        
        // Precondition: the parser sits on a field name or on END_OBJECT. It returns on END_OBJECT
        // and leaves the parser there.
        while (p.getCurrentToken() != JsonToken.END_OBJECT) {
            if (p.getCurrentToken() == JsonToken.FIELD_NAME) {
                // Get name field
                final String currentName = p.getCurrentName();
                // Get the next token, this is the value token
                final JsonToken value = p.nextToken();
                
                // A field name with no value after it means truncated input.
                if (value == null) {
                    // This implies a field name was reached with not proper value following
                    throw new JsonParseException(p, "Unexpected end of input", p.getTokenLocation());
                } else if ("primaryTitle".equals(currentName)) {
                    // This may be the expected primaryTitle members
                    result.setPrimaryTitle(SimpleDeserializers.deserializeString(p, context));
                } else if ("artists".equals(currentName)) {
                    // List of performing artists.
                    result.setArtists(ArtistsDeserializer.INSTANCE.deserialize(p, context));
                } else if ("languagesOfPerformance".equals(currentName)) {
                    // A list of languages that the content of the stream is performed in.
                    result.setLanguagesOfPerformance(StringsDeserializer.INSTANCE.deserialize(p, context));
                } else if ("label".equals(currentName)) {
                    // This may be the expected label members
                    result.setLabel(SimpleDeserializers.deserializeString(p, context));
                } else if ("rankedIndex".equals(currentName)) {
                    // This may be the expected rankedIndex members
                    result.setRankedIndex(SimpleDeserializers.deserializeInteger(p, context));
                } else if ("images".equals(currentName)) {
                    // The list of images
                    result.setImages(ImagesDeserializer.INSTANCE.deserialize(p, context));
                } else if ("streamProvider".equals(currentName)) {
                    // The provider of the stream
                    result.setStreamProvider(StreamProviderDeserializer.INSTANCE.deserialize(p, context));
                } else if ("viewers".equals(currentName)) {
                    // Number of viewers of this stream.
                    result.setViewers(SimpleDeserializers.deserializeString(p, context));
                } else if ("tertiaryTitle".equals(currentName)) {
                    // This may be the expected tertiaryTitle members
                    result.setTertiaryTitle(SimpleDeserializers.deserializeString(p, context));
                } else if ("secondaryTitle".equals(currentName)) {
                    // This may be the expected secondaryTitle members
                    result.setSecondaryTitle(SimpleDeserializers.deserializeString(p, context));
                } else if ("blockRef".equals(currentName)) {
                    // This may be the expected blockRef members
                    result.setBlockRef(SimpleDeserializers.deserializeString(p, context));
                } else if ("name".equals(currentName)) {
                    // The name of the live stream
                    result.setName(SimpleDeserializers.deserializeString(p, context));
                } else if ("id".equals(currentName)) {
                    // The id of the live stream
                    result.setId(SimpleDeserializers.deserializeString(p, context));
                } else if ("title".equals(currentName)) {
                    // The title of the live stream
                    result.setTitle(SimpleDeserializers.deserializeString(p, context));
                } else {
                    // Skip an unrecognized field
                    p.skipChildren();
                }
            } else {
                // Reached only if a value reader left the parser somewhere other than the value's
                // last token.
                throw new JsonParseException(p, "Expected field name, got " + p.getCurrentToken(), p.getTokenLocation());
            }

            // Advance to the next field
            p.nextToken();
        }
        // At this point parser is at END_OBJECT position
        return result;
    }
}
