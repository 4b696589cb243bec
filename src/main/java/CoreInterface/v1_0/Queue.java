package CoreInterface.v1_0;

import com.amazon.core.api.CoreResolver;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

/**
 * Base for the queues a method runs on (single- or multi-threaded); the subtype comes from the
 * "interface" property via CoreResolver. Queues with the same id are the same queue.
 */
@JsonTypeInfo(include = JsonTypeInfo.As.PROPERTY, property = "interface", use = JsonTypeInfo.Id.CUSTOM)
@JsonTypeIdResolver(CoreResolver.class)
public abstract class Queue extends SkyFireObject {

    /**
     * Two queues with equal ids are one queue, so each distinct queue needs an id of its own.
     */
    public abstract String id();

}
