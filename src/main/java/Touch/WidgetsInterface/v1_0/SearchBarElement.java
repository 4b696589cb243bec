/*
 * Models a search input with a hint string and an Alexa button element. Four hooks return lists of
 * Method, one each for selecting the input, changing the query, clearing it and submitting it.
 * Each hook returns an empty list unless a subclass overrides it.
 */
package Touch.WidgetsInterface.v1_0;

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
 * Jackson reads and writes this type as ImmutableSearchBarElement, with the type id stored under
 * the "interface" property.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.CUSTOM, include = JsonTypeInfo.As.PROPERTY, property = "interface")
@JsonDeserialize(as = ImmutableSearchBarElement.class)
@JsonSerialize(as = ImmutableSearchBarElement.class)
@JsonTypeIdResolver(CoreResolver.class)
public abstract class SearchBarElement extends Element {
    public abstract String queryHint();

    /**
     * AlexaButton
     */
    public abstract AlexaButtonElement alexaButton();

    /**
     * Called when the search input is selected.
     */
    public List<Method> onInputSelected() {
        // Collections.emptyList() is immutable, so callers must not add to the list returned by
        // any of these defaults.
        return Collections.emptyList();
    }

    /**
     * Called when the query is changed.
     */
    public List<Method> onQueryChanged() {
        return Collections.emptyList();
    }

    /**
     * Called when the query is cleared.
     */
    public List<Method> onQueryCleared() {
        return Collections.emptyList();
    }

    /**
     * Called when the query is submitted.
     */
    public List<Method> onQueryEntered() {
        return Collections.emptyList();
    }
}
