package Touch.VideoQueueTemplateInterface.v1_0;

import CoreInterface.v1_0.Element;

import Touch.PlaybackTemplateInterface.v1_0.PlaybackTemplate;

import com.amazon.core.api.CoreResolver;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

import java.util.List;

/**
   * Represents properties for a VideoQueue object
   */
@JsonTypeInfo(use = JsonTypeInfo.Id.CUSTOM, property = "interface", include = JsonTypeInfo.As.PROPERTY)
@JsonDeserialize(as = ImmutableVideoQueueElement.class)
@JsonSerialize(as = ImmutableVideoQueueElement.class)
@JsonTypeIdResolver(CoreResolver.class)
public abstract class VideoQueueElement extends Element{
    /**
     * @return list of PlaybackTemplates that make up the VideoQueue
     */
	public abstract List<PlaybackTemplate> videoItems();
	
    /**
     * @return start index of the VideoQueue
     */
	public abstract Integer startIndex();

}
