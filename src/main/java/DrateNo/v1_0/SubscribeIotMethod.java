/*
 * A Method subtype that carries two required strings, queueId and targetId. Jackson reads and
 * writes it as ImmutableSubscribeIotMethod, tagged by the interface property.
 */
package DrateNo.v1_0;

import CoreInterface.v1_0.Method;

import com.amazon.core.api.CoreResolver;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

@JsonTypeInfo(include = JsonTypeInfo.As.PROPERTY, property = "interface", use = JsonTypeInfo.Id.CUSTOM)
@JsonDeserialize(as = ImmutableSubscribeIotMethod.class)
@JsonSerialize(as = ImmutableSubscribeIotMethod.class)
@JsonTypeIdResolver(CoreResolver.class)
public abstract class SubscribeIotMethod extends Method {
    public abstract String queueId();

    /**
     * Nothing here relates this value to queueId; each is read independently.
     */
    public abstract String targetId();
}
