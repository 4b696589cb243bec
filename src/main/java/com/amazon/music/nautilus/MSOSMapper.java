/*
 * Provides one shared Jackson ObjectMapper set up for the eligible-offers and subscription-offers
 * request and response types of the offer service. A static initializer registers the serializers
 * and deserializers once, when the class is first loaded. getMapper then returns that same
 * instance every time, and MusicSubscriptionOfferService passes it to each call's execute.
 */
package com.amazon.music.nautilus;

import com.amazon.musicsubscriptionofferservice.RetrieveEligibleSubscriptionOffersRequestDeserializer;
import com.amazon.musicsubscriptionofferservice.RetrieveEligibleSubscriptionOffersRequestSerializer;
import com.amazon.musicsubscriptionofferservice.RetrieveEligibleSubscriptionOffersResponseDeserializer;
import com.amazon.musicsubscriptionofferservice.RetrieveEligibleSubscriptionOffersResponseSerializer;
import com.amazon.musicsubscriptionofferservice.RetrieveSubscriptionOffersRequestDeserializer;
import com.amazon.musicsubscriptionofferservice.RetrieveSubscriptionOffersRequestSerializer;
import com.amazon.musicsubscriptionofferservice.RetrieveSubscriptionOffersResponseDeserializer;
import com.amazon.musicsubscriptionofferservice.RetrieveSubscriptionOffersResponseSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;

class MSOSMapper {
    private static final ObjectMapper MAPPER = new ObjectMapper();

    static {
        // This runs once, under class initialization, so any caller of getMapper sees a mapper on
        // which all eight registrations are done.
        RetrieveEligibleSubscriptionOffersResponseDeserializer.register(MAPPER);
        RetrieveEligibleSubscriptionOffersResponseSerializer.register(MAPPER);
        RetrieveEligibleSubscriptionOffersRequestDeserializer.register(MAPPER);
        RetrieveEligibleSubscriptionOffersRequestSerializer.register(MAPPER);
        RetrieveSubscriptionOffersRequestDeserializer.register(MAPPER);
        RetrieveSubscriptionOffersRequestSerializer.register(MAPPER);
        RetrieveSubscriptionOffersResponseDeserializer.register(MAPPER);
        RetrieveSubscriptionOffersResponseSerializer.register(MAPPER);
    }

    /**
     * Returns the shared instance rather than a copy, so any change a caller makes to it affects
     * every later user.
     */
    static ObjectMapper getMapper() {
        return MAPPER;
    }

}
