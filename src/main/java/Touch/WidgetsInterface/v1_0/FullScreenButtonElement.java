/*
 * Button adding a text string and a Style to ButtonElement's resource id, disabled flag and
 * onItemSelected; Jackson binds it through ImmutableFullScreenButtonElement.
 */
package Touch.WidgetsInterface.v1_0;

import com.amazon.core.api.CoreResolver;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

@JsonTypeInfo(
    include = JsonTypeInfo.As.PROPERTY,
    property = "interface",
    use = JsonTypeInfo.Id.CUSTOM)
@JsonDeserialize(as = ImmutableFullScreenButtonElement.class)
@JsonSerialize(as = ImmutableFullScreenButtonElement.class)
@JsonTypeIdResolver(CoreResolver.class)
public abstract class FullScreenButtonElement extends ButtonElement {
    public abstract String text();

    public abstract Style style();

    /**
     * Four constants; under Jackson's default enum handling each is written and read by its name,
     * so renaming one changes the JSON.
     */
    public enum Style {
        GLASS,
        SOLID,
        OUTLINE,
        OVERRIDE
    }
}
