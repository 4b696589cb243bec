package MelviVo.v1_0;

import CoreInterface.v1_0.Method;

import com.amazon.core.api.CoreResolver;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

/**
 * Typed through the "interface" property resolved by CoreResolver, and bound to
 * ImmutableReorderMediaMethod. Neither index is range-checked here, so out-of-range or negative
 * values pass through unchanged.
 */
@JsonTypeInfo(include = JsonTypeInfo.As.PROPERTY, property="interface",use = JsonTypeInfo.Id.CUSTOM)
@JsonDeserialize(as = ImmutableReorderMediaMethod.class)
@JsonSerialize(as = ImmutableReorderMediaMethod.class)
@JsonTypeIdResolver(CoreResolver.class)
public abstract class ReorderMediaMethod extends Method {

    /**
    The index in the queue of the media to move.
    */
    public abstract int fromIndex();

    /**
    The index in the queue where the media should be moved to.
    */
    public abstract int toIndex();
}
