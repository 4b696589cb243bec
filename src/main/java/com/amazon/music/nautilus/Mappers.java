/*
 * Shared Jackson ObjectMapper for the subscription service's prepare, create,
 * retrieve-eligible-offers, retrieve-subscriptions, evaluate and submit operations. A static
 * initializer registers a request serializer and a response deserializer for each of the six
 * operations, once on class load. getMapper returns that same instance, which
 * MusicSubscriptionService stores in its MAPPER field. Unlike MSOSMapper, it uses the
 * com.amazon.music.subscription types.
 */
package com.amazon.music.nautilus;

import com.amazon.music.subscription.CreateSubscriptionRequestSerializer;
import com.amazon.music.subscription.CreateSubscriptionResponseDeserializer;
import com.amazon.music.subscription.EvaluateSubscriptionCreationRequestSerializer;
import com.amazon.music.subscription.EvaluateSubscriptionCreationResponseDeserializer;
import com.amazon.music.subscription.PrepareSubscriptionRequestSerializer;
import com.amazon.music.subscription.PrepareSubscriptionResponseDeserializer;
import com.amazon.music.subscription.RetrieveEligibleSubscriptionOffersRequestSerializer;
import com.amazon.music.subscription.RetrieveEligibleSubscriptionOffersResponseDeserializer;
import com.amazon.music.subscription.RetrieveSubscriptionsRequestSerializer;
import com.amazon.music.subscription.RetrieveSubscriptionsResponseDeserializer;
import com.amazon.music.subscription.SubmitSubscriptionCreationRequestSerializer;
import com.amazon.music.subscription.SubmitSubscriptionCreationResponseDeserializer;
import com.fasterxml.jackson.databind.ObjectMapper;

class Mappers {
    private static final ObjectMapper MAPPER = new ObjectMapper();

    static {
        // Each operation gets its request serializer for outgoing bodies and its response
        // deserializer for replies. No response serializer or request deserializer is registered
        // here.
        PrepareSubscriptionRequestSerializer.register(MAPPER);
        PrepareSubscriptionResponseDeserializer.register(MAPPER);

        CreateSubscriptionRequestSerializer.register(MAPPER);
        CreateSubscriptionResponseDeserializer.register(MAPPER);

        RetrieveEligibleSubscriptionOffersRequestSerializer.register(MAPPER);
        RetrieveEligibleSubscriptionOffersResponseDeserializer.register(MAPPER);

        RetrieveSubscriptionsRequestSerializer.register(MAPPER);
        RetrieveSubscriptionsResponseDeserializer.register(MAPPER);

        EvaluateSubscriptionCreationRequestSerializer.register(MAPPER);
        EvaluateSubscriptionCreationResponseDeserializer.register(MAPPER);

        SubmitSubscriptionCreationRequestSerializer.register(MAPPER);
        SubmitSubscriptionCreationResponseDeserializer.register(MAPPER);
    }

    /**
     * Returns the shared instance rather than a copy, so any change a caller makes to it affects
     * every later user.
     */
    static ObjectMapper getMapper() {
        return MAPPER;
    }
}
