package Touch.WidgetsInterface.v1_0;

import com.amazon.core.api.CoreResolver;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

import java.util.List;

/**
 * Jackson binds this type to ImmutableVisualShovelerElement for both directions, with the concrete
 * type named by the "interface" property and resolved by CoreResolver.
 */
@JsonTypeInfo(
        use = JsonTypeInfo.Id.CUSTOM,
        include = JsonTypeInfo.As.PROPERTY,
        property = "interface"
)
@JsonDeserialize(
        as = ImmutableVisualShovelerElement.class
)
@JsonSerialize(
        as = ImmutableVisualShovelerElement.class
)
@JsonTypeIdResolver(CoreResolver.class)
public abstract class VisualShovelerElement extends ShovelerElement {

    /**
     * @return List of VerticalItemElement UI components to be displayed in the view
     */
    public abstract List<VerticalItemElement> items();

    /**
     * @return SeeMoreItemElement UI component to be displayed in the view
     */
    public abstract SeeMoreItemElement seeMore();

    /**
     * Defaults to false, so a shoveler is non-compact unless a subclass overrides this.
     */
    public boolean isCompact() {
        return false;
    }

    /**
     * @return a list of additional action buttons to be displayed on the visual shoveler.
     */
    public abstract List<ButtonElement> additionalActionButtons();
}
