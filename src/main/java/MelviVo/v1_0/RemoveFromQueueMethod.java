/*
 * Describes a queue-removal Method whose only payload is a mediaId string, read and written as
 * JSON by Jackson with a polymorphic type id.
 */
package MelviVo.v1_0;

import CoreInterface.v1_0.Method;

import com.amazon.core.api.CoreResolver;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

/**
 * The type id travels in the interface property and is resolved by CoreResolver, and both
 * directions bind to ImmutableRemoveFromQueueMethod rather than this abstract class.
 */
@JsonTypeInfo(include = JsonTypeInfo.As.PROPERTY, property="interface",use = JsonTypeInfo.Id.CUSTOM)
@JsonDeserialize(as = ImmutableRemoveFromQueueMethod.class)
@JsonSerialize(as = ImmutableRemoveFromQueueMethod.class)
@JsonTypeIdResolver(CoreResolver.class)
public abstract class RemoveFromQueueMethod extends Method {

    /**
    Identifier for the MediaMetadataElement.
    */
    public abstract String mediaId();
}
