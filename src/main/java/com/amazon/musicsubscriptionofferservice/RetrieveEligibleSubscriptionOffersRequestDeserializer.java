/*
 * Reads a RetrieveEligibleSubscriptionOffersRequest from JSON with Jackson's streaming parser,
 * through a stateless singleton and a module that binds it to the request class. deserialize
 * checks the opening token, handles an optional leading "__type" marker, and then hands off to
 * deserializeFields. deserializeFields walks the name/value pairs, passing nested objects to the
 * matching deserializer singletons and string values to SimpleDeserializers. Each call builds a
 * fresh request, so the static instances are all that calls share.
 */
package com.amazon.musicsubscriptionofferservice;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.amazon.musicidentityservice.shared.model.MusicRequestIdentityContext;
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

public class RetrieveEligibleSubscriptionOffersRequestDeserializer extends JsonDeserializer<RetrieveEligibleSubscriptionOffersRequest> {
    /**
     * Declared before the static block, which needs it; static initializers run in textual order,
     * and if this came later the block would register null.
     */
    public static final RetrieveEligibleSubscriptionOffersRequestDeserializer INSTANCE = new RetrieveEligibleSubscriptionOffersRequestDeserializer();

    /**
     * Module named after this class, with version 1.0.0; it carries only this one deserializer.
     */
    public static final SimpleModule MODULE = new SimpleModule(
        RetrieveEligibleSubscriptionOffersRequestDeserializer.class.getName(),
        new Version(1, 0, 0, null, null, null)
    );

    static {
        MODULE.addDeserializer(RetrieveEligibleSubscriptionOffersRequest.class, INSTANCE);
    }

    /**
     * Private, so INSTANCE is the only instance.
     */
    private RetrieveEligibleSubscriptionOffersRequestDeserializer() { }

    /**
     * A mapper must have this module registered before it can turn JSON into this request type
     * through this deserializer.
     */
    public static void register(ObjectMapper objectMapper) {
        objectMapper.registerModule(MODULE);
    }

    @Override
    public RetrieveEligibleSubscriptionOffersRequest deserialize(JsonParser jsonParser, DeserializationContext ctx) throws IOException {
        JsonToken nextToken = jsonParser.getCurrentToken();

        // Checking for null token
        if (nextToken == JsonToken.VALUE_NULL) {
            return null;
        }

        // If structure is not START_OBJECT
        if (nextToken != JsonToken.START_OBJECT) {
            throw new JsonParseException(jsonParser, "Expected start of object, got " + nextToken, jsonParser.getTokenLocation());
        }

        // Anything other than a field name (e.g. an empty object) goes straight to field parsing
        nextToken = jsonParser.nextToken();

        // Covers an empty object: the token is END_OBJECT, and deserializeFields returns a request
        // with every property null.
        if (nextToken != JsonToken.FIELD_NAME) {
            return deserializeFields(jsonParser, ctx);
        }

        // The type marker counts only as the first field; a "__type" found later goes to the
        // unknown-field branch and is skipped.
        if ("__type".equals(jsonParser.getCurrentName())) {
            nextToken = jsonParser.nextToken();

            if (nextToken == null) {
                throw new JsonParseException(jsonParser, "Unexpected end of input", jsonParser.getTokenLocation());
            }

            // Reads the marker value as text without checking its token type.
            String subTypeIdentifier = jsonParser.getText();

            // Moves past the marker value, so deserializeFields starts on the next field name or
            // on END_OBJECT.
            jsonParser.nextToken();

            if ("com.amazon.musicsubscriptionofferservice#RetrieveEligibleSubscriptionOffersRequest".equals(subTypeIdentifier)) {
                return INSTANCE.deserializeFields(jsonParser, ctx);
            } else {
                // Any other marker value aborts with an unchecked exception, not with a
                // JsonParseException.
                throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + subTypeIdentifier);
            }
        } else {
            return deserializeFields(jsonParser, ctx);
        }
    }

    /**
     * At the top of each pass the parser must be on FIELD_NAME or END_OBJECT, and the method
     * returns with the parser still on the closing END_OBJECT. Fields may come in any order; a
     * repeated name overwrites the earlier value, and a missing name leaves its property null.
     */
    public RetrieveEligibleSubscriptionOffersRequest deserializeFields(JsonParser jsonParser, DeserializationContext ctx) throws IOException {
        RetrieveEligibleSubscriptionOffersRequest target = new RetrieveEligibleSubscriptionOffersRequest();

        while (jsonParser.getCurrentToken() != JsonToken.END_OBJECT) {
            // Checking for field name
            if (jsonParser.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(jsonParser, "Expected field name, got " + jsonParser.getCurrentToken(), jsonParser.getTokenLocation());
            }

            String fieldName = jsonParser.getCurrentName();
            // Moves to the value. The loop's final step advances exactly one token, so each nested
            // deserializer must leave the parser on the last token of its value.
            JsonToken nextToken = jsonParser.nextToken();

            if (nextToken == null) {
                throw new JsonParseException(jsonParser, "Unexpected end of input", jsonParser.getTokenLocation());
            }

            if ("filterQuery".equals(fieldName)) {
                Query filterQuery = QueryDeserializer.INSTANCE.deserialize(jsonParser, ctx);

                target.setFilterQuery(filterQuery);
            } else if ("ipAddress".equals(fieldName)) {
                String ipAddress = SimpleDeserializers.deserializeString(jsonParser, ctx);

                target.setIpAddress(ipAddress);
            } else if ("customerId".equals(fieldName)) {
                String customerId = SimpleDeserializers.deserializeString(jsonParser, ctx);

                target.setCustomerId(customerId);
            } else if ("deviceId".equals(fieldName)) {
                String deviceId = SimpleDeserializers.deserializeString(jsonParser, ctx);

                target.setDeviceId(deviceId);
            } else if ("clientId".equals(fieldName)) {
                String clientId = SimpleDeserializers.deserializeString(jsonParser, ctx);

                target.setClientId(clientId);
            } else if ("customerPreferenceRequest".equals(fieldName)) {
                CustomerPreferenceRequest customerPreferenceRequest = CustomerPreferenceRequestDeserializer.INSTANCE.deserialize(jsonParser, ctx);

                target.setCustomerPreferenceRequest(customerPreferenceRequest);
            } else if ("deviceType".equals(fieldName)) {
                String deviceType = SimpleDeserializers.deserializeString(jsonParser, ctx);

                target.setDeviceType(deviceType);
            } else if ("musicTerritory".equals(fieldName)) {
                String musicTerritory = SimpleDeserializers.deserializeString(jsonParser, ctx);

                target.setMusicTerritory(musicTerritory);
            } else if ("musicRequestIdentityContext".equals(fieldName)) {
                MusicRequestIdentityContext musicRequestIdentityContext = MusicRequestIdentityContextDeserializer.INSTANCE.deserialize(jsonParser, ctx);

                target.setMusicRequestIdentityContext(musicRequestIdentityContext);
            } else if ("requestConfig".equals(fieldName)) {
                RequestConfig requestConfig = RequestConfigDeserializer.INSTANCE.deserialize(jsonParser, ctx);

                target.setRequestConfig(requestConfig);
            } else {
                // Unknown field: skipChildren jumps to the end of an object or array value and
                // does nothing for a scalar, so the next nextToken lands on the following field.
                jsonParser.skipChildren();
            }

            // If the input ends here, the current token becomes null and the next pass fails with
            // "Expected field name, got null".
            jsonParser.nextToken();
        }

        return target;
    }
}
