/*
 * Declares the accessors of a Method subtype: an entity id and entity type, a queue id, a session
 * id, a startAt number and an entity reference id.
 */
package DrateNo.v1_0;

import CoreInterface.v1_0.Method;

import com.amazon.core.api.CoreResolver;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

/**
 * Jackson reads and writes this type as ImmutableInitializeTransferPlaybackMethod, and keeps the
 * type id in the "interface" property, which CoreResolver maps to a class.
 */
@JsonTypeInfo(
        include = JsonTypeInfo.As.PROPERTY,
        use = JsonTypeInfo.Id.CUSTOM,
        property = "interface"
)
@JsonDeserialize(as = ImmutableInitializeTransferPlaybackMethod.class)
@JsonSerialize(as = ImmutableInitializeTransferPlaybackMethod.class)
@JsonTypeIdResolver(CoreResolver.class)
public abstract class InitializeTransferPlaybackMethod extends Method {

    public abstract String entityId();

    public abstract String entityType();

    public abstract String queueId();

    public abstract String sessionId();

    /**
     * The return type is a boxed Double, so startAt can be null.
     */
    public abstract Double startAt();

    public abstract String entityReferenceId();

}
