package Touch.MultiSelectorTemplateInterface.v1_0;

import CoreInterface.v1_0.Method;

import Touch.WidgetsInterface.v1_0.TextButtonElement;
import Touch.WidgetsInterface.v1_0.WidgetElement;

import com.amazon.core.api.CoreResolver;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

import java.util.Collections;
import java.util.List;

/**
 * List of TextButtonElements that can allow multi-select.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.CUSTOM, include= JsonTypeInfo.As.PROPERTY, property = "interface")
@JsonDeserialize(as = ImmutableSelectableTextButtonListingElement.class)
@JsonSerialize(as = ImmutableSelectableTextButtonListingElement.class)
@JsonTypeIdResolver(CoreResolver.class)
public abstract class SelectableTextButtonListingElement extends WidgetElement {

    /**
     * TextButtonItems to be shown in the list.
     */
    public abstract List<TextButtonElement> items();

    /**
     * Whether a search should be generated for this list. Defaults to false.
     */
    public boolean isSearchable() {
        // A list is non-searchable unless the payload says otherwise. Returning a primitive
        // boolean means an absent value can never come back as null, only false. Changing this
        // default changes behaviour for every listing that omits the field, including ones already
        // serialized and stored.
        return false;
    }

    /**
     * List of Methods to be invoked when the end of this element is reached.
     */
    public List<Method> onEndOfWidget() {
        // An empty list means nothing runs when the end of the list is reached. The list returned
        // here is immutable, so adding to it throws UnsupportedOperationException; build a new
        // list instead.
        return Collections.emptyList();
    }

}
