/*
 * Template whose one added member is a video queue element; Jackson binds it through
 * ImmutableVideoQueueTemplate and takes the type id from the "interface" property via
 * CoreResolver.
 */
package Touch.VideoQueueTemplateInterface.v1_0;

import CoreInterface.v1_0.Template;

import com.amazon.core.api.CoreResolver;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

@JsonTypeInfo(
    include = JsonTypeInfo.As.PROPERTY,
    property = "interface",
    use = JsonTypeInfo.Id.CUSTOM)
@JsonDeserialize(as = ImmutableVideoQueueTemplate.class)
@JsonSerialize(as = ImmutableVideoQueueTemplate.class)
@JsonTypeIdResolver(CoreResolver.class)
public abstract class VideoQueueTemplate extends Template {

    /**
     * The only property this class adds to Template.
     */
    public abstract VideoQueueElement videoQueue();
}
