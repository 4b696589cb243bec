/*
 * Turns a JSON object into a CustomerProfile for Jackson; the object may begin with a "__type"
 * field, which must name the profile type. deserialize checks the opening token and any type tag,
 * then deserializeFields reads name and value pairs. Nested values go to the deserializers for
 * profile info, edges, stats and widget lists. MODULE registers INSTANCE, so an ObjectMapper given
 * the module uses it for CustomerProfile.
 */
package com.amazon.musicensembleservice.brush;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.amazon.musicprofileservice.ProfileInfoDeserializer;
import com.amazon.musicrelationshipservice.model.EdgeDeserializer;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class CustomerProfileDeserializer extends JsonDeserializer<CustomerProfile> {
    public static final CustomerProfileDeserializer INSTANCE = new CustomerProfileDeserializer();
    public static final SimpleModule MODULE = new SimpleModule("com.amazon.musicensembleservice.brush.CustomerProfileDeserializer", new Version(1, 0, 0, null, null, null));

    static {
        // Runs after INSTANCE and MODULE are set, because static initializers run in text order;
        // if INSTANCE were declared below this block, null would be registered.
        MODULE.addDeserializer(CustomerProfile.class, INSTANCE);
    }
    private CustomerProfileDeserializer() {
    }

    @Override
    public CustomerProfile deserialize(final JsonParser p, final DeserializationContext ctxt) throws IOException {
        final JsonToken token = p.getCurrentToken();
        if (token == JsonToken.VALUE_NULL) {
            return null;
        } else if (token != JsonToken.START_OBJECT) {
            throw new JsonParseException(p, "Expected start of object, got " + token, p.getTokenLocation());
        }

        // Moves past the opening brace. An empty object lands on END_OBJECT and yields a profile
        // with every field unset.
        JsonToken nextToken = p.nextToken(); // first field name or }
        if (nextToken != JsonToken.FIELD_NAME) {
            return deserializeFields(p, ctxt);
        }
        // Only the first field is checked for the type tag; a "__type" found later reaches the
        // unknown-field branch and is skipped.
        if (!"__type".equals(p.getCurrentName())) {
            return deserializeFields(p, ctxt);
        }
        if (p.nextToken() == null) {
            throw new JsonParseException(p, "Unexpected end of input", p.getTokenLocation());
        }
        final String subTypeName = p.getText();
        // Steps past the tag's value onto the next field name or END_OBJECT, the position
        // deserializeFields expects. Any other tag value throws UnsupportedOperationException
        // rather than a parse error.
        p.nextToken();
        if ("com.amazon.musicensembleservice.brush#CustomerProfile".equals(subTypeName)) {
            return INSTANCE.deserializeFields(p, ctxt);
        } else {
            throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + subTypeName);
        }
    }

    /**
     * Precondition: the parser sits on a FIELD_NAME or the END_OBJECT of the current object. It
     * returns with the parser on that object's END_OBJECT.
     */
    public CustomerProfile deserializeFields(final JsonParser p, final DeserializationContext ctxt) throws IOException {
        CustomerProfile result = new CustomerProfile();

        while (p.getCurrentToken() != JsonToken.END_OBJECT) {
            // When input ends after a value, nextToken gives null, the loop keeps running, and
            // this throws "Expected field name, got null".
            if (p.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(p, "Expected field name, got " + p.getCurrentToken(), p.getTokenLocation());
            }
            String fieldName = p.getCurrentName();
            if (p.nextToken() == null) {
                throw new JsonParseException(p, "Unexpected end of input", p.getTokenLocation());
            }

            // blockRef and rankedIndex use setters that CustomerProfile inherits from Entity. A
            // repeated field name calls its setter again, so the last value wins.
            if ("blockRef".equals(fieldName)) {
                result.setBlockRef(SimpleDeserializers.deserializeString(p, ctxt));
            } else if ("isNewFollower".equals(fieldName)) {
                result.setIsNewFollower(SimpleDeserializers.deserializeBoolean(p, ctxt));
            } else if ("rankedIndex".equals(fieldName)) {
                result.setRankedIndex(SimpleDeserializers.deserializeInteger(p, ctxt));
            } else if ("hasFollowersNotification".equals(fieldName)) {
                result.setHasFollowersNotification(SimpleDeserializers.deserializeBoolean(p, ctxt));
            } else if ("profileDetails".equals(fieldName)) {
                result.setProfileDetails(
                        ProfileInfoDeserializer.INSTANCE.deserialize(p, ctxt));
            } else if ("relationship".equals(fieldName)) {
                result.setRelationship(EdgeDeserializer.INSTANCE.deserialize(p, ctxt));
            } else if ("customerProfileStats".equals(fieldName)) {
                result.setCustomerProfileStats(
                        CustomerProfileStatsDeserializer.INSTANCE.deserialize(p, ctxt));
            } else if ("widgets".equals(fieldName)) {
                result.setWidgets(
                        CustomerProfileWidgetListDeserializer.INSTANCE.deserialize(p, ctxt));
            } else {
                //skip to next name
                p.skipChildren();
            }

            // Each branch leaves the parser on the last token of its value; this step moves on to
            // the next field name or the closing brace.
            p.nextToken();
        }

        return result;
    }
}
