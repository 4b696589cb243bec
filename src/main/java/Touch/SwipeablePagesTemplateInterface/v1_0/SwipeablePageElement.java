/*
 * Declares the shared shape of a swipeable page: a label, speed and duration values, a background
 * image with a blur flag, and methods for when the page is viewed. The type is named by an
 * "interface" id.
 */
package Touch.SwipeablePagesTemplateInterface.v1_0;

import CoreInterface.v1_0.Element;
import CoreInterface.v1_0.Method;

import com.amazon.core.api.CoreResolver;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

import java.util.Collections;
import java.util.List;

@JsonTypeInfo(
        use = JsonTypeInfo.Id.CUSTOM,
        include = JsonTypeInfo.As.PROPERTY,
        property = "interface")
@JsonTypeIdResolver(CoreResolver.class)
public abstract class SwipeablePageElement extends Element {
    public abstract SwipeablePageLabelElement label();
    public abstract Integer speed();
    public abstract Integer duration();
    public abstract String backgroundImage();
    public abstract Boolean shouldBlurBackground();

    /**
     * Unlike the five abstract accessors above, this returns an empty list unless a subclass
     * overrides it.
     */
    public List<Method> onViewed() {
        return Collections.emptyList();
    }
}
