package MelviVo.v1_0;

import CoreInterface.v1_0.Element;
import CoreInterface.v1_0.Method;

import com.amazon.core.api.CoreResolver;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

import java.util.List;

/**
 * Element to show active queues.
 */
@JsonTypeInfo(
    use = JsonTypeInfo.Id.CUSTOM,
    property = "interface",
    include = JsonTypeInfo.As.PROPERTY
)
@JsonDeserialize(as = ImmutableActiveQueuesElement.class)
@JsonSerialize(as = ImmutableActiveQueuesElement.class)
@JsonTypeIdResolver(CoreResolver.class)
public abstract class ActiveQueuesElement extends Element {
    /**
     * Get the list of queues.
     * 
     * @return  The queue list.
     */
    public abstract List<Method> activeDevices();

    /**
     * Get the subtitle.
     * 
     * @return  The subtitle.
     */
    public abstract String subtitle();

    /**
     * Get the title.
     * 
     * @return  The title.
     */
    public abstract String title();
}
