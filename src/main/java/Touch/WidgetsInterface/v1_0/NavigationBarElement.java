/*
 * Describes a navigation bar: two header strings, one call-to-action button, a refinement
 * collection, a search bar and a list of further buttons. Unlike the widget types beside it, it
 * extends Element directly; JSON binding uses ImmutableNavigationBarElement and the "interface"
 * type property.
 */
package Touch.WidgetsInterface.v1_0;

import CoreInterface.v1_0.Element;

import com.amazon.core.api.CoreResolver;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

import java.util.Collections;
import java.util.List;

@JsonDeserialize(as = ImmutableNavigationBarElement.class)
@JsonSerialize(as = ImmutableNavigationBarElement.class)
@JsonTypeIdResolver(CoreResolver.class)
@JsonTypeInfo(use = JsonTypeInfo.Id.CUSTOM, property = "interface", include = JsonTypeInfo.As.PROPERTY)
public abstract class NavigationBarElement extends Element
{
    public abstract String primaryHeader();
    public abstract String secondaryHeader();
    public abstract ButtonElement callToActionButton();
    public abstract RefinementCollectionElement refinementCollection();
    public abstract SearchBarElement searchBarElement();

    /**
     * The further buttons default to an immutable empty list, separate from the single
     * callToActionButton.
     */
    public List<ButtonElement> buttons()
    {
        return Collections.emptyList();
    }
}
