/*
 * Element holding text both as a plain content string and as a list of TextElements, with labels
 * for collapsing and expanding and a collapsed line count; Jackson binds it through
 * ImmutableFlexibleTextContainerElement.
 */
package Touch.WidgetsInterface.v1_0;

import CoreInterface.v1_0.Element;

import com.amazon.core.api.CoreResolver;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

import java.util.List;

@JsonTypeInfo(
    include = JsonTypeInfo.As.PROPERTY,
    property = "interface",
    use = JsonTypeInfo.Id.CUSTOM)
@JsonDeserialize(as = ImmutableFlexibleTextContainerElement.class)
@JsonSerialize(as = ImmutableFlexibleTextContainerElement.class)
@JsonTypeIdResolver(CoreResolver.class)
public abstract class FlexibleTextContainerElement extends Element {

    public abstract String content();
    public abstract String collapseLabelText();
    public abstract String expandLabelText();
    public abstract List<TextElement> richContent();

    /**
     * Defaults to 6; a primitive int, so unlike the boxed and reference members it cannot be null.
     */
    public int lineCountWhenCollapsed() {
        return 6;
    }
}
