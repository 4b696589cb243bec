/*
 * Turns a JSON object into a TrackPurchaseOptionsData by reading Jackson parser tokens directly.
 * deserialize checks the opening token, handles an optional leading "__type" entry and passes the
 * rest to deserializeFields. deserializeFields walks the field name/value pairs and calls the
 * matching setter for each. The two methods share only the parser's position: each step expects
 * the token the previous step left current, and on return the parser sits on the object's
 * END_OBJECT. The shared INSTANCE is registered with Jackson through MODULE.
 */
package com.amazon.music.storeservice.model;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

/**
 * Jackson deserializer for {@link TrackPurchaseOptionsData}.
 *
 * @see com.amazon.cloud9.jackson.SimpleDeserializers
 */
public class TrackPurchaseOptionsDataDeserializer extends JsonDeserializer<TrackPurchaseOptionsData> {
    /**
     * Shared instance of the TrackPurchaseOptionsDataDeserializer.
     */
    public static final TrackPurchaseOptionsDataDeserializer INSTANCE = new TrackPurchaseOptionsDataDeserializer();
    /**
     * Jackson module that registers the TrackPurchaseOptionsDataDeserializer.
     */
    public static final SimpleModule MODULE =
            new SimpleModule("com.amazon.music.storeservice.model.TrackPurchaseOptionsDataDeserializer",
                             new Version(1, 0, 0, null, null, null));

    static {
        // Static initializers run in textual order, so this block runs after both field
        // initializers and INSTANCE is already built when it is registered.
        MODULE.addDeserializer(TrackPurchaseOptionsData.class, INSTANCE);
    }

    /**
     * Private, so callers use INSTANCE; the deserializer keeps no fields, so one shared object
     * serves every parse.
     */
    private TrackPurchaseOptionsDataDeserializer() {
    }

    @Override
    public TrackPurchaseOptionsData deserialize(final JsonParser jp, final DeserializationContext ctx)
            throws IOException {
        JsonToken t = jp.getCurrentToken();

        // A JSON null maps to a null result rather than to an empty object.
        if (t == JsonToken.VALUE_NULL) {
            return null;
        }
        if (t != JsonToken.START_OBJECT) {
            throw new JsonParseException(jp, "Expected start of object, got " + t, jp.getTokenLocation());
        }

        // Moves to the first field name, or to END_OBJECT for {}; deserializeFields accepts
        // either.
        t = jp.nextToken();

        if (t == JsonToken.FIELD_NAME) {
            // Only a "__type" entry in first position is checked here; one appearing later reaches
            // deserializeFields and is skipped as an unknown field.
            if ("__type".equals(jp.getCurrentName())) {
                t = jp.nextToken();

                if (t == null) {
                    throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
                }

                final String subType = jp.getText();
                // Steps past the type string so the parser is on the next field name or
                // END_OBJECT, the position deserializeFields needs.
                t = jp.nextToken();
                // Only this exact type name is accepted; any other value fails rather than being
                // read as this type.
                if ("com.amazon.music.storeservice.model#TrackPurchaseOptionsData".equals(subType)) {
                    return INSTANCE.deserializeFields(jp, ctx);
                } else {
                    throw new UnsupportedOperationException(
                            "Deserialization for the Sub-Type not supported: " + subType);
                }
            }
            // fall through to default
        }

        return deserializeFields(jp, ctx);
    }

    /**
     * Helper method to deserialize the fields of class without the __type annotations.
     *
     * @param jp  JsonParser to deserialize
     * @param ctx which defines context to access for deserialization
     * @return TrackPurchaseOptionsData
     * @throws IOException in case of deserialization issue
     */
    public TrackPurchaseOptionsData deserializeFields(final JsonParser jp, final DeserializationContext ctx)
            throws IOException {
        JsonToken t;
        final TrackPurchaseOptionsData obj = new TrackPurchaseOptionsData();

        // Each pass starts on a field name and ends by advancing to the next one, and reaching
        // END_OBJECT ends the loop with the parser left on that token. Example:
        // {"asin":"B1","price":1.5} runs two passes, setting asin to "B1" and price to 1.5, then
        // stops on the closing brace.
        while ((t = jp.getCurrentToken()) != JsonToken.END_OBJECT) {
            if (t != JsonToken.FIELD_NAME) {
                throw new JsonParseException(jp, "Expected field name, got " + t, jp.getTokenLocation());
            }

            final String fieldName = jp.getCurrentName();
            // Moves onto the field's value; whichever branch below matches reads from this token.
            t = jp.nextToken();

            if (t == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }

            // Fields absent from the JSON keep whatever the new object holds; a repeated field is
            // set again, so its last occurrence wins.
            if ("displayAlbumOnlyButton".equals(fieldName)) {
                obj.setDisplayAlbumOnlyButton(SimpleDeserializers.deserializeBoolean(jp, ctx));

            } else if ("isAlreadyPurchased".equals(fieldName)) {
                obj.setIsAlreadyPurchased(SimpleDeserializers.deserializeBoolean(jp, ctx));

            } else if ("displayBuyButton".equals(fieldName)) {
                obj.setDisplayBuyButton(SimpleDeserializers.deserializeBoolean(jp, ctx));

            } else if ("currency".equals(fieldName)) {
                obj.setCurrency(SimpleDeserializers.deserializeString(jp, ctx));

            } else if ("displayStringBinding".equals(fieldName)) {
                obj.setDisplayStringBinding(SimpleDeserializers.deserializeString(jp, ctx));

            } else if ("displayPrice".equals(fieldName)) {
                obj.setDisplayPrice(SimpleDeserializers.deserializeString(jp, ctx));

            } else if ("asin".equals(fieldName)) {
                obj.setAsin(SimpleDeserializers.deserializeString(jp, ctx));

            } else if ("price".equals(fieldName)) {
                obj.setPrice(SimpleDeserializers.deserializeDouble(jp, ctx));

            } else {
                // For an unknown field holding an object or array this skips to the closing token;
                // for a scalar it leaves the parser where it is. Either way the parser ends on the
                // value's last token, as in the branches above.
                jp.skipChildren();
            }

            // Advances from the value's last token to the next field name or END_OBJECT.
            jp.nextToken();
        }

        return obj;
    }
}
