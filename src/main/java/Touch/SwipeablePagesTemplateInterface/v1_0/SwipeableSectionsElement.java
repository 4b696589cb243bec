package Touch.SwipeablePagesTemplateInterface.v1_0;

import CoreInterface.v1_0.Element;

import com.amazon.core.api.CoreResolver;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

import java.util.List;

/**
 * A swipeable page that can contain multiple vertically scrolling sections
 */
@JsonTypeInfo(
    use = JsonTypeInfo.Id.CUSTOM,
    include = JsonTypeInfo.As.PROPERTY,
    property = "interface")
@JsonDeserialize(as = ImmutableSwipeableSectionsElement.class)
@JsonSerialize(as = ImmutableSwipeableSectionsElement.class)
@JsonTypeIdResolver(CoreResolver.class)
public abstract class SwipeableSectionsElement extends SwipeablePageElement {
  /**
   * The list of sections to be displayed
   */
  public abstract List<Element> sections();
  /**
   *  Should this sections element be shown in the autosequence page
   */
  public abstract Boolean showInAutoSequencePreview();
}
