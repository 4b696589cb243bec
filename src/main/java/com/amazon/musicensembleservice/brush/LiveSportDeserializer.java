package com.amazon.musicensembleservice.brush;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

/**
 * Deserializer for {@link LiveSport}.
 *
 */
public class LiveSportDeserializer extends com.fasterxml.jackson.databind.JsonDeserializer<com.amazon.musicensembleservice.brush.LiveSport>  {
    /**
     * Shared stateless instance; the constructor is private, so this is the only one, and it is
     * also what the module registers.
     */
    public static final LiveSportDeserializer INSTANCE = new LiveSportDeserializer();
    /**
     * Registering this module on an ObjectMapper makes Jackson use this deserializer wherever a
     * LiveSport is expected.
     */
    public static final SimpleModule MODULE = new SimpleModule(
        "com.amazon.musicensembleservice.brush.LiveSportDeserializer",
        new com.fasterxml.jackson.core.Version(1, 0, 0, null, null, null));
    
    static {
        // Runs after INSTANCE is assigned, since static initializers execute in source order;
        // moving it above INSTANCE would register null.
        MODULE.addDeserializer(LiveSport.class, INSTANCE);
    }

    /**
     * Private so that INSTANCE is the only instance.
     */
    private LiveSportDeserializer() {
    }

    /**
     * Deserializes an object with type inspection and field skipping support.
     */
    @Override
    public LiveSport deserialize(com.fasterxml.jackson.core.JsonParser p, DeserializationContext context) throws IOException {
        // Get current token
        JsonToken currentToken = p.getCurrentToken();
        
        // Validate then deserialize
        if (currentToken == JsonToken.VALUE_NULL) {
            // A JSON null yields a null LiveSport rather than an empty instance.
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
                        // The tag needs a value token; end of input right after the field name is
                        // a parse error, not a null type.
                        throw new JsonParseException(p, "Unexpected end of input", p.getTokenLocation());
                    }
                    
                    // The tag value is read as text whatever its token kind, so a number or
                    // boolean tag is compared by its text.
                    String subType = p.getText();
                    // Steps past the tag value so deserializeFields starts on the next field name
                    // or on END_OBJECT.
                    currentToken = p.nextToken();
                    // Only the type itself is supported
                    if ("com.amazon.musicensembleservice.brush#LiveSport".equals(subType)) {
                        // The tag must match exactly, package and '#' included; any other name,
                        // even a subtype, is rejected below.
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
            // Arrays, scalars and a missing current token are all rejected; the caller must
            // position the parser on START_OBJECT.
            throw new JsonParseException(p, "Expected start of object, got " + currentToken, p.getTokenLocation());
        }
    }
    
    /**
     * Reads the fields of the object, starting at the current token, up to the
     * closing {@code END_OBJECT}.
     */
    public LiveSport deserializeFields(com.fasterxml.jackson.core.JsonParser p, DeserializationContext context) throws IOException {
        // Create instance of objects to be deserialized
        final com.amazon.musicensembleservice.brush.LiveSport result = new com.amazon.musicensembleservice.brush.LiveSport();
        
        // Precondition: the parser sits on a field name or on END_OBJECT. It returns on END_OBJECT
        // and leaves the parser there for the caller.
        while (p.getCurrentToken() != JsonToken.END_OBJECT) {
            // Any other token here means the object is malformed, since each pass ends on the
            // token after a value.
            if (p.getCurrentToken() == JsonToken.FIELD_NAME) {
                // Get name field
                final String currentName = p.getCurrentName();
                // Get the next token, this is the value token
                final JsonToken value = p.nextToken();
                
                // End of input after a field name; without this check the loop would keep calling
                // nextToken on a closed stream.
                if (value == null) {
                    // This implies a field name was reached with not proper value following
                    throw new JsonParseException(p, "Unexpected end of input", p.getTokenLocation());
                } else if ("title".equals(currentName)) {
                    // This may be the expected title members
                    result.setTitle(SimpleDeserializers.deserializeString(p, context));
                } else if ("primaryTitle".equals(currentName)) {
                    // This may be the expected primaryTitle members
                    result.setPrimaryTitle(SimpleDeserializers.deserializeString(p, context));
                } else if ("target".equals(currentName)) {
                    // This may be the expected target members
                    result.setTarget(SimpleDeserializers.deserializeString(p, context));
                } else if ("tertiaryTitle".equals(currentName)) {
                    // This may be the expected tertiaryTitle members
                    result.setTertiaryTitle(SimpleDeserializers.deserializeString(p, context));
                } else if ("secondaryTitle".equals(currentName)) {
                    // This may be the expected secondaryTitle members
                    result.setSecondaryTitle(SimpleDeserializers.deserializeString(p, context));
                } else if ("blockRef".equals(currentName)) {
                    // This may be the expected blockRef members
                    result.setBlockRef(SimpleDeserializers.deserializeString(p, context));
                } else if ("label".equals(currentName)) {
                    // This may be the expected label members
                    result.setLabel(SimpleDeserializers.deserializeString(p, context));
                } else if ("image".equals(currentName)) {
                    // Image members
                    result.setImage(ImageDeserializer.INSTANCE.deserialize(p, context));
                } else if ("rankedIndex".equals(currentName)) {
                    // This may be the expected rankedIndex members
                    result.setRankedIndex(SimpleDeserializers.deserializeInteger(p, context));
                } else if ("programId".equals(currentName)) {
                    // This may be the expected programId members
                    result.setProgramId(SimpleDeserializers.deserializeString(p, context));
                } else if ("subtitle".equals(currentName)) {
                    // This may be the expected subtitle members
                    result.setSubtitle(SimpleDeserializers.deserializeString(p, context));
                } else if ("type".equals(currentName)) {
                    // This may be the expected type members
                    result.setType(SimpleDeserializers.deserializeString(p, context));
                } else {
                    // Skip an unrecognized field
                    p.skipChildren();
                }
            } else {
                // Unreachable for well-formed JSON; reached only if a value reader left the parser
                // somewhere unexpected.
                throw new JsonParseException(p, "Expected field name, got " + p.getCurrentToken(), p.getTokenLocation());
            }

            // Advance to the next field
            p.nextToken();
        }
        // At this point parser is at END_OBJECT position
        return result;
    }
}
