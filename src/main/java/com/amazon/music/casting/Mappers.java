/*
 * Provides the one Jackson ObjectMapper that the casting service uses to write requests and read
 * responses, with a serializer and a deserializer registered for each of the five operations.
 * Registration happens in the static initializer. The JVM finishes that initializer before any
 * call to getMapper can return, so callers never see a partly configured mapper.
 */
package com.amazon.music.casting;

import com.amazon.musicplayqueueservice.client.common.CreateQueueRequestSerializer;
import com.amazon.musicplayqueueservice.client.common.CreateQueueResponseDeserializer;
import com.amazon.musicplayqueueservice.client.common.GetConnectionInfoRequestSerializer;
import com.amazon.musicplayqueueservice.client.common.GetConnectionInfoResponseDeserializer;
import com.amazon.musicplayqueueservice.client.common.GetDeviceListRequestSerializer;
import com.amazon.musicplayqueueservice.client.common.GetDeviceListResponseDeserializer;
import com.amazon.musicplayqueueservice.client.common.LoginRequestSerializer;
import com.amazon.musicplayqueueservice.client.common.LoginResponseDeserializer;
import com.amazon.musicplayqueueservice.client.common.TransferQueueRequestSerializer;
import com.amazon.musicplayqueueservice.client.common.TransferQueueResponseDeserializer;
import com.fasterxml.jackson.databind.ObjectMapper;

final class Mappers {
    /**
     * Must stay declared above the static block: static initializers run in source order, and
     * moving the block first would call register on a null mapper.
     */
    private static final ObjectMapper MAPPER = new ObjectMapper();

    private Mappers() {
    }

    static ObjectMapper getMapper() {
        return MAPPER;
    }

    static {
        CreateQueueRequestSerializer.register(MAPPER);
        CreateQueueResponseDeserializer.register(MAPPER);
        GetConnectionInfoRequestSerializer.register(MAPPER);
        GetConnectionInfoResponseDeserializer.register(MAPPER);
        GetDeviceListRequestSerializer.register(MAPPER);
        GetDeviceListResponseDeserializer.register(MAPPER);
        LoginRequestSerializer.register(MAPPER);
        LoginResponseDeserializer.register(MAPPER);
        TransferQueueRequestSerializer.register(MAPPER);
        TransferQueueResponseDeserializer.register(MAPPER);
    }
}
