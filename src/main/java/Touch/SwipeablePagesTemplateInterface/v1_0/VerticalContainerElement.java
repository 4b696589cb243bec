package Touch.SwipeablePagesTemplateInterface.v1_0;

import CoreInterface.v1_0.Element;
import CoreInterface.v1_0.Method;

import com.amazon.core.api.CoreResolver;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

import java.util.Collections;
import java.util.List;

/**
 * A vertical container that can be represented as a section on a swipeable paged template
 */
@JsonTypeInfo(
    use = JsonTypeInfo.Id.CUSTOM,
    include = JsonTypeInfo.As.PROPERTY,
    property = "interface")
@JsonDeserialize(as = ImmutableVerticalContainerElement.class )
@JsonSerialize(as = ImmutableVerticalContainerElement.class )
@JsonTypeIdResolver(CoreResolver.class)
public abstract class VerticalContainerElement extends Element {
  /**
   *  Can section spill over to the next swipeable page?
   *  In case if it cannot fit in current page.
   */
  public Boolean canSpillOverToNextSection(){
    // Defaults to false, so a section stays within its own page unless an implementation overrides
    // this.
    return false;
  }

  /**
   * Should background image be blurred?
   */
  public Boolean shouldBlurBackground() {
    // Defaults to false, so the background image is shown unblurred unless overridden.
    return false;
  }

  /**
   * The background image that can be used by this Section.
   */
  public abstract String backgroundImage();

    /**
     * A list of elements that will be placed within section
     */
    public abstract List<Element> elements();

    /**
     * A #Method to invoke when section is viewed
     */
    public List<Method> onViewed() {
      // No view methods by default; the empty list means nothing is invoked when the section is
      // viewed.
      return Collections.emptyList();
    }

}
