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
 * An {@link Element} showing text that can be clicked.
 */
@JsonTypeInfo(
        use = JsonTypeInfo.Id.CUSTOM,
        include = JsonTypeInfo.As.PROPERTY,
        property = "interface")
@JsonSerialize(
        as = ImmutableClickableTextElement.class)
@JsonDeserialize(
        as = ImmutableClickableTextElement.class)
@JsonTypeIdResolver(CoreResolver.class)
public abstract class ClickableTextElement extends Element {

    /**
     * The text that will be shown.
     */
    public abstract String text();

    /**
     * The {@link Element} that can be clicked by the end user.
     */
    public abstract LinkElement link();

    /**
     * The {@link Style} to which this {@link Element} should render.
     */
    public abstract Style style();

    /**
     * The maximum number of lines for the text.
     */
    public abstract Integer maxLines();


    /**
     * The methods defined by this list of {@link Method}s SHOULD be executed when the element is clicked.
     */
    public List<Method> onItemSelected() {
        // The immutable implementation copies this default when no onItemSelected value is given
        // to its builder, so changing it changes what built instances hold.
        return Collections.emptyList();
    }

    /**
     * The styles of the text
     */
    public enum Style {
        /**
         * Serialized by constant name, so renaming or removing a constant breaks existing JSON
         * that uses it.
         */
        PRIMARY,
        SECONDARY,
        CONTENT,
        PRIMARY_TITLE,
        DESCRIPTION
    }
}
